/*
 * Shows a list of NotificationModel entries in a RecyclerView. Each row gives the app name, title,
 * text, a relative or dated post time and an icon. The icon comes from bytes stored with the
 * notification, else from the posting app's launcher icon, else a generic placeholder. Each bind
 * attaches a NotificationClickListener that forwards the entry to the callback set by
 * setItemClickListener, if one is set. The list is held by reference, so its owner's changes show
 * once the adapter is notified.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import lockscreen.ilockiphone7.lockscreenstyleios10.R;
import lockscreen.ilockiphone7.lockscreenstyleios10.d.NotificationCallback;
import lockscreen.ilockiphone7.lockscreenstyleios10.e.AppUtils;
import lockscreen.ilockiphone7.lockscreenstyleios10.model.NotificationModel;

public class NotificationAdapter extends RecyclerView.Adapter{

	/**
	 * May be null, in which case getItemCount reports zero rows.
	 */
	List<NotificationModel> notifications;
	/**
	 * Package-private so NotificationClickListener can read it at click time; while it is null,
	 * taps do nothing.
	 */
	NotificationCallback listener;
	private Context context;
	/**
	 * Replaced with the current time on every formatTime call, so no state carries from one row to
	 * the next.
	 */
	private Calendar calendar;

	public NotificationAdapter(Context context, List<NotificationModel> list){
		this.context = context;
		notifications = list;
	}

	public void setItemClickListener(NotificationCallback callback){
		this.listener = callback;
	}

	public static class NotificationViewHolder extends RecyclerView.ViewHolder{

		public LinearLayout root;
		public RoundedImageView icon;
		public TextView title;
		public TextView description;
		public TextView time;
		public TextView appName;

		/**
		 * All rows share one layout, whatever the viewType.
		 */
		public NotificationViewHolder(View itemView, int viewType) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.myTextViewTitle);
			description = (TextView) itemView.findViewById(R.id.myTextViewDes);
			time = (TextView) itemView.findViewById(R.id.myTextViewTime);
			icon = (RoundedImageView) itemView.findViewById(R.id.myImageViewIcon);
			appName = (TextView) itemView.findViewById(R.id.myTextViewAppName);
			root = (LinearLayout) itemView.findViewById(R.id.myLayourRoot);
		}
	}

	public NotificationViewHolder createNotificationViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
		return new NotificationViewHolder(v, viewType);
	}

	public void bindNotification(NotificationViewHolder holder,final int position){
		NotificationModel notificationModel = notifications.get(position);
		// A null entry is skipped, so the row keeps the content and click listener from its
		// previous bind.
		if(notificationModel != null){
			holder.appName.setText(notificationModel.appName);
			holder.title.setText(notificationModel.title);
			holder.description.setText(notificationModel.text);
			holder.time.setText(formatTime(notificationModel.postTime));
			// Stored icon bytes come first; an empty array counts as absent.
			if(notificationModel.iconBytes != null && notificationModel.iconBytes.length != 0){
				try{
					Bitmap bitmap = BitmapFactory.decodeByteArray(notificationModel.iconBytes, 0, notificationModel.iconBytes.length);
					holder.icon.setImageBitmap(bitmap);
				}catch (Exception e){
					// Any exception during decoding shows the placeholder instead.
					holder.icon.setImageResource(R.drawable.ic_account_circle_grey600_48dp);
				}
			}else {
				// No embedded icon: fall back to the posting app's launcher icon
				Drawable drawable = null;
				try {
					// Throws NameNotFoundException when the package is not installed. drawable
					// then stays null, so only the placeholder gets set.
					drawable = context.getPackageManager().getApplicationIcon(notificationModel.packageName);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					holder.icon.setImageResource(R.drawable.ic_account_circle_grey600_48dp);
				}
				if (drawable != null) {
					holder.icon.setImageDrawable(drawable);
				}
			}
			// A new listener on each bind ties the click to this row's current entry, so a
			// recycled view reports the entry it now shows.
			holder.root.setOnClickListener(new NotificationClickListener(this, notificationModel));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createNotificationViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindNotification((NotificationViewHolder) holder, position);
	}

	@Override
	public int getItemViewType(int position) {
		// Row 0 gets type 0, and any other row a random type from 1 to 3, drawn anew on each call.
		// Every type gets the same layout.
		return position == 0 ? 0 : new Random().nextInt(3) + 1;
	}

	@Override
	public int getItemCount() {
		return notifications != null ? notifications.size() : 0;
	}

	public List<NotificationModel> getNotifications(){
		return notifications;
	}

	// Relative text for the last day, a formatted date for anything older or in the future
	private String formatTime(long time){
		String data;
		calendar = Calendar.getInstance();
		// Age is now minus the post time, in milliseconds.
		long age = calendar.getTimeInMillis() - time;
		if(age >= 0){
			if(age < DateUtils.MINUTE_IN_MILLIS){
				data = "Just now";
			}else if(age < DateUtils.HOUR_IN_MILLIS){
				// Whole minutes, truncated: an age of 150000 ms gives 2 and reads "2 minutes ago".
				int min = (int) (age / DateUtils.MINUTE_IN_MILLIS);
				data = min == 1? min + " minute ago" : min + " minutes ago";
			}else if(age < DateUtils.DAY_IN_MILLIS){
				// Whole hours, truncated: 5400000 ms (90 minutes) gives 1 and reads "1 hour ago".
				int hour = (int)(age / DateUtils.HOUR_IN_MILLIS);
				data = hour == 1? hour + " hour ago" : hour + " hours ago";
			}else {
				data = AppUtils.formatDate(new Date(time));
			}
		}else{
			data = AppUtils.formatDate(new Date(time));
		}
		return data;
	}
}
