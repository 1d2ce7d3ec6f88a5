/*
 * Shows a blank layout whose SurfaceView serves as the preview surface that FlashManager needs to
 * drive the camera flash, and listens for the app's unlock and flash broadcasts while it is alive.
 * On devices that report a flash and are not among the excluded models, the holder callback is
 * registered, so surfaceCreated later hands the holder to FlashManager.start. Both receivers are
 * registered in onCreate and unregistered in onDestroy, which also turns the flash off and stops
 * the controller.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import lockscreen.ilockiphone7.lockscreenstyleios10.e.a.FlashManager;

public class EmptyScreenActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * Both receivers are built in the constructor so they exist before onCreate registers them;
     * each registration is paired with an unregisterReceiver in onDestroy.
     */
    BroadcastReceiver flashReceiver;
    BroadcastReceiver unlockReceiver;
    SurfaceHolder surfaceHolder;
    /**
     * Created in onCreate even when the device has no flash, so onDestroy still calls turnOff and
     * stop on it.
     */
    FlashManager flashController;
    private SurfaceView surfaceView;

    public EmptyScreenActivity() {
        unlockReceiver = new EmptyScreenFinishReceiver(this);
        flashReceiver = new FlashStatusReceiver(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_empty);

        surfaceView = (SurfaceView) findViewById(R.id.mySurfaceView);
        surfaceHolder = surfaceView.getHolder();
        flashController = new FlashManager(this);

        if (hasCameraFlash()) {
            String deviceName = Build.DEVICE;

            // The preview surface is not attached on these device models
            if (!deviceName.equalsIgnoreCase("GT-I9100")
                    && !deviceName.equalsIgnoreCase("GT-I9600")
                    && !deviceName.equalsIgnoreCase("GT-I9500")) {

                // Push-buffer type is the surface type older Android releases require for a camera
                // preview; newer releases set it automatically and ignore this call.
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                // Without this callback surfaceCreated is not called, and the flash controller is
                // not started.
                surfaceHolder.addCallback(this);

            }
        }

        registerReceiver(unlockReceiver, new IntentFilter("lockscreen.ilockiphone7.lockscreenstyleios10.service.UNLOCK_ACTION"));
        registerReceiver(flashReceiver, new IntentFilter("lockscreen.ilockiphone7.lockscreenstyleios10.service.FLASH_ACTION"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy()  {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate; leaving a receiver registered
        // after destroy leaks it.
        unregisterReceiver(unlockReceiver);
        unregisterReceiver(flashReceiver);
        if (flashController != null) {
            // Any exception from turnOff or stop is ignored so teardown finishes.
            try {
                flashController.turnOff();
                flashController.stop();

            } catch (Exception e) {
            }
        }
    }

    private boolean hasCameraFlash() {
        PackageManager packageManager = getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Runs once the surface exists; it keeps the new holder and starts the flash controller on it,
     * and any failure leaves the flash unused.
     */
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            this.surfaceHolder = surfaceHolder;
            flashController.start(this.surfaceHolder);
        } catch (Exception e) {
        }
    }

    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }
}
