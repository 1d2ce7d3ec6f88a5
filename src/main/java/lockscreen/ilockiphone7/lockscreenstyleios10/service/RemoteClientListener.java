/*
 * Feeds the lockscreen's music controls from the legacy RemoteController. Client changes and
 * playback-state updates set service.playbackState, then refresh the music layout and the play
 * icon. Metadata updates fill the song title, artist and artwork views. Transport-control flag
 * updates are accepted but change nothing.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataEditor;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.media.RemoteController;

import lockscreen.ilockiphone7.lockscreenstyleios10.R;

class RemoteClientListener implements RemoteController.OnClientUpdateListener
{
     final LockscreenService service;
     
     RemoteClientListener(LockscreenService lockscreenService)
     {
       this.service = lockscreenService;
     }
     
     @Override
     public void onClientChange(boolean clearing)
     {
       // A new client is taken as playing until a playback-state update says otherwise, and a
       // clearing client as stopped.
       if (clearing)
       {
         this.service.playbackState = RemoteControlClient.PLAYSTATE_STOPPED;
       }
       else
       {
         this.service.playbackState = RemoteControlClient.PLAYSTATE_PLAYING;
       }
       this.service.updateMusicLayout(false);
       this.service.updatePlayIcon();
     }

     @Override
     public void onClientMetadataUpdate(RemoteController.MetadataEditor editor)
     {
       // Either the title or the artist can be null.
       String title = editor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, null);
       String artist = editor.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, null);
       // Only songTitleText is checked, yet artistText and artworkView are written too; a null
       // title view skips all three and the layout refresh.
       if (this.service.songTitleText != null)
       {
         this.service.songTitleText.setText(title);
         this.service.artistText.setText(artist);
         // When the metadata carries no artwork, the ic_home_music drawable decoded here is shown
         // in its place.
         this.service.artworkView.setImageBitmap(editor.getBitmap(MediaMetadataEditor.BITMAP_KEY_ARTWORK, BitmapFactory.decodeResource(this.service.getResources(), R.drawable.ic_home_music)));
         this.service.updateMusicLayout(false);
       }
     }

    @Override
    public void onClientPlaybackStateUpdate(int state)
    {
        this.service.playbackState = state;
        this.service.updateMusicLayout(false);
        this.service.updatePlayIcon();
    }

    /**
     * The timing arguments are ignored, so this overload behaves like the one-argument form.
     */
    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed)
    {
        this.service.playbackState = state;
        this.service.updateMusicLayout(false);
        this.service.updatePlayIcon();
    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags)
    {
    }
}
