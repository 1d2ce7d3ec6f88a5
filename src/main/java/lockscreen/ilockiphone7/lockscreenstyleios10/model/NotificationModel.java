/*
 * Carries one notification's app, text, timing, id, flags, icon bytes and tap action across a
 * Parcel. The Parcel constructor reads the fields in exactly the order that writeToParcel writes
 * them, and CREATOR rebuilds instances from that form.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.model;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One notification as NotificationService forwards it to the lock screen. clearable and removed
 * are 1 or 0.
 */
public class NotificationModel implements Parcelable {

    public static final Parcelable.Creator CREATOR = new NotificationModelCreator();

    public String appName;
    public String packageName;
    public String title;
    public String text;
    public long postTime;
    public int id;
    public int clearable;
    public int removed;
    public byte[] iconBytes;
    public PendingIntent contentIntent;

    public NotificationModel() {
    }

    /**
     * If the order or type of a field changes on one side, it must change on the other as well, or
     * every later field is read from the wrong position.
     */
    public NotificationModel(Parcel in) {
        appName = in.readString();
        packageName = in.readString();
        title = in.readString();
        text = in.readString();
        postTime = in.readLong();
        id = in.readInt();
        clearable = in.readInt();
        removed = in.readInt();
        // createByteArray returns null when a null array was written, and the PendingIntent helper
        // reads a null back too, so both fields may be absent.
        iconBytes = in.createByteArray();
        contentIntent = PendingIntent.readPendingIntentOrNullFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(packageName);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeLong(postTime);
        dest.writeInt(id);
        dest.writeInt(clearable);
        dest.writeInt(removed);
        dest.writeByteArray(iconBytes);
        PendingIntent.writePendingIntentOrNullToParcel(contentIntent, dest);
    }
}
