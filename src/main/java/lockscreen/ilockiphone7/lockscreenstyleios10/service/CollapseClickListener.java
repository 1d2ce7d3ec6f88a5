/*
 * Click listener that collapses the service's sliding-up panel by setting its state to COLLAPSED,
 * reaching the panel through the owning LockPagerAdapter's service field.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class CollapseClickListener implements View.OnClickListener
{
    final LockscreenService.LockPagerAdapter owner;
    CollapseClickListener(LockscreenService.LockPagerAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        owner.service.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }
}
