/*
 * Saves a tapped thumbnail's position as the chosen wallpaper, first clearing the media store
 * wallpaper flag, then redraws every row so the highlight follows.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.adapter;

import android.view.View;

import lockscreen.ilockiphone7.lockscreenstyleios10.e.PrefsUtils;

class WallpaperClickListener implements View.OnClickListener {

    final WallpaperAdapter adapter;
    final int position;

    WallpaperClickListener(WallpaperAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PrefsUtils.setWallpaperFromMediaStore(adapter.context, false);
        PrefsUtils.setWallpaperResource(adapter.context, position);
        // A full refresh is needed because the row of the old selection must also lose its
        // highlight.
        adapter.notifyDataSetChanged();
    }
}
