/*
 * Shows the app's 26 bundled wallpapers as thumbnails in a RecyclerView and marks the one whose
 * index is saved in preferences. The constructor looks up the resource ids by name once.
 * Thumbnails load through Picasso at 300×300 with a loading placeholder. Tapping a thumbnail hands
 * its position to WallpaperClickListener, which saves it as the chosen wallpaper and rebinds every
 * row so the mark moves.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import lockscreen.ilockiphone7.lockscreenstyleios10.R;
import lockscreen.ilockiphone7.lockscreenstyleios10.e.PrefsUtils;

public class WallpaperAdapter extends RecyclerView.Adapter{

    protected Context context;
    /**
     * Index i holds the drawable id for the (i+1)th wallpaper; getIdentifier yields 0 for a name
     * that does not exist.
     */
    protected int[] resourceIds;

	public WallpaperAdapter(Context context){
        this.context = context;
        resourceIds = new int[26];
        // Bundled wallpapers are drawables named wallpaper_01 .. wallpaper_26
        for (int i = 0; i < resourceIds.length; i++){
            // %02d pads single digits, so i = 8 looks up wallpaper_09.
            resourceIds[i] = context.getResources().getIdentifier("wallpaper_" + String.format("%02d", i + 1), "drawable", context.getPackageName());
        }
	}

    public static class WallpaperViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout root;
        public ImageView thumbImage;
        public ImageView checkMark;

        public WallpaperViewHolder(View itemView, int viewType) {
            super(itemView);
            thumbImage = (ImageView) itemView.findViewById(R.id.myImageViewThumb);
            root = (RelativeLayout) itemView.findViewById(R.id.myLayourRoot);
            checkMark = (ImageView) itemView.findViewById(R.id.myImageViewCheck);
        }
    }

    public WallpaperViewHolder createThumbViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumd, parent, false);
        return new WallpaperViewHolder(v, viewType);
    }

    public void bindThumb(WallpaperViewHolder holder,final int position){
        // Resizing to 300 by 300 pixels means the thumbnail decodes at that size rather than at
        // the wallpaper's full size.
        Picasso.with(context).load(resourceIds[position]).resize(300,300).placeholder(R.drawable.ic_loading).into(holder.thumbImage);
        holder.thumbImage.setOnClickListener(new WallpaperClickListener(this, position));
        // The saved preference is compared as a position in this list, not as a resource id. It is
        // read again on each bind.
        if(position == PrefsUtils.getWallpaperResource(context)){
            // The selected row gets a green background and a visible check mark.
            holder.root.setBackgroundColor(Color.parseColor("#4caf50"));
            holder.checkMark.setVisibility(View.VISIBLE);
        }else{
            // Other rows are reset explicitly, because a recycled holder may still carry the
            // highlight from an earlier bind.
            holder.root.setBackgroundColor(Color.parseColor("#00ffffff"));
            holder.checkMark.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createThumbViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindThumb((WallpaperViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return resourceIds != null ? resourceIds.length : 0;
    }
}
