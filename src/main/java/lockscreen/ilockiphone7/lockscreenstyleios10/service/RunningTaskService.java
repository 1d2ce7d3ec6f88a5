/*
 * Background service that keeps the system keyguard disabled while it runs and listens for screen
 * on and off broadcasts through IosReceiver. onDestroy undoes both. Binding returns an empty
 * binder.
 */
package lockscreen.ilockiphone7.lockscreenstyleios10.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import lockscreen.ilockiphone7.lockscreenstyleios10.e.PrefsUtils;
import lockscreen.ilockiphone7.lockscreenstyleios10.reciever.IosReceiver;

public class RunningTaskService extends Service{


	private IBinder mBinder = new LocalBinder();
	private BroadcastReceiver mReceiver;
	private KeyguardManager.KeyguardLock keyguardLock;
	
	@Override
	public void onCreate() {
		super.onCreate();

		// keyguardLock must be set here, because onDestroy re-enables the keyguard through it.
		disableKeyguard();
		// SCREEN_ON and SCREEN_OFF reach only receivers registered in code, so the filter is
		// registered at runtime.
		IntentFilter filter = new IntentFilter(
				Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// The stored calling flag is cleared on every service start.
		PrefsUtils.setCalling(this, false);
		mReceiver = new IosReceiver();
		registerReceiver(mReceiver, filter);
	
	}
	
	private void disableKeyguard(){
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// The tag only labels this keyguard lock.
		keyguardLock = keyguardManager.newKeyguardLock("IN");
		keyguardLock.disableKeyguard();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		// Restores the keyguard disabled in onCreate; skipping it would leave the system lock off
		// after the service stops.
		keyguardLock.reenableKeyguard();
	}


	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	/**
	 * It has no members, so bound clients get no handle to the service through it.
	 */
	public class LocalBinder extends Binder {
	}


}
