/*
 * Relays refresh requests to MainActivity by resetting its state. The query given to
 * refreshWithQuery is ignored, so both methods act the same.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10;

class MainActivityCallback {

    final MainActivity activity;

    MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void refreshWithQuery(final String query) {
        activity.resetState();
    }

    public void refresh() {
        activity.resetState();
    }
}
