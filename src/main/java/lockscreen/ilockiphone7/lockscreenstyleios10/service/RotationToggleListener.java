/*
 * Receives the lock screen rotation button's state as a BooleanCallback and hands it, together
 * with the service, to LockscreenService.setAutoRotateEnabled.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import lockscreen.ilockiphone7.lockscreenstyleios10.d.BooleanCallback;

class RotationToggleListener implements BooleanCallback
{
    final LockscreenService.LockPagerAdapter owner;
    RotationToggleListener(LockscreenService.LockPagerAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onBoolean(boolean value)
    {
        // The button's new state turns auto-rotation on or off.
        LockscreenService.setAutoRotateEnabled(owner.service, value);
    }
}
