/*
 * Static helpers let the tests stand in for the device through Robolectric's shadows. They run the
 * main looper, fake the ActivityManager's running services and the secure setting of enabled
 * notification listeners, bind RemoteControllerService, and find windows, broadcasts, PIN buttons
 * and drawables. The looper helpers let posted work finish before a test asserts.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lockscreen.ilockiphone7.lockscreenstyleios10.service.LockscreenService;
import lockscreen.ilockiphone7.lockscreenstyleios10.service.RemoteControllerService;

/**
 * What the device does for the tests: its looper, its running services, its enabled listeners,
 * the binding of RemoteControllerService, and the lock window.
 */
public final class Device {

    public static final String PACKAGE = "lockscreen.ilockiphone7.lockscreenstyleios10";

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs every task already due on the main looper without moving the clock.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main looper's clock forward by millis and runs what falls due in that time, such
     * as delayed posts.
     */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The ActivityManager then reports one running entry per class, with only the component filled
     * in.
     */
    public static void running(Class<?>... services) {
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (Class<?> service : services) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app(), service);
            infos.add(info);
        }
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }

    /**
     * The names are joined with ':' and end with a trailing ':', which does no harm because
     * RemoteControllerService.isEnabled matches by substring.
     */
    public static void enableListeners(Class<?>... services) {
        StringBuilder flat = new StringBuilder();
        for (Class<?> service : services) {
            flat.append(new ComponentName(app(), service).flattenToString()).append(':');
        }
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners", flat.toString());
    }

    /** Starts the lock screen service as Android does, RemoteControllerService bound to it. */
    public static LockscreenService startLockscreen() {
        // RemoteControllerService is created first and its binder registered, so the bind that
        // LockscreenService makes during create gets it; an intent with no action makes onBind
        // return RemoteBinder, not the listener binder.
        RemoteControllerService remote = Robolectric.buildService(RemoteControllerService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), RemoteControllerService.class), remote.onBind(new Intent()));
        LockscreenService service = Robolectric.buildService(LockscreenService.class).create().get();
        // Runs the main-looper work queued during create before the service is handed to the test.
        idle();
        return service;
    }

    /** The lock screen window, or null when none is shown. */
    public static View lockWindow() {
        // Searches every view added through the WindowManager and returns the first one that holds
        // the pager id.
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.findViewById(R.id.myViewPageId) != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * Returns the most recent broadcast with that action, or null if none was sent.
     */
    public static Intent lastBroadcast(String action) {
        Intent last = null;
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                last = intent;
            }
        }
        return last;
    }

    public static void typePin(View root, String pin) {
        for (char digit : pin.toCharArray()) {
            // Each digit is clicked on the button whose id name is myButton followed by the digit,
            // looked up by name at runtime.
            root.findViewById(app().getResources().getIdentifier("myButton" + digit, "id", PACKAGE)).performClick();
        }
        // Advancing 100 ms lets delayed work that was posted after the last digit run.
        idleFor(100);
    }

    /**
     * The view must be an ImageView; the result is the resource id its drawable was created from,
     * so tests can compare images by id.
     */
    public static int resId(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }
}
