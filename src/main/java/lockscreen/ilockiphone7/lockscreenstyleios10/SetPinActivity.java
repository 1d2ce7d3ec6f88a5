/*
 * Screen for entering or setting the lock PIN, drawn over the wallpaper the user picked. The MODE
 * extra chooses the start: 0 and 1 make PassCodeLayout check input against the stored PIN, and 2
 * asks for a new PIN when none is stored or checks the current one first. The listener objects are
 * given this activity, and enteredPin, setupStep and mode are kept in fields for them to read.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import lockscreen.ilockiphone7.lockscreenstyleios10.component.PassCodeLayout;
import lockscreen.ilockiphone7.lockscreenstyleios10.e.PrefsUtils;

public class SetPinActivity extends Activity {

    String enteredPin;
    int setupStep;
    PassCodeLayout passCodeLayout;
    int mode;
    ImageView backgroundView;

    /**
     * These defaults apply when no extras arrive: no digits entered, checking step 0, mode 0.
     */
    public SetPinActivity() {
        enteredPin = "";
        setupStep = 0;
        mode = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pin);
        backgroundView = (ImageView) findViewById(R.id.myImageViewBg);
        passCodeLayout = (PassCodeLayout) findViewById(R.id.myLayoutPasscode);
        passCodeLayout.setInputPinResult(new SetPinStepListener(this));
        passCodeLayout.setInputNewPinResult(new SetPinInputListener(this));
        findViewById(R.id.myTextViewCancel).setOnClickListener(new SetPinCancelListener(this));
        findViewById(R.id.myTextViewClear).setOnClickListener(new SetPinClearListener(this));
        Bundle bundle = getIntent().getExtras();
        // Missing extras are treated as mode 0.
        if (bundle != null) {
            mode = bundle.getInt("MODE");
        } else {
            mode = 0;
        }
        if (mode == 0 || mode == 1) {
            setupStep = 0;
            passCodeLayout.setMode(0);
            passCodeLayout.setRightPin(PrefsUtils.getLockPin(SetPinActivity.this));
            passCodeLayout.setTitle(getString(R.string.enter_your_pin));
        } else {
            // Any mode other than 0 or 1 with an empty stored PIN skips verification and starts at
            // step 1, entering a new PIN.
            if (PrefsUtils.getLockPin(SetPinActivity.this).equals("")) {
                setupStep = 1;
                passCodeLayout.setMode(1);
                passCodeLayout.setTitle(getString(R.string.insert_new_pin));
            } else {
                setupStep = 0;
                passCodeLayout.setMode(0);
                passCodeLayout.setRightPin(PrefsUtils.getLockPin(SetPinActivity.this));
                passCodeLayout.setTitle(getString(R.string.enter_your_pin));
            }
        }
        loadBackground();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadBackground() {
        // The drawable name is the stored index plus one, padded to two digits: index 3 gives
        // "wallpaper_04". wallpaper_03 shows while Picasso loads the image.
        int id = getResources().getIdentifier("wallpaper_" + String.format("%02d", PrefsUtils.getWallpaperResource(this) + 1), "drawable", getPackageName());
        Picasso.with(this).load(id).placeholder(R.drawable.wallpaper_03).into(backgroundView);
    }
}
