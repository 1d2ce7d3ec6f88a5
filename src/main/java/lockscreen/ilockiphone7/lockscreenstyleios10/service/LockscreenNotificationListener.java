/*
 * Handles a NotificationModel that arrives through the callback. Without a PIN it stores the model
 * on the service and dismisses the lockscreen at once. With a PIN it moves the pager to its first
 * page and stores the model instead.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import lockscreen.ilockiphone7.lockscreenstyleios10.d.NotificationCallback;
import lockscreen.ilockiphone7.lockscreenstyleios10.e.PrefsUtils;
import lockscreen.ilockiphone7.lockscreenstyleios10.model.NotificationModel;

class LockscreenNotificationListener implements NotificationCallback
{
     final LockscreenService service;
     
     LockscreenNotificationListener(LockscreenService lockscreenService)
     {
       this.service = lockscreenService;
     }
     
     @Override
     public void onNotification(NotificationModel model)
     {
       if (!PrefsUtils.isPinEnabled(this.service))
       {
         this.service.notificationModel = model;
         this.service.dismissLockscreen();
       }
       else
       {
         // In the PIN case the lockscreen stays up and page 0 is shown before the model is stored.
         this.service.pager.setCurrentItem(0);
         this.service.notificationModel = model;
       }
     }
}
