/*
 * Handles incoming push messages for the app. A refreshed push token is saved to shared
 * preferences under "fcm_token". Each data message has its fields copied into instance fields and
 * is then shown as a single system notification. What a tap on that notification opens depends on
 * whether a customer token is stored, then on whether the payload carries an order id or a deep
 * link. The notification id and the PendingIntent request code are both fixed at 0, so a new
 * message replaces the one already on screen instead of stacking.
 */
package com.lorvetro.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lorvetro.R;
import com.lorvetro.view.AccountActivity;
import com.lorvetro.view.MyOrderdetails;
import com.lorvetro.view.NotificationList;
import com.lorvetro.view.SplashView;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {
    private static final String TAG = "MyAndroidFCMService";
    private Notification mNotification;
    private String mId, mTitle, mMessage,mNotificationType,mMessagebody,mOrderId,mDeepLinkUrl;

    /**
     * The token that the login, registration and customer-info calls send for push messages.
     */
    @Override
    public void onNewToken(String token) {
        // The commit is synchronous, so the value is readable as soon as this returns.
        SharedPreference.getInstance().saveString(getApplicationContext(), "fcm_token", token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.e(TAG, "Notification Message Body: " + message.getData().toString());

        mMessagebody = message.getData().toString();

        // Map.get returns null for a missing key, so title, message, type and id can each be null;
        // they are passed on unchanged.
        mNotificationType = message.getData().get("notification_type");
        mId = message.getData().get("id");
        mTitle = message.getData().get("title");
        mMessage = message.getData().get("message");


        // A missing order_id or deep_link_url becomes "", which the trimmed-length checks in
        // createNotification treat the same as absent.
        if(message.getData().containsKey("order_id")){
            mOrderId = message.getData().get("order_id");
        } else{
            mOrderId = "";
        }

        if(message.getData().containsKey("deep_link_url")){
            mDeepLinkUrl = message.getData().get("deep_link_url");
        } else{
            mDeepLinkUrl = "";
        }



         createNotification(mMessage,mNotificationType,mTitle,mId,mOrderId,mDeepLinkUrl);


    }

    /**
     * Picks the activity a tap should open, wraps it in a PendingIntent and posts the
     * notification. The payload title is used only as the ticker, while the visible title is the
     * app name.
     */
    private void createNotification(String mMessage,String mNotificationType,String mTitle,String mId,String mOrderId,String mDeepLinkUrl) {

        Intent intent = null;

        // getString returns "empty" when no customer_token is saved, so this branch is the
        // logged-in case. Order id wins over deep link; for example order_id "123" with a deep
        // link opens MyOrderdetails with orderId "123".
        if (!SharedPreference.getInstance().getString(getApplicationContext(),"customer_token").equals("empty")) {
            if(mOrderId!=null && mOrderId.trim().length()>0) {
                intent = new Intent(this, MyOrderdetails.class);
                intent.putExtra("orderId",mOrderId);
            } else  if(mDeepLinkUrl!=null && mDeepLinkUrl.trim().length()>0) {
                intent = new Intent(this, SplashView.class);
                intent.putExtra("url",mDeepLinkUrl);
            }
            else {
                intent = new Intent(this, NotificationList.class);
            }
        } else {
            // When logged out, a deep link is still honoured, and otherwise the login screen opens
            // with no extras.
            if(mDeepLinkUrl!=null && mDeepLinkUrl.trim().length()>0) {
                intent = new Intent(this, SplashView.class);
                intent.putExtra("url",mDeepLinkUrl);
            }
            else {

                intent = new Intent(this, AccountActivity.class);
            }
        }

        // Every branch above assigns intent, so it is never null here. CLEAR_TOP reuses an
        // existing instance of the target and closes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // For the same target activity, request code 0 with FLAG_UPDATE_CURRENT reuses one
        // PendingIntent, so its extras are overwritten by the newest message. FLAG_ONE_SHOT lets
        // it fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0 /* Request code */,intent,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // On Android O and later, this channel id must match the channel registered just before
        // notify.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,AppConstants.mChannelId);

        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){

            mBuilder.setSmallIcon(R.drawable.ic_launcher);

        } else{
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
        }

        // Auto cancel will remove the notification once user touches it.
        mNotification = mBuilder.setTicker(mTitle)
                .setWhen(0)
                .setContentTitle(getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(mMessage))
                .setContentText(mMessage)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .build();

        NotificationManager notificationManager= (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Create or update.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists changes nothing except its name, so
            // calling this for each message is harmless.
            notificationManager.createNotificationChannel(new NotificationChannel(AppConstants.mChannelId,
                    AppConstants.mChannelName,
                    NotificationManager.IMPORTANCE_HIGH));
        }
        // The fixed id 0 makes each push replace the previous notification from this service.
        notificationManager.notify(0 /* ID of notification */, mNotification);



    }
}
