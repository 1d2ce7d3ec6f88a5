/*
 * Writes each seek-bar position straight into the system screen-brightness setting through the
 * service's content resolver; the touch start and stop callbacks do nothing.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.provider.Settings;
import android.widget.SeekBar;

class BrightnessListener implements SeekBar.OnSeekBarChangeListener
{
    final LockscreenService.LockPagerAdapter owner;
    BrightnessListener(LockscreenService.LockPagerAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Progress is stored unscaled, so the bar's max sets the range written, and fromUser is
        // ignored, so programmatic progress changes are written too.
        Settings.System.putInt(owner.service.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,
                progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {

    }
}
