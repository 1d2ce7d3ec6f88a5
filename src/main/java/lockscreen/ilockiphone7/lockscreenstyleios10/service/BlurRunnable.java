package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.graphics.Color;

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
        a.a.a.a_2.a(service)
                .a(10)
                .b(6)
                .c(Color.argb(66, 0, 192, 192))
                .a()
                .a(service.blurView)
                .a(service.blurView);
    }
}
