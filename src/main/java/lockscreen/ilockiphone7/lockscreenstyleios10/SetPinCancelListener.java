/*
 * Click listener that closes SetPinActivity, leaving the PIN setup without changing any saved
 * setting here.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10;

import android.view.View;

class SetPinCancelListener implements View.OnClickListener {

    final SetPinActivity activity;

    SetPinCancelListener(SetPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
