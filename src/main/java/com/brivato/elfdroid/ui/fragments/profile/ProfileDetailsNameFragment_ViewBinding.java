/*
 * Connects ProfileDetailsNameFragment to its layout. It finds the first-name input layout and both
 * name edit texts by id and writes them into the fragment. Only the first-name field gets a text
 * watcher, which calls onTextChangedFirstName. unbind nulls the three fields and removes that
 * watcher.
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

public class ProfileDetailsNameFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ProfileDetailsNameFragment target;

  /**
   * The first-name view and its watcher are kept together so unbind can remove this exact watcher.
   */
  private View viewEditTextFirstName;

  private TextWatcher viewEditTextFirstNameTextWatcher;

  @UiThread
  public ProfileDetailsNameFragment_ViewBinding(final ProfileDetailsNameFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.textInputLayoutFirstName = Utils.findRequiredViewAsType(source, R.id.textInputLayoutFirstName, "field 'textInputLayoutFirstName'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.editTextFirstName, "field 'editTextFirstName' and method 'onTextChangedFirstName'");
    target.editTextFirstName = Utils.castView(view, R.id.editTextFirstName, "field 'editTextFirstName'", EditText.class);
    viewEditTextFirstName = view;
    // Only onTextChanged forwards to the fragment. The before and after callbacks are left empty.
    viewEditTextFirstNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChangedFirstName();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEditTextFirstNameTextWatcher);
    // The last-name field is only looked up, and no listener is attached to it.
    target.editTextLastName = Utils.findRequiredViewAsType(source, R.id.editTextLastName, "field 'editTextLastName'", EditText.class);
  }

  @Override
  public void unbind() {
    ProfileDetailsNameFragment target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInputLayoutFirstName = null;
    target.editTextFirstName = null;
    target.editTextLastName = null;

    ((TextView) viewEditTextFirstName).removeTextChangedListener(viewEditTextFirstNameTextWatcher);
    viewEditTextFirstNameTextWatcher = null;
    viewEditTextFirstName = null;

    super.unbind();
  }
}
