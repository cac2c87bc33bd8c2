package com.syrorio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.multidex.MultiDexApplication;
import android.util.Base64;

import com.github.anrwatchdog.ANRWatchDog;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.crash.FirebaseCrash;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.rey.material.app.ThemeManager;
import com.syrorio.database.AntiSpamDB;
import com.syrorio.taiga.R;
import com.syrorio.ui.premium.PremiumActivity;
import com.syrorio.utils.Logger;
import com.vk.sdk.VKSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.RobotmediaDatabase;
import org.solovyev.android.checkout.RobotmediaInventory;

public class TaigaApp extends MultiDexApplication {
	public static final String SUBS_TEST_PREMIUM = "premium";
	public static final String IN_APP_TEST_NO_ADS = "test_no_ads";
	public static final String IN_APP_NO_ADS = "no_ads";
	public static final String IN_APP_PREMIUM_WEEK = "purchase_premium_week";
	public static final String IN_APP_PREMIUM_MONTH_ONE = "purchase_premium_month";
	public static final String IN_APP_PREMIUM_MONTH_THREE = "purchase_premium_month_three";
	public static final String IN_APP_PREMIUM_MONTH_SIX = "purchase_premium_month_six";
	public static final String IN_APP_PREMIUM_YEAR = "purchase_premium_year";
	public static final String IN_APP_SMS_PACK = "sms_pack";

	public static final List<String> IN_APPS = new ArrayList<>();

	static {
		// Only these products are listed. SUBS_TEST_PREMIUM and IN_APP_TEST_NO_ADS are declared
		// but left out.
		IN_APPS.addAll(
				Arrays.asList(IN_APP_NO_ADS, IN_APP_SMS_PACK, IN_APP_PREMIUM_WEEK, IN_APP_PREMIUM_MONTH_ONE, IN_APP_PREMIUM_MONTH_THREE, IN_APP_PREMIUM_MONTH_SIX, IN_APP_PREMIUM_YEAR)
		);
	}

	private static final String TAG = TaigaApp.class.getSimpleName();

	private static TaigaApp instance;
	private static GoogleAnalytics analytics;
	private static Tracker tracker;
	private static String versionName;
	private static int versionCode;
	private static String packageName;

	public static TaigaApp getInstance() {
		return instance;
	}

	public static String getPackage() {
		return packageName;
	}

	public static boolean isTMS(final String packageName) {
		// Throws NullPointerException if the argument is null, or if called before onCreate has
		// set packageName. A match is the app's own package or the same name with ".tablet"
		// appended.
		return packageName.equals(getPackage()) || packageName.equals(getPackage() + ".tablet");
	}

	public static String getVersionName() {
		return versionName;
	}

	public static int getVersionCode() {
		return versionCode;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so getInstance() is non-null for anything the later initialisers reach.
		instance = this;
		Logger.DEBUG = false;
		Logger.init(this);
		ThemeManager.init(this, 1, 0, null);
		// DBFlow must be initialised before AntiSpamDB touches its tables on the next line.
		FlowManager.init(new FlowConfig.Builder(this).build());
		AntiSpamDB.getInstance(this).updateDBbyUserId();
		Logger.d(TAG, "onCreate");
		packageName = getApplicationContext().getPackageName();
		try {
			final PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = pInfo.versionName;
			versionCode = pInfo.versionCode;
		} catch (final Exception e) {
			// On failure versionName falls back to "1.0", while versionCode stays 0.
			versionName = "1.0";
		}

		// Initialize GA tracking and report uncaught exceptions
		analytics = GoogleAnalytics.getInstance(this);
		tracker = analytics.newTracker(getString(R.string.ga_id));
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
		tracker.setAppVersion(versionName);
		// Wraps the handler that was installed before this point. The override below reports the
		// crash but does not call the base method.
		Thread.setDefaultUncaughtExceptionHandler(new AnalyticsExceptionReporter(
				tracker,
				Thread.getDefaultUncaughtExceptionHandler(),
				this
		));

		new ANRWatchDog().start();

		VKSdk.initialize(this);
		// A failure while initialising ads is swallowed, so the rest of the app still starts.
		try {
			MobileAds.initialize(this, getString(R.string.app_id));
		} catch (Exception ignored) {
		}
	}

	/**
	 * Decodes Base64 into text using the platform default charset, then applies x with the given
	 * key.
	 */
	static String fromX(final String base64, final String key) {
		final String text = new String(Base64.decode(base64, Base64.DEFAULT));
		return x(text, key);
	}

	/**
	 * XORs each character with the key character at the same index modulo the key length. For a
	 * key of length 3, characters 0, 3, 6 and so on use k[0]. Applying it twice with the same key
	 * gives back the input. The output is as long as the message. With an empty key and a
	 * non-empty message, i % 0 throws ArithmeticException.
	 */
	static String x(final String message, final String key) {
		final char[] m = message.toCharArray();
		final char[] k = key.toCharArray();
		final int ml = m.length;
		final int kl = k.length;
		final char[] newmsg = new char[ml];
		for (int i = 0; i < ml; i++) {
			newmsg[i] = (char) (m[i] ^ k[i % kl]);
		}
		return new String(newmsg);
	}

	public static void sendEvent(final String category, final String action, final String label) {
		// Events sent before onCreate has created the tracker are silently dropped.
		if (tracker != null)
			tracker.send(new HitBuilders.EventBuilder(category, action)
					.setLabel(label)
					.build()
			);
	}

	/**
	 * This field initialiser runs during construction, so the configuration reads SITE and billing
	 * lazily when the library calls it. SITE is a compile-time constant and is already set.
	 */
	private final Billing billing = new Billing(this, new Billing.DefaultConfiguration() {
		@Override
		public String getPublicKey() {
			return fromX("JT09MjpQbmE2BgIWCRgQNE0SXWwiPiguNTU/MHt+FzUsIC4jMB44NyQ8ayJbGycSGzpHXEYZHzIc\nFwhDQRAyHxt9GhoJLV8TCUZ9G38RFV0IOyEIPC4RLmlXB0INQls0ClxqVjMlESE1Pjs3Hy0pHxcf\nAjEtGDklU21fDCwlDy4RFxIeCxocGV8lWEI5BQdgQHwxBiwhOx49WCEHJB4COAApFQc6JX1sREIp\nPTYxOh5LMh8ABSInCBgjAzEkfRxAMyheFhEwMBYsNB5bDzleXxIEIUd1fmEjMR0mIkcMBS0nP3wk\nCg9eOk1bSw1LWycCBSs1GgsWXxMkHARaGAccQD0aCEYdXxEcIDc5DTAOCisXWiMdETwEJzx/GEwN\nJAcXMDUhBkJSPQEqKycnRFsmA20EH0xXH1EpCTwbERAaexomVRk+QBk9U15eNQlfPyAqDCBNUyIZ\nVwgbPD0CISN/V18HUUIvUwsBOQ4TWxkNGBo7Wyw8KW5taU1KG18EJjNCBTQkaiI+LCo=", SITE);
		}

		@Override
		public Inventory getFallbackInventory(Checkout checkout, Executor onLoadExecutor) {
			// A fallback inventory is used only when the older purchase database exists on the
			// device; otherwise it returns null.
			return RobotmediaDatabase.exists(billing.getContext()) ? new RobotmediaInventory(checkout, onLoadExecutor) : null;
		}
	});

	private static final String SITE = "https://app-vendor.example";

	public Billing getBilling() {
		return billing;
	}

	private class AnalyticsExceptionReporter extends ExceptionReporter {

		public AnalyticsExceptionReporter(
				final Tracker tracker,
				final Thread.UncaughtExceptionHandler originalHandler,
				final Context context
		) {
			super(tracker, originalHandler, context);
		}

		@Override
		public void uncaughtException(final Thread t, final Throwable e) {
			FirebaseCrash.report(e);
			Logger.e(TAG, "CRASH", e);
		}
	}

	public static void openPremiumActivity(final Activity activity) {
		activity.startActivity(new Intent(activity, PremiumActivity.class));
	}
}
