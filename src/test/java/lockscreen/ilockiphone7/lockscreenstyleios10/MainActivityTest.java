/*
 * Robolectric tests drive the settings screen as a user would. They check what it writes to
 * PrefsUtils and to system settings, which services and activities it starts, and which broadcasts
 * and toasts it sends. Each test builds a fresh MainActivity, clicks rows and dialog entries by
 * id, and then reads back preferences, toggle states and started intents. Device supplies the
 * listener setting, the running-service list and broadcast lookup. The wallpaper tests chain the
 * camera or gallery result, the crop activity's result and the stored file, and MediaScanner
 * answers the media store call on the camera route.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10;

import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.app;
import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import lockscreen.ilockiphone7.lockscreenstyleios10.e.PrefsUtils;
import lockscreen.ilockiphone7.lockscreenstyleios10.service.LockscreenService;
import lockscreen.ilockiphone7.lockscreenstyleios10.service.NotificationService;
import lockscreen.ilockiphone7.lockscreenstyleios10.service.RemoteControllerService;
import lockscreen.ilockiphone7.lockscreenstyleios10.service.RunningTaskService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Starts the activity with the package's launcher intent, so it runs as if opened from the
     * home screen; setup() takes it through create, start and resume before the test touches any
     * view.
     */
    private MainActivity launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /**
     * Reads a toggle's checked state; the id must name a ToggleButton, or the cast throws.
     */
    private boolean checked(Activity activity, int id) {
        return ((ToggleButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void firstStartStoresDefaultsShowsThemAndStartsRunningTaskService() {
        MainActivity activity = launch();
        assertTrue(PrefsUtils.isLockEnabled(app()));
        assertFalse(PrefsUtils.isPinEnabled(app()));
        assertTrue(PrefsUtils.isVibrationEnabled(app()));
        assertTrue(PrefsUtils.isTime24(app()));
        assertEquals(3, PrefsUtils.getWallpaperResource(app()));
        assertFalse(PrefsUtils.isMusicEnabled(app()));
        assertTrue(checked(activity, R.id.switch_enable));
        assertFalse(checked(activity, R.id.switch_setpin));
        assertTrue(checked(activity, R.id.switch_vibration));
        assertTrue(checked(activity, R.id.myToggle24hour));
        // With no PIN set, the change-PIN card is expected to be GONE; getNextStartedService takes
        // the earliest started service, so RunningTaskService must start before any other service.
        assertEquals(View.GONE, activity.findViewById(R.id.myCardViewChangePin).getVisibility());
        assertEquals(RunningTaskService.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void lockRowFlipsTheLockOrAsksForThePin() {
        MainActivity activity = launch();
        activity.findViewById(R.id.myLyoutEnable).performClick();
        assertFalse(PrefsUtils.isLockEnabled(app()));
        assertFalse(checked(activity, R.id.switch_enable));

        // With a PIN set, the row no longer flips the lock itself but opens SetPinActivity in MODE
        // 1, and the lock, already turned off by the first click, must stay off.
        PrefsUtils.setPinEnabled(app(), true);
        activity.findViewById(R.id.myLyoutEnable).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetPinActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("MODE", -1));
        assertFalse(PrefsUtils.isLockEnabled(app()));
    }

    @Test
    public void vibrationAndClockRowsFlipTheirSettings() {
        MainActivity activity = launch();
        // Both rows start from the defaults, vibration on and 24-hour clock on, so one click on
        // each must leave both settings and both toggles off.
        activity.findViewById(R.id.myLyoutVibration).performClick();
        activity.findViewById(R.id.cardViewTimeFormat).performClick();
        assertFalse(PrefsUtils.isVibrationEnabled(app()));
        assertFalse(PrefsUtils.isTime24(app()));
        assertFalse(checked(activity, R.id.switch_vibration));
        assertFalse(checked(activity, R.id.myToggle24hour));
    }

    @Test
    public void listenerRowsOpenListenerSettingsAndTogglesFollowTheListeners() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // No listener is enabled yet, so the music row must send the user to the system's
        // notification listener settings while the notification toggle stays off.
        activity.findViewById(R.id.myLyoutEnableMusic).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(checked(activity, R.id.switch_notification));

        // Both services are written into the secure setting that RemoteControllerService.isEnabled
        // reads.
        Device.enableListeners(NotificationService.class, RemoteControllerService.class);
        // Pausing and then resuming gives the activity a resume pass, after which the toggles, the
        // stored music flag and an ENABLE_MUSIC_ACTION broadcast with MUSIC_ON true are expected
        // to reflect the new setting.
        controller.pause().resume();
        assertTrue(checked(activity, R.id.switch_notification));
        assertTrue(checked(activity, R.id.switch_music));
        assertTrue(PrefsUtils.isMusicEnabled(app()));
        assertTrue(Device.lastBroadcast(Device.PACKAGE + ".service.ENABLE_MUSIC_ACTION").getBooleanExtra("MUSIC_ON", false));
    }

    @Test
    public void timeoutDialogShowsTheStoredTimeoutAndWritesThePickedOne() throws Exception {
        // 120000 ms is 2 minutes, so the 2-minute radio must be the checked one; picking 30
        // minutes must write 30 × 60 × 1000 = 1800000 before Cancel, which only closes the dialog.
        Dialog dialog = timeoutDialog(120000);
        assertTrue(((RadioButton) dialog.findViewById(R.id.myRadio2Mins)).isChecked());

        dialog.findViewById(R.id.myRadio30Mins).performClick();
        assertEquals(1800000, storedTimeout());
        dialog.findViewById(R.id.myTextViewCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unlistedTimeoutIsKeptUntilOneIsPicked() throws Exception {
        // 45000 ms matches no radio, so the 15-second radio is not checked and the stored value
        // stays 45000 until a radio is clicked, which then writes 15000.
        Dialog dialog = timeoutDialog(45000);
        assertFalse(((RadioButton) dialog.findViewById(R.id.myRadio15Secs)).isChecked());
        assertEquals(45000, storedTimeout());
        dialog.findViewById(R.id.myRadio15Secs).performClick();
        assertEquals(15000, storedTimeout());
    }

    /** Stores the screen-off timeout, then opens the settings screen's timeout dialog. */
    private Dialog timeoutDialog(int storedMillis) {
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, storedMillis);
        launch().findViewById(R.id.cardViewTimeLock).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * This throws SettingNotFoundException if the timeout was never stored, so each caller first
     * stores it through timeoutDialog.
     */
    private int storedTimeout() throws Settings.SettingNotFoundException {
        return Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
    }

    @Test
    public void bundledWallpaperIsPickedInTheGrid() {
        MainActivity activity = launch();
        activity.findViewById(R.id.cardViewChangeWallpaper).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(3, list.getCount());
        // Entry 0 of the three-entry source dialog is the bundled set and opens WallPaperActivity.
        shadowOf(list).performItemClick(0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallPaperActivity.class.getName(), started.getComponent().getClassName());

        WallPaperActivity picker = Robolectric.buildActivity(WallPaperActivity.class, started).setup().visible().get();
        RecyclerView grid = picker.findViewById(R.id.myRecycleView);
        // The grid is expected to hold 26 bundled wallpapers, with the check mark starting on
        // position 3 because the default stored on first launch is 3.
        assertEquals(26, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.myImageViewCheck).getVisibility());
        // Tapping thumbnail 1 must store 1 and move the single check mark from position 3 to
        // position 1; visible() gave the RecyclerView a layout, so these view holders exist.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.myImageViewThumb).performClick();
        idle();
        assertEquals(1, PrefsUtils.getWallpaperResource(app()));
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.myImageViewCheck).getVisibility());
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.myImageViewCheck).getVisibility());
        picker.findViewById(R.id.myTextViewDone).performClick();
        assertTrue(picker.isFinishing());
    }

    /** Hands the activity's last request to the crop stand-in and its answer back. */
    private void crop(MainActivity activity) {
        // The request must already be queued, so crop is called only after MainActivity has
        // handled the camera or gallery result that leads to cropping.
        Intent cropRequest = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(
                com.theartofdev.edmodo.cropper.CropImageActivity.class, cropRequest).setup().get();
        shadowOf(activity).receiveResult(cropRequest, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** The device's media scanner, which Android asks before it hands a file Uri to the camera. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void cameraPictureIsCroppedToTheScreenAndStoredWhenTheScreenWasRecreated() throws Exception {
        // Registers MediaScanner under the media store authority so that the camera route's media
        // store call reaches it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.cardViewChangeWallpaper).performClick();
        // Entry 1 is the camera, and the capture intent carries in EXTRA_OUTPUT the file Uri where
        // the photo must be written.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A square 1000 × 1000 PNG stands for the camera photo, so the crop must reshape it to
            // the screen's ratio.
            Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The activity is recreated before the result arrives, and the result carries an empty
        // intent, so the recreated activity itself must still know the photo file.
        activity = controller.recreate().get();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        crop(activity);

        assertEquals("Successful", ShadowToast.getTextOfLatestToast());
        assertTrue(PrefsUtils.isWallpaperFromMediaStore(app()));
        Bitmap stored = BitmapFactory.decodeFile(PrefsUtils.getWallPath(app()));
        // The stored image's width-to-height ratio must be within 0.01 of the screen's, and the
        // temporary camera photo must be deleted afterwards.
        assertEquals((double) activity.screenWidth / activity.screenHeight,
                (double) stored.getWidth() / stored.getHeight(), 0.01);
        assertFalse(photo.exists());
    }

    @Test
    public void galleryPictureIsStoredAndThePickedFileKept() throws Exception {
        File picked = new File(app().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity activity = launch();
        activity.findViewById(R.id.cardViewChangeWallpaper).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(activity);
        assertEquals("Successful", ShadowToast.getTextOfLatestToast());
        // Unlike the camera photo, the user's own gallery file must not be deleted after it is
        // stored.
        assertTrue(picked.exists());
    }

    @Test
    public void unreadableGalleryPickIsUnsuccessful() {
        MainActivity activity = launch();
        activity.findViewById(R.id.cardViewChangeWallpaper).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        // The returned Uri points at a file that was never written, so the picture cannot be read,
        // the toast reads Unsuccessful and the media store flag stays false.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(app().getCacheDir(), "missing.jpg"))));
        crop(activity);
        assertEquals("Unsuccessful", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsUtils.isWallpaperFromMediaStore(app()));
    }

    @Test
    public void previewStartsTheLockScreenOrAsksTheRunningOneToLock() {
        MainActivity activity = launch();
        // Clears the services started by launch() so the next check sees only what the preview
        // click starts.
        shadowOf(app()).clearStartedServices();
        activity.findViewById(R.id.cardViewPreiew).performClick();
        assertEquals(LockscreenService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        // Once the ActivityManager reports LockscreenService as running, a second click must start
        // nothing and broadcast LOCK_ACTION instead.
        Device.running(LockscreenService.class, RunningTaskService.class);
        activity.findViewById(R.id.cardViewPreiew).performClick();
        assertNull(shadowOf(app()).getNextStartedService());
        assertNotNull(Device.lastBroadcast(Device.PACKAGE + ".service.LOCK_ACTION"));
    }
}
