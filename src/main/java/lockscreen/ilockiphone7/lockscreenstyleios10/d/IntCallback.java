/*
 * Callback interface that hands a single int position to its listener.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.d;

public interface IntCallback {
    void onInt(int position);
}
