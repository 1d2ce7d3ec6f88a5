/*
 * Flips a ScreenRotationButton's lock state on each tap, redraws it, then passes the new state to
 * its BooleanCallback if one is set.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.component;

import android.view.View;

class RotationClickListener implements View.OnClickListener {
    final ScreenRotationButton button;

    RotationClickListener(ScreenRotationButton button) {
        this.button = button;
    }

    public void onClick(View v) {
        button.rotationLocked = !button.rotationLocked;

        button.updateAppearance();

        if (button.rotationListener != null) {
            button.rotationListener.onBoolean(button.rotationLocked);
        }
    }
}
