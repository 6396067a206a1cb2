/*
 * Runs the welcome step of creating a gift exchange. It greets the signed-in user by first name,
 * takes a name for the exchange, and hands that name to the hosting activity to move on to event
 * details, or lets the user skip. The host is cast from the attached context in onAttach, so the
 * activity must implement ExchangeHost, and the click handlers depend on that cast having run. The
 * name field's error is cleared on each edit and set again when Next is pressed with a blank name.
 * The greeting views show or hide in response to ViewAnimateEvent messages handled on the main
 * thread.
 */
package com.brivato.elfdroid.feature.exchange;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import e1.SessionManager;
import com.brivato.util.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateExchangeWelcomeFragment extends BaseFragment {
    private ExchangeHost listener;

    @BindView(R.id.imageViewWelcomeElfWithPackages)
    ImageView imageViewWelcomeElfWithPackages;
    @BindView(R.id.textViewWelcomeFirstName)
    TextView textViewWelcomeFirstName;
    @BindView(R.id.textInputLayoutGiftExchangeName)
    TextInputLayout textInputLayoutGiftExchangeName;
    @BindView(R.id.editTextGiftExchangeName)
    TextInputEditText editTextGiftExchangeName;
    @BindViews({R.id.textViewWelcomeFirstName, R.id.textViewStartYourFirstGiftExchange})
    List<View> viewsToAnimate;

    public static CreateExchangeWelcomeFragment newInstance() {
        return new CreateExchangeWelcomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_exchange_welcome;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that does not implement ExchangeHost causes a ClassCastException here.
        this.listener = (ExchangeHost) context;
    }

    /**
     * When the field gains focus it moves back to its normal position. When it loses focus while
     * empty, it shifts down by sign_in_field_v2_y. A field that loses focus with text in it keeps
     * its current offset.
     */
    @OnFocusChange(2131362363)
    public void onGiftExchangeNameFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            view.setTranslationY(0.0f);
        } else if (TextUtils.isEmpty(((TextInputEditText) view).getText())) {
            view.setTranslationY(getResources().getDimensionPixelSize(R.dimen.sign_in_field_v2_y));
            view.requestLayout();
        }
    }

    @OnClick(2131362070)
    void onClickNextEventInfo() {
        Editable text = this.editTextGiftExchangeName.getText();
        View view;
        // A name that is empty or made only of whitespace shows the required-field error and puts
        // focus back on the field.
        if (TextUtils.isEmpty(text) || TextUtils.getTrimmedLength(text) == 0) {
            ViewUtils.showError(this.textInputLayoutGiftExchangeName);
            view = this.editTextGiftExchangeName;
        } else {
            view = null;
        }
        // On success the untrimmed text is passed to the host, so "  Office  " arrives with its
        // spaces. null, 0 and null fill the other arguments.
        if (view != null) {
            view.requestFocus();
        } else {
            this.listener.proceedToEventInfo(text.toString(), null, 0, null);
        }
    }

    @OnClick(2131362072)
    public void onClickNotNow() {
        this.listener.skipCreateExchange();
    }

    /**
     * Clears the name error on each change, so an error from a failed Next press disappears at the
     * next keystroke.
     */
    @OnTextChanged({2131362363})
    void onGiftExchangeNameChanged() {
        ViewUtils.clearError(this.textInputLayoutGiftExchangeName);
    }

    /**
     * On a visible event the text views animate in and the image fades in. Otherwise the image
     * skips any animation and is made transparent and removed from layout at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.ViewAnimateEvent viewAnimateEvent) {
        ViewUtils.animateViews(this.viewsToAnimate, viewAnimateEvent.visible);
        if (viewAnimateEvent.visible) {
            ViewUtils.fadeIn(this.imageViewWelcomeElfWithPackages);
            return;
        }
        this.imageViewWelcomeElfWithPackages.setAlpha(0.0f);
        this.imageViewWelcomeElfWithPackages.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard opens on the name field every time the fragment resumes, not only the first
        // time.
        ViewUtils.showKeyboard(this.editTextGiftExchangeName);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The first name is read from SessionManager only when the view is created, so the
        // greeting does not change until the view is recreated.
        this.textViewWelcomeFirstName.setText(getString(R.string.welcome_first_name, SessionManager.getInstance().getFirstName()));
    }
}
