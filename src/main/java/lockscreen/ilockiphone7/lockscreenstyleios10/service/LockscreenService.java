/*
 * Runs a full-screen lock overlay drawn straight into the WindowManager and keeps its clock, date,
 * battery, signal, notifications, music controls and quick-settings toggles in step with the
 * system through broadcast receivers, content observers and phone-state listeners. onCreate
 * disables the keyguard and inflates the root view. bindViews then gives the pager a two-page
 * adapter: page 0 is the PIN pad and page 1 holds most controls. Only after that is the overlay
 * added and the receivers registered. Many view fields exist only once the pager has built its
 * pages, so the update methods either check for null or swallow exceptions. onDestroy unregisters
 * what onCreate and bindViews registered, unbinds RemoteControllerService, re-enables the keyguard
 * and removes the overlay.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lockscreen.ilockiphone7.lockscreenstyleios10.EmptyScreenActivity;
import lockscreen.ilockiphone7.lockscreenstyleios10.R;
import lockscreen.ilockiphone7.lockscreenstyleios10.adapter.NotificationAdapter;
import lockscreen.ilockiphone7.lockscreenstyleios10.component.BateryLayout;
import lockscreen.ilockiphone7.lockscreenstyleios10.component.DeviceModeButton;
import lockscreen.ilockiphone7.lockscreenstyleios10.component.OperatorLayout;
import lockscreen.ilockiphone7.lockscreenstyleios10.component.PassCodeLayout;
import lockscreen.ilockiphone7.lockscreenstyleios10.component.ScreenRotationButton;
import lockscreen.ilockiphone7.lockscreenstyleios10.e.PrefsUtils;
import lockscreen.ilockiphone7.lockscreenstyleios10.model.NotificationModel;

/**
 * The receivers, runnables and listeners below are all built with a reference to this service, so
 * the package-private fields and methods here are what they can reach.
 */
public class LockscreenService extends Service {

    /**
     * Constants for converting weekday numbers to strings.
     */
    private final String[] weekdayNames = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    /**
     * Constants for converting month numbers to strings.
     */
    private final String[] monthNames = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

    /**
     * onDestroy calls unregisterRemoteController on this only when musicEnabled is true and the
     * API level is 18 or higher.
     */
    protected RemoteControllerService remoteControllerService;

    /**
     * Gates the remote-controller cleanup in onDestroy; it starts false.
     */
    protected boolean musicEnabled = false;

    WifiManager wifiManager;
    BluetoothAdapter bluetoothAdapter;
    AudioManager audioManager;
    private VolumeObserver volumeObserver;
    private SettingsObserver settingsObserver;
    private PhoneStateListener signalStrengthListener, callStateListener;
    private KeyguardManager.KeyguardLock keyguardLock;

    /**
     * Rootview.
     */
    RelativeLayout rootView;
    ViewPager pager;

    /**
     * Play state of the music client, as RemoteController reports it.
     */
    int playbackState = RemoteControlClient.PLAYSTATE_STOPPED;

    /**
     * Registered in bindViews rather than onCreate, and unregistered first in onDestroy.
     */
    BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

    BroadcastReceiver musicReceiver = new MusicEnableReceiver(this);

    BroadcastReceiver timeTickReceiver = new TimeTickReceiver(this);

    /**
     * loadWallpaper posts blurRunnable here one second after each wallpaper load, so the runnable
     * runs once per load call.
     */
    Handler blurHandler = new Handler();
    Runnable blurRunnable = new BlurRunnable(this);

    /**
     * CallStateListener posts callHider here one second after a call rings or goes off hook, and
     * cancels it when the line returns to idle.
     */
    Handler callHandler = new Handler();
    Runnable callHider = new HideRunnable(this);

    BroadcastReceiver lockActionReceiver = new RefreshReceiver(this);

    BroadcastReceiver connectivityReceiver = new WifiStateReceiver(this);

    private final BroadcastReceiver bluetoothReceiver = new BluetoothStateReceiver(this);

    BroadcastReceiver notificationReceiver = new NotificationReceiver(this);

    RemoteController.OnClientUpdateListener clientUpdateListener = new RemoteClientListener(this);

    private ServiceConnection serviceConnection = new RemoteServiceConnection(this);

    /**
     * Inflater for Service.
     */
    LayoutInflater layoutInflater;
    WindowManager windowManager;
    /**
     * Built in onCreate and used when the overlay is attached with addView.
     */
    WindowManager.LayoutParams windowParams;

    ToggleButton wifiToggle;
    ToggleButton bluetoothToggle;

    ImageView backgroundView, blurView;
    ImageView lockIcon;

    private TextView hourText;
    private TextView amPmText;
    private TextView smallHourText;
    private TextView dateText;
    TextView songTitleText;
    TextView artistText;

    ImageView artworkView;

    private LinearLayout musicLayout;
    private RelativeLayout hourLayout;

    private SeekBar volumeSeekBar;

    private ImageButton playButton;

    private ToggleButton flashToggle;
    private DeviceModeButton deviceModeButton;
    ScreenRotationButton rotationButton;
    private SeekBar brightnessBar;

    private OperatorLayout operatorLayout;
    BateryLayout batteryLayout;

    public SlidingUpPanelLayout slidingPanel;

    RecyclerView notificationRecycler;
    private LinearLayoutManager layoutManager;
    /**
     * Handed to notificationAdapter in onCreate. The artwork rules elsewhere read the count back
     * through notificationAdapter.getNotifications().
     */
    List<NotificationModel> notifications;
    NotificationAdapter notificationAdapter;
    /**
     * When this is non-null, dismissLockscreen sends its contentIntent as the overlay is removed.
     */
    NotificationModel notificationModel;

    private LockPagerAdapter pagerAdapter;

    PassCodeLayout passCodeLayout;
    private RelativeLayout passCodeInputLayout;

    private Calendar calendar;

    @Override
    public void onCreate() {
        super.onCreate();

        // A stored index of -1 is treated as unset and replaced with 3. loadWallpaper adds 1 to
        // the stored index, so 3 resolves to the drawable named wallpaper_04.
        if (PrefsUtils.getWallpaperResource(this) == -1) {
            PrefsUtils.setWallpaperResource(this, 3);
        }

        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        if (rootView == null)
            rootView = (RelativeLayout) layoutInflater.inflate(R.layout.activity_lockscreen, null);

        //Remove the lock view in case it is still attached.
        try {
            // addView throws if the view is already attached, so any earlier attachment is removed
            // first. Any exception, such as the view not being attached, is ignored.
            windowManager.removeView(rootView);
        } catch (Exception e) {
        }

        // The system keyguard is disabled before the overlay goes up, so the two screens do not
        // stack.
        disableKeyguard();
        // TYPE_SYSTEM_ERROR places the window above ordinary app windows. Adding a window of this
        // type needs the system-alert-window permission.
        windowParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,//width
                ViewGroup.LayoutParams.MATCH_PARENT,//height
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT //Transparent
        );

        // Assigning flags replaces the FLAG_NOT_FOCUSABLE passed to the constructor, so only
        // FLAG_TRANSLUCENT_STATUS is left set.
        windowParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        notifications = new ArrayList<>();
        notificationAdapter = new NotificationAdapter(this, notifications);

        playbackState = RemoteControlClient.PLAYSTATE_STOPPED;
        // Taps on notification rows go to LockscreenNotificationListener, which is given this
        // service.
        notificationAdapter.setItemClickListener(new LockscreenNotificationListener(this));
        // getDefaultAdapter returns null on devices without Bluetooth. setupSettingsControls
        // checks for that and disables the Bluetooth toggle.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        //Bind views
        bindViews();

        // Attached only after bindViews, so the pager and root-level views are bound before the
        // window is first laid out.
        windowManager.addView(rootView, windowParams);

        registerRotationObserver();

        // onDestroy unregisters each of these receivers. The receiver for ACTION_TIME_TICK fires
        // once a minute and drives the clock refresh.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        registerReceiver(notificationReceiver, new IntentFilter("lockscreen.ilockiphone7.lockscreenstyleios10.service.ACTION_NOTIFICATION"));
        registerReceiver(lockActionReceiver, new IntentFilter("lockscreen.ilockiphone7.lockscreenstyleios10.service.LOCK_ACTION"));
        this.registerReceiver(this.timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        this.registerReceiver(this.musicReceiver, new IntentFilter("lockscreen.ilockiphone7.lockscreenstyleios10.service.ENABLE_MUSIC_ACTION"));

        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

        // BIND_AUTO_CREATE starts RemoteControllerService if it is not running. The connection is
        // released with unbindService in onDestroy.
        bindService(new Intent(this, RemoteControllerService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        // Observes the whole Settings.System tree, descendants included, so a change to any system
        // setting resyncs the volume slider.
        volumeObserver = new VolumeObserver(this, new Handler());
        getContentResolver().registerContentObserver(android.provider.Settings.System.CONTENT_URI, true, volumeObserver);
    }

    /**
     * Initializes the swipe callback checker.
     */
    private void attachSwipeHelper() {
        // A drag-direction mask of 0 together with LEFT means rows can only be swiped left; they
        // cannot be dragged to reorder.
        SwipeCallback swipeCallback = new SwipeCallback(this, 0, ItemTouchHelper.LEFT);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(notificationRecycler);
    }

    /**
     * Updates the lock
     */
    void updateLockState(Context context) {

        // Resets the overlay to its starting state each time it locks: reloads the wallpaper,
        // applies the PIN preference, returns to page 1, collapses the panel, refreshes operator,
        // clock and music, and turns the flash toggle off. passCodeInputLayout, passCodeLayout,
        // slidingPanel and flashToggle are assigned only in instantiateItem, so both pager pages
        // must already exist.
        loadWallpaper();

        if (PrefsUtils.isPinEnabled(this)) {
            passCodeInputLayout.setVisibility(View.VISIBLE);
            blurView.setVisibility(View.VISIBLE);
            // With a PIN, the blur layer stays VISIBLE but starts fully transparent (alpha 0).
            blurView.setAlpha(0f);
            lockIcon.setVisibility(View.VISIBLE);
        } else {
            passCodeInputLayout.setVisibility(View.GONE);
            blurView.setVisibility(View.GONE);
            lockIcon.setVisibility(View.GONE);
        }

        // Page 1 is the main clock page; page 0 is the PIN pad.
        pager.setCurrentItem(1);
        backgroundView.setAlpha(1f);

        notificationAdapter.notifyDataSetChanged();
        // Re-reads the stored PIN, so a PIN changed since the last lock is the one checked.
        passCodeLayout.setRightPin(PrefsUtils.getLockPin(this));
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        updateOperatorName();
        updateClock();
        updateMusicLayout(true);
        flashToggle.setChecked(false);

        // Artwork shows only when music is active, the reported state is PLAYING, there are no
        // notifications and RemoteControllerService is enabled. For example, playing with one
        // notification hides it, and playing with zero shows it.
        if (artworkView != null) {
            if (isMusicActive()) {
                if (playbackState == RemoteControlClient.PLAYSTATE_PLAYING) {
                    if (notificationAdapter.getNotifications().size() <= 0 && RemoteControllerService.isEnabled(context))
                        artworkView.setVisibility(View.VISIBLE);
                    else
                        artworkView.setVisibility(View.GONE);
                } else {
                    artworkView.setVisibility(View.GONE);
                }
            } else {
                artworkView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks if music is currently playing.
     */
    final boolean isMusicActive() {
        // Asks AudioManager whether any music stream is active, independent of playbackState.
        return ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).isMusicActive();
    }

    /**
     * Updates operator name.
     */
    private void updateOperatorName() {
        String operatorName = getSimOperatorName();
        // A null operator name becomes an empty label instead of reaching the layout.
        if (operatorName != null && !operatorName.equals(""))
            operatorLayout.setOperatornameTv(operatorName);
        else
            operatorLayout.setOperatornameTv("");
    }

    /**
     * Update Clock.
     */
    final void updateClock() {
        // hourText is null until page 1 is inflated, and then the whole update is skipped, the
        // date included.
        if (hourText != null) {
            calendar = Calendar.getInstance();

            boolean is24 = PrefsUtils.isTime24(this);
            if (is24) {
                amPmText.setVisibility(View.GONE);
                // Minutes and hours are zero-padded: 9:05 gives "09:05", and the small clock shows
                // "09 : 05" with spaces around the colon.
                hourText.setText(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", calendar.get(Calendar.MINUTE)));
                smallHourText.setText(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + " : " + String.format("%02d", calendar.get(Calendar.MINUTE)));
            } else {
                amPmText.setVisibility(View.VISIBLE);
                // HOUR_OF_DAY is folded onto 1 to 12. Midnight (0) becomes 12 AM, noon (12)
                // becomes 12 PM and 13 becomes 01 PM. The small clock appends the AM or PM marker.
                int h = calendar.get(Calendar.HOUR_OF_DAY) % 12;
                if (h == 0)
                    h = 12;
                hourText.setText(String.format("%02d", h) + ":" + String.format("%02d", calendar.get(Calendar.MINUTE)));

                String am = calendar.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
                amPmText.setText(am);

                smallHourText.setText(String.format("%02d", h) + " : " + String.format("%02d", calendar.get(Calendar.MINUTE)) + " " + am);
            }

            // Calendar numbers weekdays 1 to 7 starting with Sunday, and months 0 to 11, so MONTH
            // indexes monthNames directly. DAY_OF_WEEK 3 gives Tuesday and MONTH 2 gives March,
            // followed by the day of month.
            int weekdayNumber = calendar.get(Calendar.DAY_OF_WEEK);
            int monthNumber = calendar.get(Calendar.MONTH);
            String dateString =
                    weekdayName(weekdayNumber)
                            + ", "
                            + monthNames[monthNumber]
                            + " " + calendar.get(Calendar.DAY_OF_MONTH);

            dateText.setText(dateString);
        }
    }

    /**
     * Converts weekday numbers to names.
     */
    private String weekdayName(int num) {

        String weekday = "";
        // weekdayNames starts at Monday while Calendar starts at Sunday = 1, so 1 maps to index 6
        // and 2 to 7 shift down by one. Any other value falls back to Monday.
        switch (num) {
            case 1:
                weekday = weekdayNames[6];
                break;
            case 2:
                weekday = weekdayNames[0];
                break;
            case 3:
                weekday = weekdayNames[1];
                break;
            case 4:
                weekday = weekdayNames[2];
                break;
            case 5:
                weekday = weekdayNames[3];
                break;
            case 6:
                weekday = weekdayNames[4];
                break;
            case 7:
                weekday = weekdayNames[5];
                break;
            default:
                weekday = weekdayNames[0];
        }

        return weekday;
    }

    /**
     * Loads the wallpaper as the background.
     */
    private void loadWallpaper() {
        // Takes the wallpaper either from a bundled drawable chosen by stored index or from a file
        // path, then posts the blur runnable.
        if (!PrefsUtils.isWallpaperFromMediaStore(this)) {

            // The stored index is zero-based and is padded to two digits after adding 1: index 0
            // looks up wallpaper_01 and index 11 looks up wallpaper_12.
            int identifier = getResources()
                    .getIdentifier("wallpaper_" +
                                    String.format("%02d", (PrefsUtils.getWallpaperResource(this) + 1)),
                            "drawable", getPackageName());

            //**Load wallpaper
            Picasso.with(this).load(identifier)
                    .placeholder(R.drawable.wallpaper_03)
                    .into(backgroundView);
            // The background and blur views receive the same image.
            Picasso.with(this).load(identifier)
                    .placeholder(R.drawable.wallpaper_03)
                    .into(blurView);
        } else {
            // A null or empty path, or a file that does not exist, falls back to the wallpaper_03
            // drawable in both views.
            String path = PrefsUtils.getWallPath(this);
            if (path != null && !path.equals("")) {
                File imgFile = new File(path);
                if (imgFile != null && imgFile.exists()) {
                    //**Load wallpaper
                    Picasso.with(this).load(imgFile)
                            .placeholder(R.drawable.wallpaper_03)
                            .into(backgroundView);
                    Picasso.with(this).load(imgFile)
                            .placeholder(R.drawable.wallpaper_03)
                            .into(blurView);

                } else {
                    //**Load wallpaper
                    Picasso.with(this).load(R.drawable.wallpaper_03)
                            .placeholder(R.drawable.wallpaper_03)
                            .into(backgroundView);
                    Picasso.with(this).load(R.drawable.wallpaper_03)
                            .placeholder(R.drawable.wallpaper_03)
                            .into(blurView);

                }
            } else {//**Load wallpaper
                Picasso.with(this).load(R.drawable.wallpaper_03)
                        .placeholder(R.drawable.wallpaper_03)
                        .into(backgroundView);
                Picasso.with(this).load(R.drawable.wallpaper_03)
                        .placeholder(R.drawable.wallpaper_03)
                        .into(blurView);
            }
        }
        // Posted after every load, so calling this twice within a second queues blurRunnable
        // twice.
        blurHandler.postDelayed(blurRunnable, 1000);
    }

    /**
     * Inflate the views.
     */
    private void bindViews() {
        // Binds only the views in the root layout. Views inside the pager pages are looked up in
        // instantiateItem when each page is built.
        backgroundView = (ImageView) rootView.findViewById(R.id.myImageViewBg);

        blurView = (ImageView) rootView.findViewById(R.id.myImageViewBlur);

        lockIcon = (ImageView) rootView.findViewById(R.id.myImageViewLock);

        smallHourText = (TextView) rootView.findViewById(R.id.myTextViewHourSmall);

        operatorLayout = (OperatorLayout) rootView.findViewById(R.id.myOperatorLayout);

        batteryLayout = (BateryLayout) rootView.findViewById(R.id.myBatteryLayout);

        pager = (ViewPager) rootView.findViewById(R.id.myViewPageId);
        // The adapter is attached before page 1 is selected, so the main clock page is the one
        // shown first.
        pagerAdapter = new LockPagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(1);
        backgroundView.setAlpha(1f);

        loadWallpaper();

        // Matches the PIN handling in updateLockState but leaves out passCodeInputLayout, which is
        // still unassigned because page 0 has not been built.
        if (PrefsUtils.isPinEnabled(this)) {
            blurView.setVisibility(View.VISIBLE);
            blurView.setAlpha(0f);
            lockIcon.setVisibility(View.VISIBLE);
        } else {
            blurView.setVisibility(View.GONE);
            lockIcon.setVisibility(View.GONE);
        }

        pager.setOnPageChangeListener(new PagerChangeListener(this));
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registering, not just later changes.
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, ifilter);

        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        signalStrengthListener = new SignalStrengthListener();
        callStateListener = new CallStateListener();
        // Each listener is registered for one event type. onDestroy detaches both with
        // LISTEN_NONE.
        tm.listen(signalStrengthListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        updateOperatorName();
    }

    /**
     * Listens for call state changes.
     */
    private class CallStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Idle clears the calling flag. If the lock is showing, it also makes the overlay
            // visible again, starts the empty-screen activity and cancels any pending callHider.
            // Ringing or off-hook sets the flag and schedules callHider one second later. Any
            // other state hides the overlay and broadcasts an unlock.
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    PrefsUtils.setCalling(LockscreenService.this, false);
                    if (PrefsUtils.isLockingScreen(LockscreenService.this)) {
                        if (rootView != null)
                            rootView.setVisibility(View.VISIBLE);
                        startEmptyScreen();
                        callHandler.removeCallbacks(callHider);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    PrefsUtils.setCalling(LockscreenService.this, true);
                    if (PrefsUtils.isLockingScreen(LockscreenService.this)) {
                        callHandler.postDelayed(callHider, 1000);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    PrefsUtils.setCalling(LockscreenService.this, true);
                    if (PrefsUtils.isLockingScreen(LockscreenService.this))
                        callHandler.postDelayed(callHider, 1000);
                    break;
                default:
                    PrefsUtils.setCalling(LockscreenService.this, false);
                    if (rootView != null) rootView.setVisibility(View.GONE);
                    sendUnlockBroadcast();
                    break;
            }
        }
    }

    /**
     * Starts the empty screen activity.
     */
    private void startEmptyScreen() {
        // A service is not an activity context, so FLAG_ACTIVITY_NEW_TASK is needed to start an
        // activity from here.
        Intent emptyIntent = new Intent(this, EmptyScreenActivity.class);
        //Add flag
        emptyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(emptyIntent);
    }

    /**
     * Dismiss this lockscreen from the view.
     */
    final void dismissLockscreen() {

        // The locking flag is cleared and the unlock is broadcast only if removeView succeeds. If
        // it throws, the method returns from the catch block, yet the finally block still runs.
        try {
            windowManager.removeView(rootView);
            PrefsUtils.setLockingScreen(this, false);
            sendUnlockBroadcast();
        } catch (Exception e) {
            return;
        } finally {
            // Runs on both the success and the failure path, so a pending notification's
            // contentIntent is sent even when the overlay could not be removed. A cancelled intent
            // is only logged.
            if (notificationModel != null) {
                try {
                    notificationModel.contentIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Class to determine signal strength.
     */
    public class SignalStrengthListener extends PhoneStateListener {

        /**
         * GSM signal strength is reported in the range 0 to 31, with 99 meaning unknown; 31 serves
         * as the full-scale value.
         */
        int maxSignal = 31;

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            // A null reading or the unknown value 99 clears the dots and shows "No Service" in
            // place of the operator name.
            if (signalStrength != null && signalStrength.getGsmSignalStrength() != 99) {

                // The percentage becomes dots as level / 20 + 1. For example, strength 15 gives
                // 48%, so 2 + 1 = 3 dots; strength 31 gives 100%, so 6 dots; strength 0 gives 0%,
                // which falls to the else branch and shows 0 dots.
                int level = toSignalPercent(signalStrength.getGsmSignalStrength());
                if (level > 0 && level <= 100)
                    operatorLayout.setDotLevel((level / 20) + 1);
                else
                    operatorLayout.setDotLevel(0);
                updateOperatorName();
            } else {
                operatorLayout.setDotLevel(0);
                operatorLayout.setOperatornameTv("No Service");
            }
        }

        /**
         * Computes the signal strength returned.
         */
        private int toSignalPercent(int signal) {
            // Float division avoids integer truncation before scaling; the cast then truncates. 15
            // / 31 * 100 = 48.38, which becomes 48.
            return (int) (((float) signal / (float) maxSignal) * 100f);
        }
    }

    private String getSimOperatorName() {
        // The name can be empty, for example with no SIM; updateOperatorName maps null to an empty
        // label.
        return ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
    }

    /**
     * Broadcasts the flashlight state.
     *
     * @param status
     */
    void sendFlashBroadcast(boolean status) {
        // The on/off state travels as the boolean extra "STATUS" on a custom FLASH_ACTION
        // broadcast.
        Intent flashIntent = new Intent("lockscreen.ilockiphone7.lockscreenstyleios10.service.FLASH_ACTION");
        Bundle bundle = new Bundle();
        bundle.putBoolean("STATUS", status);
        flashIntent.putExtras(bundle);
        sendBroadcast(flashIntent);
    }

    @Override
    public void onDestroy() {
        // Each receiver registered in onCreate and bindViews is unregistered here. Unregistering a
        // receiver that is not registered throws IllegalArgumentException, so every register call
        // must be matched one-to-one with an unregister.
        super.onDestroy();

        unregisterReceiver(batteryReceiver);
        unregisterReceiver(bluetoothReceiver);
        unregisterReceiver(notificationReceiver);
        unregisterReceiver(musicReceiver);

        //Unregister timetick receiver
        if (timeTickReceiver != null)
            this.unregisterReceiver(this.timeTickReceiver);

        // The remote controller is released only when music was enabled and the device is on API
        // 18 or higher.
        if (musicEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            remoteControllerService.unregisterRemoteController();
        }
        unbindService(serviceConnection);
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(lockActionReceiver);
        getContentResolver().unregisterContentObserver(volumeObserver);
        getContentResolver().unregisterContentObserver(settingsObserver);
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        tm.listen(signalStrengthListener, PhoneStateListener.LISTEN_NONE);
        tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        // Reverses disableKeyguard. keyguardLock is created in onCreate, so it is set by the time
        // this runs.
        keyguardLock.reenableKeyguard();
        try {
            // The view may already have been removed by dismissLockscreen; that exception is
            // ignored.
            windowManager.removeView(rootView);
        } catch (Exception e) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is driven by start and broadcasts, so it returns no binder to clients.
        return null;
    }

    final void disableKeyguard() {
        // The lock object is created only once and reused, so onDestroy re-enables the same lock
        // that was disabled here.
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        if (keyguardLock == null)
            keyguardLock = keyguardManager.newKeyguardLock("IN");
        keyguardLock.disableKeyguard();
    }

    /**
     * Adapter for the pin page and the main lock page.
     */
    public class LockPagerAdapter extends PagerAdapter {
        /**
         * Re-fetched on each instantiateItem call.
         */
        private LayoutInflater inflater = null;
        final LockscreenService service = LockscreenService.this;
        /**
         * Drives the shimmer effect on page 1's ShimmerTextView; startShimmer replaces it as
         * needed.
         */
        Shimmer shimmerAnimator;
        ShimmerTextView shimmerText;

        @Override
        public int getCount() {
            // Fixed at two pages: 0 is the PIN pad and 1 is the main lock page.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Each call inflates a fresh page and reassigns the service's view fields. If the
            // pager destroys and rebuilds a page, the fields then point at the new views.
            View view = null;
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            if (position == 0) {

                view = inflater.inflate(R.layout.page_pin, null);

                passCodeLayout = (PassCodeLayout) view.findViewById(R.id.myLayoutPasscode);
                // The pad's right PIN and result listener are set in setupPinPad further down this
                // branch.
                passCodeLayout.setMode(0);

                view.findViewById(R.id.myTextViewCancel)
                        .setOnClickListener(new PagerClickListener(LockPagerAdapter.this));

                view.findViewById(R.id.myTextViewClear)
                        .setOnClickListener(new ClearClickListener(LockPagerAdapter.this));

                passCodeInputLayout = (RelativeLayout) view.findViewById(R.id.myLayoutPassCodeInput);

                // The input area follows the PIN preference here; updateLockState reapplies it on
                // each lock.
                if (PrefsUtils.isPinEnabled(LockscreenService.this)) {
                    passCodeInputLayout.setVisibility(View.VISIBLE);
                } else {
                    passCodeInputLayout.setVisibility(View.GONE);
                }

                setupPinPad();
            } else {
                view = inflater.inflate(R.layout.page_2, null);

                shimmerText = (ShimmerTextView) view.findViewById(R.id.shimmer_tv);
                startShimmer();

                musicLayout = (LinearLayout) view.findViewById(R.id.myLayoutMusic);
                hourLayout = (RelativeLayout) view.findViewById(R.id.myLayoutHour);

                songTitleText = (TextView) view.findViewById(R.id.myTextVieSongTitle);
                artistText = (TextView) view.findViewById(R.id.myTextVieArtist);

                view.findViewById(R.id.myImageButtonPre)
                        .setOnClickListener(new PreviousClickListener(LockPagerAdapter.this));

                playButton = (ImageButton) view.findViewById(R.id.myImageButtonPlay);
                playButton.setOnClickListener(new PlaybackClickListener(LockPagerAdapter.this));

                view.findViewById(R.id.myImageButtonNext)
                        .setOnClickListener(new NextClickListener(LockPagerAdapter.this));

                volumeSeekBar = (SeekBar) view.findViewById(R.id.mySeekBarVolume);

                // Reads audioManager, which setupSettingsControls reassigns only later in this
                // branch, so the value comes from VolumeObserver's constructor in onCreate. The
                // slider range is the music stream's maximum volume.
                volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

                volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(LockPagerAdapter.this));

                artworkView = (ImageView) view.findViewById(R.id.myImageViewAtwork);

                hourText = (TextView) view.findViewById(R.id.myTextViewHour);
                amPmText = (TextView) view.findViewById(R.id.myTextViewAm);
                dateText = (TextView) view.findViewById(R.id.myTextViewDate);

                deviceModeButton = (DeviceModeButton) view.findViewById(R.id.myDeviceModeButton);
                wifiToggle = (ToggleButton) view.findViewById(R.id.myToogleWifi);
                bluetoothToggle = (ToggleButton) view.findViewById(R.id.myToogleBluetooth);
                flashToggle = (ToggleButton) view.findViewById(R.id.myToogleFlash);
                rotationButton = (ScreenRotationButton) view.findViewById(R.id.myScreenRotationButton);
                brightnessBar = (SeekBar) view.findViewById(R.id.mySeekBar);

                // The recycler shares the service-wide notificationAdapter, so notifications
                // gathered before this page existed appear as soon as it is built.
                notificationRecycler = (RecyclerView) view.findViewById(R.id.myRecycleView);
                layoutManager = new LinearLayoutManager(LockscreenService.this);
                notificationRecycler.setLayoutManager(layoutManager);
                notificationRecycler.setItemAnimator(new DefaultItemAnimator());
                notificationRecycler.setAdapter(notificationAdapter);
                attachSwipeHelper();

                slidingPanel = (SlidingUpPanelLayout) view
                        .findViewById(R.id.sliding_layout);

                // A parallax offset of 0 keeps the main content fixed while the panel slides.
                slidingPanel.setParallaxOffset(0);

                // Runs only after every control above has been looked up, because these setup
                // calls use them without null checks.
                setupSlidingPanel();
                setupSettingsControls();
                updateOperatorName();
                updateClock();
                updateMusicLayout(true);
            }

            // The page is added at full size and also returned as the key object, which
            // isViewFromObject compares by identity.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        public void startShimmer() {
            // Works as a toggle: a running shimmer is cancelled; otherwise a new Shimmer is
            // created and started on shimmerText.
            if (shimmerAnimator != null && shimmerAnimator.isAnimating()) {
                shimmerAnimator.cancel();
            } else {
                shimmerAnimator = new Shimmer();
                shimmerAnimator.start(shimmerText);
            }
        }

        /**
         * Setup the slide panel for dragging and clicking.
         */
        private void setupSlidingPanel() {
            // Slide events and taps on the faded area are routed to listeners built from this
            // adapter.
            slidingPanel.addPanelSlideListener(new SlidePanelListener(LockPagerAdapter.this));

            slidingPanel
                    .setFadeOnClickListener(new CollapseClickListener(LockPagerAdapter.this));
        }

        /**
         * Sets up the settings controls for the panel.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        private void setupSettingsControls() {
            audioManager = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
            deviceModeButton.setSoundModeListerner(new RingerModeListener(LockPagerAdapter.this));

            // Ringer modes are passed to the button as 0 for normal, 1 for silent and 2 for
            // vibrate. Any other mode leaves the button unchanged.
            switch (audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_NORMAL:
                    deviceModeButton.setMode(0);
                    break;
                case AudioManager.RINGER_MODE_SILENT:
                    deviceModeButton.setMode(1);
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    deviceModeButton.setMode(2);
                    break;
                default:
                    break;
            }

            // Without a Bluetooth adapter, the toggle is disabled, unchecked and has no listener.
            if (bluetoothAdapter != null) {
                bluetoothToggle.setChecked(bluetoothAdapter.isEnabled());
                bluetoothToggle.setOnCheckedChangeListener(new BluetoothToggleListener(LockPagerAdapter.this));
            } else {
                bluetoothToggle.setEnabled(false);
                bluetoothToggle.setChecked(false);
                bluetoothToggle.setOnCheckedChangeListener(null);
            }

            // The toggle is set checked before its listener is attached, so setting the initial
            // state does not fire the listener.
            wifiToggle.setChecked(wifiManager.isWifiEnabled());
            wifiToggle.setOnCheckedChangeListener(new WifiToggleListener(LockPagerAdapter.this));

            // Passes the current auto-rotate state into setRotationLocked as it stands.
            rotationButton.setRotationLocked(isAutoRotateEnabled(LockscreenService.this));
            rotationButton.setScreenRotationListerner(new RotationToggleListener(LockPagerAdapter.this));

            // SCREEN_BRIGHTNESS (0 to 255) is used directly as the progress value; readBrightness
            // returns 127 when the setting cannot be read.
            brightnessBar.setProgress(readBrightness());
            brightnessBar.setOnSeekBarChangeListener(new BrightnessListener(LockPagerAdapter.this));

            flashToggle.setChecked(false);
            flashToggle.setOnCheckedChangeListener(new FlashToggleListener(LockPagerAdapter.this));
        }

        /**
         * Sets up the pin pad.
         */
        private void setupPinPad() {
            // Gives the pad the stored PIN to compare against; ShakeListener receives the result
            // of each entry.
            passCodeLayout.setRightPin(PrefsUtils.getLockPin(LockscreenService.this));
            passCodeLayout.setInputPinResult(new ShakeListener(LockPagerAdapter.this));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires each page's root layout to be a RelativeLayout, or removal throws
            // ClassCastException.
            container.removeView((RelativeLayout) object);
        }
    }

    /**
     * Broadcasts that the lockscreen has been unlocked.
     */
    final void sendUnlockBroadcast() {
        // Sent by dismissLockscreen and by the fallback branch of the call-state listener.
        Intent i = new Intent("lockscreen.ilockiphone7.lockscreenstyleios10.service.UNLOCK_ACTION");
        this.sendBroadcast(i);
    }

    /**
     * Returns the application label for a package, or null if it is not found.
     *
     * @param packageName
     */
    String getAppLabel(String packageName) {

        // Stays null when the package is not installed, because NameNotFoundException is caught.
        String name = null;

        try {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            name = (String) packageManager.getApplicationLabel(info);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return name;
    }

    /**
     * Updates the play icon based on the play state.
     */
    final void updatePlayIcon() {
        // playButton is null until page 1 is built, and then the call does nothing. Only PLAYING
        // shows the pause icon; every other state shows play.
        if (playButton != null) {
            if (playbackState == RemoteControlClient.PLAYSTATE_PLAYING) {
                playButton.setImageResource(R.drawable.ic_pause_white_48dp);
            } else {
                playButton.setImageResource(R.drawable.ic_play_white_48dp);
            }
        }
    }

    /**
     * Updates the music page.
     *
     * @param showPage
     */
    void updateMusicLayout(boolean showPage) {
        // Any exception, including the views still being null before page 1 exists, is swallowed
        // and leaves the layout unchanged.
        try {
            // Playing shows the music controls in place of the clock. Artwork appears only with
            // zero notifications and RemoteControllerService enabled.
            if (playbackState == RemoteControlClient.PLAYSTATE_PLAYING) {
                if (notificationAdapter.getNotifications().size() <= 0 && RemoteControllerService.isEnabled(this))
                    artworkView.setVisibility(View.VISIBLE);
                else
                    artworkView.setVisibility(View.GONE);
                musicLayout.setVisibility(View.VISIBLE);
                hourLayout.setVisibility(View.INVISIBLE);
                if (songTitleText != null)
                    songTitleText.setSelected(true);
            } else if (playbackState == RemoteControlClient.PLAYSTATE_PAUSED) {
                // When paused, showPage true returns to the clock, and false keeps the music
                // controls with the same artwork rule as playing.
                if (showPage) {
                    artworkView.setVisibility(View.GONE);
                    musicLayout.setVisibility(View.INVISIBLE);
                    hourLayout.setVisibility(View.VISIBLE);
                    if (songTitleText != null)
                        songTitleText.setSelected(false);
                } else {
                    musicLayout.setVisibility(View.VISIBLE);
                    hourLayout.setVisibility(View.INVISIBLE);
                    if (notificationAdapter.getNotifications().size() <= 0 && RemoteControllerService.isEnabled(this))
                        artworkView.setVisibility(View.VISIBLE);
                    else
                        artworkView.setVisibility(View.GONE);
                    hourLayout.setVisibility(View.INVISIBLE);
                    if (songTitleText != null)
                        songTitleText.setSelected(true);
                }
            } else {
                // Stopped or any other state shows the clock. Artwork is hidden only when
                // songTitleText has been bound.
                musicLayout.setVisibility(View.INVISIBLE);
                hourLayout.setVisibility(View.VISIBLE);
                if (songTitleText != null) {
                    songTitleText.setSelected(false);
                    artworkView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Checks whether auto rotation is enabled.
     *
     * @param context
     */
    public static boolean isAutoRotateEnabled(Context context) {
        // A missing setting leaves current at 0, so the method reports auto-rotate as off.
        int current = 0;

        try {
            current = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException snfe) {
            snfe.printStackTrace();
        }

        return current == 1;
    }

    /**
     * Sets auto rotation.
     *
     * @param context
     * @param enabled
     */
    public static void setAutoRotateEnabled(Context context, boolean enabled) {

        try {
            // When auto-rotate is on, the current display rotation is saved as USER_ROTATION
            // before the accelerometer setting is changed.
            int current = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);

            //If auto rotation is on, keep the current rotation and turn it off
            if (current == 1) {
                Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                int rotation = d.getRotation();
                Settings.System.putInt(context.getContentResolver(), Settings.System.USER_ROTATION, rotation);
                Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            } else {
                Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
            }

            // This final write sets ACCELEROMETER_ROTATION from enabled (1 or 0), and that value
            // is the one that remains.
            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
        } catch (Settings.SettingNotFoundException snfe) {
            snfe.printStackTrace();
        }
    }

    /**
     * Registers the rotation.
     */
    private void registerRotationObserver() {
        // Watches only the ACCELEROMETER_ROTATION setting; onDestroy unregisters this observer.
        settingsObserver = new SettingsObserver(this, new Handler());
        getContentResolver().registerContentObserver(android.provider.Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, settingsObserver);
    }

    /**
     * Reads the current screen brightness.
     */
    private int readBrightness() {

        // The default of 127 is returned only when the brightness setting cannot be read.
        int brightness = 127;

        try {
            brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return brightness;
    }

    /**
     * Observes system setting changes to keep the volume slider in sync.
     */
    public class VolumeObserver extends ContentObserver {
        /*
         * Wrapper class to keep track of volume changes in the system.
         */

        public VolumeObserver(Context context, Handler handler) {
            // Also assigns the service's audioManager, which the volume slider in instantiateItem
            // reads.
            super(handler);
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Returning false means the observer is not notified of changes made through itself.
            return false;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Fires for any Settings.System change, not only volume, and always re-reads the music
            // stream volume.
            syncVolumeSlider();
        }
    }

    /**
     * Synchronizes the volume slider with the device's set value.
     */
    private void syncVolumeSlider() {

        // The slider exists only after page 1 has been built; before that, changes are ignored.
        if (volumeSeekBar != null) {
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }
}
