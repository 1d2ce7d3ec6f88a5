/*
 * On each broadcast it receives, brings the lockscreen's Bluetooth toggle in line with the
 * adapter's current enabled state.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BluetoothStateReceiver extends BroadcastReceiver {
	final LockscreenService service;

	BluetoothStateReceiver(LockscreenService lockscreenService) {
		this.service = lockscreenService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Skipped while bluetoothToggle is null; the intent is not read, so any received broadcast
		// triggers a fresh read of the adapter.
		if (this.service.bluetoothToggle != null)
			this.service.bluetoothToggle.setChecked(this.service.bluetoothAdapter.isEnabled());
	}
}
