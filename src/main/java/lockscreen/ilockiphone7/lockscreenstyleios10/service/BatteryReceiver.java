/*
 * Turns a battery-status broadcast into a charge percentage and a charging flag, and passes both
 * to the service's batteryLayout through setBatteryState.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

class BatteryReceiver extends BroadcastReceiver
{
    final LockscreenService service;
    BatteryReceiver(LockscreenService service)
    {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int progress = -1;
        // The percentage is worked out only when level is present and scale is positive, so a
        // missing extra leaves -1 and division by zero cannot happen; level 45 with scale 50 gives
        // 90.
        if (level >= 0 && scale > 0)
        {
            progress = (level * 100) / scale;
        }

        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;

        int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
        // A charging status (charging or full) or a USB or AC plug counts as charging; any other
        // plug type counts only through the status.
        if(!isCharging && !usbCharge && !acCharge)
        {
            service.batteryLayout.setBatteryState(false, progress);
        }
        else
        {
            service.batteryLayout.setBatteryState(true, progress);
        }
    }
}
