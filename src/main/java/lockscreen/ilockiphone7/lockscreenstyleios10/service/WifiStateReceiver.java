/*
 * On each broadcast it receives, syncs the lockscreen Wi-Fi toggle with WifiManager's current
 * enabled state.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WifiStateReceiver extends BroadcastReceiver
{
     final LockscreenService service;
    
    WifiStateReceiver(LockscreenService lockscreenService)
    {
        this.service = lockscreenService;
   }

    @Override
    public void onReceive(Context context, Intent intent)
  {
        // The intent is not read; the state comes fresh from wifiManager, and the update is
        // skipped while the toggle is null.
        if (this.service.wifiToggle != null)
        this.service.wifiToggle.setChecked(this.service.wifiManager.isWifiEnabled());
   }
}
