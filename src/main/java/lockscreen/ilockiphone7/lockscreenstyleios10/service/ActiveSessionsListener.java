/*
 * Receives the media session manager's list of active sessions, stores it in
 * RemoteControllerService's controllers field and then has that service rebuild from it through
 * updateControllers.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.media.session.MediaController;
import android.media.session.MediaSessionManager;

import java.util.List;

class ActiveSessionsListener implements MediaSessionManager.OnActiveSessionsChangedListener {
    final RemoteControllerService service;

    ActiveSessionsListener(RemoteControllerService remoteControllerService) {
     this.service = remoteControllerService;
    }

    @Override
    public void onActiveSessionsChanged(List<MediaController> controllers) {
       // The lock is this listener, so only callbacks through this instance are serialized, with
       // the field write and updateControllers run as one step.
       synchronized (this)
       {
         this.service.controllers = controllers;
         service.updateControllers();
         return;
       }
    }
}
