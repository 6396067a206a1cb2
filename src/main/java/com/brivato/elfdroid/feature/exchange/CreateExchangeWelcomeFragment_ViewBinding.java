/*
 * Connects the welcome fragment's views to its fields and handlers. The name field gets a focus
 * listener and a text watcher, the Next and Not now buttons get debounced click listeners, and two
 * text views are gathered into a list for animation. The constructor stores each required view on
 * the fragment. unbind is allowed once: it nulls those fields, removes the listeners from the
 * views this binding kept, and then calls the base unbind.
 */
package com.brivato.elfdroid.feature.exchange;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class CreateExchangeWelcomeFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Set to null by unbind; a later unbind finds it null and throws.
     */
    private CreateExchangeWelcomeFragment target;

    /**
     * Raw reference to the name field, kept so listeners can be removed after the fragment's typed
     * field is cleared.
     */
    private View editTextView;
    /**
     * The same watcher object is needed later, because removeTextChangedListener only removes the
     * instance it is given.
     */
    private TextWatcher nameTextWatcher;
    private View nextButton;
    private View notNowButton;

    public CreateExchangeWelcomeFragment_ViewBinding(CreateExchangeWelcomeFragment layerListBinding, View view) {
        super(layerListBinding, view);
        this.target = layerListBinding;
        // Each lookup throws, naming the description string, if the id is not in the inflated
        // layout.
        View findRequiredView = Utils.findRequiredView(view, R.id.imageViewWelcomeElfWithPackages, "field 'imageViewWelcomeElfWithPackages'");
        layerListBinding.imageViewWelcomeElfWithPackages = Utils.castView(findRequiredView, R.id.imageViewWelcomeElfWithPackages, "field 'imageViewWelcomeElfWithPackages'", ImageView.class);
        layerListBinding.textViewWelcomeFirstName = Utils.findRequiredViewAsType(view, R.id.textViewWelcomeFirstName, "field 'textViewWelcomeFirstName'", TextView.class);
        layerListBinding.textInputLayoutGiftExchangeName = Utils.findRequiredViewAsType(view, R.id.textInputLayoutGiftExchangeName, "field 'textInputLayoutGiftExchangeName'", TextInputLayout.class);
        // The description lists the field and both handler methods because this single view serves
        // all three.
        View findRequiredView2 = Utils.findRequiredView(view, R.id.editTextGiftExchangeName, "field 'editTextGiftExchangeName', method 'onGiftExchangeNameFocusChanged', and method 'onGiftExchangeNameChanged'");
        layerListBinding.editTextGiftExchangeName = Utils.castView(findRequiredView2, R.id.editTextGiftExchangeName, "field 'editTextGiftExchangeName'", TextInputEditText.class);
        this.editTextView = findRequiredView2;
        // Focus changes are forwarded with the view and the new focus state, which
        // onGiftExchangeNameFocusChanged casts back to TextInputEditText.
        findRequiredView2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean z) {
                layerListBinding.onGiftExchangeNameFocusChanged(view, z);
            }
        });
        // Only onTextChanged does work, and it calls the fragment on every edit, including text
        // set from code.
        this.nameTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                layerListBinding.onGiftExchangeNameChanged();
            }
        };
        ((TextView) findRequiredView2).addTextChangedListener(this.nameTextWatcher);
        this.nextButton = Utils.findRequiredView(view, R.id.buttonNextEventInfo, "method 'onClickNextEventInfo'");
        // Debounced so that a rapid second tap is ignored until the main thread has handled the
        // first.
        this.nextButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                layerListBinding.onClickNextEventInfo();
            }
        });
        this.notNowButton = Utils.findRequiredView(view, R.id.buttonNotNow, "method 'onClickNotNow'");
        // Not now is wired only to a click; the fragment keeps no field for this button.
        this.notNowButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                layerListBinding.onClickNotNow();
            }
        });
        // Both text views go into one list, in this order, with null entries filtered out; the
        // fragment animates them together.
        layerListBinding.viewsToAnimate = Utils.listFilteringNull(Utils.findRequiredView(view, R.id.textViewWelcomeFirstName, "field 'viewsToAnimate'"), Utils.findRequiredView(view, R.id.textViewStartYourFirstGiftExchange, "field 'viewsToAnimate'"));
    }

    @Override
    public void unbind() {
        CreateExchangeWelcomeFragment layerListBinding = this.target;
        // A second unbind finds target null and reaches the IllegalStateException below.
        if (layerListBinding != null) {
            this.target = null;
            layerListBinding.imageViewWelcomeElfWithPackages = null;
            layerListBinding.textViewWelcomeFirstName = null;
            layerListBinding.textInputLayoutGiftExchangeName = null;
            layerListBinding.editTextGiftExchangeName = null;
            layerListBinding.viewsToAnimate = null;
            // Focus listener and text watcher are removed before the held reference is dropped,
            // because after that the view can no longer be reached.
            this.editTextView.setOnFocusChangeListener(null);
            ((TextView) this.editTextView).removeTextChangedListener(this.nameTextWatcher);
            this.nameTextWatcher = null;
            this.editTextView = null;
            this.nextButton.setOnClickListener(null);
            this.nextButton = null;
            this.notNowButton.setOnClickListener(null);
            this.notNowButton = null;
            // Base cleanup runs last, after this binding's own references are released.
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
