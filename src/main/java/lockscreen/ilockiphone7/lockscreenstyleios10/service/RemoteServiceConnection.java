/*
 * Connects LockscreenService to RemoteControllerService. On connection it stores the bound
 * service. On API 18 and later, when that service is enabled, it also registers the remote
 * controller and attaches the lockscreen's client update listener. musicEnabled follows whether
 * the binding is live.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

class RemoteServiceConnection implements ServiceConnection
{
     final LockscreenService service;
    
    RemoteServiceConnection(LockscreenService lockscreenService)
    {
        this.service = lockscreenService;
      }
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder)
    {
        // Any binder other than RemoteControllerService.RemoteBinder makes this cast throw
        // ClassCastException.
        RemoteControllerService.RemoteBinder remoteBinder = (RemoteControllerService.RemoteBinder)binder;
        this.service.remoteControllerService = remoteBinder.getService();
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) && (RemoteControllerService.isEnabled(this.service)))
        {
          this.service.remoteControllerService.registerRemoteController();
          this.service.remoteControllerService.setClientUpdateListener(this.service.clientUpdateListener);
        }
        
        // Set even when registration was skipped, so it marks the connection, not an active
        // controller.
        this.service.musicEnabled = true;
    }
    
    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        this.service.musicEnabled = false;
    }
}
