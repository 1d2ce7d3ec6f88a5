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
            // currentPage 3 is treated as playing and 2 as paused. The icon is updated only after
            // currentPage is set.
            if (owner.service.currentPage == 3)
            {
                owner.service.currentPage = 2;
                owner.service.remoteControllerService.pause();
            }
            else
            {
                owner.service.remoteControllerService.play();
                owner.service.currentPage = 3;
            }
            owner.service.updatePlayIcon();
        }
    }
}
