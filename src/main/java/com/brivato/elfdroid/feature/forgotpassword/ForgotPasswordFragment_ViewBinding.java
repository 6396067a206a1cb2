/*
 * Connects ForgotPasswordFragment to its inflated layout. The constructor looks up each required
 * view by id, stores the views the fragment reads into its fields, and attaches listeners that
 * pass focus changes, text changes and clicks on to the fragment's handler methods. Views that
 * carry listeners are also kept in this object's own fields so unbind can detach them later.
 * unbind clears the fragment's fields and the listeners, then calls the base unbind; a second call
 * throws because target is already null.
 */
package com.brivato.elfdroid.feature.forgotpassword;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ForgotPasswordFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ForgotPasswordFragment target;

  private View viewEditTextUsernameOrEmail;

  /**
   * Kept so that the same watcher instance can be passed to removeTextChangedListener in unbind.
   */
  private TextWatcher viewEditTextUsernameOrEmailTextWatcher;

  private View viewButtonCancel;

  private View viewButtonContinue;

  private View viewButtonSignIn;

  public ForgotPasswordFragment_ViewBinding(final ForgotPasswordFragment target, View source) {
    // The base binding is created first and handles the views declared by the parent fragment.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has a different type; the
    // quoted string describes the binding in that failure message.
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
    target.textInputLayoutUsernameOrEmail = Utils.findRequiredViewAsType(source, R.id.textInputLayoutUsernameOrEmail, "field 'textInputLayoutUsernameOrEmail'", TextInputLayout.class);
    // One lookup serves the field and two listener methods, so the view is cast separately for the
    // field and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.editTextUsernameOrEmail, "field 'editTextUsernameOrEmail', method 'onUsernameOrEmailFocusChanged', and method 'onUsernameOrEmailChanged'");
    target.editTextUsernameOrEmail = Utils.castView(view, R.id.editTextUsernameOrEmail, "field 'editTextUsernameOrEmail'", TextInputEditText.class);
    viewEditTextUsernameOrEmail = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onUsernameOrEmailFocusChanged(p0, p1);
      }
    });
    viewEditTextUsernameOrEmailTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged passes the event on; the before and after callbacks do nothing.
        target.onUsernameOrEmailChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEditTextUsernameOrEmailTextWatcher);
    view = Utils.findRequiredView(source, R.id.buttonCancel, "method 'onClickCancel'");
    viewButtonCancel = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession before the
    // next frame, which matters most for Continue, since it starts a network request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonContinue, "method 'onClickContinue'");
    viewButtonContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinue();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSignIn, "method 'onClickSignIn'");
    viewButtonSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignIn();
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any later call takes the exception branch above.
    this.target = null;

    target.viewSwitcher = null;
    target.textInputLayoutUsernameOrEmail = null;
    target.editTextUsernameOrEmail = null;

    // Every listener is removed from its view so the views stop referring to the fragment once it
    // is unbound.
    viewEditTextUsernameOrEmail.setOnFocusChangeListener(null);
    ((TextView) viewEditTextUsernameOrEmail).removeTextChangedListener(viewEditTextUsernameOrEmailTextWatcher);
    viewEditTextUsernameOrEmailTextWatcher = null;
    viewEditTextUsernameOrEmail = null;
    viewButtonCancel.setOnClickListener(null);
    viewButtonCancel = null;
    viewButtonContinue.setOnClickListener(null);
    viewButtonContinue = null;
    viewButtonSignIn.setOnClickListener(null);
    viewButtonSignIn = null;

    // The base unbind runs last, after this class's own fields are cleared.
    super.unbind();
  }
}
