/*
 * Forwards a push message as an ACTION_PUSH_NOTIFICATION broadcast only when its data "context" is
 * wish, conversation or exchange, carrying that context and the notification body. Other contexts,
 * or a missing one, are dropped. New registration tokens go to KeyboardUtils.registerPushToken.
 */
package com.brivato.elfdroid.feature.cloudmessaging;

import android.content.Intent;

import com.brivato.elfdroid.ElfDroidApplication;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import i6.KeyboardUtils;

public class BrivatoFirebaseMessagingService extends FirebaseMessagingService {

  @Override public void onMessageReceived(RemoteMessage remoteMessage) {
    String pushNoticeContext = remoteMessage.getData().get("context");
    if("wish".equals(pushNoticeContext) || "conversation".equals(pushNoticeContext)  || "exchange".equals(pushNoticeContext) ) {
      Intent intent = new Intent("ACTION_PUSH_NOTIFICATION");
      intent.putExtra("context", pushNoticeContext);
      // A data-only message has no notification part, so text is null then.
      intent.putExtra("text", remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null);
      ElfDroidApplication.getInstance().broadcastIntent(intent);
    }
  }

  @Override public void onNewToken(String s) {
    KeyboardUtils.registerPushToken(s);
  }

}
