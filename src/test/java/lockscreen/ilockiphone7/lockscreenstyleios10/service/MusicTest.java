/*
 * Robolectric tests for the lock screen's music panel and volume slider. Each music test enables
 * RemoteControllerService as a listener, starts the lock screen service, then lists a shadowed
 * MediaController with the media session manager. It checks the lock window's views and the last
 * transport command the controller received. Device.idle() runs queued main-thread work after each
 * change, so the service's callbacks have run before anything is asserted.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.app;
import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.idle;
import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.lockWindow;
import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.resId;
import static lockscreen.ilockiphone7.lockscreenstyleios10.Device.startLockscreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lockscreen.ilockiphone7.lockscreenstyleios10.Device;
import lockscreen.ilockiphone7.lockscreenstyleios10.R;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /** A player of the test's own: a session whose controller the device lists as active. */
    private MediaController play(String title, String artist, int state) {
        // The controller wraps a fresh session's token, so its metadata and playback state come
        // from the shadow rather than from a running player.
        MediaController controller = new MediaController(app(), new MediaSession(app(), "player").getSessionToken());
        shadowOf(controller).setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, artist).build());
        // Position 0 and speed 1f; only the state value matters to the assertions.
        shadowOf(controller).setPlaybackState(new PlaybackState.Builder().setState(state, 0, 1f).build());
        // Adding the controller to the shadow session manager's list is what makes it one of the
        // device's active sessions.
        shadowOf((MediaSessionManager) app().getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(controller);
        idle();
        return controller;
    }

    /**
     * Returns the PlaybackState.ACTION_* value the shadow recorded for the most recent transport
     * call, which shows which command a button sent.
     */
    private long lastAction(MediaController controller) {
        return shadowOf(controller.getTransportControls()).getLastPerformedAction();
    }

    private View view(int id) {
        return lockWindow().findViewById(id);
    }

    @Test
    public void playingTrackShowsOnTheLockScreenAndButtonsReachItsSession() {
        // The listener must be enabled before startLockscreen() for the service to pick up
        // sessions.
        Device.enableListeners(RemoteControllerService.class);
        LockscreenService service = startLockscreen();
        // With no player listed, the clock layout is the one shown.
        assertEquals(View.VISIBLE, view(R.id.myLayoutHour).getVisibility());
        MediaController player = play("Night Song", "The Band", PlaybackState.STATE_PLAYING);
        assertEquals("Night Song", ((TextView) view(R.id.myTextVieSongTitle)).getText().toString());
        assertEquals("The Band", ((TextView) view(R.id.myTextVieArtist)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.myLayoutMusic).getVisibility());
        // The music layout takes the clock's place, and the clock is hidden with INVISIBLE rather
        // than GONE.
        assertEquals(View.INVISIBLE, view(R.id.myLayoutHour).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.myImageViewAtwork).getVisibility());
        assertNotNull(service.artworkView.getDrawable());
        // A playing state shows the pause icon.
        assertEquals(R.drawable.ic_pause_white_48dp, resId(view(R.id.myImageButtonPlay)));

        // The play button toggles: from playing it sends pause and switches to the play icon, and
        // the next click sends play.
        view(R.id.myImageButtonPlay).performClick();
        assertEquals(PlaybackState.ACTION_PAUSE, lastAction(player));
        assertEquals(R.drawable.ic_play_white_48dp, resId(view(R.id.myImageButtonPlay)));
        view(R.id.myImageButtonPlay).performClick();
        assertEquals(PlaybackState.ACTION_PLAY, lastAction(player));
        view(R.id.myImageButtonNext).performClick();
        assertEquals(PlaybackState.ACTION_SKIP_TO_NEXT, lastAction(player));
        view(R.id.myImageButtonPre).performClick();
        assertEquals(PlaybackState.ACTION_SKIP_TO_PREVIOUS, lastAction(player));
    }

    @Test
    public void pausedTrackShowsPlayAndAStoppedOneBringsBackTheClock() {
        Device.enableListeners(RemoteControllerService.class);
        startLockscreen();
        MediaController player = play("Night Song", "The Band", PlaybackState.STATE_PAUSED);
        assertEquals(View.VISIBLE, view(R.id.myLayoutMusic).getVisibility());
        assertEquals(R.drawable.ic_play_white_48dp, resId(view(R.id.myImageButtonPlay)));
        view(R.id.myImageButtonPlay).performClick();
        assertEquals(PlaybackState.ACTION_PLAY, lastAction(player));

        // Fires the controller's registered callbacks with STOPPED, as a player would; the panel
        // then gives way to the clock.
        shadowOf(player).executeOnPlaybackStateChanged(new PlaybackState.Builder().setState(PlaybackState.STATE_STOPPED, 0, 1f).build());
        idle();
        assertEquals(View.VISIBLE, view(R.id.myLayoutHour).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.myLayoutMusic).getVisibility());
    }

    @Test
    public void volumeSliderSetsTheMusicVolumeAndFollowsIt() {
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        startLockscreen();
        SeekBar volume = (SeekBar) view(R.id.mySeekBarVolume);
        // A progress of 5 sets STREAM_MUSIC to index 5.
        volume.setProgress(5);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Setting the volume directly does not move the slider on its own; the slider reads it
        // again only after a change is announced on Settings.System.CONTENT_URI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        app().getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        idle();
        assertEquals(2, volume.getProgress());
    }

    @Test
    public void musicActionTurnsTheControllerOffAndOnAndDestroyReleasesIt() {
        Device.enableListeners(RemoteControllerService.class);
        LockscreenService service = startLockscreen();
        String action = Device.PACKAGE + ".service.ENABLE_MUSIC_ACTION";
        // With MUSIC_ON false, a player listed afterwards leaves the title empty.
        app().sendBroadcast(new Intent(action).putExtra("MUSIC_ON", false));
        idle();
        play("Night Song", "The Band", PlaybackState.STATE_PLAYING);
        assertEquals("", ((TextView) view(R.id.myTextVieSongTitle)).getText().toString());

        // Turning music back on shows the player that was listed while it was off, with no new
        // post needed.
        app().sendBroadcast(new Intent(action).putExtra("MUSIC_ON", true));
        idle();
        assertEquals("Night Song", ((TextView) view(R.id.myTextVieSongTitle)).getText().toString());

        // onDestroy leaves the remote controller service with an empty controller list.
        service.onDestroy();
        assertTrue(service.remoteControllerService.controllers.isEmpty());
    }
}
