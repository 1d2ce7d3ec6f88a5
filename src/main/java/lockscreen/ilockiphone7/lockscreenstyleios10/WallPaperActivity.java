/*
 * Shows the wallpaper choices from WallpaperAdapter in a grid and closes when Done is tapped. The
 * column count comes from the screen width in dp, measured once in onCreate before the
 * RecyclerView is set up.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;

import lockscreen.ilockiphone7.lockscreenstyleios10.adapter.WallpaperAdapter;
import lockscreen.ilockiphone7.lockscreenstyleios10.component.GridSpacingItemDecoration;
import lockscreen.ilockiphone7.lockscreenstyleios10.e.AppUtils;

public class WallPaperActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width is converted from pixels to dp and raised to at least 360, so setupRecycler always
        // starts from 360dp or more.
        screenDp = (int) AppUtils.pxToDp(metrics.widthPixels, WallPaperActivity.this);
        if (screenDp < 360) {
            screenDp = 360;
        }
        setupRecycler();
    }

    private void setupRecycler() {

        findViewById(R.id.myTextViewDone).setOnClickListener(this);
        adapter = new WallpaperAdapter(this);
        recyclerView = (RecyclerView) findViewById(R.id.myRecycleView);
        recyclerView.setHasFixedSize(true);
        // One column per 180dp of screen width, between 2 and 4
        int columns = screenDp / 180;
        // Examples: 360dp gives 2 columns, 600dp gives 3, and 720dp or more is capped at 4.
        if (columns >= 4) columns = 4;
        else if (columns <= 1) columns = 2;
        layoutManager = new GridLayoutManager(this, columns);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Grid spacing of 1dp is converted to pixels for the item decoration.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, AppUtils.dpToPx(WallPaperActivity.this, 1), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myTextViewDone:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    Toolbar toolbar;
    /**
     * Starts at 360, the same minimum that onCreate enforces.
     */
    public int screenDp = 360;
    private WallpaperAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Declared as LinearLayoutManager; the GridLayoutManager assigned to it is a subclass.
     */
    private LinearLayoutManager layoutManager;
}
