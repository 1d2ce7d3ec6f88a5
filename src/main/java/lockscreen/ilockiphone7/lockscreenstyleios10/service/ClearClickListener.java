/*
 * Click listener that empties the passcode entry in the service's passCodeLayout, reaching it
 * through the owning LockPagerAdapter.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.view.View;

class ClearClickListener implements View.OnClickListener
{
    final LockscreenService.LockPagerAdapter owner;
    ClearClickListener(LockscreenService.LockPagerAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        owner.service.passCodeLayout.clearInput();
    }
}
