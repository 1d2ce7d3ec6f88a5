/*
 * Sends the music panel's next button through the pager adapter's service to
 * RemoteControllerService, which asks the followed media session to skip forward.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.view.View;

class NextClickListener implements View.OnClickListener
{
    final LockscreenService.LockPagerAdapter owner;
    NextClickListener(LockscreenService.LockPagerAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        // Ignored unless musicEnabled; otherwise each click skips forward one track.
        if (owner.service.musicEnabled)
        {
            owner.service.remoteControllerService.nextTrack();
        }
    }
}
