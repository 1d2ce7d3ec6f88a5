/*
 * A round image button that steps through three sound modes on each tap and shows a matching icon
 * and background. ModeClickListener advances the package-visible mode field, calls
 * updateAppearance and then the optional IntCallback. setMode changes the mode from code without
 * notifying that callback. onMeasure keeps the button square.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import lockscreen.ilockiphone7.lockscreenstyleios10.R;
import lockscreen.ilockiphone7.lockscreenstyleios10.d.IntCallback;

//终端模式
public class DeviceModeButton extends ImageButton {

    //初始化属性
    int mode = 0;//0: 声音, 1: 静音, 2: 振动

    /**
     * Receives the new mode after each tap; may stay null.
     */
    IntCallback soundModeListener;


    public DeviceModeButton(Context context) {
        super(context);

        // Field initializers have already run here, so this draws mode 0.
        updateAppearance();

        setupClickListener();
    }


    public DeviceModeButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        updateAppearance();

        setupClickListener();
    }


    public DeviceModeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        updateAppearance();

        setupClickListener();
    }


    public void setMode(int mode) {
        this.mode = mode;

        updateAppearance();
    }


    private void setupClickListener() {
        setOnClickListener(new ModeClickListener(this));
    }


    public void setSoundModeListerner(IntCallback soundModeListener) {
        this.soundModeListener = soundModeListener;
    }


    /**
     * Any mode other than 0 or 1 falls to the vibrate icon.
     */
    void updateAppearance() {//终端模式置换
        if (mode == 0) {
            setImageResource(R.drawable.ic_volume_high_black_24dp);
            setBackgroundResource(R.drawable.bg_circle_button_normal);
        } else if (mode == 1) {
            setImageResource(R.drawable.ic_volume_off_black_24dp);
            setBackgroundResource(R.drawable.bg_circle_toggle_active);
        } else {
            setImageResource(R.drawable.ic_vibrate_black_24dp);
            setBackgroundResource(R.drawable.bg_circle_toggle_active);
        }
    }


    /**
     * Uses an exact width if given, else an exact height, else the smaller of the two sizes, and
     * passes that one size as an exact spec for both sides. Example: width at most 200 and height
     * at most 120 gives a 120 by 120 button.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int size = 0;

        if (widthMode == View.MeasureSpec.EXACTLY && widthSize > 0) {
            size = widthSize;
        } else if (heightMode == View.MeasureSpec.EXACTLY && heightSize > 0) {
            size = heightSize;
        } else {
            if (widthSize < heightSize) {
                size = widthSize;
            } else {
                size = heightSize;
            }
        }

        int finalMeasureSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);

        super.onMeasure(finalMeasureSpec, finalMeasureSpec);
    }
}
