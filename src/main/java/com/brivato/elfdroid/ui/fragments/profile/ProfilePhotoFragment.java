/*
 * Replaces or removes a user's profile photo on the server and shows the result. The upload of a
 * chosen file and the removal share photoCallback, which redraws the photo and posts a
 * ProfileRefreshEvent so other screens can pick up the new image.
 */
package com.brivato.elfdroid.ui.fragments.profile;

import android.os.Bundle;
import android.widget.Toast;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.elfdroid.ui.ToolbarConfig;
import com.brivato.elfdroid.ui.fragments.base.PhotoFragment;

import java.io.File;

import api.ApiClient;
import core.ExchangeEvents;
import i6.DialogHelper;
import i6.KeyboardUtils;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;
import util.ApiCallback;

/**
 * The person's profile photo: take or pick a new one (cropped), or remove it.
 */
public class ProfilePhotoFragment extends PhotoFragment {
    private String userId;

    public static ProfilePhotoFragment newInstance(String userId, String imageUrl) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("URL", imageUrl);
        ProfilePhotoFragment fragment = new ProfilePhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once in onCreate; both server calls address this user.
        userId = requireArguments().getString("userId");
    }

    @Override
    protected void onPhotoSelected(File file) {
        // The file is sent as image/jpeg whatever its actual format.
        RequestBody photo = RequestBody.create(file, MediaType.parse("image/jpeg"));
        ApiClient.getApi().uploadProfilePhoto(userId, photo).enqueue(photoCallback());
    }

    @Override
    public void onClickRemoveButton() {
        // Only removal shows the progress dialog here; the shared callback hides it after either
        // call.
        DialogHelper.showProgress(getContext());
        ApiClient.getApi().deleteProfilePhoto(userId).enqueue(photoCallback());
    }

    private ApiCallback<UserModel> photoCallback() {
        return new ApiCallback<UserModel>(getContext()) {
            @Override
            public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                // Hidden before the success check, so a refused request also closes the dialog.
                DialogHelper.hideProgress();
                if (!response.isSuccessful()) {
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                UserModel user = response.body();
                if (photoView != null) {
                    // A default image is passed as null instead of its URL; when photoView is null
                    // only the event below is posted.
                    KeyboardUtils.loadImage(user.imageUrlIsDefault ? null : user.imageUrl, 1, photoView);
                }
                // The event carries both the URL and the default flag, so listeners can tell a
                // real photo from the default one.
                ExchangeEvents.ProfileRefreshEvent event = new ExchangeEvents.ProfileRefreshEvent();
                event.imageUrl = user.imageUrl;
                event.imageUrlIsDefault = user.imageUrlIsDefault;
                ExchangeEvents.post(event);
            }
        };
    }

    @Override
    protected ToolbarConfig getToolbarConfig() {
        return new ToolbarConfig(false, getString(R.string.settings_profile_picture));
    }
}
