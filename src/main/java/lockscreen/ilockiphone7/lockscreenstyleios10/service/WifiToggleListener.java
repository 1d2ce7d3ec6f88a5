/*
 * Turns Wi-Fi on or off to match a compound button's checked state, using the service's
 * WifiManager reached through the pager adapter.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.widget.CompoundButton;

class WifiToggleListener implements CompoundButton.OnCheckedChangeListener {
	final LockscreenService.LockPagerAdapter host;

	WifiToggleListener(LockscreenService.LockPagerAdapter pagerAdapter) {
		this.host = pagerAdapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// Runs on every checked change, including ones made by setChecked in code.
		this.host.service.wifiManager.setWifiEnabled(checked);
	}
}
