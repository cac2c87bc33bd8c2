/*
 * Runs as a long-lived Android service that, once the license agreement is approved, sends the
 * installed package list to the server for analysis and sends anti-theft status reports on a
 * period. onCreate sets up singletons, registers on the EventBus and for connectivity broadcasts,
 * restores the last analysis status from preferences and schedules an alarm whose PendingIntent
 * starts this service again, so onStartCommand can decide through checkAlarm whether a report is
 * due. Analysis runs on a small executor in analyzeAppsRunnable, which uploads packages in
 * batches; analyzeCallback stores each result and republishes progress through
 * sendStatusAnalyzing. The flags running, analyzing, sendingReport and analyzeError are shared
 * between executor threads, HTTP callbacks and the main thread, and each flow checks them to avoid
 * starting twice or to stop early.
 */
package com.syrorio.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.syrorio.TaigaApp;
import com.syrorio.antitheft.report.ReportUtil;
import com.syrorio.database.AppsDB;
import com.syrorio.event.AnalyseEndEvent;
import com.syrorio.event.AnalyzeEvent;
import com.syrorio.event.AnalyzeStatusEvent;
import com.syrorio.event.ChangeSyncPeriodEvent;
import com.syrorio.event.ReportSendedEvent;
import com.syrorio.event.SendReportEvent;
import com.syrorio.event.UpdateAppDBEvent;
import com.syrorio.event.UpdateAppEvent;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.rest.HttpHelper;
import com.syrorio.rest.gson.GsonHelper;
import com.syrorio.rest.request.AnalyzeRequest;
import com.syrorio.rest.request.AppInfoRequest;
import com.syrorio.rest.request.ReportRequest;
import com.syrorio.rest.response.Analysies;
import com.syrorio.rest.response.AnalyzeResponse;
import com.syrorio.rest.response.AppVariantInfo;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.AnalyseAppsUtil;
import com.syrorio.taigautil.AntiTheftUtils;
import com.syrorio.taigautil.PackagesUnit;
import com.syrorio.taigautil.TaigaUtil;
import com.syrorio.taigautil.sku.SkuManager;
import com.syrorio.taigautil.sku.SkuUi;
import com.syrorio.ui.licenseagreement.LicenseAgreementUtils;
import com.syrorio.utils.ConnectionManager;
import com.syrorio.utils.Logger;
import com.syrorio.utils.NotificationUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.solovyev.android.checkout.Checkout;

/**
 * Kept alive by returning START_STICKY and by starting itself again in onDestroy; most work is
 * done only while the license agreement is approved.
 */
public class AnalyzeService extends Service {
	private static final String TAG = AnalyzeService.class.getSimpleName();

	/**
	 * Bounds for clamping the sync period in onEvent(ChangeSyncPeriodEvent): 15 minutes and 60
	 * minutes, in milliseconds.
	 */
	private static final long TIME_FOR_SENDING_REPORT_MIN = 1000 * 60 * 15;
	private static final long TIME_FOR_SENDING_REPORT_MAX = 1000 * 60 * 60;
	/**
	 * Current report period in milliseconds, static so initSyncPeriod can set it; defaults to one
	 * hour and is replaced from preferences in onCreate.
	 */
	private static long TIME_FOR_SENDING_REPORT = 1000 * 60 * 60;
	/**
	 * Last published analysis status, static so it outlives a single service instance; restored
	 * from saved JSON in onCreate when null and reposted on each AnalyzeEvent.
	 */
	private static AnalyzeStatusEvent analyzeStatus;
	/**
	 * Put on the alarm intent in setAlarm; onStartCommand runs checkAlarm on every start whether
	 * or not the extra is present.
	 */
	public static final String EXTRA_SEND_REPORT = "EXTRA_SEND_REPORT";

	private Handler handler;
	private boolean running;
	private boolean analyzing;
	private boolean sendingReport;
	private ApplicationPreferences prefs;
	/**
	 * Wall-clock time of the last successful report, loaded from preferences and advanced in the
	 * sendReport callbacks; checkAlarm and the connectivity receiver measure the elapsed period
	 * from it.
	 */
	private long lastAlarmTime;
	private AppsDB appsDB;
	private AnalyseAppsUtil analyseAppsUtil;
	private AntiTheftUtils antiTheftUtils;
	private SkuManager skuManager;
	/**
	 * Created with this service as context and handed to SkuManager for loading purchase
	 * inventory.
	 */
	private final Checkout checkout = Checkout.forService(this, TaigaApp.getInstance().getBilling());
	/**
	 * Progress counters: set from the installed and pending package lists in analyzeAppsRunnable,
	 * then replaced by the database count in analyzeCallback, and turned into a percentage in
	 * sendStatusAnalyzing.
	 */
	private int totalAppsCount;
	private int analyzedAppsCount;
	private TaigaUtil taigaUtil;
	private ConnectionManager connectionManager;
	/**
	 * Set by analyzeCallback.error and cleared when a new run starts; while set, no further
	 * batches are sent, responses are ignored and the status is published as an error carrying
	 * analyzeErrorCode.
	 */
	private boolean analyzeError;
	private int analyzeErrorCode;
	private final IntentFilter intentFilterConnection = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
	/**
	 * Previous connectivity state remembered between broadcasts; both start true, so a first
	 * broadcast while already online on Wi-Fi does not count as a change.
	 */
	private boolean connection = true;
	private boolean onlineWiFiLast = true;
    /**
     * On regaining a connection, or on moving to Wi-Fi only from a connection that was not Wi-Fi,
     * resumes pending analysis, sends an overdue report or reschedules the alarm, and sends a
     * status report.
     */
    protected final BroadcastReceiver receiverConnection = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final boolean currentConnection = ConnectionManager.getInstance(context).isOnline();
			boolean onlineWiFi = ConnectionManager.getInstance(context).isOnlineWiFi();
			boolean onlineMobile = ConnectionManager.getInstance(context).isOnlineMobile();
			Logger.d(TAG, "onReceive", "receiverConnection\ncurrentConnection="+currentConnection+"\nconnection="+connection+"\nonlineWiFi="+onlineWiFi+"\nonlineMobile="+onlineMobile);
			// Example: offline before (connection false) and online now gives true; online on
			// mobile before (onlineWiFiLast false) and now on Wi-Fi with no mobile also gives
			// true; staying on Wi-Fi gives false because onlineWiFiLast is already true.
			final boolean changeConnection = (!connection && currentConnection) || (connection && currentConnection && onlineWiFi && !onlineMobile && !onlineWiFiLast);
			connection = currentConnection;
			onlineWiFiLast = onlineWiFi;

			if (changeConnection) {
				// A last analysis time above 1 means a full analysis completed earlier; analysis
				// reruns if none ever completed or the database still holds apps not analysed.
				boolean analyseApps = prefs.getLastAnalyseAppsTime() > 1;
				boolean existsNotAnalysedApps = appsDB.getNotAnalyzedAppCount() > 0;
				Logger.d(TAG, "onReceive", "analyseApps="+analyseApps + " existsNotAnalysedApps="+existsNotAnalysedApps);
				if (!analyseApps || existsNotAnalysedApps) {
					analyze();
				}

				// Same period test as checkAlarm: with a 60-minute period and 70 minutes since the
				// last report, a report is sent and the alarm set 60 minutes ahead; after 20
				// minutes only the remaining 40 are scheduled.
				long time = System.currentTimeMillis();
				long delta = time - lastAlarmTime;
				Logger.d(TAG, "onReceive", "delta="+delta);
				if (delta > TIME_FOR_SENDING_REPORT) {
					sendReport();
					setAlarm(TIME_FOR_SENDING_REPORT);
				} else {
					setAlarm(TIME_FOR_SENDING_REPORT - delta);
				}
				Logger.d(TAG, "onReceive", "sendStatusReport");
				sendStatusReport();
			}
		}
	};

	/**
	 * Sets the static period used by every later delta check; no clamping happens here, only in
	 * the ChangeSyncPeriodEvent handler.
	 */
	public static void initSyncPeriod(long mSyncPeriod) {
		TIME_FOR_SENDING_REPORT = mSyncPeriod;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started, not bound: returning null means clients cannot bind to it.
		return null;
	}

    private ExecutorService executor;

    /**
     * Creates a two-thread pool on first use, or again once the previous pool has terminated; the
     * analysis run, status reports, report sending, premium and version checks started by this
     * class all go through it.
     */
    public void execute(Runnable r) {
        if (executor == null || executor.isTerminated()) {
            executor = Executors.newScheduledThreadPool(2);
        }
        executor.submit(r);
    }

	@Override
	public void onCreate() {
		super.onCreate();

		Logger.d(TAG, "onCreate");
		Logger.d(TAG, "onCreate", "isLicenseAgreementApprove="+LicenseAgreementUtils.isLicenseAgreementApprove(this));
		// Without approval the service stops at once and none of the fields below are set;
		// onDestroy re-checks the same condition before touching them.
		if (!LicenseAgreementUtils.isLicenseAgreementApprove(AnalyzeService.this)) {
			stopSelf();
		} else {
			handler = new Handler();
			prefs = ApplicationPreferences.getInstance(this);
			appsDB = AppsDB.getInstance();

			analyseAppsUtil = AnalyseAppsUtil.getInstance(this);
			antiTheftUtils = AntiTheftUtils.getInstance(this);

			taigaUtil = TaigaUtil.getInstance(this);
			connectionManager = ConnectionManager.getInstance(this);

			Logger.d(TAG, "onCreate", "EventBus.register");
			// Both registrations are undone in onDestroy; EventBus delivers events to the onEvent
			// methods below.
			EventBus.getDefault().register(this);
			registerReceiver(receiverConnection, intentFilterConnection);

			// Once inventory loads for a logged-in user, the no-ads flag is set from the store
			// flag and the premium state is fetched on the executor rather than in the callback.
			skuManager = new SkuManager(this, checkout, new SkuManager.SkuListener() {
				@Override
				public void onLoaded(List<SkuUi> skuUiList, boolean GOOGLE_PLAY, boolean existsForConsume) {
					if (taigaUtil.isLogin()) {
						taigaUtil.setNoAdsActive(GOOGLE_PLAY);
						execute(new Runnable() {
							@Override
							public void run() {
								taigaUtil.getPremium();
							}
						});
					}
				}

				@Override
				public void onPurchased(String s, String verifiedPurchase) {
				}
			});
			if (taigaUtil.isLogin()) {
				skuManager.reloadInventory();
			}

			running = true;
			analyzing = false;
			sendingReport = false;
			// Takes the stored period as it is; the 15–60 minute clamp only applies when a
			// ChangeSyncPeriodEvent arrives.
			initSyncPeriod(prefs.getAntiTheftSyncPeriod());

			// Restore order: keep the status from an earlier instance, else parse the JSON saved
			// by sendStatusAnalyzing, else create a "not yet" status; the result is posted so
			// subscribers get a state right away.
			if (analyzeStatus == null) {
				String analyzeStatusEventJson = prefs.getLastAnalyseApps();
				if (!TextUtils.isEmpty(analyzeStatusEventJson)) {
					AnalyzeStatusEvent analyzeStatusEvent = GsonHelper.fromJson(analyzeStatusEventJson, AnalyzeStatusEvent.class);
					if (analyzeStatusEvent != null) {
						analyzeStatus = analyzeStatusEvent;
					}
				}
			}
			if (analyzeStatus == null){
				analyzeStatus = new AnalyzeStatusEvent();
				analyzeStatus.setNotYet(true);
			}
			if (analyzeStatus != null) {
				EventBus.getDefault().post(analyzeStatus);
			}
			Logger.e(TAG, "DEBUG_STATUS onCreate", "analyzeStatus?="+(analyzeStatus==null?"null":analyzeStatus));

			// Loaded before any period check, since the connectivity receiver and checkAlarm
			// subtract it from the current time.
			lastAlarmTime = prefs.getAntiTheftSyncLastTime();

			// A last analysis time below 1 means no full analysis has completed, so one starts
			// now.
			if (prefs.getLastAnalyseAppsTime() < 1) {
				analyze();
			}
			Logger.e(TAG, "onCreate", "setAlarm");
			// A status report goes out when a report was sent before but anti-theft is now off.
			if (lastAlarmTime > 0 && !antiTheftUtils.isOn()) {
				sendStatusReport();
			}

			// A zero delay fires the alarm at once, starting this service again so onStartCommand
			// runs checkAlarm and schedules the real delay.
			setAlarm(0);
			checkVersion();
			AntiTheftUtils.getInstance(this).getPendingRequests();
		}
	}

	/**
	 * Keeps one pending alarm: the same intent with request code 0 and FLAG_CANCEL_CURRENT
	 * replaces the earlier PendingIntent, and cancel clears the old schedule; RTC_WAKEUP wakes the
	 * device at now plus delay.
	 */
	private void setAlarm(long delay) {
		Intent intent = new Intent(this, AnalyzeService.class);
		intent.putExtra(EXTRA_SEND_REPORT, true);
		PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		Logger.e(TAG, "setAlarm", "start AlarmManager EXTRA_SEND_REPORT delay="+delay);
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.d(TAG, "onStartCommand");

		if (!LicenseAgreementUtils.isLicenseAgreementApprove(AnalyzeService.this)) {
			stopSelf();
			// Without approval the service stops and returns the default start mode instead of
			// START_STICKY.
			return super.onStartCommand(intent, flags, startId);

		} else {
			checkAlarm();
			// START_STICKY asks the system to recreate the service after it is killed.
			return START_STICKY;
		}
	}

	/**
	 * Sends a report when more than one period has passed since lastAlarmTime and schedules the
	 * next a full period ahead, otherwise schedules only the remainder. Example: period 15
	 * minutes, last report 5 minutes ago, alarm in 10 minutes. With lastAlarmTime 0 the delta is
	 * the whole epoch time, so a report is attempted.
	 */
	private void checkAlarm() {
		long time = System.currentTimeMillis();
		long delta = time-lastAlarmTime;
		Logger.d(TAG, "checkAlarm", "delta="+delta);
		if (delta > TIME_FOR_SENDING_REPORT) {
			Logger.d(TAG, "checkAlarm", "SEND_REPORT !!! by period");
			sendReport();
			setAlarm(TIME_FOR_SENDING_REPORT);
		} else {
			setAlarm(TIME_FOR_SENDING_REPORT - delta);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver and the bus only for an approved instance, matching onCreate,
		// then starts the service again so it keeps running after being destroyed.
		if (LicenseAgreementUtils.isLicenseAgreementApprove(AnalyzeService.this)) {
			if (skuManager != null) {
				skuManager.stop();
			}
			Logger.d(TAG, "onDestroy");
			running = false;
			analyzing = false;
			sendingReport = false;
			unregisterReceiver(receiverConnection);
			EventBus.getDefault().unregister(this);
			Intent service = new Intent(this, AnalyzeService.class);
			startService(service);
		}
	}

	/**
	 * Runs on the executor. The analyzing flag keeps a second run from starting while one is
	 * active; each pass syncs the installed package list into the database, sends pending packages
	 * in batches and repeats until nothing is pending, the device goes offline, the service stops
	 * or a request fails.
	 */
	private Runnable analyzeAppsRunnable = new Runnable() {
		@Override
		public void run() {
			Logger.d(TAG, "analyzeAppsRunnable run");
			boolean isOnline = connectionManager.isOnline();
			Logger.d(TAG, "analyzeAppsRunnable isOnline="+isOnline);
			if (isOnline && !analyzing) {
				analyzing = true;
				boolean startAnalyse = false;
				analyzeError = false;
				while(true) {
					List<AppInfoRequest> allApps = PackagesUnit.getAllApps(AnalyzeService.this);
					appsDB.setApps(allApps);

					List<String> appsForAnalyse = appsDB.getAppsForAnalyse();
					totalAppsCount = allApps.size();
					// Example: 120 installed and 30 pending gives analyzedAppsCount 90, so the
					// first status shows 75%.
					analyzedAppsCount = totalAppsCount - appsForAnalyse.size();
	                Logger.e(TAG, "analyzeAppsRunnable", "start ANALYSE totalAppsCount="+totalAppsCount+" analyzedAppsCount="+analyzedAppsCount);
					sendStatusAnalyzing();

					if (!appsForAnalyse.isEmpty()) {
						startAnalyse = true;
						for (int i = 0; i < appsForAnalyse.size(); i++) {
							String s = appsForAnalyse.get(i);
	                        Logger.e(TAG, "analyzeAppsRunnable", "appsForAnalyse["+i+"]="+s);
						}

						// Packages listed as pending that getPackages does not return are taken
						// off the list and then deleted from the database, so only returned
						// packages are sent.
						List<AppInfoRequest> apps = PackagesUnit.getPackages(AnalyzeService.this, appsForAnalyse);
	                    Logger.e(TAG, "analyzeAppsRunnable", "apps.size="+apps.size());
						for (int i = 0; i < apps.size(); i++) {
							AppInfoRequest s = apps.get(i);
	                        Logger.e(TAG, "analyzeAppsRunnable", "apps["+i+"]="+s.getPackageName());

							if (appsForAnalyse.contains(s.getPackageName())) {
								appsForAnalyse.remove(s.getPackageName());
							}
						}

						for (String s : appsForAnalyse) {
	                        Logger.e(TAG, "analyzeAppsRunnable", "appForDelete=" + s);
							appsDB.delete(s);
						}

						// A true result means the service stopped or a batch failed; the run ends
						// without saving a completion time or posting AnalyseEndEvent.
						boolean analyse = analyze(apps, allApps);
						if (analyse) {
							analyzing = false;
							return;
						}
					}

					// Re-reads the pending list after sending; the loop repeats while packages
					// remain pending and the device stays online.
					appsForAnalyse = appsDB.getAppsForAnalyse();
					isOnline = connectionManager.isOnline();
					Logger.d(TAG, "analyzeAppsRunnable isOnline_2="+isOnline);
					if (!isOnline) {
						analyzing = false;
						return;
					}
					if (appsForAnalyse.isEmpty()) {
						break;
					}
				}

				// The completion time is saved only when this run sent something and every app is
				// counted; onCreate and the connectivity receiver compare this time against 1.
				if (startAnalyse && totalAppsCount>0 && totalAppsCount == analyzedAppsCount) {
					prefs.setLastAnalyseAppsTime(System.currentTimeMillis());
				}
				analyzing = false;
				// Clears the changes flag, publishes the final status and tells subscribers the
				// run has ended.
				prefs.setAnalyseAppsChanges(false);
				sendStatusAnalyzing();
				EventBus.getDefault().post(new AnalyseEndEvent());
			}
		}
	};

	/**
	 * For each analysis with variants it picks one, fills title, system flag and permissions from
	 * the local PackageManager, stores it and publishes progress; responses arriving after an
	 * error are ignored.
	 */
	private HttpHelper.AnalyzeCallback analyzeCallback = new HttpHelper.AnalyzeCallback() {
		@Override
		public void analyze(AnalyzeResponse response) {
			if (!analyzeError) {
				PackageManager packageManager = getPackageManager();
				for (Analysies analyse : response.analysies) {
					if (analyse.variants != null && analyse.variants.size() > 0) {
						// Starts from the first variant; with several, a play.google.com source is
						// taken at once, otherwise the last variant whose source is not "unknown".
						// Example: sources [unknown, a, b] select b, while [unknown, unknown]
						// keeps the first.
						AppVariantInfo variantSelected = analyse.variants.get(0);
						if (analyse.variants.size() > 1) {
							for (AppVariantInfo variant : analyse.variants) {
								if (variant.source.equals("play.google.com")) {
									variantSelected = variant;
									break;
								} else if (!variant.source.equals("unknown")) {
									variantSelected = variant;
								}
							}
						}

						String packageName = variantSelected.packageName;
						// If the package is not installed, the title, system flag and permissions
						// stay as received and the variant is still saved.
						try {
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                            variantSelected.title = applicationInfo.loadLabel(packageManager).toString();

							boolean systemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
							List<String> permissions = PackagesUnit.getPermissions(packageManager, packageName);

							variantSelected.updateMarkAndPermissions(systemApp, permissions);

                        } catch (PackageManager.NameNotFoundException e) {
                            Logger.e(TAG, "analyzeCallback", e);
                        }
						variantSelected.setAnalyse(true);
						// Only an isUpload value of 1 maps to true; any other value maps to false.
						variantSelected.setUpload(analyse.isUpload == 1);

						appsDB.saveAnalysedApp(variantSelected);

						// Progress is read back from the database count of analysed apps rather
						// than incremented here.
						analyzedAppsCount = appsDB.getCountAnalysedApps();
						Logger.d(TAG, "analyzeAppsRunnable RESPONSE  analyzedAppsCount="+analyzedAppsCount);
						sendStatusAnalyzing();
						sendUpdatedAppEvent(variantSelected);
					}
				}
			}
		}

		@Override
		public void error(int code) {
			Logger.e(TAG, "analyze apks: ERROR code: " + code);
			analyzeError = true;
			analyzing = false;
			analyzeErrorCode = code;
			sendStatusAnalyzing();
		}
	};

	/**
	 * Queues analyzeAppsRunnable only when access to the app list is approved; otherwise it only
	 * logs.
	 */
	private void analyze() {
		Logger.e(TAG, "analyze");
		if (!LicenseAgreementUtils.isAccessToAppListApprove(AnalyzeService.this)) {
            Logger.e(TAG, "analyze", "accessToAppList=false");
		} else {
			execute(analyzeAppsRunnable);
		}
	}

	// Sends the apps to the server in batches of ten; returns true when the analysis has to stop.
	private boolean analyze(List<AppInfoRequest> apps, List<AppInfoRequest> allApps) {
        // Every request carries the full installed package list alongside its batch.
        List<String> allAppsPackages = new ArrayList<String>();
		for (AppInfoRequest app : allApps) {
			allAppsPackages.add(app.getPackageName());
		}
		// A null list still sends one request with no apps, only the full package list.
		if (apps == null) {
			Logger.d(TAG, "analyzeAppsRunnable apps: null");
			HttpHelper.analyze(this, new AnalyzeRequest(new ArrayList<AppInfoRequest>(), allAppsPackages), analyzeCallback);
		} else {
			try {
				Logger.d(TAG, "analyzeAppsRunnable apps: " + apps.size());
				int appCount = 0;
				List<AppInfoRequest> batch = new ArrayList<AppInfoRequest>();
				for (AppInfoRequest a : apps) {
	                Logger.d(TAG, "analyzeAppsRunnable app: " + appCount+" "+a.packageName);
	                batch.add(a);
					// appCount is incremented before the test, so it is never 0 there and a
					// request goes out after each tenth app. Example: 25 apps send batches of 10
					// and 10 in the loop and the last 5 after it.
					if (++appCount != 0 && appCount % 10 == 0) {
	                    Logger.d(TAG, "analyzeAppsRunnable HttpHelper.analyze "+appCount);
						// Checked before each send, so once a request has failed no further batch
						// goes out.
						if (analyzeError) {
							return true;
						}
						HttpHelper.analyze(this, new AnalyzeRequest(batch, allAppsPackages), analyzeCallback);
	                    batch.clear();
					}

					// Checked after each app, so onDestroy setting running to false stops the
					// sending partway.
					if (!running) {
						return true;
					}
				}

                Logger.d(TAG, "analyzeAppsRunnable appCount: " + appCount);
				// Sends the remainder when the app count is not a multiple of ten.
				if (!batch.isEmpty()) {
					Logger.d(TAG, "analyzeAppsRunnable HttpHelper.analyze last");

					HttpHelper.analyze(this, new AnalyzeRequest(batch, allAppsPackages), analyzeCallback);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returns true when the service has stopped or a request failed, so the caller's loop stops too.
		return !running || analyzeError;
	}

	/**
	 * Builds a fresh status from the counters and flags, updates the notification to match, sends
	 * a status report once analysis is complete, then posts the status and saves it as JSON for
	 * onCreate to restore. Does nothing without app-list access.
	 */
	private void sendStatusAnalyzing() {
        Logger.e(TAG, "sendStatus : "+analyzedAppsCount+" "+totalAppsCount);

		if (LicenseAgreementUtils.isAccessToAppListApprove(AnalyzeService.this)) {
			analyzeStatus = new AnalyzeStatusEvent();

			// An error status carries only the error flag and code; counts are not filled in, and
			// the abort flag is saved.
			if (analyzeError) {
				analyzeStatus.setErrorAnalyze(true);
				analyzeStatus.setErrorCode(analyzeErrorCode);

				String message = String.format(getString(R.string.problem_connect_to_server), analyzeErrorCode);
				NotificationUtils.showAnalyseApps(AnalyzeService.this, message, true);
				prefs.setLastAnalyseAbort(true);

			} else {
				analyzeStatus.setTotalAppsCount(totalAppsCount);
				analyzeStatus.setAnalyzedAppCount(analyzedAppsCount);
				// Complete only with at least one app and every app counted; analyzing is reported
				// only while not complete.
				analyzeStatus.setEndAnalyze(totalAppsCount > 0 && totalAppsCount == analyzedAppsCount);
				analyzeStatus.setAnalyzing(analyzing && !analyzeStatus.isEndAnalyze());

				// The first four entries of getAppPercents are read in this order: legit, unknown,
				// bad, repack.
				int[] appPercents = analyseAppsUtil.getAppPercents();
				int legitAppCount = appPercents[0];
				int unknownAppCount = appPercents[1];
				int badAppCount = appPercents[2];
				int repackAppCount = appPercents[3];

                // On completion the counts come from analyseAppsUtil; any repackaged app makes the
                // notification show the apps_bad text with that count, otherwise the apps_medium
                // text with the bad app count.
                if (analyzeStatus.isEndAnalyze()) {
					repackAppCount = analyseAppsUtil.getRepackAppCount();
					badAppCount =  analyseAppsUtil.getBadAppCount();
					boolean badApps = repackAppCount > 0;
					String message = badApps ? getString(R.string.apps_bad)+": "+repackAppCount :
							getString(R.string.apps_medium)+": "+badAppCount;
					NotificationUtils.showAnalyseApps(AnalyzeService.this, message, true, true, badApps);
					prefs.setLastAnalyseAbort(false);
                } else if (analyzeStatus.isAnalyzing()) {
					// Integer percentage clamped to 0–100. Example: 45 of 120 gives 4500 / 120 =
					// 37.
					int progress = analyzeStatus.getAnalyzedAppCount() * 100 / analyzeStatus.getTotalAppsCount();
					if (progress < 0) {
						progress = 0;
					}
					if (progress > 100) {
						progress = 100;
					}
					String message = getString(R.string.analyse_apps)+": "+progress+"%";
					NotificationUtils.showAnalyseApps(AnalyzeService.this, message, false);
				} else {
					NotificationUtils.closeAnalyseApps(AnalyzeService.this);
				}
			}

            Logger.e(TAG, "sendStatus", "analyzeStatus=" + analyzeStatus);

			// A completed analysis also triggers a status report.
			if (analyzeStatus.isEndAnalyze()) {
				sendStatusReport();
			}

			// Posted and saved even for an error status, so onCreate can restore it later.
			EventBus.getDefault().post(analyzeStatus);
			String analyzeStatusEventJson = GsonHelper.toJson(analyzeStatus);
			prefs.setLastAnalyseApps(analyzeStatusEventJson);
		}
	}

	private void sendUpdatedAppEvent(AppVariantInfo variantSelected) {
		// Posts the changed app itself and a separate database-update event.
		EventBus.getDefault().post(new UpdateAppEvent(variantSelected));
		EventBus.getDefault().post(new UpdateAppDBEvent());
	}

	protected void sendStatusReport() {
		// Runs TaigaUtil.sendStatusReport on the executor, so callers on the main thread or in
		// callbacks do not wait for it.
		execute(new Runnable() {
			@Override
			public void run() {
				taigaUtil.sendStatusReport();
			}
		});
	}

	public void onEvent(String e) {
	}

	/**
	 * Clamps the stored period to 15–60 minutes, writing a corrected value back, then applies it
	 * and reschedules. Example: a stored 5 minutes becomes 15 and the alarm is recomputed from
	 * lastAlarmTime.
	 */
	public void onEvent(ChangeSyncPeriodEvent event) {
		long newTimeForSyncBackup = prefs.getAntiTheftSyncPeriod();
		if (newTimeForSyncBackup < TIME_FOR_SENDING_REPORT_MIN) {
			newTimeForSyncBackup = TIME_FOR_SENDING_REPORT_MIN;
			prefs.setAntiTheftSyncPeriod(newTimeForSyncBackup);
		}
		if (newTimeForSyncBackup > TIME_FOR_SENDING_REPORT_MAX) {
			newTimeForSyncBackup = TIME_FOR_SENDING_REPORT_MAX;
			prefs.setAntiTheftSyncPeriod(newTimeForSyncBackup);
		}
        Logger.e(TAG, "ChangeSyncPeriodEvent", "newTimeForSyncBackup="+newTimeForSyncBackup);
		initSyncPeriod(newTimeForSyncBackup);
		checkAlarm();
	}

	public void onEvent(AnalyzeEvent event) {
        Logger.e(TAG, "DEBUG_STATUS AnalyzeEvent", "event=" + event);
		Logger.e(TAG, "DEBUG_STATUS AnalyzeEvent", "analyzeStatus="+(analyzeStatus==null?"null":analyzeStatus));

		// A run request drops a stored error status, so the retry is not shown as failed; any
		// remaining status is reposted before analysis starts.
		if (event.isRun() && analyzeStatus != null && analyzeStatus.isErrorAnalyze()) {
			analyzeStatus = null;
		}

		if (analyzeStatus != null) {
			EventBus.getDefault().post(analyzeStatus);
		}

		if (event.isRun()) {
            Logger.e(TAG, "AnalyzeEvent execute");
			analyze();
		}
	}

	public void onEvent(SendReportEvent event) {
		Logger.e(TAG, "ChangeProtectLevelEvent");
		// Starts the same report flow as the period check.
		sendReport();
	}

	private void sendReport() {
        // Only for a logged-in user or in demo mode and only while online; sendingReport skips the
        // call while an earlier report is in flight. Creating and sending the report run on the
        // executor.
        if (taigaUtil.isLogin() || taigaUtil.isDemoMode()) {

            boolean isOnline = connectionManager.isOnline();
            Logger.e(TAG, "sendReport", "isOnline=" + isOnline + " sendingReport=" + sendingReport);

            if (isOnline) {
                if (!sendingReport) {
                    execute(new Runnable() {
                        @Override
                        public void run() {
                            if (taigaUtil.isDemoMode()) {
                                Logger.e(TAG, "sendReport", "execute DEMO_MODE");
                                ReportRequest report = ReportUtil.createReport(AnalyzeService.this, handler, true, false, 0, null);
                                if (report != null) {
                                    HttpHelper.sendReport(AnalyzeService.this, report, taigaUtil.getUserId(),
                                            new HttpHelper.SendReportCallback() {
                                                @Override
                                                public void sendReport(String responseAsString, int errorCode) {
                                                    Logger.e(TAG, "sendReport", "DEMO_MODE errorCode=" + errorCode + " TextUtils.isEmpty(responseAsString)="+TextUtils.isEmpty(responseAsString));

                                                    // A non-empty response counts as success: the send
                                                    // time is saved, which later period checks measure
                                                    // from, and the stored report location is cleared.
                                                    if (!TextUtils.isEmpty(responseAsString)) {
                                                        long currentTimeMillis = System.currentTimeMillis();
                                                        lastAlarmTime = currentTimeMillis;
                                                        prefs.setAntiTheftSyncLastTime(currentTimeMillis);
                                                        prefs.setAntitheftReportLocation(null);

                                                        Logger.e(TAG, "sendReport", "send ReportSendedEvent DEMO_MODE");
                                                        EventBus.getDefault().post(new ReportSendedEvent(true));

                                                    } else {
                                                        EventBus.getDefault().post(new ReportSendedEvent(false));
                                                    }
                                                    sendStatusReport();
                                                    sendingReport = false;
                                                }
                                            });
                                }
                            } else {
                                // Set before the checks; every branch below clears it, directly or
                                // in the response callback.
                                sendingReport = true;
                                boolean antiTheftIsOn = antiTheftUtils.isOn();
                                if (!antiTheftIsOn) {
                                    Logger.e(TAG, "sendReport", "execute antiTheftUtils.isOn() FALSE");
                                    sendingReport = false;
                                    EventBus.getDefault().post(new ReportSendedEvent(false));
                                } else {
                                    if (!taigaUtil.isLogin()) {
                                        Logger.e(TAG, "sendReport", "execute taigaUtil.isLogin() FALSE");
                                        sendingReport = false;
                                        EventBus.getDefault().post(new ReportSendedEvent(false));
                                    } else {
                                        Logger.e(TAG, "sendReport", "execute createReport");
                                        ReportRequest report = ReportUtil.createReport(AnalyzeService.this, handler, true, false, 0, null);
                                        if (report == null) {
                                            Logger.e(TAG, "sendReport", "execute NULL");
                                            sendingReport = false;
                                            EventBus.getDefault().post(new ReportSendedEvent(false));
                                        } else {
                                            Logger.e(TAG, "sendReport", "execute sendReport");
                                            HttpHelper.sendReport(AnalyzeService.this, report, taigaUtil.getUserId(),
                                                    new HttpHelper.SendReportCallback() {
                                                        @Override
                                                        public void sendReport(String responseAsString, int errorCode) {
                                                            Logger.e(TAG, "sendReport", "errorCode=" + errorCode + " TextUtils.isEmpty(responseAsString)="+TextUtils.isEmpty(responseAsString));
                                                            // On success the report time advances only while
                                                            // anti-theft is still on; the stored location is
                                                            // cleared for any non-empty response.
                                                            if (!TextUtils.isEmpty(responseAsString)) {
                                                                boolean antiTheftIsOn = antiTheftUtils.isOn();
                                                                Logger.e(TAG, "sendReport", "antiTheftIsOn=" + antiTheftIsOn);
                                                                if (antiTheftIsOn) {
                                                                    long currentTimeMillis = System.currentTimeMillis();
                                                                    lastAlarmTime = currentTimeMillis;
                                                                    prefs.setAntiTheftSyncLastTime(currentTimeMillis);

                                                                    Logger.e(TAG, "sendReport", "send ReportSendedEvent");
                                                                    EventBus.getDefault().post(new ReportSendedEvent(true));
                                                                }
                                                                prefs.setAntitheftReportLocation(null);
                                                            } else {
                                                                EventBus.getDefault().post(new ReportSendedEvent(false));
                                                            }
                                                            // Reset after every response, successful or not.
                                                            prefs.setAntitheftFixUpdateBtn(false);

                                                            sendStatusReport();
                                                            sendingReport = false;
                                                        }
                                                    });
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

	/**
	 * Only when online: on the executor, asks TaigaUtil whether an update is required and shows
	 * the update notification if so.
	 */
	protected void checkVersion() {
		if (ConnectionManager.getInstance(AnalyzeService.this).isOnline()) {
			execute(new Runnable() {
				@Override
				public void run() {
					taigaUtil.checkVersion(new TaigaUtil.CheckVersionCallback() {
						@Override
						public void checkVersion(boolean updateRequire) {
							if (updateRequire) {
								NotificationUtils.showNeedToUpdateNotification(AnalyzeService.this);
							}
						}
					});
				}
			});
		}
	}

}
