/*
 * Lets the signed-in user change their password. The save menu item runs savePassword, which
 * checks the two fields in order, marks the first bad one on its TextInputLayout and stops, or
 * else sends the old and new password to the API. The text-change handlers clear a field's error
 * as soon as the user types in it again, so an error lasts only until the next edit. The response
 * callback puts a 401 on the old-password field, shows any other failure as a toast, and leaves
 * the screen on success.
 */
package com.brivato.elfdroid.feature.accountsettings;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.ChangePasswordModel;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputLayout;

import api.ApiClient;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import i6.KeyboardUtils;
import com.brivato.util.ViewUtils;

public class AccountSettingsChangePasswordFragment extends BaseFragment {
    @BindView(R.id.textInputLayoutOldPassword)
    TextInputLayout textInputLayoutOldPassword;
    @BindView(R.id.editTextOldPassword)
    EditText editTextOldPassword;
    @BindView(R.id.textInputLayoutNewPassword)
    TextInputLayout textInputLayoutNewPassword;
    @BindView(R.id.editTextNewPassword)
    EditText editTextNewPassword;

    /**
     * Stores the given id in the argument bundle and turns on the options menu, so
     * onCreateOptionsMenu is called and adds the save item.
     */
    public static AccountSettingsChangePasswordFragment newInstance(String user) {
        final AccountSettingsChangePasswordFragment fragment = new AccountSettingsChangePasswordFragment();
        final Bundle args = new Bundle();
        args.putString("userId", user);
        fragment.setArguments(args);
        fragment.setHasOptionsMenu(true);
        return fragment;
    }

    /**
     * Any edit to the old password removes its error; the null check skips the reset when no error
     * is shown.
     */
    @OnTextChanged(R.id.editTextOldPassword)
    void onTextChangedOldPassword() {
        if (textInputLayoutOldPassword.getError() != null) {
            textInputLayoutOldPassword.setError(null);
        }
    }

    @OnTextChanged(R.id.editTextNewPassword)
    void onTextChangedNewPassword() {
        if (textInputLayoutNewPassword.getError() != null) {
            textInputLayoutNewPassword.setError(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_settings_change_password;
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, "Change Password");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requireArguments().getString("user");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
    }

    /**
     * The checks run in order and each stops at the first failure, so at most one new error is set
     * per tap: an empty old password, then an empty new one, then a new one shorter than 4
     * characters. For example, "abc" (length 3) fails and "abcd" passes.
     */
    private void savePassword() {
        final String oldPassword = editTextOldPassword.getText().toString();
        if (ViewUtils.isEmpty(oldPassword)) {
            textInputLayoutOldPassword.setError("*Required");
            return;
        }
        final String newPassword = editTextNewPassword.getText().toString();
        if (ViewUtils.isEmpty(newPassword)) {
            textInputLayoutNewPassword.setError("*Required");
            return;
        }
        if (newPassword.length() < 4) {
            textInputLayoutNewPassword.setError("At least 4 characters");
            return;
        }
        // Only input that passed every check reaches here; the keyboard is hidden and the loading
        // indicator shown before the request is queued.
        KeyboardUtils.hideKeyboard(requireActivity());
        showLoadingIndicator();
        ChangePasswordModel model = new ChangePasswordModel();
        model.oldPassword = oldPassword;
        model.newPassword = newPassword;
        ApiClient.getApi().changePassword(model)
                .enqueue(new ApiCallback<Void>(getContext()) {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        hideKeyboard();
                        // The screen was left before the answer came.
                        if (getActivity() == null) {
                            return;
                        }
                        // A 401 is read as a wrong current password, so the error goes on the
                        // old-password field and focus moves there for retyping.
                        if (HttpURLConnection.HTTP_UNAUTHORIZED == response.code()) {
                            textInputLayoutOldPassword.setError("Wrong password");
                            editTextOldPassword.requestFocus();
                            return;
                        }
                        if (!response.isSuccessful()) {
                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Success leaves the screen the same way as pressing Back.
                        requireActivity().onBackPressed();
                    }
                });
    }

    /**
     * Returning true marks the save tap as handled, so it is not passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (R.id.menu_save == itemId) {
            savePassword();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
