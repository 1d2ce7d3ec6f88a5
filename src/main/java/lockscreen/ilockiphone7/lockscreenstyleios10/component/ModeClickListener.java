/*
 * Advances a DeviceModeButton's mode from 0 to 1 to 2 and back to 0 on each tap, redraws it, then
 * reports the new mode to its listener if one is set.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.component;

import android.view.View;

class ModeClickListener implements View.OnClickListener {
    final DeviceModeButton button;

    ModeClickListener(DeviceModeButton button) {
        this.button = button;
    }

    public void onClick(View v) {
        // A mode at or above 2 wraps to 0.
        if (button.mode < 2) {
            button.mode = button.mode + 1;
        } else {
            button.mode = 0;
        }

        button.updateAppearance();

        if (button.soundModeListener != null) {
            button.soundModeListener.onInt(button.mode);
        }
    }
}
