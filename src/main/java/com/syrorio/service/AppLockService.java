/*
 * Checks the foreground app once a second, using a daemon Timer that runs LockAppsTimerTask. When
 * that app matches an analysed app marked bad or ugly and not filtered, the task shows a
 * notification listing its denied permission groups; for repackaged apps it also opens a lock
 * activity when blocking is enabled. Event bus handlers reload the cached app list or update its
 * filtered flags. A screen-state receiver cancels the timer on screen off and starts a fresh one
 * on screen on. currentTopPackage carries over between ticks, so each foreground app is handled
 * once until another package comes to the front.
 */
package com.syrorio.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.syrorio.TaigaApp;
import com.syrorio.entity.PermissionGroupEntity;
import com.syrorio.event.AnalyseEndEvent;
import com.syrorio.event.ChangeAppEvent;
import com.syrorio.event.TaigaAppOpenEvent;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.rest.response.AppVariantInfo;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.AnalyseAppsUtil;
import com.syrorio.taigautil.RunningTopAppUtil;
import com.syrorio.ui.analyseapps.AppLockActivity;
import com.syrorio.ui.analyseapps.apps.AppDetailActivity;
import com.syrorio.ui.licenseagreement.LicenseAgreementUtils;
import com.syrorio.utils.Logger;
import com.syrorio.utils.NotificationUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AppLockService extends Service {

	private static final String TAG = AppLockService.class.getSimpleName();
	private static final int NOTIFICATION_ID = 892612321;
	/**
	 * With a zero delay the first check runs at once; the period is in milliseconds, so later
	 * checks run every second.
	 */
	private static final int TIMER_DELAY = 0;
	private static final int TIMER_PERIOD = 1 * 1000;

	/**
	 * The screen receiver replaces this on screen on, because a cancelled Timer cannot be
	 * scheduled again.
	 */
	private Timer timer;
	/**
	 * This is the package handled by the last tick that got past the early returns. A tick stops
	 * early while the top package still equals it.
	 */
	private String currentTopPackage;
	private AnalyseAppsUtil analyseAppsUtil;
	private boolean isShowingNotification;
	private ApplicationPreferences prefs;

	// List of analysed applications
	private List<AppVariantInfo> allAppList = new ArrayList<>();

	/**
	 * Returning null means the service can only be started, not bound.
	 */
	@Override public IBinder onBind(Intent intent) {
		return null;
	}

	@Override public void onCreate() {
		super.onCreate();
		if (!LicenseAgreementUtils.isLicenseAgreementApprove(this)) {
			stopSelf();
			return;
		}

		// Registering lets the onEvent and onEventMainThread handlers below receive analysis-end,
		// app-change and app-open events.
		EventBus.getDefault().register(this);
		prefs = ApplicationPreferences.getInstance(this);
		analyseAppsUtil = AnalyseAppsUtil.getInstance(this);

		final IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenStateReceiver, screenStateFilter);

		// The list is loaded once here and refreshed only when an AnalyseEndEvent arrives.
		initAppList();
		Logger.d(TAG, "onCreate");
	}

	@Override public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.d(TAG, "onStartCommand");
		if (!LicenseAgreementUtils.isLicenseAgreementApprove(this)) {
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}

		// Because of this guard, repeated start commands keep a single timer; the true argument
		// makes its thread a daemon.
		if (timer == null) {
			timer = new Timer(true);
			timer.scheduleAtFixedRate(new LockAppsTimerTask(), TIMER_DELAY, TIMER_PERIOD);
		}
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		// When the license is not approved, onCreate returned before registering the receiver, so
		// the unregister below must be skipped.
		if (!LicenseAgreementUtils.isLicenseAgreementApprove(this)) {
			stopSelf();
			return;
		}

		unregisterReceiver(screenStateReceiver);
		Logger.d(TAG, "onDestroy");
		hideNotification();
		if (timer != null)
			timer.cancel();
		// Starting the service again as it is destroyed keeps monitoring running.
		startService(new Intent(this, AppLockService.class));
	}

	private class LockAppsTimerTask extends TimerTask {
		@Override public void run() {
			// The tick is skipped unless lock access is granted, the cached list has entries, and
			// either blocking or notifying is enabled.
			if (!(RunningTopAppUtil.isGrantedAppLockAccess(AppLockService.this)
					&& allAppList != null && !allAppList.isEmpty() && (prefs.isBlockBadApp()
					|| prefs.isShowNotificationForBadApp())))
				return;

			// get current top application
			final String topAppName = RunningTopAppUtil.getProcess(AppLockService.this);
			// The tick ignores an empty top package, the package already handled, packages
			// accepted by TaigaApp.isTMS, the system package "android", and packages for which
			// prefs.isOpenBadApp is true. These early returns leave currentTopPackage unchanged.
			if (TextUtils.isEmpty(topAppName)
					|| (!TextUtils.isEmpty(currentTopPackage) && topAppName
					.equals(currentTopPackage)) || TaigaApp.isTMS(topAppName)
					|| topAppName.equals("android") || prefs.isOpenBadApp(topAppName))
				return;

			if (!topAppName.equals(currentTopPackage) && !TextUtils
					.isEmpty(currentTopPackage)) {
				Logger.d(TAG, "LockAppsTimerTask hideNotification 1");
			}

			boolean blockApp = false;
			boolean isUgly = false;
			boolean isBadApp = false;
			String title = null;
			// The loop takes the first entry for the top package that is analysed, bad or ugly,
			// and not filtered. The break stops after that match even when it yields no permission
			// groups.
			for (final AppVariantInfo appVariantInfo : allAppList) {

				if (!appVariantInfo.packageName.equals(topAppName)
						|| !appVariantInfo.isAnalyse()
						|| (!appVariantInfo.isBad() && !appVariantInfo.isUgly())
						|| appVariantInfo.isFiltered())
					continue;
				title = appVariantInfo.title;

				List<PermissionGroupEntity> permissionGroupList = analyseAppsUtil
						.getPermissionGroups(appVariantInfo.getDeniedPermissions());
				// The flags are set only when the denied permissions map to at least one group;
				// otherwise they all stay false and the notification is hidden below.
				if (permissionGroupList != null && !permissionGroupList.isEmpty()) {
					showNotification(appVariantInfo, title, permissionGroupList);
					isBadApp = appVariantInfo.isBad();
					isUgly = appVariantInfo.isUgly();
					blockApp = appVariantInfo.isRepack();
				}
				break;
			}

			prefs.closeBadApp();
			if (!isUgly && !isBadApp && !blockApp) {
				hideNotification();
			} else {
				// Only repackaged apps open the lock activity, and only while blocking is on.
				// NEW_TASK is required to start an activity from a service context.
				if (blockApp && prefs.isBlockBadApp()) {
					final Intent newActIntent = new Intent(
							getApplicationContext(), AppLockActivity.class);
					newActIntent.setFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
					newActIntent.putExtra("process_name", topAppName);
					newActIntent.putExtra("title", title);
					startActivity(newActIntent);
				}
			}

			// Recording the package here means the same app is not checked again until another
			// package comes to the front.
			currentTopPackage = topAppName;
		}
	}

	private void showNotification(AppVariantInfo appVariantInfo, String title,
			List<PermissionGroupEntity> permissionGroupList) {
		if (prefs.isShowNotificationForBadApp()) {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			builder.setSmallIcon(R.drawable.danger_icon);
			builder.setContent(createContent(title, permissionGroupList));

			Intent notificationIntent = new Intent(this, AppDetailActivity.class);
			notificationIntent.putExtra("extra_app_package_name",
					appVariantInfo.getPackageName());
			// FLAG_CANCEL_CURRENT replaces any earlier pending intent, so the extra always names
			// the latest package.
			PendingIntent pIntent = PendingIntent
					.getActivity(this, 0, notificationIntent,
							PendingIntent.FLAG_CANCEL_CURRENT);
			builder.setContentIntent(pIntent);
			// The notification plays the default sound when sound is enabled; otherwise 0 leaves
			// it silent.
			builder.setDefaults(prefs.isNotificationSound() ? Notification.DEFAULT_SOUND : 0);

			NotificationUtils.showBadAppNotification(this, builder);
		}
	}

	/**
	 * EventBus calls this on the main thread, so the warning is removed whenever a
	 * TaigaAppOpenEvent is posted.
	 */
	public void onEventMainThread(final TaigaAppOpenEvent event) {
		hideNotification();
	}

	private void hideNotification() {
		NotificationUtils.closesBadAppNotification(this);
	}

	/**
	 * Groups with an icon resource fill up to eight image slots in list order, and further icons
	 * are dropped. Groups without an icon are joined by name. Example: two icon groups plus
	 * "Camera" show two icons and hide slots 2 to 7 and the text view. With no icon groups, the
	 * icon row is hidden and the text reads, say, "Camera, SMS".
	 */
	private RemoteViews createContent(String title,
			List<PermissionGroupEntity> permissionGroupList) {
		RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_view);
		remoteViews.setTextViewText(R.id.tv_danger, title + getString(R.string.app_uses_functions));
		remoteViews.setImageViewResource(R.id.iv_app_icon, R.drawable.icon_new_app);

		int currentIconPosition = 0;
		int[] iconIds = new int[] { R.id.iv_icon0, R.id.iv_icon1, R.id.iv_icon2, R.id.iv_icon3,
				R.id.iv_icon4, R.id.iv_icon5, R.id.iv_icon6, R.id.iv_icon7 };
		boolean hasIcons = false;
		StringBuilder stringBuilder = new StringBuilder();
		for (final PermissionGroupEntity permissionGroupEntity : permissionGroupList) {
			if (permissionGroupEntity.icon > 0) {
				if (currentIconPosition < iconIds.length) {
					remoteViews.setImageViewResource(iconIds[currentIconPosition],
							permissionGroupEntity.icon);
					currentIconPosition++;
					hasIcons = true;
				}
			} else {
				stringBuilder.append(permissionGroupEntity.prettyName).append(", ");
			}
		}
		for (int i = currentIconPosition; i < iconIds.length; i++) {
			remoteViews.setViewVisibility(iconIds[i], View.GONE);
		}

		if (hasIcons) {
			remoteViews.setViewVisibility(R.id.tv_text, View.GONE);
		} else {
			remoteViews.setViewVisibility(R.id.ll_icons, View.GONE);
			// The substring drops the trailing ", "; when no names were collected, tv_text keeps
			// the text from the layout.
			if (stringBuilder.length() > 0)
				remoteViews
						.setTextViewText(R.id.tv_text,
								stringBuilder.substring(0, stringBuilder.length() - 2));
		}
		return remoteViews;
	}

	public void onEvent(AnalyseEndEvent event) {
		Logger.e(TAG, "AnalyseEndEvent initAppList");
		// Reloading here lets new analysis results apply on the next timer tick.
		initAppList();
	}

	private void initAppList() {
		Logger.e(TAG, "initAppList");
		// The reference is replaced, not edited, so a tick already iterating keeps walking its old
		// list.
		allAppList = analyseAppsUtil.getAnalysedApps();
	}

	/**
	 * The filtered flag is copied onto every cached entry with the same package name; a null event
	 * or null app info is ignored.
	 */
	public void onEvent(ChangeAppEvent event) {
		if (event != null) {
			final AppVariantInfo appVariantInfo = event.getAppVariantInfo();
			if (appVariantInfo != null) {
				for (AppVariantInfo app : allAppList) {
					if (app.getPackageName().equals(appVariantInfo.getPackageName()))
						app.setFiltered(appVariantInfo.isFiltered());
				}
			}
		}
	}

	private BroadcastReceiver screenStateReceiver = new BroadcastReceiver() {
		@Override public void onReceive(final Context context, final Intent intent) {
			boolean screenOff = false;
			// Screen off cancels the timer; screen on creates a new one, since a cancelled Timer
			// cannot be rescheduled. A timer that was never created is left alone.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
				screenOff = true;
			else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON))
				screenOff = false;
			Logger.d(TAG, "onStartCommand screenOff: " + screenOff);

			if (timer == null) {
				Logger.d(TAG, "Timer is NULL");
			} else if (screenOff) {
				Logger.d(TAG, "Cancel Timer");
				timer.cancel();
			} else {
				Logger.d(TAG, "Restart Timer");
				timer = new Timer(true);
				timer.scheduleAtFixedRate(new LockAppsTimerTask(), TIMER_DELAY, TIMER_PERIOD);
			}
		}
	};

}
