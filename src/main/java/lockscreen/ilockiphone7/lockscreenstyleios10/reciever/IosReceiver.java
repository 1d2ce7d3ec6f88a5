/*
 * Keeps RunningTaskService started on every broadcast and, when lock is enabled, decides whether
 * to show the lock screen. It coordinates through the LOCKING_SCREEN and IS_CALLING flags in
 * PrefsUtils. It sends LOCK_ACTION or UNLOCK_ACTION broadcasts, or starts LockscreenService when
 * that service is not running.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import lockscreen.ilockiphone7.lockscreenstyleios10.EmptyScreenActivity;
import lockscreen.ilockiphone7.lockscreenstyleios10.e.AppUtils;
import lockscreen.ilockiphone7.lockscreenstyleios10.e.PrefsUtils;
import lockscreen.ilockiphone7.lockscreenstyleios10.service.LockscreenService;
import lockscreen.ilockiphone7.lockscreenstyleios10.service.RunningTaskService;

public class IosReceiver extends BroadcastReceiver {
    Intent serviceIntent;
    Intent taskIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        serviceIntent = new Intent(context, LockscreenService.class);
        taskIntent = new Intent(context, RunningTaskService.class);
        ensureRunningTaskService(context);
        if (PrefsUtils.isLockEnabled(context)) {
            // A stopped lock service means the stored flags are stale, so both are cleared before
            // the decision below.
            if (!AppUtils.isServiceRunning(context, LockscreenService.class.getName())) {
                PrefsUtils.setLockingScreen(context, false);
                PrefsUtils.setCalling(context, false);
            }
            if (!PrefsUtils.isLockingScreen(context)) {
                if (!PrefsUtils.isCalling(context)) {
                    PrefsUtils.setLockingScreen(context, true);
                    // On screen off, an unlock broadcast goes out before the lock request; for any
                    // other action EmptyScreenActivity is started first.
                    if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                        sendUnlockBroadcast(context);
                        sendLockBroadcast(context, false);
                    } else {
                        startEmptyScreen(context);
                        sendLockBroadcast(context, false);
                    }
                } else {
                    // During a call the locking flag is cleared and an unlock is broadcast
                    // instead.
                    PrefsUtils.setLockingScreen(context, false);
                    sendUnlockBroadcast(context);
                }
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                sendLockBroadcast(context, true);
                sendUnlockBroadcast(context);
            } else {
                startEmptyScreen(context);
            }
        } else {
            PrefsUtils.setLockingScreen(context, false);
            sendUnlockBroadcast(context);
        }
    }

    private void sendUnlockBroadcast(Context context) {
        context.sendBroadcast(new Intent("lockscreen.ilockiphone7.lockscreenstyleios10.service.UNLOCK_ACTION"));
    }

    private void startEmptyScreen(Context context) {
        Intent emptyActivity = new Intent(context, EmptyScreenActivity.class);
        // Needed because the activity is started from a receiver context, not from an activity.
        emptyActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(emptyActivity);
    }

    private void sendLockBroadcast(Context context, boolean refresh) {
        // When the service is not running it is started with serviceIntent instead, which carries
        // no REFRESH extra.
        if (AppUtils.isServiceRunning(context, LockscreenService.class.getName())) {
            Intent intent = new Intent("lockscreen.ilockiphone7.lockscreenstyleios10.service.LOCK_ACTION");
            Bundle bundle = new Bundle();
            bundle.putBoolean("REFRESH", refresh);
            intent.putExtras(bundle);
            context.sendBroadcast(intent);
            return;
        }
        context.startService(serviceIntent);
    }

    private void ensureRunningTaskService(Context context) {
        if (!AppUtils.isServiceRunning(context, RunningTaskService.class.getName())) {
            context.startService(taskIntent);
        }
    }
}
