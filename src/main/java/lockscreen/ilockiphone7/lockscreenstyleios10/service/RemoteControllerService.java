package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteController;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Binder;
import android.os.IBinder;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification listener that gives the lock screen the playing media session: a RemoteController
 * reports its track and state to the listener set through setClientUpdateListener, and the
 * transport keys go to that session. LockscreenService binds it through RemoteBinder.
 */
public class RemoteControllerService extends NotificationListenerService implements RemoteController.OnClientUpdateListener {

    List<MediaController> controllers = new ArrayList<>();

    private final IBinder binder = new RemoteBinder();
    private final ActiveSessionsListener sessionsListener = new ActiveSessionsListener(this);
    private final MetadataCallback metadataCallback = new MetadataCallback(this);
    private final List<MediaController> watchedControllers = new ArrayList<>();
    private RemoteController remoteController;
    private RemoteController.OnClientUpdateListener clientUpdateListener;
    private MediaSessionManager sessionManager;

    public class RemoteBinder extends Binder {
        public RemoteControllerService getService() {
            return RemoteControllerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return binder;
    }

    /**
     * Whether the user has enabled this service as a notification listener.
     */
    public static boolean isEnabled(Context context) {
        ComponentName cn = new ComponentName(context, RemoteControllerService.class);
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return flat != null && flat.contains(cn.flattenToString());
    }

    public void registerRemoteController() {
        unregisterRemoteController();
        remoteController = new RemoteController(this, this);
        ((AudioManager) getSystemService(AUDIO_SERVICE)).registerRemoteController(remoteController);
        sessionManager = (MediaSessionManager) getSystemService(MEDIA_SESSION_SERVICE);
        ComponentName listener = new ComponentName(this, RemoteControllerService.class);
        sessionManager.addOnActiveSessionsChangedListener(sessionsListener, listener);
        sessionsListener.onActiveSessionsChanged(sessionManager.getActiveSessions(listener));
    }

    public void unregisterRemoteController() {
        if (remoteController != null) {
            ((AudioManager) getSystemService(AUDIO_SERVICE)).unregisterRemoteController(remoteController);
            remoteController = null;
        }
        if (sessionManager != null) {
            sessionManager.removeOnActiveSessionsChangedListener(sessionsListener);
            sessionManager = null;
        }
        controllers = new ArrayList<>();
        updateControllers();
    }

    /**
     * Watches the metadata of the active sessions that controllers holds now.
     */
    void updateControllers() {
        for (MediaController controller : watchedControllers) {
            controller.unregisterCallback(metadataCallback);
        }
        watchedControllers.clear();
        if (controllers != null) {
            for (MediaController controller : controllers) {
                controller.registerCallback(metadataCallback);
                watchedControllers.add(controller);
            }
        }
    }

    public void setClientUpdateListener(RemoteController.OnClientUpdateListener listener) {
        clientUpdateListener = listener;
    }

    public void play() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
    }

    public void pause() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
    }

    public void nextTrack() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    public void previousTrack() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    private void sendMediaKey(int keyCode) {
        if (remoteController != null) {
            remoteController.sendMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            remoteController.sendMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
    }

    @Override
    public void onClientChange(boolean clearing) {
        if (clientUpdateListener != null) {
            clientUpdateListener.onClientChange(clearing);
        }
    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {
        if (clientUpdateListener != null) {
            clientUpdateListener.onClientPlaybackStateUpdate(state);
        }
    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        if (clientUpdateListener != null) {
            clientUpdateListener.onClientPlaybackStateUpdate(state, stateChangeTimeMs, currentPosMs, speed);
        }
    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {
        if (clientUpdateListener != null) {
            clientUpdateListener.onClientTransportControlUpdate(transportControlFlags);
        }
    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        if (clientUpdateListener != null) {
            clientUpdateListener.onClientMetadataUpdate(metadataEditor);
        }
    }
}
