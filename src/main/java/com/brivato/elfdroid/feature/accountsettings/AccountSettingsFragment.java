/*
 * Shows the account settings screen and links to its sub-screens. onCreate starts a two-step load:
 * the session's user id is first translated through translateObjectIds, then the translated id is
 * used to fetch the UserModel, which is kept in user and shown by bindUserDetails. The response
 * can arrive before or after the view exists, so bindUserDetails runs from both the load callback
 * and onViewCreated, and it does nothing until both user and the views are present. The click
 * handlers open the username, password and privacy screens with data from user; the close-account
 * row goes through a confirmation dialog whose result arrives in onActivityResult.
 */
package com.brivato.elfdroid.feature.accountsettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.TranslateObjectIdsModel;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.elfdroid.ui.BaseActivity;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.brivato.elfdroid.ui.fragments.profile.PrivacyProfileFragment;

import core.ExchangeEvents;
import e1.SessionManager;

import com.brivato.elfdroid.feature.commondialogs.DangerousConfirmationDialogFragment;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import com.brivato.util.ViewUtils;

public class AccountSettingsFragment extends BaseFragment {
    @BindView(R.id.viewSwitcher)
    ViewSwitcher viewSwitcher;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.textViewUsername)
    TextView textViewUsername;
    /**
     * Holds the last loaded or updated user. It is null until loadUser succeeds and is replaced by
     * a ProfileUpdateEvent.
     */
    private UserModel user;

    private void loadTranslatedUserId() {
        ApiClient.getApi().translateObjectIds(new TranslateObjectIdsModel(SessionManager.getInstance().getUserId()))
                .enqueue(new ApiCallback<Map<String, String>>(getContext()) {
                    @Override
                    public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                        // The binding's unbind nulls viewSwitcher, so null here means the view is
                        // gone and the response is dropped without touching any views.
                        if (viewSwitcher == null) {
                            return;
                        }
                        if (!response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The map is looked up with the string form of the session id (a session
                        // id 42 is read under the key "42"), and the value found is passed to
                        // loadUser.
                        final Map<String, String> map = response.body();
                        final String userId = map.get(String.valueOf(SessionManager.getInstance().getUserId()));
                        loadUser(userId);
                    }
                });
    }

    private void loadUser(String id) {
        ApiClient.getApi().getUser(id)
                .enqueue(new ApiCallback<UserModel>(getContext()) {
                    @Override
                    public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                        if (viewSwitcher == null) {
                            return;
                        }
                        if (!response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        user = response.body();
                        bindUserDetails();
                    }
                });
    }

    public static AccountSettingsFragment newInstance() {
        return new AccountSettingsFragment();
    }

    /**
     * Returns quietly when either the data or the views are missing, so whichever finishes last,
     * the load or the view creation, does the binding.
     */
    private void bindUserDetails() {
        if (user == null) {
            return;
        }
        if (viewSwitcher == null) {
            return;
        }
        textViewUsername.setText(user.username);
        // Index 1 selects the switcher's second child; the failure paths never switch and only
        // hide progressBar.
        ViewUtils.setDisplayedChild(viewSwitcher, 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_settings;
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, "Account Settings");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 120000 is the request code given to the dialog in onClickCloseAccount. Results with any
        // other code go to the superclass, and a non-OK result for this code does nothing.
        if (120000 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                showLoadingIndicator();
                ApiClient.getApi().deleteAccount(user.userId)
                        .enqueue(new ApiCallback<Void>(getContext()) {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                hideKeyboard();
                                if (!response.isSuccessful()) {
                                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Only a successful delete logs out through BaseActivity; a
                                // failure just shows the server message.
                                BaseActivity.logout(requireActivity());
                            }
                        });
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.linearLayoutUsername)
    void onClickUsername() {
        getCallbackAncestor().showFragment(AccountSettingsUsernameFragment.newInstance(user), true);
    }

    @OnClick(R.id.linearLayoutChangePassword)
    void onClickChangePassword() {
        getCallbackAncestor().showFragment(AccountSettingsChangePasswordFragment.newInstance(user.userId), true);
    }

    @OnClick(R.id.linearLayoutPrivacySettings)
    void onClickPrivacySettings() {
        getCallbackAncestor().showFragment(PrivacyProfileFragment.newInstance(user.userId), true);
    }

    @OnClick(R.id.linearLayoutCloseAccount)
    void onClickCloseAccount() {
        // The dialog reports back to this fragment through setTargetFragment with request code
        // 120000, which onActivityResult matches before deleting.
        final DangerousConfirmationDialogFragment dialog = DangerousConfirmationDialogFragment.newInstance(null, "If you delete your account, all of your information will be lost and you will not be able to sign in without creating a new username and password.\n\nAre you sure you want to delete your account?", 0, R.string.delete);
        dialog.setTargetFragment(this, 120000);
        dialog.show(getParentFragmentManager(), "DangerousConfirmationDialogFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadTranslatedUserId();
    }

    /**
     * Runs on the main thread and only swaps in the updated user; the shown text changes the next
     * time bindUserDetails runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.ProfileUpdateEvent event) {
        user = event.user;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindUserDetails();
    }
}
