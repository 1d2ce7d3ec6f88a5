/*
 * Turns the Bluetooth adapter on when the lock screen switch becomes checked and off when it is
 * unchecked, through the adapter held by the pager adapter's service.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.widget.CompoundButton;

class BluetoothToggleListener implements CompoundButton.OnCheckedChangeListener {
	final LockscreenService.LockPagerAdapter host;

	BluetoothToggleListener(LockscreenService.LockPagerAdapter pagerAdapter) {
		this.host = pagerAdapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (checked) {
			this.host.service.bluetoothAdapter.enable();
			return;
		}

		this.host.service.bluetoothAdapter.disable();
	}
}
