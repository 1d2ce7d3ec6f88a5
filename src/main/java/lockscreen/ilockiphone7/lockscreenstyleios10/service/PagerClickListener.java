/*
 * Click listener that moves the service's pager to page 1, then clears any passcode input and
 * tells the notification adapter to redraw its list.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.view.View;

class PagerClickListener implements View.OnClickListener
{
    final LockscreenService.LockPagerAdapter owner;
    PagerClickListener(LockscreenService.LockPagerAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        owner.service.pager.setCurrentItem(1);
        owner.service.passCodeLayout.clearInput();
        owner.service.notificationAdapter.notifyDataSetChanged();
    }
}
