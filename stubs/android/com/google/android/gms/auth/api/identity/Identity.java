// Local stand-in for Google Identity One Tap sign-in (its service cannot be reached from here); not the library itself.
// beginSignIn always fails with a network ApiException, so the caller's fallback runs; no credential
// can come back, so getSignInCredentialFromIntent always throws.
package com.google.android.gms.auth.api.identity;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class Identity {
    private Identity() {
    }

    public static SignInClient getSignInClient(Context context) {
        return new SignInClient() {
            @Override
            public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
                String clientId = request.getGoogleIdTokenRequestOptions() == null
                        ? null : request.getGoogleIdTokenRequestOptions().getServerClientId();
                return Tasks.forException(new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR,
                        "Google sign-in (client " + clientId + ") cannot be reached from here")));
            }

            @Override
            public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
                throw new ApiException(new Status(CommonStatusCodes.INTERNAL_ERROR, "No sign-in credential"));
            }
        };
    }
}
