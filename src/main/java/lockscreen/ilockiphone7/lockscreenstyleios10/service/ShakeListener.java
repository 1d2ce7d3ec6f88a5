/*
 * OnOffCallback handler for the lock pager: onOn dismisses the lock screen, while onOff shakes the
 * service's lockIcon instead.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import lockscreen.ilockiphone7.lockscreenstyleios10.R;
import lockscreen.ilockiphone7.lockscreenstyleios10.d.OnOffCallback;

class ShakeListener implements OnOffCallback
{
    final LockscreenService.LockPagerAdapter owner;
    ShakeListener(LockscreenService.LockPagerAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onOn()
    {
        owner.service.dismissLockscreen();
    }

    @Override
    public void onOff()
    {
        // The animation is loaded anew from R.anim.shake on each call.
        Animation shake = AnimationUtils.loadAnimation(owner.service, R.anim.shake);
        owner.service.lockIcon.startAnimation(shake);
    }
}
