package lockscreen.ilockiphone7.lockscreenstyleios10.service;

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
        if (owner.service.musicEnabled)
        {
            // playbackState 3 is treated as playing and 2 as paused. The icon is updated only after
            // playbackState is set.
            if (owner.service.playbackState == 3)
            {
                owner.service.playbackState = 2;
                owner.service.remoteControllerService.pause();
            }
            else
            {
                owner.service.remoteControllerService.play();
                owner.service.playbackState = 3;
            }
            owner.service.updatePlayIcon();
        }
    }
}
