/*
 * Callback interface that hands a single string value to its listener.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.d;

public interface StringCallback {
    void onValue(String value);
}
