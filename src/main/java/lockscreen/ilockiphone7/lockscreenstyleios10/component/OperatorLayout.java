/*
 * Shows a carrier name beside a row of five signal dots. Each constructor inflates the same layout
 * and runs initViews, which finds the label and dots and draws every dot empty. setDotLevel and
 * setOperatornameTv then update them from outside.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lockscreen.ilockiphone7.lockscreenstyleios10.R;

public class OperatorLayout extends RelativeLayout {

    //初始化属性
    private TextView carrierNameView;

    private ImageView[] dots;

    /**
     * Order here is the fill order: the first id is the first dot to fill.
     */
    private int[] dotIds = {
            R.id.myImageViewDot1,
            R.id.myImageViewDot2,
            R.id.myImageViewDot3,
            R.id.myImageViewDot4,
            R.id.myImageViewDot5,
    };

    private Context context;


    public OperatorLayout(Context context) {
        super(context);

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.operator_layout, this, true);

        initViews();
    }


    public OperatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.operator_layout, this, true);

        initViews();
    }


    public OperatorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.operator_layout, this, true);

        initViews();
    }


    private void initViews() {
        carrierNameView = (TextView) findViewById(R.id.myTextViewCarrierName);

        // The dots array is sized from dotIds, so adding an id adds a dot, provided the layout
        // holds an ImageView with that id.
        dots = new ImageView[dotIds.length];
        for (int i = 0; i < dotIds.length; i++) {
            dots[i] = (ImageView) findViewById(dotIds[i]);
            dots[i].setImageResource(R.drawable.bg_circle_empty_light);
        }
    }


    /**
     * Fills the first level dots and empties the rest: level 3 fills dots one to three and empties
     * four and five. Zero or less empties all, and five or more fills all.
     */
    public void setDotLevel(int level) {//信号格级别
        for (int i = 0; i < dotIds.length; i++) {
            if (i < level) {
                dots[i].setImageResource(R.drawable.bg_circle_dot);
            } else {
                dots[i].setImageResource(R.drawable.bg_circle_empty_light);
            }
        }
    }


    public void setOperatornameTv(String name) {
        carrierNameView.setText(name);
    }
}
