/*
 * Picks a flashlight backend. start prefers the writable sysfs LED from SysfsLed and falls back to
 * CameraFlash only when no LED is available and a surface holder is given. start must run before
 * turnOn, turnOff or stop, because they read the led field it sets.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.e.a;

import android.content.Context;
import android.view.SurfaceHolder;

public class FlashManager {
    public Context context;

    private SysfsLed led;

    private CameraFlash cameraFlash;

    public FlashManager(Context context) {
        this.context = context;
    }

    public void start(SurfaceHolder holder) {
        this.led = SysfsLed.getInstance(this.context);
        if (!this.led.isAvailable() && holder != null) {
            this.cameraFlash = new CameraFlash(this.context, holder);
        }
    }

    public void turnOn() {
        if (this.led.isAvailable()) {
            // Writes the maximum picked during LED detection; with no LED and no camera flash,
            // these calls do nothing.
            this.led.setBrightness(SysfsLed.maxBrightness);
        } else if (this.cameraFlash != null) {
            this.cameraFlash.turnOnFlash();
        }
    }

    public void turnOff() {
        if (this.led.isAvailable()) {
            this.led.turnOff();
        } else if (this.cameraFlash != null) {
            this.cameraFlash.turnOffFlash();
        }
    }

    public void stop() {
        if (!this.led.isAvailable() && this.cameraFlash != null) {
            this.cameraFlash.release();
        }
    }
}
