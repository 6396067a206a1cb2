// Local stand-in for Firebase Dynamic Links (its service cannot be reached from here); not the library itself.
// No link service resolves short links here: a link is the URI itself, taken as a plain deep link.
// An intent without a data URI holds no link (the task succeeds with null).
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        return data == null ? Tasks.forResult(null) : getDynamicLink(data);
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Uri link) {
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(link));
    }
}
