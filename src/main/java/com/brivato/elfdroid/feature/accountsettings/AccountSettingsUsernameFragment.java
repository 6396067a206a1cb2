/*
 * Edits the user's name. The UserModel arrives as JSON in the arguments, is decoded in onCreate,
 * and prefills the field in onViewCreated. The save item runs saveUsername, which rejects an empty
 * name, leaves without a request when the name is unchanged, and otherwise sends the new name with
 * the session's user id. On success it updates the held user and posts a ProfileUpdateEvent
 * carrying it, which AccountSettingsFragment subscribes to; it then sets result 3003 on the
 * activity and goes back.
 */
package com.brivato.elfdroid.feature.accountsettings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.ChangeUsernameModel;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.google.android.material.textfield.TextInputLayout;

import core.ExchangeEvents;
import e1.SessionManager;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import i6.KeyboardUtils;
import utils.JsonHelper;
import com.brivato.util.ViewUtils;

public class AccountSettingsUsernameFragment extends BaseFragment {
    @BindView(R.id.textInputLayoutUsername)
    TextInputLayout textInputLayoutUsername;
    @BindView(R.id.editTextUsername)
    EditText editTextUsername;
    private UserModel user;

    /**
     * The user is stored as a JSON string so the bundle holds only a string; onCreate reads it
     * back with the same converter.
     */
    public static AccountSettingsUsernameFragment newInstance(UserModel user) {
        final AccountSettingsUsernameFragment fragment = new AccountSettingsUsernameFragment();
        final Bundle args = new Bundle();
        args.putString("user", JsonHelper.converter.toJson(user));
        fragment.setArguments(args);
        fragment.setHasOptionsMenu(true);
        return fragment;
    }

    @OnTextChanged(R.id.editTextUsername)
    void onTextChangedUsername() {
        if (textInputLayoutUsername.getError() != null) {
            textInputLayoutUsername.setError(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_settings_username;
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, "Username");
    }

    /**
     * user is set here, before onViewCreated and saveUsername read it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String userJson = requireArguments().getString("user");
        user = JsonHelper.converter.fromJson(userJson, UserModel.class);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
    }

    private void saveUsername() {
        final String username = editTextUsername.getText().toString();
        if (ViewUtils.isEmpty(username)) {
            textInputLayoutUsername.setError("*Required");
            return;
        }
        // TextUtils.equals handles null, so a stored null username counts as changed. An unchanged
        // name closes the screen with no request and no result set.
        if (TextUtils.equals(username, user.username)) {
            requireActivity().onBackPressed();
            return;
        }
        KeyboardUtils.hideKeyboard(requireActivity());
        showLoadingIndicator();
        ChangeUsernameModel model = new ChangeUsernameModel();
        model.username = username;
        // The request carries the session's user id, not the id held in user.
        model.userId = SessionManager.getInstance().getUserId();
        ApiClient.getApi().changeUsername(model)
                .enqueue(new ApiCallback<Void>(getContext()) {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        hideKeyboard();
                        if (!response.isSuccessful()) {
                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The held user is updated and the event posted before the activity check,
                        // so subscribers get the new name even when the screen was already left.
                        user.username = username;
                        ExchangeEvents.post(new ExchangeEvents.ProfileUpdateEvent(user));
                        // The screen was left before the answer came.
                        if (getActivity() == null) {
                            return;
                        }
                        requireActivity().setResult(3003);
                        requireActivity().onBackPressed();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (R.id.menu_save == itemId) {
            saveUsername();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Prefills the field with the current name, which saveUsername compares against to skip
        // unchanged saves.
        editTextUsername.setText(user.username);
    }
}
