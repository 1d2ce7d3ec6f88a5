/*
 * Lets the lock screen seek bar set the music stream volume directly, using the progress value as
 * the volume index.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final LockscreenService.LockPagerAdapter owner;
    VolumeSeekListener(LockscreenService.LockPagerAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Every change is written as the music volume; VolumeObserver reads it back.
        owner.service.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    /**
     * Touch start and stop need no handling because every progress change is already applied.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {

    }
}
