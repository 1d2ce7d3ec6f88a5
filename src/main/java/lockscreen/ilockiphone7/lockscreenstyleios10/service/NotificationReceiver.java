/*
 * Keeps the lockscreen service's notification list in step with notification broadcasts. Each
 * intent carries a NotificationModel under "NOTI". That model either removes its package's entry
 * or, for a clearable post whose app label resolves, puts it at the top of the list. After any
 * non-null model, the receiver also recomputes whether the music artwork view is visible.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RemoteControlClient;
import android.os.Bundle;
import android.view.View;

import lockscreen.ilockiphone7.lockscreenstyleios10.model.NotificationModel;

class NotificationReceiver extends BroadcastReceiver
{
	final LockscreenService service;

	NotificationReceiver(LockscreenService lockscreenService) {
		this.service = lockscreenService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null)
		{
			NotificationModel model = bundle.getParcelable("NOTI");
			if (model != null)
			{
				// A non-zero removed flag marks a removal, and only the first entry with a
				// matching package name is dropped, so one removal message clears one entry.
				if (model.removed != 0)
				{
					for (int i = 0; i < this.service.notifications.size(); i++)
					{
						if (this.service.notifications.get(i).packageName.equals(model.packageName))
						{
							this.service.notifications.remove(i);
							break;
						}
					}

					this.service.notificationAdapter.notifyDataSetChanged();
				}
				else if ((model.packageName != null) && (!model.packageName.equals("")))
				{
					if (model.clearable == 1)
					{
						// A null label skips the insert, so a notification whose app label cannot
						// be resolved is not listed.
						String label = this.service.getAppLabel(model.packageName);
						if (label != null)
						{
							model.appName = label;
							for (int j = 0; j < this.service.notifications.size(); j++)
							{
								if (this.service.notifications.get(j).packageName.equals(model.packageName))
								{
									this.service.notifications.remove(j);
									break;
								}
							}

							// Each post replaces the first earlier entry of its package rather
							// than sitting beside it. For example, two posts from one app leave
							// only the second, at index 0.
							this.service.notifications.add(0, model);
							this.service.notificationAdapter.notifyDataSetChanged();
						}
					}
				}
				// The artwork shows only when music is active, playbackState is 3, the list is empty
				// and RemoteControllerService is enabled.
				if (this.service.artworkView != null)
				{
					if (service.isMusicActive())
					{
						if (this.service.playbackState == RemoteControlClient.PLAYSTATE_PLAYING)
						{
							if ((this.service.notificationAdapter.getNotifications().size() <= 0) && (RemoteControllerService.isEnabled(context)))
							{
								this.service.artworkView.setVisibility(View.VISIBLE);
							}
							else
							{
								this.service.artworkView.setVisibility(View.GONE);
							}
						}
						else
						{
							this.service.artworkView.setVisibility(View.GONE);
						}
					}
					else {
						this.service.artworkView.setVisibility(View.GONE);
					}
				}
			}
		}
	}
}
