/*
 * A shimmer-capable text view from the Shimmer library that can take a custom font from XML. When
 * a constructor gets attributes, it reads the first entry of the MyTextView styleable as a file
 * name under the app's fonts asset folder and applies it. The code-only constructor keeps the
 * default typeface.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.romainpiel.shimmer.ShimmerTextView;

import lockscreen.ilockiphone7.lockscreenstyleios10.R;

//文本动画
public class MyShimmerTextView extends ShimmerTextView {

    public MyShimmerTextView(Context context) {
        super(context);

        applyCustomFont(null);
    }


    public MyShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyCustomFont(attrs);
    }


    public MyShimmerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyCustomFont(attrs);
    }


    private void applyCustomFont(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);

            String fontName = typedArray.getString(0);
            if (fontName != null) {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
                setTypeface(typeface);
            }

            // Returns the styled-attribute array to the system's pool after reading.
            typedArray.recycle();
        }
    }
}
