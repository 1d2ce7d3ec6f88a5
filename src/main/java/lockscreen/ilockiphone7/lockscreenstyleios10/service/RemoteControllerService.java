/*
 * Keeps at most one MediaController, the first in controllers, and bridges it to a
 * RemoteController.OnClientUpdateListener. registerRemoteController and unregisterRemoteController
 * manage the session manager subscription, and updateControllers moves both callbacks to the new
 * first session. sendClient pushes the current state and metadata whenever the session or the
 * listener changes. Playback changes pass through sendPlaybackState, which converts PlaybackState
 * values to RemoteControlClient ones, and metadata passes through sendMetadata, which fills a
 * RemoteController.MetadataEditor. registerRemoteController needs this component enabled as a
 * notification listener, which isEnabled checks.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.media.MediaMetadataEditor;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification listener that gives the lock screen the playing media session. The first active
 * session's track and state go to the listener set through setClientUpdateListener, in the form
 * RemoteController reports them, and the transport buttons reach that session. LockscreenService
 * binds it through RemoteBinder.
 */
public class RemoteControllerService extends NotificationListenerService {

    /**
     * These are the sessions last reported for this listener, and the first one is followed;
     * unregistering replaces the list with an empty one so the old sessions are dropped.
     */
    List<MediaController> controllers = new ArrayList<>();

    private final IBinder binder = new RemoteBinder();
    private final ActiveSessionsListener sessionsListener = new ActiveSessionsListener(this);
    private final MetadataCallback metadataCallback = new MetadataCallback(this);
    /**
     * Forwards the followed session's own playback and metadata changes to the same converters
     * that sendClient uses.
     */
    private final MediaController.Callback stateCallback = new MediaController.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackState state) {
            sendPlaybackState(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadata metadata) {
            sendMetadata(metadata);
        }
    };
    /**
     * The session being followed, or null; every transport call and every report reads it.
     */
    private MediaController controller;
    /**
     * Used only as the outer instance that sendMetadata needs to build editors; it exists exactly
     * while a client listener is set.
     */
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
        // The system binds notification listeners with SERVICE_INTERFACE and gets the listener
        // binder; any other intent, including one with no action, gets RemoteBinder for direct
        // calls.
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
        // The setting lists enabled listeners as flattened component names, so a substring match
        // finds this one anywhere in the list; a missing setting counts as disabled.
        return flat != null && flat.contains(cn.flattenToString());
    }

    /**
     * Starts following the active media sessions.
     */
    public void registerRemoteController() {
        // Unregistering first keeps repeated calls from adding sessionsListener twice.
        unregisterRemoteController();
        sessionManager = (MediaSessionManager) getSystemService(MEDIA_SESSION_SERVICE);
        ComponentName listener = new ComponentName(this, RemoteControllerService.class);
        // getActiveSessions with a listener component is allowed only while that component is an
        // enabled notification listener; otherwise the system throws SecurityException.
        sessionManager.addOnActiveSessionsChangedListener(sessionsListener, listener);
        // The current sessions are handed over at once, so a session that is already playing is
        // picked up without waiting for the next change.
        sessionsListener.onActiveSessionsChanged(sessionManager.getActiveSessions(listener));
    }

    public void unregisterRemoteController() {
        // Acts only while registered; emptying controllers and calling updateControllers removes
        // the callbacks and tells the client that no session is left.
        if (sessionManager != null) {
            sessionManager.removeOnActiveSessionsChangedListener(sessionsListener);
            sessionManager = null;
            controllers = new ArrayList<>();
            updateControllers();
        }
    }

    /**
     * Follows the first session of controllers and reports it.
     */
    void updateControllers() {
        // The callbacks come off the old session first; otherwise it would keep reporting after
        // another session takes over.
        if (controller != null) {
            controller.unregisterCallback(metadataCallback);
            controller.unregisterCallback(stateCallback);
        }
        // A null or empty list means no session is followed.
        controller = controllers == null || controllers.isEmpty() ? null : controllers.get(0);
        if (controller != null) {
            controller.registerCallback(metadataCallback);
            controller.registerCallback(stateCallback);
        }
        sendClient();
    }

    public void setClientUpdateListener(RemoteController.OnClientUpdateListener listener) {
        clientUpdateListener = listener;
        // Clearing the listener also drops the RemoteController, and sendClient then reports to a
        // new listener at once.
        remoteController = listener == null ? null : new RemoteController(this, listener);
        sendClient();
    }

    /**
     * Each transport method does nothing while no session is followed.
     */
    public void play() {
        if (controller != null) {
            controller.getTransportControls().play();
        }
    }

    public void pause() {
        if (controller != null) {
            controller.getTransportControls().pause();
        }
    }

    public void nextTrack() {
        if (controller != null) {
            controller.getTransportControls().skipToNext();
        }
    }

    public void previousTrack() {
        if (controller != null) {
            controller.getTransportControls().skipToPrevious();
        }
    }

    private void sendClient() {
        if (clientUpdateListener != null) {
            // onClientChange(true) tells the listener that no session remains; otherwise the
            // listener gets the session's current state and metadata right away instead of waiting
            // for a change.
            clientUpdateListener.onClientChange(controller == null);
            if (controller != null) {
                sendPlaybackState(controller.getPlaybackState());
                sendMetadata(controller.getMetadata());
            }
        }
    }

    /**
     * Playing and paused keep their values (3 and 2); every other state counts as stopped.
     */
    private void sendPlaybackState(PlaybackState state) {
        if (clientUpdateListener == null || state == null) {
            return;
        }
        // For example, a buffering session (STATE_BUFFERING, 6) is reported as PLAYSTATE_STOPPED
        // (1).
        int playState = RemoteControlClient.PLAYSTATE_STOPPED;
        if (state.getState() == PlaybackState.STATE_PLAYING) {
            playState = RemoteControlClient.PLAYSTATE_PLAYING;
        } else if (state.getState() == PlaybackState.STATE_PAUSED) {
            playState = RemoteControlClient.PLAYSTATE_PAUSED;
        }
        // The last update time, the position and the speed pass through unchanged.
        clientUpdateListener.onClientPlaybackStateUpdate(playState, state.getLastPositionUpdateTime(),
                state.getPosition(), state.getPlaybackSpeed());
    }

    private void sendMetadata(MediaMetadata metadata) {
        if (clientUpdateListener == null || metadata == null) {
            return;
        }
        // The initializer of the anonymous subclass gives the editor an empty Bundle for its puts
        // to land in, instead of asking the RemoteController for an editor.
        RemoteController.MetadataEditor editor = remoteController.new MetadataEditor() {
            {
                mEditorMetadata = new Bundle();
            }
        };
        editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, metadata.getString(MediaMetadata.METADATA_KEY_TITLE));
        editor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, metadata.getString(MediaMetadata.METADATA_KEY_ARTIST));
        Bitmap artwork = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART);
        // ART is preferred, and ALBUM_ART is used only when ART is absent; if both are absent,
        // null is put.
        editor.putBitmap(MediaMetadataEditor.BITMAP_KEY_ARTWORK,
                artwork != null ? artwork : metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART));
        clientUpdateListener.onClientMetadataUpdate(editor);
    }
}
