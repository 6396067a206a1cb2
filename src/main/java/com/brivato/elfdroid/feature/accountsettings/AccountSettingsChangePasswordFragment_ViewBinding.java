/*
 * Connects AccountSettingsChangePasswordFragment to its inflated view. The constructor finds the
 * two TextInputLayouts and two EditTexts by id, stores them in the fragment's fields, and attaches
 * a TextWatcher to each EditText that forwards onTextChanged to the matching handler on the
 * fragment. The views and watchers are kept in fields so unbind can remove exactly the watchers it
 * added, then null the fragment's fields and hand over to the superclass.
 */
package com.brivato.elfdroid.feature.accountsettings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment_ViewBinding;
import com.google.android.material.textfield.TextInputLayout;

public class AccountSettingsChangePasswordFragment_ViewBinding extends BaseFragment_ViewBinding {
    private AccountSettingsChangePasswordFragment target;

    private View viewOldPassword;
    private TextWatcher oldPasswordTextWatcher;
    private View viewNewPassword;
    private TextWatcher newPasswordTextWatcher;

    /**
     * super runs first, so the base bindings exist before these. Each findRequired call fails with
     * the quoted description if the id is missing or of the wrong type, and that description names
     * the field or method that needed the view.
     */
    public AccountSettingsChangePasswordFragment_ViewBinding(final AccountSettingsChangePasswordFragment target, View source) {
        super(target, source);

        this.target = target;

        target.textInputLayoutOldPassword = Utils.findRequiredViewAsType(source, R.id.textInputLayoutOldPassword, "field 'textInputLayoutOldPassword'", TextInputLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.editTextOldPassword, "field 'editTextOldPassword' and method 'onTextChangedOldPassword'");
        target.editTextOldPassword = Utils.castView(view, R.id.editTextOldPassword, "field 'editTextOldPassword'", EditText.class);
        viewOldPassword = view;
        // Only onTextChanged forwards to the fragment; the before and after callbacks are empty,
        // so the handler runs once per edit.
        oldPasswordTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChangedOldPassword();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(oldPasswordTextWatcher);
        target.textInputLayoutNewPassword = Utils.findRequiredViewAsType(source, R.id.textInputLayoutNewPassword, "field 'textInputLayoutNewPassword'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.editTextNewPassword, "field 'editTextNewPassword' and method 'onTextChangedNewPassword'");
        target.editTextNewPassword = Utils.castView(view, R.id.editTextNewPassword, "field 'editTextNewPassword'", EditText.class);
        viewNewPassword = view;
        newPasswordTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChangedNewPassword();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(newPasswordTextWatcher);
    }

    /**
     * Unbinding may happen only once: target is cleared first, so a second call finds it null and
     * throws.
     */
    @Override
    public void unbind() {
        final AccountSettingsChangePasswordFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fragment's fields leaves it holding no views once the layout is released.
        target.textInputLayoutOldPassword = null;
        target.editTextOldPassword = null;
        target.textInputLayoutNewPassword = null;
        target.editTextNewPassword = null;

        ((TextView) viewOldPassword).removeTextChangedListener(oldPasswordTextWatcher);
        // The watcher reference is dropped only after it has been removed from the same view it
        // was added to, since removal needs the same instance.
        oldPasswordTextWatcher = null;
        viewOldPassword = null;

        ((TextView) viewNewPassword).removeTextChangedListener(newPasswordTextWatcher);
        newPasswordTextWatcher = null;
        viewNewPassword = null;

        // The base class unbinds last, after this class has released its own bindings.
        super.unbind();
    }
}
