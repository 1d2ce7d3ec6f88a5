/*
 * Closes the given EmptyScreenActivity whenever a broadcast reaches this receiver; the intent and
 * its extras are ignored, so any action it is registered for ends the screen.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class EmptyScreenFinishReceiver extends BroadcastReceiver {

    final EmptyScreenActivity activity;

    EmptyScreenFinishReceiver(EmptyScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
