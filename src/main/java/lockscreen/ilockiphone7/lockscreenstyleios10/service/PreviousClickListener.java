/*
 * Sends the music panel's previous button through the pager adapter's service to
 * RemoteControllerService, which asks the followed media session to skip back.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.view.View;

class PreviousClickListener implements View.OnClickListener
{
    final LockscreenService.LockPagerAdapter owner;
    PreviousClickListener(LockscreenService.LockPagerAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        // Ignored unless musicEnabled; otherwise each click steps back one track.
        if (owner.service.musicEnabled)
        {
            owner.service.remoteControllerService.previousTrack();
        }
    }
}
