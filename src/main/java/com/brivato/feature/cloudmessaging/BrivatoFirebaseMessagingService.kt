/*
 * Receives Firebase Cloud Messaging pushes, turns them into system notifications, and hands push
 * tokens to KeyboardUtils.registerPushToken. Tokens arrive by two routes: fetchToken asks Firebase
 * for the current token and registers it once the task completes, while onNewToken registers a new
 * token directly. For each incoming message, the data key "context" picks one of four channels.
 * The channel is created, then a short-lived notification is posted on it that opens
 * BrivatoActivity with the message's WebLink as intent data.
 */
package com.brivato.feature.cloudmessaging

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.SystemClock

import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.brivato.BrivatoActivity
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import helpers.ErrorLogger
import i6.KeyboardUtils

import com.google.android.gms.tasks.Task

import v5.AppResourceIds

class BrivatoFirebaseMessagingService : FirebaseMessagingService() {
    companion object {
        /**
         * A successful task is registered on a fresh thread, away from the completion callback. A
         * failed task only has its exception logged, if it carries one.
         */
        private fun onTokenTaskComplete(task: Task<String?>) = if (task.isSuccessful) Thread { submitToken(task) }.start() else task.exception?.let { ErrorLogger.log(it) }
        private fun submitToken(task: Task<String?>) = KeyboardUtils.registerPushToken(task.result)

        @JvmStatic
        fun fetchToken() {
            // Firebase returns the token asynchronously, so this returns before any registration
            // happens.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task -> onTokenTaskComplete(task) }
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        try {
            with(NotificationManagerCompat.from(this)) {
                // This returns from onMessageReceived itself, because with is inline, so nothing
                // is posted while the user has notifications turned off.
                if (!areNotificationsEnabled()) return

                val data = message.data
                val context = data["context"]
                // Only these contexts have a notification channel
                val validContexts = listOf("wish", "conversation", "exchange", "marketing")
                // A message with no "context" key yields null, which is not in the list, so it is
                // dropped silently.
                if (context in validContexts) {
                    val channelID: String?
                    val channelName: String?
                    when (context) {
                        "wish" -> {
                            channelID = "notification_channel_wishes"
                            channelName = "Wishes"
                        }

                        "conversation" -> {
                            channelID = "notification_channel_conversations"
                            channelName = "Conversations"
                        }

                        "exchange" -> {
                            channelID = "notification_channel_exchanges"
                            channelName = "Exchanges"
                        }

                        "marketing" -> {
                            channelID = "notification_channel_marketing"
                            channelName = "Marketing"
                        }

                        else -> {
                            channelID = null
                            channelName = null
                        }
                    }

                    // Creating the channel on every message is harmless, because creating an
                    // existing id does not reset the user's channel settings.
                    createNotificationChannel(
                        NotificationChannelCompat.Builder(channelID!!, NotificationManagerCompat.IMPORTANCE_MAX).setName(channelName).build()
                    )

                    // Any exception raised while building is caught and logged below, and no
                    // notification is shown; this includes a message without a notification
                    // payload.
                    NotificationCompat.Builder(this@BrivatoFirebaseMessagingService, channelID)
                        .setSmallIcon(AppResourceIds.notification_default_icon)
                        .setContentTitle(message.notification!!.title)
                        .setContentText(message.notification!!.body)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentIntent(
                            PendingIntent.getActivity(
                                this@BrivatoFirebaseMessagingService,
                                0,
                                Intent(this@BrivatoFirebaseMessagingService, BrivatoActivity::class.java).setData(
                                    Uri.parse(data["WebLink"])
                                ),
                                PendingIntent.FLAG_IMMUTABLE
                            )
                        )
                        .setTimeoutAfter(2 * 2100L)
                        .setAutoCancel(true)
                        .build()
                        .let {
                            // If a notification with the same channel tag and id is already
                            // showing, it is replaced.
                            try {
                                // Elapsed time serves as a per-message notification id
                                notify(
                                    channelID,
                                    SystemClock.elapsedRealtime().toInt(),
                                    it
                                )
                            } catch (ex: SecurityException) {
                                // A SecurityException from notify is logged here, so it does not
                                // reach the outer handler.
                                ErrorLogger.log(ex)
                            }
                        }
                }
            }
        } catch (ex: Exception) {
            ErrorLogger.log(ex)
        }
    }

    /**
     * This runs on the thread that delivered the callback, unlike the token from fetchToken, which
     * is registered on a fresh thread.
     */
    override fun onNewToken(token: String) = KeyboardUtils.registerPushToken(token)
}
