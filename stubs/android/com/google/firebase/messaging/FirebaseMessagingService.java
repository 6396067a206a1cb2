// Local stand-in for Firebase Cloud Messaging (its service cannot be reached from here); not the library itself.
// No messages arrive from outside; a caller (e.g. a test) delivers one by calling onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
