package lockscreen.ilockiphone7.lockscreenstyleios10;

import android.view.View;

/**
 * Only empties the passcode entry; the setup step stays unchanged.
 */
class SetPinClearListener implements View.OnClickListener {

    final SetPinActivity activity;

    SetPinClearListener(SetPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.passCodeLayout.clearInput();
    }
}
