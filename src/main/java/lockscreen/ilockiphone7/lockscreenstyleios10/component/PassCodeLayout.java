/*
 * A four-digit passcode pad. Each of the ten keys calls appendDigit, which grows the entry up to
 * four characters, redraws the dots and schedules PinCheckRunnable 100 ms later on a shared
 * Handler. That runnable reads and resets these package-visible fields, then reports through the
 * OnOffCallback in mode 0 or through the StringCallback otherwise.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.component;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lockscreen.ilockiphone7.lockscreenstyleios10.R;
import lockscreen.ilockiphone7.lockscreenstyleios10.d.OnOffCallback;
import lockscreen.ilockiphone7.lockscreenstyleios10.d.StringCallback;

public class PassCodeLayout extends RelativeLayout {

    //初始化属性
    int mode;

    /**
     * Starts empty, so until setRightPin is called no four-digit entry can match.
     */
    String rightPin;

    /**
     * Holds the digits typed so far, never more than four. PinCheckRunnable shares it and resets
     * it.
     */
    String inputPin;

    ImageView[] pinViews;

    LinearLayout inputLayout;

    Context context;

    OnOffCallback inputPinListener;

    StringCallback inputNewPinListener;

    /**
     * Created on the constructing thread, so the check runs on that thread's looper, normally the
     * UI thread.
     */
    Handler handler = new Handler();

    Runnable pinCheckRunnable = new PinCheckRunnable(this);

    /**
     * Set by PinCheckRunnable when a wrong entry vibrates, and cancelled and cleared by it after a
     * correct one.
     */
    Vibrator vibrator;

    private int[] pinViewIds = {R.id.myImageViewPin1, R.id.myImageViewPin2, R.id.myImageViewPin3, R.id.myImageViewPin4,};

    /**
     * Position i holds the key for digit i, since initViews passes the loop index as the digit.
     */
    private int[] keyButtonIds = {R.id.myButton0, R.id.myButton1, R.id.myButton2, R.id.myButton3, R.id.myButton4, R.id.myButton5, R.id.myButton6,
            R.id.myButton7, R.id.myButton8, R.id.myButton9,};

    private TextView titleView;

    private ImageButton[] keyButtons;


    public PassCodeLayout(Context context) {
        super(context);

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.passcode_layout, this, true);

        initViews();
    }


    public PassCodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.passcode_layout, this, true);

        initViews();
    }


    public PassCodeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.passcode_layout, this, true);

        initViews();
    }


    private void initViews() {
        inputPin = "";
        rightPin = "";

        inputLayout = (LinearLayout) findViewById(R.id.myLayoutInput);
        titleView = (TextView) findViewById(R.id.myTextViewTitle);

        pinViews = new ImageView[4];
        keyButtons = new ImageButton[10];

        for (int i = 0; i < 4; i++) {
            pinViews[i] = (ImageView) findViewById(pinViewIds[i]);
            pinViews[i].setImageResource(R.drawable.bg_circle_empty);
        }

        for (int i = 0; i < 10; i++) {
            keyButtons[i] = (ImageButton) findViewById(keyButtonIds[i]);
            keyButtons[i].setOnClickListener(new DigitClickListener(this, i));

        }
    }


    void appendDigit(String digit) {
        if (inputPin.length() < 4) {
            inputPin = inputPin + digit;
        }

        for (int i = 0; i < 4; i++) {
            if (i < inputPin.length()) {
                pinViews[i].setImageResource(R.drawable.bg_circle_dot);
            } else {
                pinViews[i].setImageResource(R.drawable.bg_circle_empty);
            }
        }

        // Removing before posting keeps at most one check pending. Fast taps push it back, so it
        // runs only once, 100 ms after the last tap.
        handler.removeCallbacks(pinCheckRunnable);
        handler.postDelayed(pinCheckRunnable, 100);

    }


    /**
     * A null pin makes every verification fail; see PinCheckRunnable.
     */
    public void setRightPin(String pin) {
        rightPin = pin;
    }


    public void setInputPinResult(OnOffCallback listener) {
        inputPinListener = listener;
    }


    public void setInputNewPinResult(StringCallback listener) {
        inputNewPinListener = listener;
    }


    /**
     * A check still pending after this sees fewer than four digits and only redraws the dots.
     */
    public void clearInput() {
        inputPin = "";

        for (int i = 0; i < 4; i++) {
            if (i < inputPin.length()) {
                pinViews[i].setImageResource(R.drawable.bg_circle_dot);
            } else {
                pinViews[i].setImageResource(R.drawable.bg_circle_empty);
            }
        }
    }


    public void setTitle(String title) {
        titleView.setText(title);
    }


    public void setMode(int mode) {
        this.mode = mode;
    }
}
