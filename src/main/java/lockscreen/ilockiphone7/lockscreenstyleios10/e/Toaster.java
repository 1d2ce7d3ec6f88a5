/*
 * Shows short toasts through one shared instance, which keeps the application context of whichever
 * caller came first and uses it for every later call.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.e;

import android.content.Context;
import android.widget.Toast;

public class Toaster {

    private static Toaster instance;

    private final Context context;

    private Toaster(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Toaster getInstance(Context context) {
        // The instance is created on the first call, and later context arguments are ignored.
        if (instance == null) {
            instance = new Toaster(context);
        }
        return instance;
    }

    public void show(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
