/*
 * Connects AccountSettingsUsernameFragment to its inflated view. The constructor stores the layout
 * and EditText in the fragment's fields and adds a TextWatcher that forwards each text change to
 * onTextChangedUsername. unbind, which may run only once, nulls those fields, removes that same
 * watcher from the kept view, and then lets the superclass unbind.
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

public class AccountSettingsUsernameFragment_ViewBinding extends BaseFragment_ViewBinding {
    private AccountSettingsUsernameFragment target;

    private View viewUsername;
    private TextWatcher usernameTextWatcher;

    public AccountSettingsUsernameFragment_ViewBinding(final AccountSettingsUsernameFragment target, View source) {
        super(target, source);

        this.target = target;

        target.textInputLayoutUsername = Utils.findRequiredViewAsType(source, R.id.textInputLayoutUsername, "field 'textInputLayoutUsername'", TextInputLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.editTextUsername, "field 'editTextUsername' and method 'onTextChangedUsername'");
        target.editTextUsername = Utils.castView(view, R.id.editTextUsername, "field 'editTextUsername'", EditText.class);
        viewUsername = view;
        // The watcher is kept in a field because removeTextChangedListener needs the same instance
        // that was added; only its onTextChanged calls the fragment.
        usernameTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChangedUsername();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(usernameTextWatcher);
    }

    @Override
    public void unbind() {
        final AccountSettingsUsernameFragment target = this.target;
        // target is nulled on the first call, so calling unbind twice throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.textInputLayoutUsername = null;
        target.editTextUsername = null;

        ((TextView) viewUsername).removeTextChangedListener(usernameTextWatcher);
        usernameTextWatcher = null;
        viewUsername = null;

        super.unbind();
    }
}
