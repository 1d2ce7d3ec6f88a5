/*
 * Turns a check in the sleep-time radio group into a timeout index for
 * SleepTimeDialog.saveTimeout, from 0 for 15 seconds up to 6 for 30 minutes. The group calls this
 * on every change, including checks made from code.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.sleeptime;

import android.widget.RadioGroup;

import lockscreen.ilockiphone7.lockscreenstyleios10.R;

class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    final SleepTimeDialog dialog;

    RadioCheckListener(SleepTimeDialog dialog) {
        this.dialog = dialog;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The indices must follow the order of saveTimeout's table. Any other id, including the -1
        // a RadioGroup reports when cleared, saves nothing.
        switch (checkedId) {
            case R.id.myRadio15Secs: {
                dialog.saveTimeout(0);

                break;
            }
            case R.id.myRadio30Secs: {
                dialog.saveTimeout(1);

                break;
            }
            case R.id.myRadio1Mins: {
                dialog.saveTimeout(2);

                break;
            }
            case R.id.myRadio2Mins: {
                dialog.saveTimeout(3);

                break;
            }
            case R.id.myRadio5Mins: {
                dialog.saveTimeout(4);

                break;
            }
            case R.id.myRadio10Mins: {
                dialog.saveTimeout(5);

                break;
            }
            case R.id.myRadio30Mins: {
                dialog.saveTimeout(6);

                break;
            }
        }
    }
}
