package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import lockscreen.ilockiphone7.lockscreenstyleios10.model.NotificationModel;

/**
 * Keeps the lockscreen list to at most one entry per package, newest first, and updates music
 * artwork visibility.
 */
class NotificationReceiver extends BroadcastReceiver
{
	final LockscreenService service;

	NotificationReceiver(LockscreenService lockscreenService) {
		this.service = lockscreenService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle _b = intent.getExtras();
		if (_b != null)
		{
			NotificationModel _nm = (NotificationModel)_b.getParcelable("NOTI");
			if (_nm != null)
			{
				if (_nm.removed != 0)
				{
					for (int _i = 0; _i < this.service.notifications.size(); _i++)
					{
						if (this.service.notifications.get(_i).packageName.equals(_nm.packageName))
						{
							this.service.notifications.remove(_i);
							break;
						}
					}

					this.service.notificationAdapter.notifyDataSetChanged();
				}
				else if ((_nm.packageName != null) && (!_nm.packageName.equals("")))
				{
					// Non-clearable notifications, and those whose package has no app label, are
					// never shown.
					if (_nm.clearable == 1)
					{
						String _s = this.service.getAppLabel(_nm.packageName);
						if (_s != null)
						{
							_nm.appName = _s;
							// Any older entry from this package is replaced, and the new one goes
							// to the top.
							for (int _j = 0; _j < this.service.notifications.size(); _j++)
							{
								if (this.service.notifications.get(_j).packageName.equals(_nm.packageName))
								{
									this.service.notifications.remove(_j);
									break;
								}
							}

							this.service.notifications.add(0, _nm);
							this.service.notificationAdapter.notifyDataSetChanged();
						}
					}
				}
				// The artwork shows only when music is active, playbackState is 3, the list is empty
				// and RemoteControllerService is enabled. 0 is View.VISIBLE and 8 is View.GONE.
				if (this.service.artworkView != null)
				{
					if (service.isMusicActive())
					{
						if (this.service.playbackState == 3)
						{
							if ((this.service.notificationAdapter.getNotifications().size() <= 0) && (RemoteControllerService.isEnabled(context)))
							{
								this.service.artworkView.setVisibility(0);
							}
							else
							{
								this.service.artworkView.setVisibility(8);
							}
						}
						else
						{
							this.service.artworkView.setVisibility(8);
						}
					}
					else {
						this.service.artworkView.setVisibility(8);
					}
				}
			}
		}
	}
}
