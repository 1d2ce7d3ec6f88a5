package lockscreen.ilockiphone7.lockscreenstyleios10;

import android.view.View;

/**
 * Only empties the passcode entry; the setup step stays unchanged.
 */
class SetPinNextListener implements View.OnClickListener {

    final SetPinActivity activity;

    SetPinNextListener(SetPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.passCodeLayout.clearInput();
    }
}
