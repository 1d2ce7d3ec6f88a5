/*
 * Callback interface that hands a single boolean result to its listener.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.d;

public interface BooleanCallback {
    void onBoolean(boolean isOk);
}
