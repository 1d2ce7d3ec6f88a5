/*
 * Callback interface with separate methods for an on event and an off event.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.d;

public interface OnOffCallback {
    void onOn();

    void onOff();
}
