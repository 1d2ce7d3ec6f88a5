/*
 * Refreshes the service's clock display by calling updateClock on every broadcast it gets,
 * ignoring the intent's contents.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimeTickReceiver extends BroadcastReceiver
{
    final LockscreenService service;
    TimeTickReceiver(LockscreenService service)
    {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        service.updateClock();
    }
}
