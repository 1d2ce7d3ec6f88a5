/*
 * Runs 100 ms after each key press on a PassCodeLayout and acts only once four digits are entered.
 * In verify mode a match calls onOn and stops any vibration left from an earlier miss. A miss or a
 * null stored pin calls onOff, shakes the dot row, vibrates for 500 ms when the vibration
 * preference is on, and clears the entry. In the other mode the digits go to the new-pin callback.
 * Every run ends by redrawing the four dots from the input that remains.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.component;

import android.content.Context;
import android.os.Vibrator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import lockscreen.ilockiphone7.lockscreenstyleios10.R;
import lockscreen.ilockiphone7.lockscreenstyleios10.e.PrefsUtils;

class PinCheckRunnable implements Runnable {

    final PassCodeLayout layout;

    PinCheckRunnable(PassCodeLayout layout) {
        this.layout = layout;
    }

    public void run() {
        // With fewer than four digits nothing is decided; the run only redraws the dots.
        if (layout.inputPin.length() == 4) {
            if (layout.mode == 0) {//模式0: 校验密码, 其他: 输入新密码
                if (!(layout.rightPin == null)) {
                    if ((layout.rightPin.equals(layout.inputPin))) {
                        if (layout.rightPin.length() == 4) {
                            // On a match the entry is not cleared, so all four dots stay filled
                            // until clearInput is called.
                            if (layout.inputPinListener != null) {
                                layout.inputPinListener.onOn();

                                // Exceptions from the vibrator are caught here and below, so a
                                // vibrator failure does not stop the callback or the redraw.
                                try {
                                    if (layout.vibrator != null) {
                                        layout.vibrator.cancel();
                                        layout.vibrator = null;
                                    }
                                } catch (Exception ex) {

                                }
                            }
                        } else {
                            if (layout.inputPinListener != null) {
                                layout.inputPinListener.onOff();

                                Animation animation = AnimationUtils.loadAnimation(layout.context, R.anim.shake);
                                layout.inputLayout.startAnimation(animation);

                                if (PrefsUtils.isVibrationEnabled(layout.context)) {
                                    try {
                                        layout.vibrator = (Vibrator) layout.context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                        if (layout.vibrator != null && layout.vibrator.hasVibrator()) {
                                            layout.vibrator.vibrate(500);
                                        }
                                    } catch (Exception ex) {

                                    }
                                }
                            }

                            layout.inputPin = "";
                        }
                    } else {
                        // Shake and vibration happen only when an OnOffCallback is set, but the
                        // entry is cleared either way.
                        if (layout.inputPinListener != null) {
                            layout.inputPinListener.onOff();

                            Animation animation = AnimationUtils.loadAnimation(layout.context, R.anim.shake);
                            layout.inputLayout.startAnimation(animation);

                            if (PrefsUtils.isVibrationEnabled(layout.context)) {
                                try {
                                    // The vibrator comes from the application context and is kept
                                    // in the layout so a later correct entry can cancel it.
                                    layout.vibrator = (Vibrator) layout.context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                    if (layout.vibrator != null && layout.vibrator.hasVibrator()) {
                                        layout.vibrator.vibrate(500);
                                    }
                                } catch (Exception ex) {

                                }
                            }
                        }

                        layout.inputPin = "";
                    }

                } else {
                    // A null stored pin is handled like a wrong entry.
                    if (layout.inputPinListener != null) {
                        layout.inputPinListener.onOff();

                        Animation animation = AnimationUtils.loadAnimation(layout.context, R.anim.shake);
                        layout.inputLayout.startAnimation(animation);

                        if (PrefsUtils.isVibrationEnabled(layout.context)) {
                            try {
                                layout.vibrator = (Vibrator) layout.context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                                if (layout.vibrator != null && layout.vibrator.hasVibrator()) {
                                    layout.vibrator.vibrate(500);
                                }
                            } catch (Exception ex) {

                            }
                        }
                    }

                    layout.inputPin = "";
                }

            } else {
                // Without a StringCallback the four digits stay, and appendDigit ignores any
                // further taps.
                if (layout.inputNewPinListener != null) {
                    layout.inputNewPinListener.onValue(layout.inputPin);

                    layout.inputPin = "";
                }
            }
        }

        // Runs for every outcome so the dots match the current input length.
        for (int i = 0; i < 4; i++) {
            if (i < layout.inputPin.length()) {
                layout.pinViews[i].setImageResource(R.drawable.bg_circle_dot);
            } else {
                layout.pinViews[i].setImageResource(R.drawable.bg_circle_empty);
            }
        }

        // Drops any further queued run of this same runnable.
        layout.handler.removeCallbacks(this);
    }
}
