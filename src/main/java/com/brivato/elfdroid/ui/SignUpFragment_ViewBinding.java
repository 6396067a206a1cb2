/*
 * Attaches SignUpFragment's five sign-in and sign-up buttons to its click handlers through
 * debounced listeners. Only buttonSignUpWithApple is also stored on the fragment, which changes
 * its visibility. Every clicked view is kept here so unbind can detach its listener. unbind clears
 * the fragment's field, removes the five listeners and then calls the base unbind; it throws if
 * called a second time.
 */
package com.brivato.elfdroid.ui;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;

public class SignUpFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SignUpFragment target;

  private View appleButtonView;

  private View emailButtonView;

  private View googleButtonView;

  private View facebookButtonView;

  private View signInButtonView;

  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The view is fetched once and then cast to Button. A missing id, or a view of another type,
    // makes binding fail with this description.
    view = Utils.findRequiredView(source, R.id.buttonSignUpWithApple, "field 'buttonSignUpWithApple' and method 'clickSignUpWithApple'");
    target.buttonSignUpWithApple = Utils.castView(view, R.id.buttonSignUpWithApple, "field 'buttonSignUpWithApple'", Button.class);
    appleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSignUpWithApple();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSingUpWithEmail, "method 'clickSignUpWithEmail'");
    emailButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSignUpWithEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSignUpWithGoogle, "method 'clickSignUpWithGoogle'");
    googleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSignUpWithGoogle();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSignUpWithFacebook, "method 'clickSignUpWithFacebook'");
    facebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSignUpWithFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSignIn, "method 'clickSignIn'");
    signInButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSignIn();
      }
    });
  }

  @Override
  public void unbind() {
    SignUpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the field before clearing the views makes any later unbind fail the check above.
    this.target = null;

    target.buttonSignUpWithApple = null;

    appleButtonView.setOnClickListener(null);
    appleButtonView = null;
    emailButtonView.setOnClickListener(null);
    emailButtonView = null;
    googleButtonView.setOnClickListener(null);
    googleButtonView = null;
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;
    signInButtonView.setOnClickListener(null);
    signInButtonView = null;

    // The base bindings are released only after this class's listeners are gone.
    super.unbind();
  }
}
