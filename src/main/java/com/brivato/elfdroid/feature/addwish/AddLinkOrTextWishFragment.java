/*
 * Gives the user two ways to start a wish: entering a URL or entering plain text. Each submit
 * action validates its own field, shows an error on the matching input layout if the check fails,
 * and otherwise replaces this fragment with the details fragment. Typing into a field clears that
 * field's error. Focus changes move an empty field down, and view-animation events posted on the
 * event bus animate the Cancel button.
 */
package com.brivato.elfdroid.feature.addwish;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import core.ExchangeEvents;

import android.util.Patterns;

import java.util.List;
import java.util.regex.Matcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.brivato.util.ViewUtils;

public class AddLinkOrTextWishFragment extends BaseFragment {

    @BindView(R.id.textInputLayoutAddWishFromAnyStore)
    TextInputLayout textInputLayoutAddWishFromAnyStore;

    @BindView(R.id.editTextAddWishFromAnyStore)
    TextInputEditText editTextAddWishFromAnyStore;

    @BindView(R.id.textInputLayoutJustText)
    TextInputLayout textInputLayoutJustText;

    @BindView(R.id.editTextJustText)
    TextInputEditText editTextJustText;

    @BindViews({ R.id.buttonCancel })
    List<View> viewsToAnimate;

    public static AddLinkOrTextWishFragment newInstance() {
        return new AddLinkOrTextWishFragment();
    }

    /**
     * Only the link or only the text is set, and the other eight arguments are null. The replace
     * is not added to the back stack, so pressing back leaves the activity instead of returning to
     * this chooser.
     */
    private void showDetails(String link, String text) {
        AddLinkOrTextWishDetailsFragment fragment = AddLinkOrTextWishDetailsFragment
                .newInstance(link, text, null, null, null, null, null, null,
                        null, null);
        FragmentActivity activity = requireActivity();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayoutContainer, fragment)
                .commit();
    }

    /**
     * A blank field and a failed URL match show the same error. matches() needs the whole input to
     * match WEB_URL, so a URL with extra words around it is rejected.
     */
    @OnClick(R.id.textViewAddLinkWish)
    void onClickAddLinkWish() {
        String text = editTextAddWishFromAnyStore.getText().toString();
        if (ViewUtils.isBlank(text)) {
            ViewUtils.showError(textInputLayoutAddWishFromAnyStore, R.string.please_enter_a_valid_url);
            return;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        if (!matcher.matches()) {
            ViewUtils.showError(textInputLayoutAddWishFromAnyStore, R.string.please_enter_a_valid_url);
            return;
        }
        showDetails(text, null);
    }

    /**
     * Only blank input is rejected here; any other text goes on as the title.
     */
    @OnClick(R.id.textViewAddTextWish)
    void onClickAddTextWish() {
        String text = editTextJustText.getText().toString();
        if (ViewUtils.isBlank(text)) {
            ViewUtils.showError(textInputLayoutJustText, R.string.please_enter_wish_title);
            return;
        }
        showDetails(null, text);
    }

    @OnClick(R.id.buttonCancel)
    void onClickCancel() {
        FragmentActivity activity = requireActivity();
        activity.onBackPressed();
    }

    /**
     * A focused field returns to its resting position. A field that loses focus while empty is
     * shifted down by the sign_in_field_v2_y dimension, while a field that still has text stays
     * where it is.
     */
    @OnFocusChange({ R.id.editTextAddWishFromAnyStore, R.id.editTextJustText })
    void onFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            view.setTranslationY(0.f);
        }
        else {
            CharSequence text = ((TextInputEditText) view).getText();
            if (TextUtils.isEmpty(text)) {
                view.setTranslationY(getResources().getDimensionPixelSize(R.dimen.sign_in_field_v2_y));
                view.requestLayout();
            }
        }
    }

    @OnTextChanged(R.id.editTextAddWishFromAnyStore)
    void onTextChangedLink() {
        ViewUtils.clearError(textInputLayoutAddWishFromAnyStore);
    }

    @OnTextChanged(R.id.editTextJustText)
    void onTextChangedText() {
        ViewUtils.clearError(textInputLayoutJustText);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which animating views requires. Only
     * the Cancel button is in viewsToAnimate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.ViewAnimateEvent event) {
        ViewUtils.animateViews(viewsToAnimate, event.visible);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_link_or_text_wish;
    }
}
