/*
 * Shows and edits one setting, whether the user's account is private, for the user whose id is
 * passed in the arguments. onCreate starts loading the settings before any view exists. The result
 * is kept in a shared field, and showSettings draws it only once both the settings and a bound
 * view are present, so whichever of the load or onViewCreated finishes last fills the switch.
 * Flipping the switch sends an update straight away. The stored value changes only when the server
 * accepts it, and the switch is flipped back when the request fails.
 */
package com.brivato.elfdroid.ui.fragments.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.UserSettingsEditModel;
import com.brivato.elfdroid.models.http.v1.UserSettingsModel;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.BaseFragment;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ApiCallback;
import com.brivato.util.ViewUtils;

public class PrivacyProfileFragment extends BaseFragment {
    @BindView(R.id.viewSwitcher)
    ViewSwitcher viewSwitcher;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.privacy_exclude_from_search)
    Switch makeAccountPrivateView;
    /**
     * Null until a load succeeds. While it is null, switch changes are ignored. It holds the state
     * the server last confirmed, not the state the switch is showing.
     */
    private UserSettingsModel settings;

    /**
     * Read from the arguments in onCreate and used for both the load and the update requests.
     */
    private String userId;


    /**
     * Runs asynchronously. The body is stored before the view check, so a response that arrives
     * while no view is bound is still kept.
     */
    private void loadSettings() {
        ApiClient.getApi().getUserSettings(userId).enqueue(new ApiCallback<UserSettingsModel>(getContext()) {
            @Override
            public void onResponse(Call<UserSettingsModel> call, Response<UserSettingsModel> response) {
                if (response.isSuccessful())
                    settings = response.body();
                // A null viewSwitcher means no view is bound (not created yet, or already
                // unbound); onViewCreated shows the stored settings later.
                if (viewSwitcher == null)
                    return;
                // On an error response the progress bar is hidden and the message is shown, but
                // the view switcher keeps its current child, so the settings panel is never
                // revealed.
                if (!response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                showSettings();
            }
        });
    }

    /**
     * The "userId" key must match the one onCreate reads back.
     */
    public static PrivacyProfileFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        PrivacyProfileFragment privacyProfileFragment = new PrivacyProfileFragment();
        privacyProfileFragment.setArguments(args);
        return privacyProfileFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_privacy_profile;
    }

    /**
     * The settings panel is the view switcher's child at index 1. Calling setChecked fires the
     * checked-change listener, but the value then equals settings.isPrivate, so
     * onChangeAccountPrivacy returns without sending a request.
     */
    private void showSettings() {
        if (settings == null)
            return;
        if (viewSwitcher == null)
            return;
        makeAccountPrivateView.setChecked(settings.isPrivate);
        ViewUtils.setDisplayedChild(viewSwitcher, 1);
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, "Privacy Settings");
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without arguments, as happens when newInstance is not
        // used.
        userId = requireArguments().getString("userId");
        loadSettings();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showSettings();
    }

    @OnCheckedChanged(R.id.privacy_exclude_from_search)
    public void onChangeAccountPrivacy(boolean isChecked) {
        // Skips changes made before the settings load, and any change that matches the stored
        // value. The stored-value check is what stops showSettings and the toggle-backs from
        // sending requests.
        if (settings == null || isChecked == settings.isPrivate)
            return;
        // Only the privacy flag is set on a fresh edit model. The switch already shows the new
        // state while the request is in flight.
        UserSettingsEditModel editModel = new UserSettingsEditModel();
        editModel.isPrivate = isChecked;
        ApiClient.getApi().updateUserSettings(userId, editModel).enqueue(new ApiCallback<Void>(getContext()) {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (viewSwitcher == null) {
                    return;
                }
                if (!response.isSuccessful()) {
                    // Revert the switch to the stored state
                    makeAccountPrivateView.toggle();
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                } else {
                    settings.isPrivate = isChecked;
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // The null check covers failures that arrive after the view has been unbound. In
                // that case the switch is not touched.
                super.onFailure(call, t);
                if (makeAccountPrivateView != null)
                    makeAccountPrivateView.toggle();
            }
        });
    }

    @OnClick(R.id.textViewPrivacyPolicy)
    void onClickPrivacyPolicy() {
        ViewUtils.openUrl(getContext(), "https://www.giftexchange.example/privacy/", "Failed to open Privacy Policy");
    }

    @OnClick(R.id.textViewYourCaliforniaPrivacyRight)
    void onClickYourCaliforniaPrivacyRight() {
        ViewUtils.openUrl(getContext(), "https://www.giftexchange.example/lp/your-california-privacy-rights/", "Failed to open Your California Privacy Rights");
    }
}
