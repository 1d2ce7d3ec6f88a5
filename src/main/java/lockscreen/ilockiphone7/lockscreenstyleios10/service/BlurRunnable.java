/*
 * Captures the service's blurView and draws a tinted, blurred copy of it back into the same view,
 * with Blurry doing the work asynchronously once run is invoked.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.graphics.Color;

import jp.wasabeef.blurry.Blurry;

class BlurRunnable implements Runnable
{
    final LockscreenService service;
    BlurRunnable(LockscreenService service)
    {
        this.service = service;
    }

    @Override
    public void run()
    {
        // Renders a tinted blur into blurView
        Blurry.with(service)
                .radius(10)
                .sampling(6)
                .color(Color.argb(66, 0, 192, 192))
                .async()
                .capture(service.blurView)
                .into(service.blurView);
    }
}
