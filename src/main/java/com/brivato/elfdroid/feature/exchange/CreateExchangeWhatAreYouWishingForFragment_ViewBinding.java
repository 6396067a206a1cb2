/*
 * Binds the wish-search fragment's text field and wires its three clickable views to the
 * fragment's handlers through debounced click listeners. The three views are the search icon, the
 * start-exchange button and the find-friends button. They are kept in this binding only so unbind
 * can detach their listeners. unbind may run once and throws if it is called again.
 */
package com.brivato.elfdroid.feature.exchange;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class CreateExchangeWhatAreYouWishingForFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private CreateExchangeWhatAreYouWishingForFragment target;

    private View searchButton;
    private View startGiftExchangeButton;
    private View findFriendsButton;

    public CreateExchangeWhatAreYouWishingForFragment_ViewBinding(CreateExchangeWhatAreYouWishingForFragment layerListBinding, View view) {
        super(layerListBinding, view);
        this.target = layerListBinding;
        // The text field gets no listener here; the fragment attaches its editor action listener
        // itself in onViewCreated.
        layerListBinding.editTextWhatAreYouWishingFor = Utils.findRequiredViewAsType(view, R.id.editTextWhatAreYouWishingFor, "field 'editTextWhatAreYouWishingFor'", EditText.class);
        // The search icon is clickable; a tap runs the same onClickSearch that the keyboard search
        // action uses.
        this.searchButton = Utils.findRequiredView(view, R.id.imageViewSearch, "method 'onClickSearch'");
        this.searchButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                layerListBinding.onClickSearch();
            }
        });
        this.startGiftExchangeButton = Utils.findRequiredView(view, R.id.buttonStartAGiftExchange, "method 'onClickStartAGiftExchange'");
        // Each debounced listener ignores taps arriving before the main thread re-enables clicks,
        // so a double tap fires its handler once.
        this.startGiftExchangeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                layerListBinding.onClickStartAGiftExchange();
            }
        });
        this.findFriendsButton = Utils.findRequiredView(view, R.id.buttonFindBrivatoFriends, "method 'onClickFindBrivatoFriends'");
        this.findFriendsButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                layerListBinding.onClickFindBrivatoFriends();
            }
        });
    }

    @Override
    public void unbind() {
        CreateExchangeWhatAreYouWishingForFragment layerListBinding = this.target;
        // Only the first call gets past this check; the fallthrough throws IllegalStateException.
        if (layerListBinding != null) {
            this.target = null;
            layerListBinding.editTextWhatAreYouWishingFor = null;
            this.searchButton.setOnClickListener(null);
            this.searchButton = null;
            this.startGiftExchangeButton.setOnClickListener(null);
            this.startGiftExchangeButton = null;
            this.findFriendsButton.setOnClickListener(null);
            this.findFriendsButton = null;
            // The base binding is released after this class has removed all three click listeners.
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
