/*
 * Callback interface that hands one NotificationModel to its listener when invoked.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.d;

import lockscreen.ilockiphone7.lockscreenstyleios10.model.NotificationModel;

public interface NotificationCallback {
    void onNotification(NotificationModel notificationModel);
}
