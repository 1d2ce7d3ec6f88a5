/*
 * Robolectric tests for the control panel of the lock window. Each test puts the device into a
 * known state through shadows or Settings before startLockscreen, so the controls read that state
 * when they are built. It then clicks a control and checks both the system state and the control's
 * image. The flash tests also build an EmptyScreenActivity with a fake camera and read its camera
 * parameters through reflection on private fields.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.app;
import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.idle;
import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.lastBroadcast;
import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.lockWindow;
import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.resId;
import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.startLockscreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import lockscreen.ilockiphone7.lockscreenstyleios10.Device;
import lockscreen.ilockiphone7.lockscreenstyleios10.EmptyScreenActivity;
import lockscreen.ilockiphone7.lockscreenstyleios10.R;
import lockscreen.ilockiphone7.lockscreenstyleios10.e.a.FlashManager;

@RunWith(RobolectricTestRunner.class)
public class ControlPanelTest {

    private View view(int id) {
        return lockWindow().findViewById(id);
    }

    @Test
    public void wifiAndBluetoothTogglesSwitchThemAndFollowTheirState() {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // Both states are set before the lock screen starts, so the toggles have to pick them up
        // at start.
        wifi.setWifiEnabled(true);
        bluetooth.disable();
        startLockscreen();
        ToggleButton wifiToggle = (ToggleButton) view(R.id.myToogleWifi);
        ToggleButton bluetoothToggle = (ToggleButton) view(R.id.myToogleBluetooth);
        assertTrue(wifiToggle.isChecked());
        wifiToggle.performClick();
        bluetoothToggle.performClick();
        assertFalse(wifi.isWifiEnabled());
        assertTrue(bluetooth.isEnabled());

        // The states are changed behind the toggles' backs. The two broadcasts stand for the
        // system's own notices, and the toggles must show the new states once idle() has run.
        wifi.setWifiEnabled(true);
        bluetooth.disable();
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        idle();
        assertTrue(wifiToggle.isChecked());
        assertFalse(bluetoothToggle.isChecked());
    }

    @Test
    public void ringerButtonStartsAtTheModeAndCyclesNormalSilentVibrate() {
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // Starting from silent, the clicks trace silent → vibrate → normal → silent, and the icon
        // changes from volume_off to volume_high at normal.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        startLockscreen();
        View ringer = view(R.id.myDeviceModeButton);
        assertEquals(R.drawable.ic_volume_off_black_24dp, resId(ringer));
        ringer.performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        ringer.performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(R.drawable.ic_volume_high_black_24dp, resId(ringer));
        ringer.performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }

    @Test
    public void rotationButtonSetsAutoRotateAndFollowsTheSetting() throws Exception {
        Settings.System.putInt(app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        startLockscreen();
        View rotation = view(R.id.myScreenRotationButton);
        // Each click flips ACCELEROMETER_ROTATION: 0 → 1 → 0.
        rotation.performClick();
        assertEquals(1, Settings.System.getInt(app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        rotation.performClick();
        assertEquals(0, Settings.System.getInt(app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));

        // The setting is changed outside the button. After idle() the icon must show
        // screen_rotation again, so the button follows the setting as well as writing it.
        Settings.System.putInt(app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        idle();
        assertEquals(R.drawable.ic_screen_rotation_black_24dp, resId(rotation));
    }

    @Test
    public void brightnessSliderStartsAtTheBrightnessAndWritesIt() throws Exception {
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        startLockscreen();
        SeekBar brightness = (SeekBar) view(R.id.mySeekBar);
        // A stored brightness of 100 appears as progress 100, so the slider uses the raw
        // brightness value with no scaling.
        assertEquals(100, brightness.getProgress());
        // setProgress reports fromUser as false, yet 200 must still be written to
        // SCREEN_BRIGHTNESS unchanged.
        brightness.setProgress(200);
        assertEquals(200, Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void fadedAreaCollapsesThePanel() {
        LockscreenService service = startLockscreen();
        service.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        ((View.OnClickListener) ReflectionHelpers.getField(service.slidingPanel, "mFadeOnClickListener")).onClick(service.slidingPanel);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, service.slidingPanel.getPanelState());
    }

    @Test
    public void flashToggleTurnsTheTorchOnAndOffBehindTheLockScreen() {
        // The empty screen with its camera must exist before the lock screen starts, because the
        // torch is expected to be switched in that activity.
        EmptyScreenActivity empty = emptyScreenWithCamera().get();
        startLockscreen();
        view(R.id.myToogleFlash).performClick();
        idle();
        // The first click must send FLASH_ACTION with STATUS true, and the camera parameters must
        // then be in torch mode.
        assertTrue(lastBroadcast(Device.PACKAGE + ".service.FLASH_ACTION").getBooleanExtra("STATUS", false));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(empty));

        view(R.id.myToogleFlash).performClick();
        idle();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode(empty));
        // UNLOCK_ACTION must also finish the empty screen that held the camera.
        app().sendBroadcast(new Intent(Device.PACKAGE + ".service.UNLOCK_ACTION"));
        idle();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void closingTheEmptyScreenReleasesACameraThatHasNoFlashMode() {
        ActivityController<EmptyScreenActivity> controller = emptyScreenWithCamera();
        Camera camera = ReflectionHelpers.getField(cameraFlash(controller.get()), "camera");
        // Removing "flash-mode" makes getFlashMode return null. Destroying the activity must still
        // release the camera.
        parameters(controller.get()).remove("flash-mode");
        controller.destroy();
        assertTrue(shadowOf(camera).isReleased());

        // A FlashManager started with a null surface has to get through turnOn, turnOff and stop
        // without throwing. The test passes as long as none of these calls throws.
        FlashManager withoutSurface = new FlashManager(app());
        withoutSurface.start(null);
        withoutSurface.turnOn();
        withoutSurface.turnOff();
        withoutSurface.stop();
    }

    /** The empty screen on a device with a camera flash, its preview surface created. */
    private ActivityController<EmptyScreenActivity> emptyScreenWithCamera() {
        // The flash feature and one camera info entry give Robolectric a camera that the activity
        // can open.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ActivityController<EmptyScreenActivity> controller = Robolectric.buildActivity(EmptyScreenActivity.class).setup();
        // surfaceCreated is called directly with the view's holder, so the activity gets its
        // preview surface in the test.
        controller.get().surfaceCreated(((SurfaceView) controller.get().findViewById(R.id.mySurfaceView)).getHolder());
        return controller;
    }

    /**
     * Reads the private fields flashController and then cameraFlash by name. Renaming either field
     * breaks these tests at run time, not at compile time.
     */
    private Object cameraFlash(EmptyScreenActivity empty) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(empty, "flashController"), "cameraFlash");
    }

    private Camera.Parameters parameters(EmptyScreenActivity empty) {
        return ReflectionHelpers.getField(cameraFlash(empty), "parameters");
    }

    private String flashMode(EmptyScreenActivity empty) {
        return parameters(empty).getFlashMode();
    }
}
