/*
 * Static helpers for date text, for checking whether a service class is running, and for
 * converting between dp and pixels with the current display metrics.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.e;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUtils {
    public static String formatDate(Date date) {
        String dateStringEN = "";
        try {
            // The month is written as an abbreviation in the default locale; on any exception the
            // empty string is returned instead.
            dateStringEN = new SimpleDateFormat("MMM-dd-yyyy").format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStringEN;
    }

    public static boolean isServiceRunning(Context context, String serviceClassName) {
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            // Class names are compared, ignoring case, against every running service the
            // ActivityManager reports.
            if (runningServiceInfo.service.getClassName().equalsIgnoreCase(serviceClassName)) {
                return true;
            }
        }
        return false;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static float pxToDp(float px, Context context) {
        float densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // densityDpi is a float here, so the ratio keeps fractions: at 480 dpi the ratio is 3, and
        // 90 px gives 30 dp.
        return px / (densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
}
