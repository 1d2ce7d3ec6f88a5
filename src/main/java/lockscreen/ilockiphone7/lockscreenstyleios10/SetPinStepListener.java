/*
 * Drives SetPinActivity's settings actions whenever the passcode layout calls onOn. At step 0 the
 * activity's mode picks the action: mode 0 toggles PIN protection, mode 1 toggles the lock itself,
 * and mode 2 starts entering a new PIN. Step 2 is reached after SetPinInputListener takes the
 * first entry; there the new PIN is saved and both PIN and lock are enabled.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10;

import lockscreen.ilockiphone7.lockscreenstyleios10.d.OnOffCallback;
import lockscreen.ilockiphone7.lockscreenstyleios10.e.PrefsUtils;

class SetPinStepListener implements OnOffCallback {

    final SetPinActivity activity;

    SetPinStepListener(SetPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOn() {
        if (activity.setupStep == 0) {
            if (activity.mode == 0) {
                boolean value = PrefsUtils.isPinEnabled(activity);
                PrefsUtils.setPinEnabled(activity, !value);
                // Turning the PIN on here also turns the lock on; turning it off leaves the lock
                // as it was.
                if (PrefsUtils.isPinEnabled(activity)) {
                    PrefsUtils.setLockEnabled(activity, true);
                }
                activity.finish();
            } else if (activity.mode == 1) {
                boolean value = PrefsUtils.isLockEnabled(activity);
                PrefsUtils.setLockEnabled(activity, !value);
                // Turning the lock off also turns the PIN off; turning it on leaves the PIN
                // setting as it was.
                if (!PrefsUtils.isLockEnabled(activity)) {
                    PrefsUtils.setPinEnabled(activity, false);
                }
                activity.finish();
            } else if (activity.mode == 2) {
                // Moves to step 1 and asks for a new PIN, which SetPinInputListener then takes
                // over.
                activity.setupStep++;
                activity.passCodeLayout.setMode(1);
                activity.passCodeLayout.setTitle(activity.getString(R.string.insert_new_pin));
                activity.passCodeLayout.clearInput();
            }
        } else if (activity.setupStep == 2) {
            // Saves the PIN kept at step 1 and enables both flags before closing.
            PrefsUtils.setPinEnabled(activity, true);
            PrefsUtils.setLockPin(activity, activity.enteredPin);
            PrefsUtils.setLockEnabled(activity, true);
            activity.finish();
        }
    }

    /**
     * onOff does nothing, so the step and the settings stay unchanged.
     */
    @Override
    public void onOff() {
    }
}
