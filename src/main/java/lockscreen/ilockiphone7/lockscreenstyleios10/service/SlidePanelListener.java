/*
 * Slide listener for the sliding-up panel whose slide and state-change callbacks are both empty,
 * so attaching it adds no behaviour; it holds the owning LockPagerAdapter but never reads it.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class SlidePanelListener implements SlidingUpPanelLayout.PanelSlideListener
{
    final LockscreenService.LockPagerAdapter owner;
    SlidePanelListener(LockscreenService.LockPagerAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onPanelSlide(View view, float slideOffset)
    {

    }

    @Override
    public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState)
    {

    }
}
