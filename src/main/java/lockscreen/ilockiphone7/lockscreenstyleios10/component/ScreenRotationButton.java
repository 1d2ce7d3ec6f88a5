/*
 * A round image button that toggles a rotation-lock flag on tap and shows a matching icon and
 * background. RotationClickListener flips the package-visible flag, redraws, and notifies the
 * optional BooleanCallback. setRotationLocked sets the flag from code without that callback.
 * onMeasure keeps the button square.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import lockscreen.ilockiphone7.lockscreenstyleios10.R;
import lockscreen.ilockiphone7.lockscreenstyleios10.d.BooleanCallback;

public class ScreenRotationButton extends ImageButton {

    //初始化属性
    boolean rotationLocked = false;

    BooleanCallback rotationListener;


    public ScreenRotationButton(Context context) {
        super(context);

        // Field initializers have run by now, so the button first draws unlocked.
        updateAppearance();

        setupClickListener();
    }


    public ScreenRotationButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        updateAppearance();

        setupClickListener();
    }


    public ScreenRotationButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        updateAppearance();

        setupClickListener();
    }


    public void setRotationLocked(boolean locked) {
        rotationLocked = locked;

        updateAppearance();
    }


    private void setupClickListener() {
        setOnClickListener(new RotationClickListener(this));
    }


    public void setScreenRotationListerner(BooleanCallback listener) {
        rotationListener = listener;
    }


    /**
     * Unlocked shows the rotation-lock icon on the normal background; locked shows the rotation
     * icon on the active background.
     */
    void updateAppearance() {//屏幕方向锁定图标切换
        if (!rotationLocked) {
            setImageResource(R.drawable.ic_screen_rotation_lock_black_24dp);
            setBackgroundResource(R.drawable.bg_circle_button_normal);
        } else {
            setImageResource(R.drawable.ic_screen_rotation_black_24dp);
            setBackgroundResource(R.drawable.bg_circle_rotation_active);
        }
    }


    /**
     * Takes an exact width, else an exact height, else the smaller size, and measures both sides
     * with it. With no exact side, a width of 300 and a height of 180 give a 180 by 180 button.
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
