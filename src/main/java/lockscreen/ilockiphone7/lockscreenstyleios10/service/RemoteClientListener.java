package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.graphics.BitmapFactory;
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
       if (clearing)
       {
         this.service.playbackState = 1;
       }
       else
       {
         this.service.playbackState = 3;
       }
       this.service.updateMusicLayout(false);
       this.service.updatePlayIcon();
     }

     @Override
     public void onClientMetadataUpdate(RemoteController.MetadataEditor editor)
     {
       // The value under key 7 fills the title view and the value under key 2 fills the artist
       // view. Either can be null.
       String _s2 = editor.getString(7, null);
       String _s1 = editor.getString(2, null);
       // Only songTitleText is checked, so the artist and artwork views must be set whenever it
       // is.
       if (this.service.songTitleText != null)
       {
         this.service.songTitleText.setText(_s2);
         this.service.artistText.setText(_s1);
         // The app's music drawable is used when the editor has no bitmap.
         this.service.artworkView.setImageBitmap(editor.getBitmap(100, BitmapFactory.decodeResource(this.service.getResources(), R.drawable.ic_home_music)));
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
