/*
 * Keeps a foreground notification showing the message from prefs.getAntitheftMessage, followed by
 * the owner's number when one is set. onCreate registers a receiver for screen-on and
 * boot-completed broadcasts and subscribes to the event bus. A LockModeEvent stops the service,
 * and onDestroy starts it again while the user is logged in and lock mode is still set. Each start
 * command rebuilds the text from preferences and posts the notification again.
 */
package com.syrorio.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.syrorio.event.LockModeEvent;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.receiver.BootScreenReceiver;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.TaigaUtil;
import com.syrorio.ui.licenseagreement.LicenseAgreementUtils;
import com.syrorio.utils.Logger;

import de.greenrobot.event.EventBus;

public class LockScreenService extends Service {

	private static final String TAG = LockScreenService.class.getSimpleName();
	private static final int NOTIFICATION_ID = 892612521;
    private BootScreenReceiver receiver;
    private ApplicationPreferences prefs;

    @Override public IBinder onBind(Intent intent) {
		return null;
	}

	@Override public void onCreate() {
        // The receiver and bus registration come before the license check, so onDestroy can always
        // unregister them, even after an early stopSelf.
        final IntentFilter bootScreenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        bootScreenFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
        receiver = new BootScreenReceiver();
        registerReceiver(receiver, bootScreenFilter);
        EventBus.getDefault().register(this);

		super.onCreate();
        if (!LicenseAgreementUtils.isLicenseAgreementApprove(this)) {
            stopSelf();
            return;
        }

        prefs = ApplicationPreferences.getInstance(this);
        final TaigaUtil taigaUtil = TaigaUtil.getInstance(this);
        if (!taigaUtil.isLogin()) {
        }
    }

	@Override public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.d(TAG, "onStartCommand");

		// This check must come first: prefs stays null when onCreate stopped early.
		if (!LicenseAgreementUtils.isLicenseAgreementApprove(this)) {
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}

		String message = prefs.getAntitheftMessage();
		final String phoneNumber = prefs.getAntitheftPhoneNumber();
		// Example: message "Lost phone" with number "123" gives "Lost phone", a blank line, the
		// call_owner string, a newline, then "123". An empty number leaves only the message.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(message);
		if (!TextUtils.isEmpty(phoneNumber)) {
			stringBuilder.append("\n\n").append(getString(R.string.call_owner)).append("\n")
					.append(phoneNumber);
		}
		showNotification(stringBuilder.toString());
		return START_STICKY;
	}

	@Override public void onDestroy() {
		unregisterReceiver(receiver);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		if (!LicenseAgreementUtils.isLicenseAgreementApprove(this)) {
			stopSelf();
			return;
		}

        final TaigaUtil taigaUtil = TaigaUtil.getInstance(this);
        // The service restarts itself only while logged in and lock mode is on, so a stop after
        // lock mode is cleared is final.
        if (taigaUtil.isLogin() && prefs.getAntitheftLockMode()) {
			final Intent alertService = new Intent(this, LockScreenService.class);
			startService(alertService);
		}
	}

	public void onEventMainThread(final LockModeEvent event) {
        Logger.d(TAG, "LockModeEvent");
        // Stopping here runs onDestroy, which decides from prefs whether to restart.
        stopSelf();
    }

	private void showNotification(final String text) {
		// The fixed id makes each call replace the same foreground notification. BigTextStyle
		// shows the full multi-line text when expanded.
		startForeground(NOTIFICATION_ID,
				new NotificationCompat.Builder(this)
						.setLargeIcon(BitmapFactory.decodeResource(getResources(),
								R.drawable.icon_new_app))
						.setSmallIcon(R.drawable.icon_sms)
						.setStyle(new NotificationCompat.BigTextStyle().bigText(text))
						.setContentTitle(getString(com.securepreferences.R.string.app_name))
						.setContentText(text)
						.setAutoCancel(false)
						.build()
		);
	}
}
