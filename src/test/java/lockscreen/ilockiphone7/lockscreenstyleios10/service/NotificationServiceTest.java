/*
 * Tests for the lock screen's notification list, driving the listener directly. They call
 * onNotificationPosted and onNotificationRemoved with hand-built StatusBarNotifications, then read
 * the RecyclerView rows and the service's notifications list. Tapping or swiping a row is checked
 * through the content intent, a broadcast to this package whose delivery
 * Device.lastBroadcast("test.OPEN") reports. The file also covers the cancel broadcast and a
 * Parcel round trip of NotificationModel.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.app;
import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.idle;
import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.lockWindow;
import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.startLockscreen;
import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lockscreen.ilockiphone7.lockscreenstyleios10.Device;
import lockscreen.ilockiphone7.lockscreenstyleios10.R;
import lockscreen.ilockiphone7.lockscreenstyleios10.e.PrefsUtils;
import lockscreen.ilockiphone7.lockscreenstyleios10.model.NotificationModel;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    /**
     * One minute in milliseconds, used to backdate post times.
     */
    private static final long MINUTE = 60000;

    /**
     * JUnit makes a new test instance for each test, so every test gets a freshly created
     * listener.
     */
    private final NotificationService listener = Robolectric.buildService(NotificationService.class).create().get();

    /**
     * Scoped to this package so that firing the content intent shows up as a "test.OPEN"
     * broadcast.
     */
    private final Intent opened = new Intent("test.OPEN").setPackage(Device.PACKAGE);

    /**
     * clearable false builds an ongoing notification. The text is the title plus " text", so
     * "Hello" gives "Hello text".
     */
    private StatusBarNotification post(String title, long age, boolean clearable) {
        return post(Device.PACKAGE, new Notification.Builder(app()).setContentTitle(title).setContentText(title + " text")
                .setContentIntent(PendingIntent.getBroadcast(app(), 0, opened, PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(!clearable).build(), age);
    }

    private StatusBarNotification post(String pkg, Notification notification, long age) {
        // The id is 7 and the tag null. The post time is now minus age, so an age of 5 * MINUTE
        // dates it five minutes back.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, 7, null, Process.myUid(), 0,
                notification, Process.myUserHandle(), null, System.currentTimeMillis() - age);
        listener.onNotificationPosted(sbn);
        idle();
        return sbn;
    }

    private RecyclerView list() {
        RecyclerView list = lockWindow().findViewById(R.id.myRecycleView);
        // RecyclerView creates child views only during layout, so the list is measured and laid
        // out at 480 by 800 before getChildAt is used.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * row is the index among laid-out child views, not an adapter position.
     */
    private String rowText(int row, int id) {
        return ((TextView) list().getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void postedNotificationShowsOnTheLockScreenAndRemovedOneLeaves() {
        LockscreenService service = startLockscreen();
        StatusBarNotification sbn = post("Hello", 0, true);
        assertEquals(1, list().getAdapter().getItemCount());
        // The row shows the posting package's app label, here this app's own label.
        assertEquals("Lock Screen", rowText(0, R.id.myTextViewAppName));
        assertEquals("Hello", rowText(0, R.id.myTextViewTitle));
        assertEquals("Hello text", rowText(0, R.id.myTextViewDes));
        // An age of 0 shows as "Just now".
        assertEquals("Just now", rowText(0, R.id.myTextViewTime));

        listener.onNotificationRemoved(sbn);
        idle();
        assertEquals(0, service.notifications.size());
    }

    @Test
    public void styledTitleShowsAsItsText() {
        startLockscreen();
        SpannableString title = new SpannableString("Hello");
        // Bold spans the whole five characters; the row still shows just the plain text "Hello".
        title.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, 0);
        post(Device.PACKAGE, new Notification.Builder(app()).setContentTitle(title).build(), 0);
        assertEquals("Hello", rowText(0, R.id.myTextViewTitle));
    }

    @Test
    public void onePackageKeepsOneRowWithItsNewestNotification() {
        LockscreenService service = startLockscreen();
        post("First", 5 * MINUTE, true);
        // Though dated two hours back, this later post replaces "First". The row follows the
        // latest post for a package, not the newest post time.
        post("Second", 2 * 60 * MINUTE, true);
        assertEquals(1, service.notifications.size());
        assertEquals("Second", rowText(0, R.id.myTextViewTitle));
        assertEquals("2 hours ago", rowText(0, R.id.myTextViewTime));
        // The row's time follows the replacing post: five minutes back reads "5 minutes ago".
        post("Older", 5 * MINUTE, true);
        assertEquals("5 minutes ago", rowText(0, R.id.myTextViewTime));
        // An ongoing, unclearable post does not replace the row, so "Older" stays.
        post("Ongoing", 0, false);
        assertEquals("Older", rowText(0, R.id.myTextViewTitle));
    }

    @Test
    public void largeIconShowsAndPackagesWithoutLabelStayOut() {
        LockscreenService service = startLockscreen();
        Bitmap icon = Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888);
        Notification withIcon = new Notification.Builder(app()).setContentTitle("Hello").build();
        withIcon.largeIcon = icon;
        post(Device.PACKAGE, withIcon, 0);
        Drawable shown = ((ImageView) list().getChildAt(0).findViewById(R.id.myImageViewIcon)).getDrawable();
        // The shown drawable's width matches the 12-pixel bitmap, so the large icon itself was
        // used.
        assertEquals(12, shown.getIntrinsicWidth());
        // A package with no label is not added, so the count stays at 1.
        post("com.example.unknown", new Notification.Builder(app()).setContentTitle("Other").build(), 0);
        assertEquals(1, service.notifications.size());
    }

    @Test
    public void tappingARowUnlocksAndOpensTheNotification() {
        startLockscreen();
        post("Hello", 0, true);
        list().getChildAt(0).performClick();
        idle();
        // The lock window is gone after the tap, and the notification's intent was sent.
        assertNull(lockWindow());
        assertTrue(Device.lastBroadcast("test.OPEN") != null);
    }

    @Test
    public void swipingARowWithPinOpensTheNotificationAfterThePin() {
        // The PIN is enabled and set before the lock screen starts.
        PrefsUtils.setPinEnabled(app(), true);
        PrefsUtils.setLockPin(app(), "1234");
        LockscreenService service = startLockscreen();
        post("Hello", 0, true);
        // Calls onSwiped directly with a left swipe instead of simulating the gesture.
        new SwipeCallback(service, 0, ItemTouchHelper.LEFT).onSwiped(list().getChildViewHolder(list().getChildAt(0)), ItemTouchHelper.LEFT);
        idle();
        // Swiping with a PIN moves the pager to page 0, and the intent waits until the PIN is
        // typed.
        assertEquals(0, service.pager.getCurrentItem());
        assertNull(Device.lastBroadcast("test.OPEN"));
        typePin(lockWindow(), "1234");
        assertNull(lockWindow());
        assertTrue(Device.lastBroadcast("test.OPEN") != null);
    }

    @Test
    public void cancelActionCancelsTheAppsNotification() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(7, new Notification.Builder(app()).setContentTitle("Hello").build());
        // The ID extra names the notification to cancel; it matches the id 7 posted just above.
        app().sendBroadcast(new Intent(Device.PACKAGE + ".service.ACTION_CANCEL_NOTIFICATION").putExtra("ID", 7));
        idle();
        assertNull(shadowOf(manager).getNotification(7));
    }

    @Test
    public void notificationSurvivesAParcel() {
        NotificationModel model = new NotificationModel();
        model.packageName = "p";
        model.title = "t";
        model.text = "x";
        model.postTime = 5;
        model.id = 7;
        // clearable is held as an int; 1 here.
        model.clearable = 1;
        model.iconBytes = new byte[]{1, 2};
        model.contentIntent = PendingIntent.getBroadcast(app(), 0, opened, PendingIntent.FLAG_IMMUTABLE);
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // The parcel is rewound to position 0 so the CREATOR reads from the start of what was
        // written.
        parcel.setDataPosition(0);
        NotificationModel copy = (NotificationModel) NotificationModel.CREATOR.createFromParcel(parcel);
        assertEquals("x", copy.text);
        assertEquals(7, copy.id);
        assertEquals(2, copy.iconBytes.length);
        // The PendingIntent comes back equal to the one written.
        assertEquals(model.contentIntent, copy.contentIntent);
    }
}
