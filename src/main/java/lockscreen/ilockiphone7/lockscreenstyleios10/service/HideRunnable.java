package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.view.View;

class HideRunnable implements Runnable
{
    final LockscreenService service;
    HideRunnable(LockscreenService service)
    {
        this.service = service;
    }
    @Override
    public void run()
    {
        if (service.rootView != null)
        {
            service.rootView.setVisibility(View.GONE);
        }
        // The unlock broadcast is sent even without a rootView; callHider runs 1000 ms later.
        service.sendUnlockBroadcast();
        service.callHandler.postDelayed(service.callHider, 1000);
    }
}
