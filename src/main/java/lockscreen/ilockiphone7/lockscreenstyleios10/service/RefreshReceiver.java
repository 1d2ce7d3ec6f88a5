/*
 * Re-shows the lock screen: it disables the keyguard, then, unless the broadcast carries REFRESH
 * true, re-adds rootView to the window manager, and in both cases calls updateLockState.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import lockscreen.ilockiphone7.lockscreenstyleios10.R;

class RefreshReceiver extends BroadcastReceiver
{
    final LockscreenService service;
    RefreshReceiver(LockscreenService service)
    {
        this.service = service;
    }
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle extra = intent.getExtras();
        boolean refresh = false;
        if(extra != null)
        {
            refresh = extra.getBoolean("REFRESH");
        }
        service.disableKeyguard();
        if(!refresh)
        {
            if(service.rootView == null)
            {
                service.rootView = (RelativeLayout)service.layoutInflater.inflate(R.layout.activity_lockscreen, null);
            }
            // Removing first keeps the view from being added twice; if removeView throws because
            // rootView is not attached, the finally block still runs before the return, so the
            // view is added and the state updated either way.
            try
            {
                service.windowManager.removeView(service.rootView);
            }
            catch (Exception e)
            {
                return;
            }
            finally
            {
                service.windowManager.addView(service.rootView, service.windowParams);
                service.updateLockState(context);
            }

        }
        else
        {
            service.updateLockState(context);
        }
    }
}
