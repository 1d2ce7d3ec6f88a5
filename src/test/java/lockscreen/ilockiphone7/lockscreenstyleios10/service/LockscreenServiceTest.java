/*
 * Robolectric tests for LockscreenService and RunningTaskService. They drive both services with
 * screen, battery, time and custom broadcasts, with PrefsUtils values and with telephony shadows,
 * then inspect the lock window returned by Device.lockWindow. Broadcasts the services send are
 * read back through lastBroadcast using the ACTION prefix. The helpers wait for asynchronous
 * wallpaper loads, count signal dots, build GSM signal strengths, find the label beside a button
 * and tap a view through real touch events.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.app;
import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.idle;
import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.idleFor;
import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.lastBroadcast;
import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.lockWindow;
import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.resId;
import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.startLockscreen;
import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import lockscreen.ilockiphone7.lockscreenstyleios10.Device;
import lockscreen.ilockiphone7.lockscreenstyleios10.EmptyScreenActivity;
import lockscreen.ilockiphone7.lockscreenstyleios10.R;
import lockscreen.ilockiphone7.lockscreenstyleios10.e.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class LockscreenServiceTest {

    /**
     * This prefix combines with LOCK_ACTION, UNLOCK_ACTION and the other custom actions the
     * services send and receive.
     */
    private static final String ACTION = Device.PACKAGE + ".service.";

    private String text(int id) {
        return ((TextView) lockWindow().findViewById(id)).getText().toString();
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Test
    public void screenBroadcastsShowTheLockScreenWhenTheLockIsOn() {
        // With the lock on and only RunningTaskService passed to Device.running, SCREEN_ON must
        // start LockscreenService and the empty screen and set the locking flag.
        PrefsUtils.setLockEnabled(app(), true);
        Robolectric.buildService(RunningTaskService.class).create();
        Device.running(RunningTaskService.class);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertEquals(LockscreenService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertEquals(EmptyScreenActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PrefsUtils.isLockingScreen(app()));

        // Once LockscreenService is also passed as running, SCREEN_OFF must only ask it to
        // refresh, through LOCK_ACTION with REFRESH true.
        Device.running(LockscreenService.class, RunningTaskService.class);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertTrue(lastBroadcast(ACTION + "LOCK_ACTION").getBooleanExtra("REFRESH", false));
    }

    @Test
    public void stoppingRunningTaskServiceEnablesTheSystemKeyguardAgain() {
        KeyguardManager keyguard = (KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE);
        // Creating RunningTaskService must disable the system keyguard, and destroying it must
        // enable the keyguard again.
        ServiceController<RunningTaskService> controller = Robolectric.buildService(RunningTaskService.class).create();
        assertFalse(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
        controller.destroy();
        assertTrue(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
    }

    @Test
    public void screenBroadcastsOnlyUnlockWhenTheLockIsOffOrDuringACall() {
        Robolectric.buildService(RunningTaskService.class).create();
        // Services started by the create call above are cleared so that only what SCREEN_OFF does
        // is left to check.
        shadowOf(app()).clearStartedServices();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNotNull(lastBroadcast(ACTION + "UNLOCK_ACTION"));
        assertNull(lastBroadcast(ACTION + "LOCK_ACTION"));
        assertNull(shadowOf(app()).getNextStartedActivity());

        // During a call, SCREEN_ON with the lock on must neither set the locking flag nor send
        // LOCK_ACTION.
        PrefsUtils.setLockEnabled(app(), true);
        PrefsUtils.setCalling(app(), true);
        Device.running(LockscreenService.class, RunningTaskService.class);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertFalse(PrefsUtils.isLockingScreen(app()));
        assertNull(lastBroadcast(ACTION + "LOCK_ACTION"));
    }

    @Test
    public void lockScreenShowsClockDateWallpaperBatteryAndCarrier() {
        PrefsUtils.setTime24(app(), true);
        PrefsUtils.setWallpaperResource(app(), 4);
        shadowOf(telephony()).setSimOperatorName("Test Mobile");
        LockscreenService service = startLockscreen();
        // The 24-hour pattern accepts 00:00 to 23:59, and the AM/PM view is gone.
        assertTrue(text(R.id.myTextViewHour).matches("([01]\\d|2[0-3]):[0-5]\\d"));
        assertEquals(View.GONE, lockWindow().findViewById(R.id.myTextViewAm).getVisibility());
        assertTrue(text(R.id.myTextViewDate).matches("(Mon|Tues|Wednes|Thurs|Fri|Satur|Sun)day, [A-Z][a-z]+ \\d{1,2}"));
        assertEquals("Test Mobile", text(R.id.myTextViewCarrierName));

        // After the switch to 12-hour time, TIME_TICK must redraw the clock as 01 to 12 with AM or
        // PM, and the small clock ends with the same marker.
        PrefsUtils.setTime24(app(), false);
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertTrue(text(R.id.myTextViewHour).matches("(0[1-9]|1[0-2]):[0-5]\\d"));
        assertTrue(text(R.id.myTextViewAm).matches("AM|PM"));
        assertTrue(text(R.id.myTextViewHourSmall).endsWith(text(R.id.myTextViewAm)));

        // 45 on a scale of 50 must be shown as 90%, and the charging status must make the spark
        // visible.
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        idle();
        assertEquals("90%", text(R.id.myTextViewBateryLevel));
        assertEquals(View.VISIBLE, lockWindow().findViewById(R.id.myImageViewSpark).getVisibility());

        Bitmap wallpaper = waitForWallpaper(service);
        // Wallpaper index 4 must load wallpaper_05.
        assertEquals(R.drawable.wallpaper_05, shadowOf(wallpaper).getCreatedFromResId());
    }

    /** Waits, as the clock runs, for Picasso to put a wallpaper other than its placeholder into the background. */
    private Bitmap waitForWallpaper(LockscreenService service) {
        // Picasso decodes on its own threads, so each round sleeps 20 ms of real time and then
        // advances the clock 50 ms to deliver results. That gives up to 200 rounds, about 4 s of
        // real time.
        for (int i = 0; i < 200; i++) {
            if (service.backgroundView.getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) service.backgroundView.getDrawable()).getBitmap();
                // wallpaper_03 is taken as the placeholder, so a bitmap made from it does not
                // count as the loaded wallpaper.
                if (shadowOf(bitmap).getCreatedFromResId() != R.drawable.wallpaper_03) {
                    return bitmap;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
            idleFor(50);
        }
        // If the time runs out or the thread is interrupted, null is returned and the caller fails
        // on its first use of the bitmap.
        return null;
    }

    @Test
    public void wallpaperStaysOpaqueAndTheBlurShowsBehindThePad() {
        LockscreenService service = startLockscreen();
        // A pager width above zero shows that the window has been laid out, so the alpha checks
        // apply to a drawn view.
        assertTrue(service.pager.getWidth() > 0);
        assertEquals(255, service.backgroundView.getImageAlpha());
        assertEquals(1f, service.backgroundView.getAlpha(), 0f);

        PrefsUtils.setPinEnabled(app(), true);
        service = startLockscreen();
        // The page is changed without smooth scrolling, so page 0 is reached at once, without
        // waiting for an animation.
        service.pager.setCurrentItem(0, false);
        idle();
        assertEquals(View.VISIBLE, service.blurView.getVisibility());
        assertEquals(255, service.blurView.getImageAlpha());
        assertEquals(1f, service.blurView.getAlpha(), 0f);
    }

    @Test
    public void lockScreenStartsForAnAppThatTargetsAndroid7OrLater() {
        app().getApplicationInfo().targetSdkVersion = 24;
        startLockscreen();
        assertNotNull(lockWindow());
        // Under target SDK 24 the window must still be attached, and the wallpaper index stays at
        // 3.
        assertEquals(3, PrefsUtils.getWallpaperResource(app()));
    }

    @Test
    public void storedWallpaperFileIsShown() throws Exception {
        File file = new File(app().getCacheDir(), "wall.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 7×9 PNG is written to the cache directory. Reading back those exact dimensions
            // proves that the stored file, not a bundled resource, became the wallpaper.
            Bitmap.createBitmap(7, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PrefsUtils.setWallpaperFromMediaStore(app(), true);
        PrefsUtils.setWallPath(app(), file.getPath());
        Bitmap wallpaper = waitForWallpaper(startLockscreen());
        assertEquals(7, wallpaper.getWidth());
        assertEquals(9, wallpaper.getHeight());
    }

    @Test
    public void batteryCountsAsChargingByStatusOrPlugAndMissingValuesShowMinusOne() {
        startLockscreen();
        // There is no status extra, only an AC plug, and that alone must count as charging: the
        // spark is shown with the charge fill.
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 15)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        idle();
        assertEquals(View.VISIBLE, lockWindow().findViewById(R.id.myImageViewSpark).getVisibility());
        assertEquals(R.drawable.battery_fill_charge, shadowOf(lockWindow().findViewById(R.id.myViewBaterryLevel).getBackground()).getCreatedFromResId());

        // Without a plug or status the spark is hidden, and 15% gets the low fill.
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 15)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        idle();
        assertEquals(View.GONE, lockWindow().findViewById(R.id.myImageViewSpark).getVisibility());
        assertEquals(R.drawable.battery_fill_low, shadowOf(lockWindow().findViewById(R.id.myViewBaterryLevel).getBackground()).getCreatedFromResId());

        // With no level or scale extras at all, the text must read "-1%".
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        idle();
        assertEquals("-1%", text(R.id.myTextViewBateryLevel));
    }

    /**
     * Counts how many of the five signal dots show bg_circle_dot.
     */
    private int filledDots() {
        int filled = 0;
        for (int id : new int[]{R.id.myImageViewDot1, R.id.myImageViewDot2, R.id.myImageViewDot3, R.id.myImageViewDot4, R.id.myImageViewDot5}) {
            filled += resId(lockWindow().findViewById(id)) == R.drawable.bg_circle_dot ? 1 : 0;
        }
        return filled;
    }

    /**
     * Builds a GSM-only SignalStrength from an ASU value using dBm = 2·asu − 113: 15 → −83 dBm, 31
     * → −51 dBm, 99 → 85 dBm. The bit error rate is 0 and the timing advance is Integer.MAX_VALUE.
     * The other technologies use their empty constructors.
     */
    private SignalStrength gsm(int asu) {
        return new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(2 * asu - 113, 0, Integer.MAX_VALUE),
                new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(),
                new CellSignalStrengthLte(), new CellSignalStrengthNr());
    }

    @Test
    public void signalDotsFollowTheSignalAndNoSignalShowsNoService() {
        shadowOf(telephony()).setSimOperatorName("Test Mobile");
        startLockscreen();
        // ASU 15 must fill 3 dots, and ASU 31 must fill all 5.
        shadowOf(telephony()).setSignalStrength(gsm(15));
        idle();
        assertEquals(3, filledDots());
        assertEquals("Test Mobile", text(R.id.myTextViewCarrierName));
        shadowOf(telephony()).setSignalStrength(gsm(31));
        idle();
        assertEquals(5, filledDots());
        // ASU 99 must replace the carrier name with "No Service".
        shadowOf(telephony()).setSignalStrength(gsm(99));
        idle();
        assertEquals("No Service", text(R.id.myTextViewCarrierName));
    }

    @Test
    public void swipingToPageZeroWithoutPinUnlocksAndClosesTheEmptyScreen() {
        // The locking flag and the empty screen are set up first, so the unlock can be seen
        // clearing both.
        PrefsUtils.setLockingScreen(app(), true);
        EmptyScreenActivity empty = Robolectric.buildActivity(EmptyScreenActivity.class).setup().get();
        LockscreenService service = startLockscreen();
        service.pager.setCurrentItem(0);
        idle();
        assertNull(lockWindow());
        assertFalse(PrefsUtils.isLockingScreen(app()));
        assertNotNull(lastBroadcast(ACTION + "UNLOCK_ACTION"));
        assertTrue(empty.isFinishing());
    }

    @Test
    public void withPinThePadUnlocksOnlyWithTheRightPin() {
        PrefsUtils.setPinEnabled(app(), true);
        PrefsUtils.setLockPin(app(), "1234");
        LockscreenService service = startLockscreen();
        // With a PIN enabled, the lock icon is shown, and swiping to page 0 opens the pad instead
        // of unlocking.
        assertEquals(View.VISIBLE, service.lockIcon.getVisibility());
        service.pager.setCurrentItem(0);
        idle();
        View pad = lockWindow();
        assertNotNull(pad);
        // A wrong PIN must shake the lock icon, reset the first dot to empty and keep the window.
        typePin(pad, "9999");
        assertFalse(shadowOf(service.lockIcon).getAnimations().isEmpty());
        assertEquals(R.drawable.bg_circle_empty, resId(pad.findViewById(R.id.myImageViewPin1)));
        assertNotNull(lockWindow());

        pad.findViewById(R.id.myButton1).performClick();
        assertEquals(R.drawable.bg_circle_dot, resId(pad.findViewById(R.id.myImageViewPin1)));
        lockWindow().findViewById(R.id.myTextViewClear).performClick();
        assertEquals(R.drawable.bg_circle_empty, resId(pad.findViewById(R.id.myImageViewPin1)));
        // Cancel must send the pager back to page 1. The pad is opened again before the right PIN
        // is typed.
        lockWindow().findViewById(R.id.myTextViewCancel).performClick();
        assertEquals(1, service.pager.getCurrentItem());
        service.pager.setCurrentItem(0);
        idle();
        typePin(pad, "1234");
        assertNull(lockWindow());
    }

    /** The word beside a button: the plain TextView that shares its parent. */
    private TextView word(View button) {
        // The class is compared with == so that TextView subclasses such as Button or ToggleButton
        // are skipped. Null is returned if no child is a plain TextView.
        ViewGroup parent = (ViewGroup) button.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getClass() == TextView.class) {
                return (TextView) parent.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Sends DOWN and UP at the centre of the view, in window coordinates, to the root view. The
     * touch is then routed by hit testing as a finger would be, unlike performClick on the view
     * itself. The UP comes 50 ms after the DOWN.
     */
    private void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void padKeysShowTheirDigitsAndATapOnADigitReachesItsKey() {
        PrefsUtils.setPinEnabled(app(), true);
        PrefsUtils.setLockPin(app(), "1234");
        LockscreenService service = startLockscreen();
        service.pager.setCurrentItem(0, false);
        idle();
        TextView[] digits = new TextView[10];
        for (int d = 0; d < 10; d++) {
            // Each key is found by the resource name "myButton" plus its digit, and the label
            // beside it must show that digit.
            digits[d] = word(lockWindow().findViewById(app().getResources().getIdentifier("myButton" + d, "id", Device.PACKAGE)));
            assertEquals(String.valueOf(d), digits[d].getText().toString());
        }
        // Tapping the labels for 1 to 4 must reach the keys underneath. Because that sequence is
        // the right PIN, the window is gone after idleFor(100).
        for (int d = 1; d <= 4; d++) {
            tap(digits[d]);
        }
        idleFor(100);
        assertNull(lockWindow());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void controlButtonsShowAWordAndTogglesFitOnOneLine() {
        startLockscreen();
        for (int id : new int[]{R.id.myImageButtonPre, R.id.myImageButtonPlay, R.id.myImageButtonNext,
                R.id.myDeviceModeButton, R.id.myScreenRotationButton}) {
            assertFalse(word(lockWindow().findViewById(id)).getText().toString().isEmpty());
        }
        for (int id : new int[]{R.id.myToogleWifi, R.id.myToogleBluetooth, R.id.myToogleFlash}) {
            ToggleButton toggle = (ToggleButton) lockWindow().findViewById(id);
            for (boolean checked : new boolean[]{false, true}) {
                toggle.setChecked(checked);
                idleFor(100);
                Layout layout = toggle.getLayout();
                // The first line must end at the full text length, meaning the text is on one
                // line, and its width must fit inside the toggle's padding, checked for both
                // states.
                assertEquals(toggle.getText().length(), layout.getLineEnd(0));
                assertTrue(layout.getLineWidth(0) <= toggle.getWidth() - toggle.getCompoundPaddingLeft() - toggle.getCompoundPaddingRight());
            }
        }
    }

    @Test
    public void callsHideTheLockScreenAndIdleShowsItAgain() {
        PrefsUtils.setLockingScreen(app(), true);
        LockscreenService service = startLockscreen();
        // A ringing call must, within 1000 ms, hide the root view, send UNLOCK_ACTION and set the
        // calling flag.
        shadowOf(telephony()).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idleFor(1000);
        assertEquals(View.GONE, service.rootView.getVisibility());
        assertNotNull(lastBroadcast(ACTION + "UNLOCK_ACTION"));
        assertTrue(PrefsUtils.isCalling(app()));

        // Going idle must show the root view again and start the empty screen again.
        shadowOf(telephony()).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertEquals(View.VISIBLE, service.rootView.getVisibility());
        assertEquals(EmptyScreenActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stoppedLockScreenLeavesNoWindowObserversOrPhoneListeners() {
        PrefsUtils.setLockingScreen(app(), true);
        LockscreenService service = startLockscreen();
        // onDestroy is called directly. Activities started while the lock screen was starting are
        // then cleared, so the last check sees only what the call below starts.
        service.onDestroy();
        shadowOf(app()).clearNextStartedActivities();
        assertNull(lockWindow());
        // No content observer may remain on the system settings URI or on the rotation setting.
        assertTrue(shadowOf(app().getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
        assertTrue(shadowOf(app().getContentResolver()).getContentObservers(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION)).isEmpty());
        // A call that starts and ends must start nothing, which shows the phone listener is gone.
        shadowOf(telephony()).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(telephony()).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idleFor(1000);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void lockActionRefreshesOrAttachesTheWindowAgain() {
        LockscreenService service = startLockscreen();
        // After dismissLockscreen removes the window, a plain LOCK_ACTION must attach it again.
        service.dismissLockscreen();
        assertNull(lockWindow());
        app().sendBroadcast(new Intent(ACTION + "LOCK_ACTION"));
        idle();
        assertNotNull(lockWindow());

        PrefsUtils.setPinEnabled(app(), true);
        // LOCK_ACTION with REFRESH true must update the attached window, so the PIN enabled in
        // between now shows the lock icon.
        app().sendBroadcast(new Intent(ACTION + "LOCK_ACTION").putExtra("REFRESH", true));
        idle();
        assertEquals(View.VISIBLE, service.lockIcon.getVisibility());
    }
}
