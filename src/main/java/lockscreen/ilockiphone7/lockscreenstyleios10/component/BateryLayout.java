/*
 * Draws a battery gauge made of a fill bar whose width tracks the charge, a percentage label and a
 * charging spark icon. Each constructor inflates the same layout and runs initViews, which finds
 * the child views and draws a full bar. Callers then pass each reading to setBatteryState, which
 * picks the fill drawable, resizes the bar and rewrites the label.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lockscreen.ilockiphone7.lockscreenstyleios10.R;
import lockscreen.ilockiphone7.lockscreenstyleios10.e.AppUtils;

//电量图层
public class BateryLayout extends RelativeLayout {

    //初始化属性
    ViewGroup.LayoutParams layoutParams;

    private ImageView sparkView;
    private TextView levelText;
    private View levelView;
    /**
     * Kept so updateLevel can convert dp to pixels.
     */
    private Context context;


    public BateryLayout(Context context) {
        super(context);

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.battery_layout, this, true);

        initViews();
    }


    public BateryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.battery_layout, this, true);

        initViews();
    }


    public BateryLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.battery_layout, this, true);

        initViews();
    }


    private void initViews() {//获取电量属性
        levelText = (TextView) findViewById(R.id.myTextViewBateryLevel);
        levelView = findViewById(R.id.myViewBaterryLevel);
        sparkView = (ImageView) findViewById(R.id.myImageViewSpark);
        // The bar's own params object is held and edited in place by updateLevel, then set back so
        // the bar lays out again.
        layoutParams = levelView.getLayoutParams();

        // Until the first setBatteryState call the bar shows full.
        updateLevel(100);
    }


    private void updateLevel(int levelPercent) {//电量数值更新
        // Maps 0–100 percent onto a bar at most 30 dp wide, truncating: 50 gives 15 dp, and 33
        // gives 990/100 = 9 dp.
        int levelDp = levelPercent * 30 / 100;
        int levelPx = AppUtils.dpToPx(context, levelDp);
        layoutParams.width = levelPx;
        levelView.setLayoutParams(layoutParams);
    }


    public void setBatteryState(boolean charging, int levelPercent) {
        if (charging) {
            sparkView.setVisibility(View.VISIBLE);
            // Levels of 96 and up use the full-bar drawable, both on and off the charger.
            if (levelPercent < 96) {
                levelView.setBackgroundResource(R.drawable.battery_fill_charge);
            } else {
                levelView.setBackgroundResource(R.drawable.battery_fill_charge_100);
            }
        } else {
            sparkView.setVisibility(View.GONE);
            if (levelPercent < 96) {
                // Off the charger, 20 percent or less switches to the low-level fill.
                if (levelPercent <= 20) {
                    levelView.setBackgroundResource(R.drawable.battery_fill_low);
                } else {
                    levelView.setBackgroundResource(R.drawable.battery_fill_white);
                }
            } else {
                levelView.setBackgroundResource(R.drawable.battery_fill_white_100);
            }
        }

        updateLevel(levelPercent);

        levelText.setText(levelPercent + "%");

        invalidate();
    }
}
