/*
 * Maps an integer mode to an AudioManager ringer mode: 0 normal, 1 silent, 2 vibrate, while any
 * other value changes nothing.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.content.Context;
import android.media.AudioManager;

import lockscreen.ilockiphone7.lockscreenstyleios10.d.IntCallback;

class RingerModeListener implements IntCallback
{
	final LockscreenService.LockPagerAdapter host;

	RingerModeListener(LockscreenService.LockPagerAdapter pagerAdapter) {
		this.host = pagerAdapter;
	}

	@Override
	public void onInt(int mode) {
		// The audio manager is fetched again on every call and stored on the service.
		this.host.service.audioManager = ((AudioManager) this.host.service.getBaseContext().getSystemService(
				Context.AUDIO_SERVICE));
		switch (mode) {
		default:
			return;
		case 0:
			this.host.service.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			return;
		case 1:
			this.host.service.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			return;
		// Case 2 falls out of the switch to the vibrate call below, while every other case returns
		// before reaching it.
		case 2:

		}
		this.host.service.audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
	}
}
