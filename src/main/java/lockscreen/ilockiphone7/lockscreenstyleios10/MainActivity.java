/*
 * Settings screen for the lock screen: it stores options through PrefsUtils, starts the background
 * services and launches the PIN, wallpaper and sleep-time screens. onCreate writes first-run
 * defaults, makes sure RunningTaskService runs, records the screen size and prepares the wallpaper
 * folder and dialogs. onResume re-reads the stored values into the toggles, so changes made in
 * SetPinActivity or in system listener settings show on return. Picking a wallpaper from camera or
 * gallery returns through onActivityResult, which crops the image to the screen's aspect ratio and
 * saves the cropped path.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ToggleButton;

import com.nanco.A;
import com.nanco.Mz;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import lockscreen.ilockiphone7.lockscreenstyleios10.e.AppUtils;
import lockscreen.ilockiphone7.lockscreenstyleios10.e.PrefsUtils;
import lockscreen.ilockiphone7.lockscreenstyleios10.e.Toaster;
import lockscreen.ilockiphone7.lockscreenstyleios10.service.LockscreenService;
import lockscreen.ilockiphone7.lockscreenstyleios10.service.NotificationService;
import lockscreen.ilockiphone7.lockscreenstyleios10.service.RemoteControllerService;
import lockscreen.ilockiphone7.lockscreenstyleios10.service.RunningTaskService;
import lockscreen.ilockiphone7.lockscreenstyleios10.sleeptime.SleepTimeDialog;
import lockscreen.ilockiphone7.lockscreenstyleios10.wallpaper.WallpaperPaths;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URI chosen before launching the camera or cropper is needed again in
        // onActivityResult, so it is restored here after the activity is recreated.
        if (savedInstanceState != null) {
            wallpaperUri = savedInstanceState.getParcelable("wallpaperUri");
        }
        Mz.init(this);
        A.f(this);
        setContentView(R.layout.activity_setting);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        runningTaskIntent = new Intent(MainActivity.this, RunningTaskService.class);
        lockscreenIntent = new Intent(MainActivity.this, LockscreenService.class);
        // Screen size in pixels is kept for the crop aspect ratio in startCrop.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The wallpaper folder is created when missing; wallpaperFile is a fixed temporary file
        // name inside it.
        File mediaFolder = new File(Environment.getExternalStorageDirectory() + WallpaperPaths.directory);
        if (!mediaFolder.exists()) {
            mediaFolder.mkdirs();
        }
        wallpaperFile = new File(mediaFolder.getAbsolutePath() + File.separator + WallpaperPaths.tempFileName);
        initViews();
        // The calling flag is reset to false every time this screen is created.
        PrefsUtils.setCalling(MainActivity.this, false);
        timeLockDialog = new SleepTimeDialog(this);
        setupWallpaperDialog();
        setupPending();
    }

    /**
     * The service is started only when AppUtils does not find it already running.
     */
    private void ensureRunningTaskService(Context context) {
        if (!AppUtils.isServiceRunning(context, RunningTaskService.class.getName())) {
            context.startService(runningTaskIntent);
        }
    }

    private void initViews() {
        // First-run setup: while the first-used flag is false, defaults are written and the flag
        // is set, so this block runs once. Wallpaper index 3 is stored only when none exists (-1);
        // SetPinActivity then loads drawable wallpaper_04.
        if (!PrefsUtils.isPinFirstUsed(MainActivity.this)) {
            PrefsUtils.setLockEnabled(MainActivity.this, true);
            PrefsUtils.setPinEnabled(MainActivity.this, false);
            PrefsUtils.setLockPin(MainActivity.this, "");
            PrefsUtils.setVibrationEnabled(MainActivity.this, true);
            PrefsUtils.setPinFirstUsed(MainActivity.this, true);
            PrefsUtils.setTime24(MainActivity.this, true);
            PrefsUtils.setWallpaperFromMediaStore(MainActivity.this, false);
            if (PrefsUtils.getWallpaperResource(this) == -1) {
                PrefsUtils.setWallpaperResource(MainActivity.this, 3);
            }
            PrefsUtils.setMusicEnabled(MainActivity.this, false);
        }
        ensureRunningTaskService(MainActivity.this);
        // If LockscreenService is not running, a stale locking flag is cleared so the preview
        // button is not blocked.
        if (!AppUtils.isServiceRunning(MainActivity.this, LockscreenService.class.getName())) {
            PrefsUtils.setLockingScreen(MainActivity.this, false);
        }
        findViewById(R.id.cardViewPreiew).setOnClickListener(this);
        findViewById(R.id.layoutChangePin).setOnClickListener(this);
        findViewById(R.id.cardViewChangeWallpaper).setOnClickListener(this);
        findViewById(R.id.cardViewTimeLock).setOnClickListener(this);
        findViewById(R.id.myLyoutSetPin).setOnClickListener(this);
        findViewById(R.id.myLyoutEnable).setOnClickListener(this);
        findViewById(R.id.myLyoutVibration).setOnClickListener(this);
        findViewById(R.id.myLyoutEnableNotification).setOnClickListener(this);
        findViewById(R.id.myLyoutEnableMusic).setOnClickListener(this);
        findViewById(R.id.cardViewTimeFormat).setOnClickListener(this);
        changePinCard = (CardView) findViewById(R.id.myCardViewChangePin);
        enableToggle = (ToggleButton) findViewById(R.id.switch_enable);
        setPinToggle = (ToggleButton) findViewById(R.id.switch_setpin);
        vibrationToggle = (ToggleButton) findViewById(R.id.switch_vibration);
        notificationToggle = (ToggleButton) findViewById(R.id.switch_notification);
        musicToggle = (ToggleButton) findViewById(R.id.switch_music);
        hour24Toggle = (ToggleButton) findViewById(R.id.myToggle24hour);
        // The 24-hour toggle is set only here; the other toggles are refreshed on every resume.
        hour24Toggle.setChecked(PrefsUtils.isTime24(this));
    }

    /**
     * Reads each stored setting back into its toggle; the change-PIN card is hidden while the
     * stored PIN is empty.
     */
    private void refreshToggles() {
        enableToggle.setChecked(PrefsUtils.isLockEnabled(MainActivity.this));
        setPinToggle.setChecked(PrefsUtils.isPinEnabled(MainActivity.this));
        vibrationToggle.setChecked(PrefsUtils.isVibrationEnabled(MainActivity.this));
        if (PrefsUtils.getLockPin(MainActivity.this).equals("")) {
            changePinCard.setVisibility(View.GONE);
        } else {
            changePinCard.setVisibility(View.VISIBLE);
        }
        updateNotificationToggle();
        updateMusicToggle();
    }

    protected void onResume() {
        super.onResume();
        refreshToggles();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Starts LockscreenService if it is not running; otherwise it broadcasts LOCK_ACTION to the
     * running service.
     */
    private void startLockscreen() {
        if (!AppUtils.isServiceRunning(MainActivity.this, LockscreenService.class.getName())) {
            startService(lockscreenIntent);
        } else {
            sendBroadcast(new Intent("lockscreen.ilockiphone7.lockscreenstyleios10.service.LOCK_ACTION"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cardViewPreiew:
                // Preview is ignored while the locking flag says the lock screen is already up.
                if (!PrefsUtils.isLockingScreen(MainActivity.this)) {
                    startLockscreen();
                }
                break;
            case R.id.myLyoutEnable:
                // With a PIN set, changing the lock switch first requires entering the PIN in
                // SetPinActivity (mode 1); the toggle is not flipped here.
                if (PrefsUtils.isPinEnabled(MainActivity.this)) {
                    openSetPin(1);
                } else {
                    if (enableToggle.isChecked()) {
                        enableToggle.setChecked(false);
                    } else {
                        enableToggle.setChecked(true);
                    }
                    PrefsUtils.setLockEnabled(MainActivity.this, enableToggle.isChecked());
                }
                break;
            case R.id.myLyoutSetPin:
                // With no PIN enabled and none stored, mode 2 opens straight to entering a new
                // PIN; otherwise mode 0 asks for the current PIN.
                if (!PrefsUtils.isPinEnabled(MainActivity.this) && PrefsUtils.getLockPin(MainActivity.this).equals("")) {
                    openSetPin(2);
                } else {
                    openSetPin(0);
                }
                break;
            case R.id.layoutChangePin:
                openSetPin(2);
                break;
            // Notification and music rows both open the system notification-listener settings;
            // their toggles update in onResume on return.
            case R.id.myLyoutEnableNotification:
                Intent goIntent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                startActivity(goIntent);
                break;
            case R.id.myLyoutEnableMusic:
                goIntent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                startActivity(goIntent);
                break;
            case R.id.cardViewChangeWallpaper:
                wallpaperDialog.show();
                break;
            case R.id.cardViewTimeFormat:
                if (hour24Toggle.isChecked()) {
                    hour24Toggle.setChecked(false);
                } else {
                    hour24Toggle.setChecked(true);
                }
                PrefsUtils.setTime24(this, hour24Toggle.isChecked());
                break;
            case R.id.myLyoutVibration:
                if (vibrationToggle.isChecked()) {
                    vibrationToggle.setChecked(false);
                } else {
                    vibrationToggle.setChecked(true);
                }
                PrefsUtils.setVibrationEnabled(MainActivity.this, vibrationToggle.isChecked());
                break;
            case R.id.cardViewTimeLock:
                // loadTimeout is called before each show.
                timeLockDialog.loadTimeout();
                timeLockDialog.show();
                break;
        }
    }

    /**
     * Opens the wallpaper grid screen.
     */
    final void openWallpaperPicker() {
        Intent openPicker = new Intent(this, WallPaperActivity.class);
        startActivity(openPicker);
    }

    /**
     * The mode goes in the MODE extra; SetPinActivity treats 0 and 1 as checking the stored PIN
     * and 2 as setting a new one, checking the stored PIN first if one exists.
     */
    private void openSetPin(int mode) {
        Intent intent = new Intent(MainActivity.this, SetPinActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("MODE", mode);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending wallpaper URI so the restore in onCreate can bring it back.
        outState.putParcelable("wallpaperUri", wallpaperUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void clearState() {
    }

    final void resetState() {
    }

    private void setupPending() {
    }

    /**
     * The listener check runs only on API 18 and later; on older versions the toggle always shows
     * off.
     */
    private void updateNotificationToggle() {
        boolean listenerEnabled = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            listenerEnabled = NotificationService.isListenerEnabled(this);
        }
        if (listenerEnabled) {
            notificationToggle.setChecked(true);
        } else {
            notificationToggle.setChecked(false);
        }
    }

    /**
     * When RemoteControllerService's state differs from the stored flag, the new state is
     * broadcast and then stored, so the broadcast goes out only on a change.
     */
    private void updateMusicToggle() {
        boolean isMusicActive = RemoteControllerService.isEnabled(getApplicationContext());
        if (isMusicActive != PrefsUtils.isMusicEnabled(this)) {
            sendMusicEnable(isMusicActive);
            PrefsUtils.setMusicEnabled(MainActivity.this, isMusicActive);
        }
        if (isMusicActive) {
            musicToggle.setChecked(true);
        } else {
            musicToggle.setChecked(false);
        }
    }

    private void sendMusicEnable(boolean musicOn) {
        Intent intent = new Intent("lockscreen.ilockiphone7.lockscreenstyleios10.service.ENABLE_MUSIC_ACTION");
        Bundle bundle = new Bundle();
        bundle.putBoolean("MUSIC_ON", musicOn);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    private void setupWallpaperDialog() {
        // The three entries are shown in this order, and a tap goes to ImagePickerClickListener,
        // which holds this activity.
        String[] itemList = new String[]{"Wallpaper", "Take from camera", "Select from gallery"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_simple_text, itemList);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setAdapter(adapter, new ImagePickerClickListener(this));
        wallpaperDialog = builder.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. Request 1 crops the URI already held in
        // wallpaperUri; request 2 takes the picked URI from the returned data first.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    startCrop();
                    break;
                case 2:
                    wallpaperUri = data.getData();
                    startCrop();
                    break;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    // After cropping, the camera temp file is removed, then the cropped file path
                    // is stored and wallpapers are marked as coming from the media store.
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    Uri resultUri = result.getUri();
                    File tempFile = new File(wallpaperUri.getPath());
                    // Only the camera's temporary photo (ImagePickerClickListener names it tmp_avatar_...)
                    // is deleted, never a picked picture.
                    if (tempFile.exists() && tempFile.getName().startsWith("tmp_avatar_")) {
                        tempFile.delete();
                    }
                    if (resultUri != null) {
                        Toaster.getInstance(MainActivity.this).show("Successful");
                        PrefsUtils.setWallpaperFromMediaStore(this, true);
                        PrefsUtils.setWallPath(this, resultUri.getPath());
                    } else {
                        Toaster.getInstance(MainActivity.this).show("Unsuccessful");
                    }
                    break;
            }
        }
    }

    private void startCrop() {
        // The crop box is fixed to the screen's pixel ratio, e.g. 1080x1920 gives a 9:16 frame.
        CropImage.activity(wallpaperUri).setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(screenWidth, screenHeight).start(this);
    }

    /**
     * Filled in onCreate from the display metrics.
     */
    int screenWidth, screenHeight;
    File wallpaperFile;
    /**
     * Source image for the crop; saved and restored across recreation.
     */
    Uri wallpaperUri;
    Intent runningTaskIntent, lockscreenIntent;
    Toolbar toolbar;
    AlertDialog wallpaperDialog;
    private CardView changePinCard;
    private ToggleButton enableToggle, setPinToggle, vibrationToggle, notificationToggle, musicToggle, hour24Toggle;
    private SleepTimeDialog timeLockDialog;
}
