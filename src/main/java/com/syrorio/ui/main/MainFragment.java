/*
 * Builds the home screen, which shows a coloured status line for app analysis, anti-theft, backup
 * and anti-spam, and sends taps on feature rows to MainActivity screens. updateUI derives each of
 * these texts and colours from preferences, the app and anti-spam databases, runtime permissions,
 * premium and login state, and the last AnalyzeStatusEvent kept in analyzeStatus. It runs after
 * view creation, on every resume and on each EventBus event handled here. Opening app analysis
 * first requires approving app-list access in a dialog.
 */
package com.syrorio.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.syrorio.TaigaApp;
import com.syrorio.event.AnalyzeEvent;
import com.syrorio.event.AnalyzeStatusEvent;
import com.syrorio.event.AntiSpamEvent;
import com.syrorio.event.BackupAudioStatusEvent;
import com.syrorio.event.BackupCalendarStatusEvent;
import com.syrorio.event.BackupCallLogsStatusEvent;
import com.syrorio.event.BackupContactsStatusEvent;
import com.syrorio.event.BackupDictionaryStatusEvent;
import com.syrorio.event.BackupDocStatusEvent;
import com.syrorio.event.BackupImagesStatusEvent;
import com.syrorio.event.BackupStatusEvent;
import com.syrorio.event.ReportSendedEvent;
import com.syrorio.ga.AnalHelper;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.DriveUtil;
import com.syrorio.taigautil.TaigaUtil;
import com.syrorio.ui.common.ActivityCallback;
import com.syrorio.ui.common.BaseFragment;
import com.syrorio.ui.licenseagreement.LicenseAgreementUtils;
import com.syrorio.utils.DateTimeFormatUtils;
import com.syrorio.utils.Logger;
import com.syrorio.utils.ViewUtil;

import de.greenrobot.event.EventBus;

/**
 * Main screen fragment.
 */
public class MainFragment extends BaseFragment {
	/**
	 * Set by the view injector and nulled by its reset, so these are null outside the view's
	 * lifetime. updateUI tests one of them before touching any.
	 */
	@InjectView(R.id.container) ViewGroup containerView;
	@InjectView(R.id.iv_analyse_apps) ImageView analyseAppsImageView;
	@InjectView(R.id.iv_security_audit) ImageView securityAuditImageView;
	@InjectView(R.id.iv_anti_theft) ImageView antiTheftImageView;
	@InjectView(R.id.iv_anti_spam) ImageView antiSpamImageView;
	@InjectView(R.id.iv_backup) ImageView backupImageView;

	@InjectView(R.id.tv_analyse_apps_status) TextView analyseAppsStatusTextView;
	@InjectView(R.id.tv_security_audit_status) TextView securityAuditStatusTextView;
	@InjectView(R.id.tv_antitheft_status) TextView antiTheftStatusTextView;
	@InjectView(R.id.tv_antispam_status) TextView antiSpamStatusTextView;
	@InjectView(R.id.tv_backup_status) TextView backupStatusTextView;

	@InjectView(R.id.ll_anti_spam) View antiSpamView;
	@InjectView(R.id.view_devider_anti_spam) View deviderAntiSpamView;
	@InjectView(R.id.ll_security_audit) View securityAuditView;

	/**
	 * Latest analysis status from the bus. It stays null until the first event, and while it is
	 * null updateUI judges the analysis from the analysed-app percentage alone.
	 */
	private AnalyzeStatusEvent analyzeStatus;
	private RotateAnimation rotateAnimation;

	/**
	 * Assigns activityCallback directly on the new instance. No arguments bundle is used.
	 */
	public static MainFragment newInstance(ActivityCallback activityCallback) {
		MainFragment fragmentMain = new MainFragment();
		fragmentMain.activityCallback = activityCallback;
		return fragmentMain;
	}

	@Override
	public int getContentViewId() {
		return R.layout.fragment_statistics;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Marks features as opened when earlier use is already evident, so updateUI shows their real
	 * state instead of the not-configured text. It then refreshes once.
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		AnalHelper.sendEvent("main", "start");
		// One full turn per second about the view's centre, repeating without end at constant
		// speed.
		rotateAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setDuration(1000);

		// Any stored app record counts as a past analysis.
		if (!appsDB.getAll().isEmpty()) {
			prefs.setAnalyseAppsOpen(true);
		}

		// A last backup sync time of 0 means no backup has run.
		if (prefs.getBackupLastSyncTime() > 0) {
			prefs.setBackupOpen(true);
		}

		// updateUI requires both anti-spam flags, so both are set together.
		if (!antiSpamDB.getAll().isEmpty()) {
			prefs.setAntispamOpen1(true);
			prefs.setAntispamOpen2(true);
		}

		antiSpamView.setVisibility(View.VISIBLE);

		updateUI();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_home, menu);
	}

	/**
	 * Tints the menu icons each time the menu is prepared. They are white by default and black on
	 * a yellow action bar, and the premium diamond takes an active or inactive colour. Nothing is
	 * tinted while detached from an activity.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		int menuIconsColor = getResources().getColor(R.color.white);
		final ActivityCallback.ActionBarColor currentActionBarColor = getCurrentActionBarColor();
		switch (currentActionBarColor) {
			case YELLOW:
				menuIconsColor = getResources().getColor(R.color.black);
				break;
		}
		Activity parentActivity = getActivity();
		if (parentActivity != null) {
			// taigaUtil may still be unset here, so it is obtained from TaigaUtil.getInstance with
			// the attached activity.
			if (taigaUtil == null) {
				taigaUtil = TaigaUtil.getInstance(parentActivity);
			}
			final boolean premiumActive = taigaUtil.isPremiumActive();
			int menuPremiumIconsColor;
			if (premiumActive) {
				menuPremiumIconsColor = getResources().getColor(R.color.premium_active);

			} else {
				menuPremiumIconsColor = getResources().getColor(R.color.premium_inactive);
			}

			MenuItem premium = menu.findItem(R.id.premium);
			premium.setIcon(new IconicsDrawable(getActivity()).icon(FontAwesome.Icon.faw_diamond).color(menuPremiumIconsColor).sizeDp(24));

			MenuItem faq = menu.findItem(R.id.faq);
			faq.setIcon(new IconicsDrawable(getActivity()).icon(GoogleMaterial.Icon.gmd_help_outline).color(menuIconsColor).sizeDp(24));
		}
	}

	/**
	 * Premium and FAQ are consumed here. Other items go to the parent implementation.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case R.id.premium:
				TaigaApp.openPremiumActivity(getActivity());
				result = true;
				break;
			case R.id.faq:
				onClickMenuFAQ();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posts AnalyzeEvent with false on every resume, whereas the approval path in
		// clickAnalyseApps posts true. The statuses are then redrawn in case they changed while
		// paused.
		EventBus.getDefault().post(new AnalyzeEvent(false));
		updateUI();
	}

	/**
	 * Each feature block tests its conditions in order, and the first that applies sets the text
	 * and a colour. The colours run from text_level_0 for not configured to text_level_3 for the
	 * all-good case.
	 */
	public void updateUI() {
		updateActionBarColor();

		// The injector binds and clears all status views together, so checking this one guards the
		// rest. Before the view exists or after reset, nothing is drawn.
		if (analyseAppsStatusTextView != null) {
			// Анализ приложений
			if (!prefs.isAnalyseAppsOpen()) {
				analyseAppsStatusTextView.setText(R.string.status_is_not_configured);
				analyseAppsStatusTextView.setTextColor(getResources().getColor(R.color.text_level_0));
			} else if (!LicenseAgreementUtils.isAccessToAppListApprove(getActivity())) {
				analyseAppsStatusTextView.setText(R.string.status_provide_access);
				analyseAppsStatusTextView.setTextColor(getResources().getColor(R.color.text_level_1));
			} else {
				int percent = 0;
				int appsCount = appsDB.getTotalAppsCount();

				if (appsCount > 0) {
					// Integer share of analysed apps. For example, 37 of 50 gives 3700 / 50 = 74.
					// The result is clamped to 0..100 and stays 0 when there are no apps, which
					// avoids dividing by zero.
					percent = (appsDB.getAnalyzedAppCount() * 100) / appsCount;
					if (percent < 0)
						percent = 0;
					if (percent > 100)
						percent = 100;
				}

				// First element of getAppPercents. A value above 0.01 turns an otherwise complete
				// analysis into the changes status.
				final float greyPercent = analyseAppsUtil.getAppPercents()[0];

				// With a status event, the event's state decides. In that case suspicious apps are
				// reported before the percentage is checked.
				if (analyzeStatus != null) {
					if (analyzeStatus.isNotYet()) {
						// Не выполнялось - информация с предыдущих сессий
						analyseAppsStatusTextView.setText(R.string.analyse_apps_not);
						analyseAppsStatusTextView.setTextColor(getResources().getColor(R.color.text_level_0));
					} else if (analyzeStatus.isErrorAnalyze()) {
						// Проблема с доступом к серверу
						analyseAppsStatusTextView.setText(String.format(getString(R.string.problem_connect_to_server), analyzeStatus.getErrorCode()));
						analyseAppsStatusTextView.setTextColor(getResources().getColor(R.color.text_level_2));
					} else if (analyzeStatus.isAnalyzing()) {
						// в процессе
						analyseAppsStatusTextView.setText(getString(R.string.analyse_apps_in_processing) + percent + "%");
						analyseAppsStatusTextView.setTextColor(getResources().getColor(R.color.text_level_2));
					} else if (analyzeStatus.isEndAnalyze()) {
						int countBad = analyseAppsUtil.getRepackAppCount();

						if (countBad > 0) {
							// подозрительные приложения найдены
							analyseAppsStatusTextView.setText(getString(R.string.apps_bad) + ": " + countBad);
							analyseAppsStatusTextView.setTextColor(getResources().getColor(R.color.text_level_1));
						} else if (percent < 100 || (percent == 100 && greyPercent > 0.01f)) {
							// Изменения в приложениях
							analyseAppsStatusTextView.setText(R.string.analyse_changes);
							analyseAppsStatusTextView.setTextColor(getResources().getColor(R.color.text_level_2));
						} else {
							// все проанализировано, проблем нет, время последнего анализа
							long time = prefs.getLastAnalyseAppsTime();
							String centerText = DateTimeFormatUtils.getRelativeDate(getActivity(), time);
							analyseAppsStatusTextView.setText(centerText);
							analyseAppsStatusTextView.setTextColor(getResources().getColor(R.color.text_level_3));
						}
					}
				} else if (percent == 0) {
					// Не выполнялось - информация с предыдущих сессий
					analyseAppsStatusTextView.setText(R.string.analyse_apps_not);
					analyseAppsStatusTextView.setTextColor(getResources().getColor(R.color.text_level_0));
				} else if (percent < 100 || (percent == 100 && greyPercent > 0.01f)) {
					// Изменения в приложениях
					analyseAppsStatusTextView.setText(R.string.analyse_changes);
					analyseAppsStatusTextView.setTextColor(getResources().getColor(R.color.text_level_2));
				} else {
					int countBad = analyseAppsUtil.getRepackAppCount();

					if (countBad > 0) {
						// подозрительные приложения найдены
						analyseAppsStatusTextView.setText(getString(R.string.apps_bad) + ": " + countBad);
						analyseAppsStatusTextView.setTextColor(getResources().getColor(R.color.text_level_1));
					} else {
						// все проанализировано, проблем нет, время последнего анализа
						long time = prefs.getLastAnalyseAppsTime();
						String centerText = DateTimeFormatUtils.getRelativeDate(getActivity(), time);
						analyseAppsStatusTextView.setText(centerText);
						analyseAppsStatusTextView.setTextColor(getResources().getColor(R.color.text_level_3));
					}
				}
			}

			// Анти-Ворюга
			if (!prefs.isAntitheftOpen()) {
				antiTheftStatusTextView.setText(R.string.status_is_not_configured);
				antiTheftStatusTextView.setTextColor(getResources().getColor(R.color.text_level_0));
			} else if (taigaUtil.isDemoMode()) {
				final long lastSync = prefs.getAntiTheftSyncLastTime();
				final long currentTime = System.currentTimeMillis();
				final long deltaLastSync = currentTime - lastSync;
				final long period = prefs.getAntiTheftSyncPeriod();
				final String lastSyncDate = DateTimeFormatUtils.getRelativeDate(getActivity(), lastSync);

				// lastSync 0 is tested first, because the delta would otherwise equal the whole
				// current time and read as long overdue.
				if (lastSync == 0) {
					// синхронизация не выполнялась
					antiTheftStatusTextView.setText(R.string.status_sync_not_executed);
					antiTheftStatusTextView.setTextColor(getResources().getColor(R.color.text_level_2));
				} else if (deltaLastSync >= period * 1.5) {
					// синхронизации уже давно не было
					antiTheftStatusTextView.setText(lastSyncDate);
					antiTheftStatusTextView.setTextColor(getResources().getColor(R.color.text_level_1));
				} else if (deltaLastSync < period * 1.5 && deltaLastSync > period) {
					// синхронизация запаздывает
					antiTheftStatusTextView.setText(lastSyncDate);
					antiTheftStatusTextView.setTextColor(getResources().getColor(R.color.text_level_2));
				} else {
					// все нормально
					antiTheftStatusTextView.setText(lastSyncDate);
					antiTheftStatusTextView.setTextColor(getResources().getColor(R.color.text_level_3));
				}
			} else if (!antiTheftUtils.isOn()) {
				// Предоставить привилегии
				antiTheftStatusTextView.setText(R.string.status_provide_access);
				antiTheftStatusTextView.setTextColor(getResources().getColor(R.color.text_level_1));
			} else {
				// Same sync-age thresholds as the demo branch above.
				final long lastSync = prefs.getAntiTheftSyncLastTime();
				final long currentTime = System.currentTimeMillis();
				final long deltaLastSync = currentTime - lastSync;
				final long period = prefs.getAntiTheftSyncPeriod();
				final String lastSyncDate = DateTimeFormatUtils.getRelativeDate(getActivity(), lastSync);

				if (lastSync == 0) {
					// синхронизация не выполнялась
					antiTheftStatusTextView.setText(R.string.status_sync_not_executed);
					antiTheftStatusTextView.setTextColor(getResources().getColor(R.color.text_level_2));
				} else if (deltaLastSync >= period * 1.5) {
					// синхронизации уже давно не было
					antiTheftStatusTextView.setText(lastSyncDate);
					antiTheftStatusTextView.setTextColor(getResources().getColor(R.color.text_level_1));
				} else if (deltaLastSync < period * 1.5 && deltaLastSync > period) {
					// синхронизация запаздывает
					antiTheftStatusTextView.setText(lastSyncDate);
					antiTheftStatusTextView.setTextColor(getResources().getColor(R.color.text_level_2));
				} else {
					// все нормально
					antiTheftStatusTextView.setText(lastSyncDate);
					antiTheftStatusTextView.setTextColor(getResources().getColor(R.color.text_level_3));
				}
			}

			// Резервное копирование
			if (!prefs.isBackupOpen()) {
				// Не сконфигурировано
				backupStatusTextView.setText(R.string.status_is_not_configured);
				backupStatusTextView.setTextColor(getResources().getColor(R.color.text_level_0));
			} else if (!taigaUtil.isPremiumActive()) {
				// Premium
				backupStatusTextView.setText(getString(R.string.premium_message));
				backupStatusTextView.setTextColor(getResources().getColor(R.color.text_level_2));

			} else {
				// READ_CONTACTS is checked before the Drive login, so a missing permission is
				// reported even when the user is signed out.
				final boolean permissionState = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;

				if (!permissionState) {
					backupStatusTextView.setText(R.string.status_provide_access);
					backupStatusTextView.setTextColor(getResources().getColor(R.color.text_level_1));
				} else if (!DriveUtil.getInstance(getActivity()).isLogin()) {
					// Данные не синхронизированы. Пожалуйста,  зарегистрируйтесь
					backupStatusTextView.setText(R.string.status_please_sign_in);
					backupStatusTextView.setTextColor(getResources().getColor(R.color.text_level_2));
				} else if (!prefs.isBackupSyncContacts() && !prefs.isBackupSyncCallLogs() && !prefs.isBackupSyncCalendar()) {
					// Синхронизация отключена
					backupStatusTextView.setText(R.string.status_sync_off);
					backupStatusTextView.setTextColor(getResources().getColor(R.color.text_level_2));
				} else {
					final long lastSync = prefs.getBackupLastSyncTime();
					final long currentTime = System.currentTimeMillis();
					final long deltaLastSync = currentTime - lastSync;
					final long period = prefs.getBackupSyncPeriod();
					final String lastSyncDate = DateTimeFormatUtils.getRelativeDate(getActivity(), lastSync);

					if (lastSync == 0) {
						// резервное копирование не выполнялось
						backupStatusTextView.setText(R.string.backup_not_executed);
						backupStatusTextView.setTextColor(getResources().getColor(R.color.text_level_2));
					} else if (deltaLastSync >= period * 1.5) {
						// резервного копирования давно не было
						backupStatusTextView.setText(lastSyncDate);
						backupStatusTextView.setTextColor(getResources().getColor(R.color.text_level_1));
					} else if (deltaLastSync < period * 1.5 && deltaLastSync > period) {
						backupStatusTextView.setText(lastSyncDate);
						backupStatusTextView.setTextColor(getResources().getColor(R.color.text_level_2));
					} else {
						// В норме
						backupStatusTextView.setText(lastSyncDate);
						backupStatusTextView.setTextColor(getResources().getColor(R.color.text_level_3));
					}
				}
			}

			// АнтиСпам
			if (!prefs.isAntispamOpen1() || !prefs.isAntispamOpen2()) {
				antiSpamStatusTextView.setText(R.string.status_is_not_configured);
				antiSpamStatusTextView.setTextColor(getResources().getColor(R.color.text_level_0));
			} else {
				final boolean permissionState = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
				final boolean contactPermissionState = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;

				// Both READ_CALL_LOG and READ_CONTACTS must be granted.
				if (!permissionState || !contactPermissionState) {
					// недостаточно привилегий
					antiSpamStatusTextView.setText(R.string.status_provide_access);
					antiSpamStatusTextView.setTextColor(getResources().getColor(R.color.text_level_1));
				} else {
					final int blockCalls = antiSpamDB.getBlockCalls();
					int phonesCount = antiSpamDB.getPhonesOnCount();
					final boolean unknowns = prefs.getAntispamBlockUnknowns();
					final boolean maskCheck = prefs.getAntispamBlockMask();

					Logger.e(TAG, "updateUI", "phonesCount=" + phonesCount);
					antiSpamStatusTextView.setText(getString(R.string.block_calls) + blockCalls);
					// The number of blocked calls is always shown. The colour drops to
					// text_level_2 only when unknown-number blocking is off, the mask check is off
					// and phonesCount is zero or less.
					if (!unknowns && !maskCheck && phonesCount <= 0) {
						Logger.e(TAG, "getCurrentActionBarColor", "YELLOW");
						antiSpamStatusTextView.setTextColor(getResources().getColor(R.color.text_level_2));
					} else {
						Logger.e(TAG, "getCurrentActionBarColor", "GREEN");
						antiSpamStatusTextView.setTextColor(getResources().getColor(R.color.text_level_3));
					}
				}
			}
		}


	}

	/**
	 * Keeps the latest status for updateUI. A null event is ignored, so the previous status stays.
	 */
	public void onEventMainThread(AnalyzeStatusEvent event) {
		if (event != null) {
			analyzeStatus = event;
			updateUI();
		}
	}

	/**
	 * This and the handlers below only trigger a redraw; their event contents are not read.
	 */
	public void onEventMainThread(ReportSendedEvent event) {
		updateUI();
	}

	public void onEventMainThread(AntiSpamEvent event) {
		updateUI();
	}

	public void onEventMainThread(BackupStatusEvent event) {
		updateUI();
	}

	public void onEventMainThread(BackupContactsStatusEvent event) {
		updateUI();
	}

	public void onEventMainThread(BackupCallLogsStatusEvent event) {
		updateUI();
	}

	public void onEventMainThread(BackupCalendarStatusEvent event) {
		updateUI();
	}


	public void onEventMainThread(BackupDictionaryStatusEvent event) {
		updateUI();
	}

	public void onEventMainThread(BackupImagesStatusEvent event) {
		updateUI();
	}

	public void onEventMainThread(BackupAudioStatusEvent event) {
		updateUI();
	}

	public void onEventMainThread(BackupDocStatusEvent event) {
		updateUI();
	}


	/**
	 * When app-list access is not yet approved, asks first in a dialog that is not cancelable and
	 * ignores outside touches. Otherwise it opens the analysis screen.
	 */
	@OnClick(R.id.ll_analyse_apps)
	void clickAnalyseApps(View view) {
		final Context context = getActivity();
		if (!LicenseAgreementUtils.isAccessToAppListApprove(context)) {
			ViewUtil.getQuestionDialog(context, R.string.access_app_title, R.string.access_app_btn_no, new Runnable() {
				@Override
				public void run() {
					LicenseAgreementUtils.setAccessToAppListApprove(context, false);
				}
			}, R.string.access_app_btn_yes, new Runnable() {
				@Override
				public void run() {
					// After approval, posts AnalyzeEvent with true and calls this method again
					// with null. The approval now holds, so the second call takes the else branch
					// and opens the screen.
					LicenseAgreementUtils.setAccessToAppListApprove(context, true);
					Logger.d(TAG, "clickAnalyseApps", "EventBus post AnalyzeEvent");
					EventBus.getDefault().post(new AnalyzeEvent(true));
					clickAnalyseApps(null);
				}
			}).dismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// On dismissal the feature is marked opened. If access was refused, updateUI
					// then shows the provide-access status rather than not configured.
					prefs.setAnalyseAppsOpen(true);
					updateUI();
				}
			}).contentColorRes(R.color.license_message).positiveColorRes(R.color.license_agree).negativeColorRes(R.color.license_no_agree).cancelable(false)
					.canceledOnTouchOutside(false).show();
		} else {
			showScreen(MainActivity.SCREEN_HOME_ANALYSE_APPS);
		}
	}

	@OnClick(R.id.ll_security_audit)
	void clickSecurityAudit(View view) {
		showScreen(MainActivity.SCREEN_HOME_SECURITY_AUDIT);
	}

	@OnClick(R.id.ll_anti_theft)
	void clickAntiTheft(View view) {
		showScreen(MainActivity.SCREEN_HOME_ANTITHEFT);
	}

	@OnClick(R.id.ll_backup)
	void clickBackup(View view) {
		showScreen(MainActivity.SCREEN_HOME_BACKUP);
	}

	@OnClick(R.id.ll_anti_spam)
	void clickAntiSpam(View view) {
		showScreen(MainActivity.SCREEN_HOME_ANTISPAM);
	}

	/**
	 * The host must be a MainActivity, or the cast throws. A detached fragment gets null here, and
	 * the tap is ignored.
	 */
	private void showScreen(int screen) {
		final MainActivity mainActivity = (MainActivity) getActivity();
		if (mainActivity != null) {
			mainActivity.showScreen(screen);
		}
	}

	/**
	 * Runs the parent FAQ handling first, then asks MainActivity to open the FAQ at index 0.
	 */
	@Override
	protected void onClickMenuFAQ() {
		super.onClickMenuFAQ();
		MainActivity mainActivity = (MainActivity) getActivity();
		if (mainActivity != null) {
			mainActivity.openFAQ(0);
		}
	}

}
