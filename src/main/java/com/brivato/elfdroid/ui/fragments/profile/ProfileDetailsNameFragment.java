/*
 * Lets the user change the first and last name of a user passed in as JSON. The Save menu item
 * requires a non-empty first name and allows an empty last name. When both names match the current
 * ones, it goes back without a request. Otherwise it sends an edit model built from the user with
 * both names replaced. On success it updates its own copy, posts a ProfileUpdateEvent, sets result
 * code 3003 on the activity and goes back.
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

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import i6.KeyboardUtils;
import utils.JsonHelper;
import com.brivato.util.ViewUtils;

public class ProfileDetailsNameFragment extends BaseFragment {
    private UserModel user;

    /**
     * The user travels as a JSON string and is parsed back in onCreate. The options menu is turned
     * on so the Save item appears.
     */
    public static ProfileDetailsNameFragment newInstance(UserModel user){
        ProfileDetailsNameFragment fragment = new ProfileDetailsNameFragment();
        Bundle arguments = new Bundle();
        arguments.putString("user", JsonHelper.converter.toJson(user));
        fragment.setArguments(arguments);
        fragment.setHasOptionsMenu(true);
        return fragment;
    }

    @BindView(R.id.textInputLayoutFirstName)
    TextInputLayout textInputLayoutFirstName;
    @BindView(R.id.editTextFirstName)
    EditText editTextFirstName;
    @BindView(R.id.editTextLastName)
    EditText editTextLastName;


    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, "Name");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile_details_name;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editTextFirstName.setText(user.firstName);
        // The last name is read through lastName(), while the first name is read straight from the
        // field. The same split is used in the unchanged check in saveName.
        editTextLastName.setText(user.lastName());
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
            saveName();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the first-name field has a watcher, because it is the only field that can show an
     * error.
     */
    @OnTextChanged(R.id.editTextFirstName)
    void onTextChangedFirstName(){
        if (textInputLayoutFirstName.getError() != null) {
            textInputLayoutFirstName.setError(null);
        }
    }

    private void saveName() {
        final String firstName = editTextFirstName.getText().toString();
        // Only the first name is required. An empty last name passes and is sent as it is.
        if (ViewUtils.isEmpty(firstName)) {
            textInputLayoutFirstName.setError("*Required");
            return;
        }
        final String lastName = editTextLastName.getText().toString();
        // Example: with a stored first name "Ann" and lastName() "Lee", fields reading "Ann" and
        // "Lee" send nothing and just go back. Changing only "Lee" to "Li" sends the update.
        if (TextUtils.equals(firstName, user.firstName) && TextUtils.equals(lastName, user.lastName())) {
            requireActivity().onBackPressed();
            return;
        }
        KeyboardUtils.hideKeyboard(requireActivity());
        showLoadingIndicator();
        // The edit model starts from the stored user, and both name fields are then overwritten
        // from the inputs.
        UserEditModel userEditModel = new UserEditModel(user);
        userEditModel.firstName = editTextFirstName.getText().toString();
        userEditModel.lastName = lastName;
        ApiClient.getApi().updateUser(user.userId, userEditModel).enqueue(new ApiCallback<Void>(getContext()) {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                hideKeyboard();
                if (!response.isSuccessful()) {
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The local copy changes only after the server accepts the names, so the posted
                // event holds confirmed values.
                user.firstName = firstName;
                user.lastName = lastName;
                ExchangeEvents.post(new ExchangeEvents.ProfileUpdateEvent(user));
                // The screen was left before the answer came.
                if (getActivity() == null) {
                    return;
                }
                // Tells the calling activity that the name was changed
                requireActivity().setResult(3003);
                requireActivity().onBackPressed();
            }
        });
    }

}
