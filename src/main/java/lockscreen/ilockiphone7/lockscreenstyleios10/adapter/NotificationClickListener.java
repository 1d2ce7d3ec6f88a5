/*
 * Forwards a tap on a notification row, with the entry bound to that row, to the adapter's
 * callback. The callback is read at click time, so one set after binding still gets the tap; with
 * no callback the tap is ignored.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.adapter;

import android.view.View;

import lockscreen.ilockiphone7.lockscreenstyleios10.model.NotificationModel;

class NotificationClickListener implements View.OnClickListener {

    final NotificationAdapter adapter;
    final NotificationModel notification;

    NotificationClickListener(NotificationAdapter adapter, NotificationModel notification) {
        this.adapter = adapter;
        this.notification = notification;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onNotification(notification);
        }
    }
}
