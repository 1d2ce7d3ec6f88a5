/*
 * Turns the flash of an EmptyScreenActivity on or off from the boolean "STATUS" extra of each
 * received broadcast.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class FlashStatusReceiver extends BroadcastReceiver {

    final EmptyScreenActivity activity;

    FlashStatusReceiver(EmptyScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // There is nothing to drive until the activity has created its flash controller.
        if (activity.flashController == null) {
            return;
        }
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing STATUS key reads as false, so the flash is switched off.
                boolean on = bundle.getBoolean("STATUS");
                if (on) {
                    activity.flashController.turnOn();
                } else {
                    activity.flashController.turnOff();
                }
            }
        } catch (Exception e) {
        }
    }

}
