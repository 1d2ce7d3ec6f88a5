/*
 * Parcelable creator that rebuilds a NotificationModel from a Parcel through its Parcel
 * constructor and allocates typed arrays, filled with nulls, for unparceling lists.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.model;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings({"UnusedDeclaration"})
final class NotificationModelCreator implements Parcelable.Creator {
    NotificationModelCreator() {
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return readNotification(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newNotificationArray(size);
    }

    public NotificationModel readNotification(Parcel in) {
        return new NotificationModel(in);
    }

    public NotificationModel[] newNotificationArray(int size) {
        return new NotificationModel[size];
    }
}
