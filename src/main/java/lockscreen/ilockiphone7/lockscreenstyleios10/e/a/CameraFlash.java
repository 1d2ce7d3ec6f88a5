/*
 * Drives the camera's torch mode as a flashlight. The constructor opens the default camera and
 * binds its preview to the given surface. turnOnFlash and turnOffFlash switch torch mode and start
 * or stop the preview, and release frees the camera.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.e.a;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraFlash {
    @SuppressWarnings({"unused"})
    public Context context;

    private Camera camera;

    Camera.Parameters parameters;

    SurfaceHolder holder;

    public CameraFlash(Context context, SurfaceHolder holder) {
        this.context = context;
        this.holder = holder;
        if (this.camera == null) {
            try {
                this.camera = Camera.open();
                this.parameters = this.camera.getParameters();
                this.camera.setPreviewDisplay(this.holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Relies on the constructor having opened the camera and on release not having been called
     * yet, since camera and parameters are used directly.
     */
    public void turnOnFlash() {
        this.parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        this.camera.setParameters(this.parameters);
        this.camera.startPreview();
    }

    public void turnOffFlash() {
        // Parameters are rewritten only when torch mode is on; the preview is stopped either way.
        if (Camera.Parameters.FLASH_MODE_TORCH.equals(this.parameters.getFlashMode())) {
            this.parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            this.camera.setParameters(this.parameters);
        }
        this.camera.stopPreview();
    }

    public void release() {
        if (this.camera != null) {
            try {
                this.camera.stopPreview();
                this.camera.release();
                // Clearing the field makes later release calls do nothing; exceptions while
                // stopping or releasing are swallowed.
                this.camera = null;
            } catch (Exception e) {
            }
        }
    }
}
