package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.widget.CompoundButton;

class FlashToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final LockscreenService.LockPagerAdapter owner;
    FlashToggleListener(LockscreenService.LockPagerAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked)
    {
        // The check state goes straight to sendFlashBroadcast, including on programmatic setChecked
        // calls.
        owner.service.sendFlashBroadcast(checked);
    }
}
