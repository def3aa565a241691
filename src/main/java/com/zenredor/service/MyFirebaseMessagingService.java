/*
 * Turns Firebase Cloud Messaging events into app actions. onNewToken hands a new token to
 * FirebaseUtils.sendInstanceId while a user is logged in. onMessageReceived reads title, body and
 * notification_type from the data map, picks the activity to open from the type, and calls
 * sendNotification to post it. Chat messages also trigger a local broadcast, and both are skipped
 * when that chat is already open.
 */
package com.zenredor.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenredor.R;
import com.zenredor.ZenreDorApplication;
import com.zenredor.activity.ChatActivity;
import com.zenredor.activity.SplashActivity;
import com.zenredor.activity.pro.ProjectDetails;
import com.zenredor.utils.Constants;
import com.zenredor.utils.FirebaseUtils;
import com.zenredor.utils.UserUtils;
import com.zenredor.utils.Utils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	// Notification types
	private final int NOTIFICATION_CHAT_NEW_MESSAGE = 0;
	private final int NOTIFICATION_PROJECT_REPLY_PRO = 1;
	private final int NOTIFICATION_PROJECT_ASSIGN = 2;
	private final int NOTIFICATION_PROJECT_NEW = 3;
	private final int NOTIFICATION_PROJECT_INVITE = 4;

	/**
	 * Both callbacks are empty, so a failed send is neither retried nor reported.
	 */
	@Override
	public void onNewToken(String s) {
		super.onNewToken(s);
		if (UserUtils.isLogged(this)) {
			FirebaseUtils.sendInstanceId(this, s, new FirebaseUtils.OnFirebaseListener() {
				@Override
				public void onSuccess() {
					// Nothing to do
				}

				@Override
				public void onFailure(String errorMessage) {
					// Nothing to do
				}
			});
		}
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);

		Intent intent;
		String title;
		String message;
		int projectId = -1, bidId = -1, type;
		boolean isNotificationEnabled = true;

		Activity currentActivity = ((ZenreDorApplication) getApplication()).getCurrentActivity();

		// A message with an empty data map is ignored.
		if (remoteMessage.getData().size() > 0) {

			// A missing or non-numeric notification_type, bid_id or project_id makes
			// Integer.parseInt throw, and the catch drops the message silently.
			try {
				title = remoteMessage.getData().get("title");
				message = remoteMessage.getData().get("body");
				type = Integer.parseInt(remoteMessage.getData().get("notification_type"));

				// 0 opens the chat, 1 and 2 the two ProjectDetails screens, 3 and 4 the dashboard
				// intent, and any other value, such as 7, SplashActivity.
				switch (type) {
					case NOTIFICATION_CHAT_NEW_MESSAGE:
						bidId = Integer.parseInt(remoteMessage.getData().get("bid_id"));
						projectId = Integer.parseInt(remoteMessage.getData().get("project_id"));
						intent = new Intent(this, ChatActivity.class);
						intent.putExtra("bid_id", bidId);
						intent.putExtra("project_id", projectId);
						// Suppressed only when the open activity is ChatActivity, its static ID is
						// not -1, and it equals this bid_id: with ID 12, bid_id 12 is silenced and
						// 13 still notifies.
						if (currentActivity instanceof ChatActivity) {
							if (ChatActivity.ID != -1) {
								if (bidId == ChatActivity.ID) {
									isNotificationEnabled = false;
								}
							}
						}
						break;
					case NOTIFICATION_PROJECT_REPLY_PRO:
						projectId = Integer.parseInt(remoteMessage.getData().get("project_id"));
						intent = new Intent(this, com.zenredor.activity.user.ProjectDetails.class);
						intent.putExtra("project_id", projectId);
						break;
					case NOTIFICATION_PROJECT_ASSIGN:
						projectId = Integer.parseInt(remoteMessage.getData().get("project_id"));
						intent = new Intent(this, ProjectDetails.class);
						intent.putExtra("project_id", projectId);
						break;
					case NOTIFICATION_PROJECT_INVITE:
					case NOTIFICATION_PROJECT_NEW:
						intent = Utils.whichDashboard(this);
						break;
					default:
						intent = new Intent(this, SplashActivity.class);
						break;
				}

				// Open or not based on if the user is on that specific chat
				if (isNotificationEnabled) {
					sendNotification(intent, title, message);

					// The counter broadcast stays inside this app and goes out only for chat
					// messages that were shown.
					if (type == NOTIFICATION_CHAT_NEW_MESSAGE) {
						Intent bidIdIntent = new Intent(Constants.BROADCAST_INTENT_NOTIFICATION_COUNTER);
						bidIdIntent.putExtra("bid_id", bidId);
						bidIdIntent.putExtra("project_id", projectId);
						LocalBroadcastManager.getInstance(this).sendBroadcast(bidIdIntent);
					}
				}

			} catch (Exception e) {
				// Nothing to do
			}
		}
	}

	private void sendNotification(Intent intent, String title, String message) {
		intent.putExtra("from_push", true);
		// NEW_TASK with CLEAR_TASK starts the target in a fresh task, replacing the app's current
		// stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The low 28 bits of the clock give a non-negative int used as both request code and
		// notification id, e.g. 0x18F2A3B4C5D becomes 0xA3B4C5D, so each notification keeps its
		// own PendingIntent and is not replaced by the next.
		int uniqueNotificationID = (int) (System.currentTimeMillis() & 0xfffffff);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, uniqueNotificationID, intent, PendingIntent.FLAG_ONE_SHOT);

		String channelId = getString(R.string.default_notification_channel_id);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Channels exist only from Android O; this one is created once, when first found missing.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
				&& notificationManager != null
				&& notificationManager.getNotificationChannel(channelId) == null) {

			NotificationChannel mChannel = new NotificationChannel(channelId, "Default Channel", NotificationManager.IMPORTANCE_HIGH);
			mChannel.enableVibration(true);
			notificationManager.createNotificationChannel(mChannel);
		}

		NotificationCompat.Builder notificationBuilder =
				new NotificationCompat.Builder(this, channelId);
		// setAutoCancel dismisses the notification on tap; BigTextStyle shows long messages in
		// full.
		notificationBuilder
				.setContentTitle(title)
				.setSmallIcon(R.drawable.ic_stat_default_notification_icon)
				.setContentText(message)
				.setDefaults(Notification.DEFAULT_ALL)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setContentIntent(pendingIntent);
		if (notificationManager != null) {
			notificationManager.notify(uniqueNotificationID, notificationBuilder.build());
		}
	}

}
