/*
 * Handles the reply to sending a secret note. It always hides the progress dialog first. On
 * failure it shows the HTTP status message as a toast and leaves the dialog open. On success it
 * confirms with a toast and dismisses SendSecretNoteFragment.
 */
package com.brivato.feature.exchange;

import android.content.Context;
import android.widget.Toast;

import i6.DialogHelper;
import common.ResponseCallback;
import com.brivato.util.ViewUtils;

import retrofit2.Call;
import retrofit2.Response;

class NoteCallback extends ResponseCallback{
    final SendSecretNoteFragment fragment;



    NoteCallback(SendSecretNoteFragment fragment) {
        this.fragment = fragment;
    }




    @Override
    public void onResult(Call call, Response response) {
        DialogHelper.hideProgress();


        if(!response.isSuccessful()) {
            String msg = response.message();

            Context context = fragment.getContext();

            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.show();

            return;
        }


        ViewUtils.showToast(SendSecretNoteFragment.getAttachedContext(fragment), null, "Your message has been sent");


        fragment.dismiss();
    }
}
