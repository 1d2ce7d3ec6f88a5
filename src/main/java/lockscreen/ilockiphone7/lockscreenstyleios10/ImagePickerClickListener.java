/*
 * Acts on the item picked in a MainActivity dialog list. Item 0 opens the activity's own wallpaper
 * picker. Item 1 launches the camera to write a photo into a new file. Any other index launches a
 * system image chooser. The camera and gallery results come back to MainActivity as activity
 * results with request codes 1 and 2.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

class ImagePickerClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ImagePickerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0:
                activity.openWallpaperPicker();
                break;

            case 1:
                Intent intentTakePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file name carries the current time in milliseconds, so each capture gets a
                // new name in the external storage root. The URI is kept in activity.wallpaperUri
                // before launching, where the result for request code 1 can read it.
                activity.wallpaperUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_avatar_" + System.currentTimeMillis() + ".jpg"));
                intentTakePicture.putExtra(MediaStore.EXTRA_OUTPUT, activity.wallpaperUri);
                try {
                    intentTakePicture.putExtra("return-data", true);
                    // Request code 1 marks the camera result. If no camera app exists, the
                    // exception is only logged and nothing opens.
                    activity.startActivityForResult(intentTakePicture, 1);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            default:
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    // Whatever wallpaperUri currently holds is passed along, which may be a file
                    // left by an earlier camera capture.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.wallpaperUri);
                    // Request code 2 marks the gallery result. The chooser lets the user pick
                    // among the apps that handle ACTION_PICK for images.
                    activity.startActivityForResult(Intent.createChooser(intent, "Complete action using"), 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
