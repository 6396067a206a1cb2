/*
 * Handles the response to the gift-exchange link request started by SendGiftExchangeLinkFragment.
 * It first hides the progress indicator. A non-successful HTTP status toasts the response's status
 * message and leaves the dialog open; on success it toasts a fixed confirmation and dismisses the
 * fragment.
 */
package com.brivato.elfdroid.feature.participantdetails;

import android.widget.Toast;

import i6.DialogHelper;
import common.ResponseCallback;

import retrofit2.Call;
import retrofit2.Response;

class SendResultCallback extends ResponseCallback {
    final SendGiftExchangeLinkFragment fragment;

    SendResultCallback(SendGiftExchangeLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Call ignored, Response response) {
        DialogHelper.hideProgress();

        if (!response.isSuccessful()) {
            Toast.makeText(
                    fragment.getContext(),
                    response.message(),
                    Toast.LENGTH_SHORT
            ).show();

            return;
        }

        Toast.makeText(
                SendGiftExchangeLinkFragment.contextOf(fragment),
                "Gift Exchange Link Has Been Sent",
                Toast.LENGTH_SHORT
        ).show();

        fragment.dismiss();
    }
}
