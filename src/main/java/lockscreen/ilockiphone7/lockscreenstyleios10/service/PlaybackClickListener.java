/*
 * Toggles media playback from the lock screen, flipping the service's stored playbackState between
 * playing and paused and calling the matching pause or play on remoteControllerService before
 * refreshing the play icon.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.media.RemoteControlClient;
import android.view.View;

class PlaybackClickListener implements View.OnClickListener
{
    final LockscreenService.LockPagerAdapter owner;
    PlaybackClickListener(LockscreenService.LockPagerAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        // When musicEnabled is false the click does nothing, leaving state and icon untouched.
        if (owner.service.musicEnabled)
        {
            // Any state but playing counts as paused. The icon is updated only after playbackState
            // is set.
            if (owner.service.playbackState == RemoteControlClient.PLAYSTATE_PLAYING)
            {
                owner.service.playbackState = RemoteControlClient.PLAYSTATE_PAUSED;
                owner.service.remoteControllerService.pause();
            }
            else
            {
                owner.service.remoteControllerService.play();
                owner.service.playbackState = RemoteControlClient.PLAYSTATE_PLAYING;
            }
            owner.service.updatePlayIcon();
        }
    }
}
