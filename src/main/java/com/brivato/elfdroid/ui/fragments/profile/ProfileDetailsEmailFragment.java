/*
 * Lets the user change the email address of a user passed in as JSON. The Save menu item checks
 * the entry in order: it must be non-empty, then match the platform's email pattern, then differ
 * from the current address. An unchanged address simply goes back without a request. A changed one
 * sends an edit model built from the user. Only on success does the fragment update its own copy,
 * post a ProfileUpdateEvent with it, and go back.
 */
package com.brivato.elfdroid.ui.fragments.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.UserEditModel;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputLayout;

import core.ExchangeEvents;

import android.util.Patterns;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import i6.KeyboardUtils;
import utils.JsonHelper;
import com.brivato.util.ViewUtils;

public class ProfileDetailsEmailFragment extends BaseFragment {
    private UserModel user;

    /**
     * The user is stored as a JSON string and parsed again in onCreate, so the fragment works on
     * its own parsed copy. The options menu is turned on here so the Save item is shown.
     */
    public static ProfileDetailsEmailFragment newInstance(UserModel user){
        ProfileDetailsEmailFragment fragment = new ProfileDetailsEmailFragment();
        Bundle arguments = new Bundle();
        arguments.putString("user", JsonHelper.converter.toJson(user));
        fragment.setArguments(arguments);
        fragment.setHasOptionsMenu(true);
        return fragment;
    }

    @BindView(R.id.textInputLayoutEmail)
    TextInputLayout textInputLayoutEmail;
    @BindView(R.id.editTextEmail)
    EditText editTextEmail;

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, "Email");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile_details_email;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // user is set in onCreate, which runs before onViewCreated.
        editTextEmail.setText(user.email);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = JsonHelper.converter.fromJson(requireArguments().getString("user"), UserModel.class);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (R.id.menu_save == item.getItemId()) {
            saveEmail();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears any validation error as soon as the text changes. The check skips the call when there
     * is no error.
     */
    @OnTextChanged(R.id.editTextEmail)
    void onTextChangedEmail(){
        if (textInputLayoutEmail.getError() != null) {
            textInputLayoutEmail.setError(null);
        }
    }

    private void saveEmail() {
        final String email = editTextEmail.getText().toString();
        // Each failed check puts its message on the input layout and sends nothing. The error
        // stays until the next edit clears it.
        if (ViewUtils.isEmpty(email)) {
            textInputLayoutEmail.setError("*Required");
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            textInputLayoutEmail.setError("Invalid Email");
            return;
        }
        if (TextUtils.equals(email, user.email)) {
            requireActivity().onBackPressed();
            return;
        }
        KeyboardUtils.hideKeyboard(requireActivity());
        showLoadingIndicator();
        // The edit model starts from the stored user, and only the email is replaced by the
        // field's text.
        UserEditModel userEditModel = new UserEditModel(user);
        userEditModel.email = editTextEmail.getText().toString();
        ApiClient.getApi().updateUser(user.userId, userEditModel).enqueue(new ApiCallback<Void>(getContext()) {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                hideKeyboard();
                if (!response.isSuccessful()) {
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The local copy changes only after the server accepts the new address, so the
                // posted event carries the confirmed value.
                user.email = email;
                ExchangeEvents.post(new ExchangeEvents.ProfileUpdateEvent(user));
                // The screen was left before the answer came.
                if (getActivity() == null) {
                    return;
                }
                requireActivity().onBackPressed();
            }
        });
    }

}
