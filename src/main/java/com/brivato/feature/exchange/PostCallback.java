/*
 * Handles the reply to createPost from CreateAPostFragment. On failure it shows a centred toast
 * with the HTTP status message, or a fixed fallback text when that message is empty, and keeps the
 * dialog open. On success it confirms with a toast, publishes a result to the parent
 * FragmentManager and dismisses the dialog.
 */
package com.brivato.feature.exchange;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import i6.DialogHelper;
import common.ResponseCallback;
import com.brivato.util.ViewUtils;

import retrofit2.Call;
import retrofit2.Response;

class PostCallback extends ResponseCallback{
    final CreateAPostFragment fragment;



    PostCallback(CreateAPostFragment fragment) {
        this.fragment = fragment;
    }




    @Override
    public void onResult(Call call, Response response) {
        DialogHelper.hideProgress();


        if(!response.isSuccessful()) {
            String msg = response.message();

            Context context = fragment.getContext();

            // The HTTP reason phrase can be empty, so a fixed text is put in its place.
            if(TextUtils.isEmpty(msg)) msg = "Oh, snickerdoodle! Please try again later.";

            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            return;
        }


        ViewUtils.showToast(CreateAPostFragment.getAttachedContext(fragment), null, "Your message has been sent");

        Bundle result = new Bundle();
        result.putBoolean("scrollToFeed", true);

        FragmentManager fm = fragment.getParentFragmentManager();
        // A listener registered on the parent FragmentManager under the key "CreateAPostFragment"
        // receives scrollToFeed = true. Without this call, no result is delivered to it.
        fm.setFragmentResult("CreateAPostFragment", result);

        fragment.dismiss();
    }
}
