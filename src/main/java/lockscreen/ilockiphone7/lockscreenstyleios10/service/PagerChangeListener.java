/*
 * Keeps the lock-screen pager's fading and its unlock actions in step with paging, choosing
 * between two behaviours by whether a PIN is enabled. Without a PIN, scrolling fades
 * backgroundView and landing on page 0 dismisses the lock screen; with a PIN, scrolling
 * cross-fades blurView and page 0 clears the passcode input instead.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.support.v4.view.ViewPager;

import lockscreen.ilockiphone7.lockscreenstyleios10.e.PrefsUtils;

class PagerChangeListener implements ViewPager.OnPageChangeListener
{
    final LockscreenService service;
    PagerChangeListener(LockscreenService service)
    {
        this.service = service;
    }

    @Override
    public void onPageScrolled(int pos, float pct, int px)
    {
        // Alpha follows the scroll fraction, but at rest on page 1 (pos 1, pct 0) it snaps to
        // opaque, while at rest on page 0 it ends at 0.
        if(!PrefsUtils.isPinEnabled(service))
        {
            if(pos == 1 && pct == 0)
            {
                service.backgroundView.setAlpha(1f);
            }
            else
            {
                service.backgroundView.setAlpha(pct);
            }
        }
        else
        {
            // Blur fades in as the pager moves from page 1 onward and fades out from page 0: pct
            // 0.25 gives 0.25 on pos 1 and 0.75 on pos 0.
            if(pos == 1)
            {
                if(pct == 0)
                {
                    service.blurView.setAlpha(0f);
                }
                else
                {
                    service.blurView.setAlpha(pct);
                }
            }
            else
            {
                if(pct == 0)
                {
                    service.blurView.setAlpha(1f);
                }
                else
                {
                    service.blurView.setAlpha(1 - pct);
                }
            }
        }
    }

    @Override
    public void onPageSelected(int pos)
    {
        // Setting notificationModel to null on page 0 drops any notification picked earlier by a
        // swipe.
        if(!PrefsUtils.isPinEnabled(service))
        {
            if(pos == 0)
            {
                service.notificationModel = null;
                service.dismissLockscreen();
            }
            else
            {
                service.blurView.setAlpha(1f);
            }
        }
        else
        {
            if(pos == 0)
            {
                service.notificationModel = null;
                service.passCodeLayout.clearInput();
            }
            else
            {
                service.notificationAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int pos)
    {
    }
}
