/*
 * Each instance sends its fixed digit, as a one-character string, to PassCodeLayout.appendDigit
 * when its key is tapped.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.component;

import android.view.View;

class DigitClickListener implements View.OnClickListener {

    final int digit;
    final PassCodeLayout layout;

    DigitClickListener(PassCodeLayout layout, int digit) {
        this.layout = layout;
        this.digit = digit;
    }

    public void onClick(View v) {
        layout.appendDigit(digit + "");
    }
}
