package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the remote controller on or off from the boolean "MUSIC_ON" extra, while the service is
 * bound to RemoteControllerService.
 */
class MusicEnableReceiver extends BroadcastReceiver
{
    final LockscreenService service;
    MusicEnableReceiver(LockscreenService service)
    {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (!service.musicEnabled)
        {
            return;
        }
        if (intent.getBooleanExtra("MUSIC_ON", false))
        {
            service.remoteControllerService.registerRemoteController();
            service.remoteControllerService.setClientUpdateListener(service.clientUpdateListener);
        }
        else
        {
            service.remoteControllerService.unregisterRemoteController();
        }
    }
}
