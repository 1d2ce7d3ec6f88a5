/*
 * Listens to a MediaController for metadata changes and reads the title, artist, album artist and
 * album strings from each new MediaMetadata.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.media.MediaMetadata;
import android.media.session.MediaController;

class MetadataCallback extends MediaController.Callback
{
     final RemoteControllerService service;
     
     MetadataCallback(RemoteControllerService remoteControllerService)
     {
       this.service = remoteControllerService;
     }
     
     @Override
     public void onMetadataChanged(MediaMetadata metadata)
     {
       // A null metadata argument skips all four reads.
       if (metadata != null)
       {
         metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
         metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
         metadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST);
         metadata.getString(MediaMetadata.METADATA_KEY_ALBUM);
       }

       return;
    }
}
