package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Cancels the app's notification whose id is given as the int extra "ID".
 */
class CancelNotificationReceiver extends BroadcastReceiver
{
    final NotificationService service;
    CancelNotificationReceiver(NotificationService service)
    {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        service.cancelNotification(intent.getIntExtra("ID", -1));
    }
}
