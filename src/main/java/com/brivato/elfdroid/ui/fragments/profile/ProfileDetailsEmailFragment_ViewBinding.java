/*
 * Connects ProfileDetailsEmailFragment to its layout. It finds the email input layout and edit
 * text by id and writes them into the fragment. It also adds a text watcher that calls
 * onTextChangedEmail on each text change. unbind nulls those fields and removes the watcher.
 */
package com.brivato.elfdroid.ui.fragments.profile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;
import com.google.android.material.textfield.TextInputLayout;

public class ProfileDetailsEmailFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ProfileDetailsEmailFragment target;

  /**
   * The edit text and its watcher are both kept because unbind needs this exact watcher instance
   * to remove it.
   */
  private View viewEditTextEmail;

  private TextWatcher viewEditTextEmailTextWatcher;

  @UiThread
  public ProfileDetailsEmailFragment_ViewBinding(final ProfileDetailsEmailFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.textInputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.textInputLayoutEmail, "field 'textInputLayoutEmail'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.editTextEmail, "field 'editTextEmail' and method 'onTextChangedEmail'");
    target.editTextEmail = Utils.castView(view, R.id.editTextEmail, "field 'editTextEmail'", EditText.class);
    viewEditTextEmail = view;
    // Only onTextChanged forwards to the fragment. The other two callbacks are left empty.
    viewEditTextEmailTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChangedEmail();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEditTextEmailTextWatcher);
  }

  @Override
  public void unbind() {
    ProfileDetailsEmailFragment target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInputLayoutEmail = null;
    target.editTextEmail = null;

    ((TextView) viewEditTextEmail).removeTextChangedListener(viewEditTextEmailTextWatcher);
    viewEditTextEmailTextWatcher = null;
    viewEditTextEmail = null;

    super.unbind();
  }
}
