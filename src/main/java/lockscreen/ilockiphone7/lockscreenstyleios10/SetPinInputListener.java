/*
 * Receives the PIN typed during the first entry step of SetPinActivity and switches the passcode
 * layout to confirming it.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10;

import lockscreen.ilockiphone7.lockscreenstyleios10.d.StringCallback;

class SetPinInputListener implements StringCallback {

    final SetPinActivity activity;

    SetPinInputListener(SetPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValue(String value) {
        if (activity.setupStep == 1) {
            // Moves to step 2 and keeps the PIN. It then makes that PIN the value the layout
            // checks against and clears the digits, so the same PIN must be typed again.
            activity.setupStep++;
            activity.enteredPin = value;
            activity.passCodeLayout.setRightPin(activity.enteredPin);
            activity.passCodeLayout.setMode(0);
            activity.passCodeLayout.setTitle(activity.getString(R.string.confirm_new_pin));
            activity.passCodeLayout.clearInput();
        }
    }
}
