/*
 * Shows the wish-search entry screen. It has a text field with a randomly chosen hint, a search
 * action started from the search icon or the keyboard, and buttons that lead to starting a gift
 * exchange or finding friends. All three actions go through the WishingForListener taken from the
 * host activity in onAttach. The activity's toolbar is hidden in onCreate and onViewCreated and
 * shown again in onDestroyView, so the host must be a BaseActivity.
 */
package com.brivato.elfdroid.feature.exchange;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.BaseActivity;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import com.brivato.util.ViewUtils;

import java.util.Random;

public class CreateExchangeWhatAreYouWishingForFragment extends BaseFragment {
    private WishingForListener listener;
    @BindView(R.id.editTextWhatAreYouWishingFor)
    EditText editTextWhatAreYouWishingFor;

    public static CreateExchangeWhatAreYouWishingForFragment newInstance() {
        return new CreateExchangeWhatAreYouWishingForFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_exchange_what_are_you_wishing_for;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement WishingForListener, or this cast throws
        // ClassCastException.
        this.listener = (WishingForListener) context;
    }

    /**
     * Empty text and text that ViewUtils.isBlank rejects both just refocus the field. Any other
     * text is passed to searchWishes as typed, without trimming.
     */
    @OnClick(2131362755)
    void onClickSearch() {
        Editable text = this.editTextWhatAreYouWishingFor.getText();
        if (TextUtils.isEmpty(text)) {
            this.editTextWhatAreYouWishingFor.requestFocus();
        } else if (ViewUtils.isBlank(text.toString())) {
            this.editTextWhatAreYouWishingFor.requestFocus();
        } else {
            this.listener.searchWishes(text.toString());
        }
    }

    @OnClick(2131362098)
    void onClickStartAGiftExchange() {
        this.listener.startGiftExchange();
    }

    @OnClick(2131362050)
    void onClickFindBrivatoFriends() {
        this.listener.showFindBrivatoFriends();
    }

    // 3 is the IME "search" action
    private boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
        // Returning false for other actions lets the system apply its default handling; true marks
        // the search action as consumed.
        if (3 != i) {
            return false;
        }
        onClickSearch();
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((BaseActivity) requireActivity()).hideToolbar();
    }

    @Override
    public void onDestroyView() {
        ((BaseActivity) requireActivity()).showToolbar();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((BaseActivity) requireActivity()).hideToolbar();
        String[] stringArray = getResources().getStringArray(R.array.what_are_you_wishing_for_hints);
        // nextInt(length) returns an index from 0 to length - 1, for example 0 to 4 for five
        // hints; an empty array would throw IllegalArgumentException.
        this.editTextWhatAreYouWishingFor.setHint(stringArray[new Random().nextInt(stringArray.length)]);
        // The editor action listener is attached here because the binding class wires only click
        // listeners.
        this.editTextWhatAreYouWishingFor.setOnEditorActionListener((textView, i, keyEvent) -> onEditorAction(textView, i, keyEvent));
    }
}
