/*
 * Listens to the system's notification stream and forwards each post and removal as an
 * ACTION_NOTIFICATION broadcast limited to this package, with a NotificationModel under "NOTI".
 * Posts copy the id, package, title, text, post time, clearability, content intent and large icon
 * as PNG bytes. Removals carry only the package, with removed set to 1. The cancel-action receiver
 * is registered in onCreate and unregistered in onDestroy, so those calls pair. isListenerEnabled
 * tells callers whether listener access is granted.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.io.ByteArrayOutputStream;

import lockscreen.ilockiphone7.lockscreenstyleios10.model.NotificationModel;

public class NotificationService extends NotificationListenerService {

        NotificationManager notificationManager;
        /**
         * Built with this service as its argument; it is registered for ACTION_CANCEL_NOTIFICATION
         * in onCreate.
         */
        private BroadcastReceiver receiver = new CancelNotificationReceiver(NotificationService.this);

        @Override
        public void onCreate() {
            super.onCreate();
            notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

           registerReceiver(receiver, new IntentFilter("lockscreen.ilockiphone7.lockscreenstyleios10.service.ACTION_CANCEL_NOTIFICATION"));
        }

        @Override
        public void onNotificationPosted(StatusBarNotification sbn) {
            // Below KitKat the callback does nothing, because Notification.extras, read below,
            // does not exist before that API level.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return;
            }
            if (sbn != null && sbn.getNotification() != null) {
                int id = sbn.getId();
                boolean isClearable = sbn.isClearable();
                String pkg = sbn.getPackageName();

                Bundle extras = sbn.getNotification().extras;
                // Null when the title is absent; a styled title is read as its plain text.
                CharSequence titleText = extras.getCharSequence(Notification.EXTRA_TITLE);
                String title = titleText == null ? null : titleText.toString();

                // Stays empty when EXTRA_TEXT is missing: getCharSequence then returns null,
                // toString throws, and the catch leaves "" in place, so the model never carries a
                // null text.
                String content = "";
                try {
                    content = extras.getCharSequence(Notification.EXTRA_TEXT).toString();
                } catch (Exception e) {

                }
                // Post time in milliseconds since the epoch.
                long when = sbn.getPostTime();

                Bitmap iconBitmap = sbn.getNotification().largeIcon;

                Intent messageIntent = new Intent("lockscreen.ilockiphone7.lockscreenstyleios10.service.ACTION_NOTIFICATION");
                // setPackage limits delivery to receivers inside this app, so other apps do not
                // get the notification contents.
                messageIntent.setPackage(getPackageName());
                Bundle bundle = new Bundle();
                NotificationModel m = new NotificationModel();
                m.appName = "";
                // A null largeIcon leaves iconBytes unset; otherwise the model carries the bitmap
                // as PNG bytes.
                if (iconBitmap != null) {                    
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    m.iconBytes = stream.toByteArray();
                }
                m.packageName = pkg;
                m.title = title;
                m.text = content;
                m.postTime = when;
                m.id = id;
                // Stored as an int flag; NotificationReceiver lists only models whose clearable is
                // 1.
                m.clearable = (isClearable) ? 1 : 0;
                m.contentIntent = sbn.getNotification().contentIntent;
                // 0 marks a post, and NotificationReceiver treats any non-zero value as a removal.
                m.removed = 0;

                bundle.putParcelable("NOTI", m);
                messageIntent.putExtras(bundle);
                this.sendBroadcast(messageIntent);
            }
        }


        @Override
        public void onNotificationRemoved(StatusBarNotification sbn) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return;
            }
            if (sbn != null && sbn.getNotification() != null) {
                String pkg = sbn.getPackageName();


                Intent messageIntent = new Intent("lockscreen.ilockiphone7.lockscreenstyleios10.service.ACTION_NOTIFICATION");
                messageIntent.setPackage(getPackageName());
                Bundle bundle = new Bundle();
                // On removal only the package name matters, since the receiver drops the first
                // listed entry of that package; the other fields get fixed empty or -1 values.
                NotificationModel m = new NotificationModel();
                m.appName = "";
                m.iconBytes = null;
                m.packageName = pkg;
                m.title = "";
                m.text = "";
                m.postTime = -1;
                m.id = -1;
                m.clearable = 1;
                m.contentIntent = sbn.getNotification().contentIntent;
                m.removed = 1;

                bundle.putParcelable("NOTI", m);
                messageIntent.putExtras(bundle);
                this.sendBroadcast(messageIntent);

            }
        }

        /**
         * NotificationManager.cancel acts on notifications posted by this app under the given id.
         */
        void cancelNotification(int id) {
            ((NotificationManager) this.getSystemService(NOTIFICATION_SERVICE)).cancel(id);
        }


       @Override
        public void onDestroy() {
           super.onDestroy();
           // Undoes the registerReceiver call from onCreate.
           unregisterReceiver(receiver);
       }

    public static boolean isListenerEnabled(Context context)
    {
        ComponentName cn = new ComponentName(context, NotificationService.class);
        // The secure setting lists enabled listeners as flattened component names. A null value
        // returns false; otherwise a substring match on this service's flattened name decides the
        // result.
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return flat != null && flat.contains( cn.flattenToString());
    }
}
