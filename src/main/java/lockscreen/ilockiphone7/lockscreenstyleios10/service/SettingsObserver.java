/*
 * Watches a settings content URI, and on each change sets the rotation button's locked state from
 * LockscreenService.isAutoRotateEnabled.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.database.ContentObserver;
import android.os.Handler;

 class SettingsObserver extends ContentObserver {
	final LockscreenService service;

	SettingsObserver(LockscreenService lockscreenService, Handler handler) {
		// onChange is delivered on the given handler's thread.
		super(handler);
		this.service = lockscreenService;
	}

	@Override
	public void onChange(boolean selfChange) {
		// Skipped while rotationButton is null.
		if (this.service.rotationButton != null)
			this.service.rotationButton.setRotationLocked(LockscreenService.isAutoRotateEnabled(this.service));
	}
}
