/*
 * Hosts the home screen. After a license check it builds a navigation drawer, with an account
 * header of sign-in items, and swaps section fragments into R.id.frame_container. Drawer taps,
 * showScreen and openFAQ all select drawer items, which fires onItemClick. onItemClick calls
 * setFragment, which replaces the fragment and calls setTitle; setTitle records currentTitleRes
 * and re-highlights the drawer without firing another click. The fragment fields and
 * currentTitleRes are shared state that onActivityResult, onRequestPermissionsResult and
 * onBackPressed use to route work to the section shown. Billing runs through SkuManager, and
 * logout passes an optional PIN check before the app restarts.
 */
package com.syrorio.ui.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import butterknife.InjectView;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileSettingDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialize.util.UIUtils;
import com.syrorio.TaigaApp;
import com.syrorio.ads.RemoteConfigUtil;
import com.syrorio.event.AnalyzeEvent;
import com.syrorio.event.PremiumEvent;
import com.syrorio.event.TaigaAppOpenEvent;
import com.syrorio.ga.AnalHelper;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.AntiTheftUtils;
import com.syrorio.taigautil.sku.SkuManager;
import com.syrorio.taigautil.sku.SkuUi;
import com.syrorio.ui.about.AboutFragment;
import com.syrorio.ui.analyseapps.AnalyseAppsMainFragment;
import com.syrorio.ui.antispam.AntiSpamFragment;
import com.syrorio.ui.antitheft.AntiTheftFragment;
import com.syrorio.ui.antitheft.PinCodeActivity;
import com.syrorio.ui.backup.BackupMainFragment;
import com.syrorio.ui.backup.section.BackupDataFragment;
import com.syrorio.ui.backup.section.BackupStatusFragment;
import com.syrorio.ui.common.ToolbarBaseActivity;
import com.syrorio.ui.faq.FAQFragment;
import com.syrorio.ui.licenseagreement.LicenseAgreementActivity;
import com.syrorio.ui.licenseagreement.LicenseAgreementFragment;
import com.syrorio.ui.licenseagreement.LicenseAgreementUtils;
import com.syrorio.ui.login.LoginActivity;
import com.syrorio.ui.rating.RatingActivity;
import com.syrorio.ui.settings.SettingsFragment;
import com.syrorio.utils.ConnectionManager;
import com.syrorio.utils.Logger;
import com.syrorio.utils.NotificationUtils;
import com.syrorio.utils.ViewUtil;
import com.vk.sdk.util.VKUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Checkout;

public class MainActivity extends ToolbarBaseActivity implements Drawer.OnDrawerItemClickListener, SkuManager.SkuListener,
		AccountHeader.OnAccountHeaderListener {

	/**
	 * Intent extras read in onCreate and onNewIntent; each boolean one counts only when it is
	 * present and true. signInFromAntiTheft and bindGoogleForBackup also put the anti-theft and
	 * backup keys on the intents they send to LoginActivity.
	 */
	public static final String KEY_EXTRA_OPEN_ANTI_THEFT = "key_extra_open_anti_theft";

	public static final String KEY_EXTRA_ADD_ANTISPAM = "key_extra_add_antispam";
	/**
	 * Request codes that onRequestPermissionsResult matches to pick which section fragment
	 * receives the grant or denial.
	 */
	public static final int PERMISSIONS_REQUEST_ANTI_THEFT = 11;
	public static final int PERMISSIONS_REQUEST_BACKUP = 12;
	public static final int PERMISSIONS_REQUEST_ANTI_SPAM = 15;
	public static final String KEY_EXTRA_OPEN_BACKUP = "key_extra_open_backup";
	/**
	 * Request code for PinCodeActivity; only a RESULT_OK reply carrying it leads to
	 * executeExitTaigaunt.
	 */
	public static final int REQUEST_PIN_CODE = 200;
	public static final String KEY_EXTRA_OPEN_ANALYSE_APPS = "key_extra_open_analyse_apps";
	public static final String KEY_EXTRA_OPEN_BAD_APPS = "key_extra_open_bad_apps";
	/**
	 * Bundle key for currentTitleRes; onCreate skips a stored 0, which means no screen had been
	 * set before saving.
	 */
	private static final String KEY_TITLE = "key_title";
	/**
	 * Screen identifiers serve as drawer item identifiers and as the values switched on in
	 * onItemClick, showScreen and setTitle.
	 */
	public static final int SCREEN_HOME = 100;
	public static final int SCREEN_HOME_ANALYSE_APPS = 101;
	public static final int SCREEN_HOME_SECURITY_AUDIT = 102;
	public static final int SCREEN_HOME_ANTISPAM = 103;
	public static final int SCREEN_HOME_ANTITHEFT = 104;
	public static final int SCREEN_SETTINGS = 107;
	public static final int SCREEN_LICENSE = 108;
	public static final int SCREEN_FAQ = 109;
	public static final int SCREEN_RATE = 111;
	public static final int SCREEN_ABOUT = 112;
	public static final int SCREEN_HOME_BACKUP = 113;
	public static final int SCREEN_PREMIUM = 120;
	/**
	 * Set in onCreate once the license check passes; showScreen, setTitle, deselect and
	 * onSaveInstanceState use them directly.
	 */
	private Drawer drawer = null;
	private AccountHeader headerResult = null;
	/**
	 * Main drawer items in display order, filled once in onCreate and handed to DrawerBuilder.
	 */
	private List<IDrawerItem> drawerItems = new ArrayList<>();
	/**
	 * Account header identifiers matched in onProfileChanged. PROFILE_NONE has no case there, so
	 * updateStatusSocial gives it to items whose tap should do nothing. Google, FB and VK map to
	 * the extra values 1, 2 and 3 that go on the LoginActivity intent.
	 */
	public static final int PROFILE = 130;
	public static final int PROFILE_EXIT = 132;
	public static final int PROFILE_FB = 151;
	public static final int PROFILE_VK = 152;
	public static final int PROFILE_GOOGLE = 150;
	public static final int PROFILE_NONE = 153;

	/**
	 * Kept as fields so updateStatusSocial can rename and re-identify the same objects the account
	 * header holds, on create and on each resume.
	 */
	private ProfileSettingDrawerItem drawerItemFirst;

	private ProfileSettingDrawerItem drawerItemSecond;
	private ProfileSettingDrawerItem drawerItemThird;
	private ProfileSettingDrawerItem drawerItemLogOut;

	/**
	 * Bound from R.id.top_shadow by the view injector; showTopShadow and hideTopShadow toggle it.
	 */
	@InjectView(R.id.top_shadow) View shadowTopView;

	/**
	 * Title resource of the screen last set through setTitle, or 0 before the first one.
	 * onBackPressed, setFragment and the analyse-apps dialog read it to know which section is
	 * showing.
	 */
	private int currentTitleRes;

	/**
	 * Last instance created or restored for each section, kept so results and permission callbacks
	 * can be forwarded to it. A field keeps its value after another section replaces that
	 * fragment.
	 */
	private AntiTheftFragment antiTheftFragment;
	private BackupMainFragment backupMainFragment;
	private AntiSpamFragment antiSpamFragment;

	/**
	 * FAQ entry passed to the next FAQFragment. openFAQ sets it, and onItemClick resets it to 0
	 * right after use.
	 */
	private int selectionFAQ;
	private MainFragment mainFragment;
	private SkuManager skuManager;
	/**
	 * Created with the activity object itself, so it exists before onCreate. onCreate hands it to
	 * SkuManager, and billing replies reach SkuManager through the last branch of
	 * onActivityResult.
	 */
	private final ActivityCheckout activityCheckout = Checkout.forActivity(this, TaigaApp.getInstance().getBilling());
	private RemoteConfigUtil remoteConfigUtil;

	@Override
	public int getContentViewId() {
		return R.layout.activity_home;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without an approved license the activity opens the agreement screen and finishes,
		// leaving every field below unset. finish() inside onCreate sends Android straight to
		// onDestroy, which is why onDestroy null-checks skuManager.
		if (!LicenseAgreementUtils.isLicenseAgreementApprove(this)) {
			startActivity(new Intent(this, LicenseAgreementActivity.class));
			finish();
		} else {
			isHomeActivity = true;

			// Passes this as the listener, so inventory results arrive in onLoaded.
			skuManager = new SkuManager(this, activityCheckout, this);

			remoteConfigUtil = RemoteConfigUtil.getInstance();
			remoteConfigUtil.showConfig();

			openAppAd = false;
			taigaUtil.openServices();
			initAds();

			// Each identifier ties an item to a SCREEN_ constant, so onItemClick and setTitle can
			// find it.
			drawerItems.add(new PrimaryDrawerItem().withName(R.string.main).withIcon(GoogleMaterial.Icon.gmd_home).withIdentifier(SCREEN_HOME));
			drawerItems.add(new PrimaryDrawerItem().withName(R.string.analyse_apps).withIcon(CommunityMaterial.Icon.cmd_apps).withIdentifier(SCREEN_HOME_ANALYSE_APPS));

			drawerItems.add(new PrimaryDrawerItem().withName(R.string.antitheft).withIcon(CommunityMaterial.Icon.cmd_eye).withIdentifier(SCREEN_HOME_ANTITHEFT));
			drawerItems.add(new PrimaryDrawerItem().withName(R.string.backup).withIcon(GoogleMaterial.Icon.gmd_cloud_download).withIdentifier(SCREEN_HOME_BACKUP));
			drawerItems.add(new PrimaryDrawerItem().withName(R.string.antispam).withIcon(CommunityMaterial.Icon.cmd_phone_missed).withIdentifier(SCREEN_HOME_ANTISPAM));

			// Sticky items sit in the drawer footer and are highlighted with
			// setStickyFooterSelection rather than setSelection.
			List<IDrawerItem> stickyDrawerItems = new ArrayList<>();
			stickyDrawerItems.add(new PrimaryDrawerItem().withName(R.string.license_agreement).withIcon(GoogleMaterial.Icon.gmd_format_list_bulleted).withIdentifier(SCREEN_LICENSE));
			stickyDrawerItems.add(new PrimaryDrawerItem().withName(R.string.faq).withIcon(GoogleMaterial.Icon.gmd_help_outline).withIdentifier(SCREEN_FAQ));

			// Rate is not selectable because it opens RatingActivity instead of replacing the
			// fragment, so the highlight stays on the screen still shown.
			stickyDrawerItems.add(new PrimaryDrawerItem().withName(R.string.rate).withIcon(GoogleMaterial.Icon.gmd_star).withIdentifier(SCREEN_RATE).withSelectable(
					false));
			stickyDrawerItems.add(new PrimaryDrawerItem().withName(R.string.about).withIcon(GoogleMaterial.Icon.gmd_perm_device_information).withIdentifier(SCREEN_ABOUT));

			String[] fingerprints = VKUtil.getCertificateFingerprint(this, this.getPackageName());
			Logger.d(TAG, "onCreate", "fingerprints=" + fingerprints.length);
			for (String fingerprint : fingerprints) {
				Logger.d(TAG, "onCreate", "fingerprint=[" + fingerprint + "]");
			}

			Logger.d(TAG, "onCreate", "BuildConfig.DEBUG = false");

			// The profile items start with icons and identifiers only; updateStatusSocial fills in
			// their names and may swap their identifiers before the header is built.
			drawerItemFirst = new ProfileSettingDrawerItem().withIcon(R.drawable.ic_google).withIdentifier(PROFILE_GOOGLE);
			drawerItemSecond = new ProfileSettingDrawerItem().withIcon(R.drawable.ic_fb).withIdentifier(PROFILE_FB);
			drawerItemThird = new ProfileSettingDrawerItem().withIcon(R.drawable.ic_vk).withIdentifier(PROFILE_VK);
			drawerItemLogOut = new ProfileSettingDrawerItem().withName(getString(R.string.logout)).withIcon(GoogleMaterial.Icon.gmd_exit_to_app).withIdentifier(PROFILE_EXIT);

			// Must run after the four items exist, because it dereferences drawerItemLogOut
			// without a null check. It must also run before addProfiles receives them.
			updateStatusSocial();

			// Compact header whose profile list holds the main account entry plus the sign-in and
			// logout items; with this activity as listener, taps arrive in onProfileChanged.
			headerResult = new AccountHeaderBuilder().withActivity(this)
					.withCompactStyle(true)
					.withTranslucentStatusBar(true)

					.withHeaderBackground(new ColorDrawable(Color.parseColor("#FDFDFD")))
					.withHeightPx(UIUtils.getActionBarHeight(this))
					.withAccountHeader(R.layout.material_drawer_compact_persistent_header)
					.withTextColor(Color.BLACK)
					.addProfiles(
							new ProfileDrawerItem().withName(getString(R.string.taiga_account)).withEmail(getString(R.string.taiga_account)).withIcon(
									R.drawable.icon_new_app).withIdentifier(PROFILE),
							drawerItemFirst,
							drawerItemSecond,
							drawerItemThird,
							drawerItemLogOut
					)
					.withOnAccountHeaderListener(this)
					.withSavedInstance(savedInstanceState)
					.build();

			// Stable ids and the SCREEN_ identifiers let setSelection and setStickyFooterSelection
			// find items by value, and the saved instance restores the previous selection on
			// recreation. Click events come at once from Lollipop on and with a delay of 400 on
			// older versions.
			drawer = new DrawerBuilder()
					.withActivity(MainActivity.this)
					.withToolbar(toolbar)
					.withSavedInstance(savedInstanceState)
					.withAccountHeader(headerResult)
					.withHasStableIds(true)
					.withDrawerItems(drawerItems)
					.withStickyDrawerItems(stickyDrawerItems)
					.withOnDrawerItemClickListener(MainActivity.this)
					.withDelayDrawerClickEvent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 0 : 400)
					.withOnDrawerListener(new Drawer.OnDrawerListener() {
						@Override
						public void onDrawerOpened(View drawerView) {

						}

						// Collapses the account selection list on close so the drawer reopens on
						// the navigation items.
						@Override
						public void onDrawerClosed(View drawerView) {
							if (headerResult.isSelectionListShown()) {
								headerResult.toggleSelectionList(MainActivity.this);
							}
						}

						@Override
						public void onDrawerSlide(View drawerView, float slideOffset) {

						}
					})
					.build();

			NotificationUtils.closeNeedToUpdateNotification(this);

			checkVersion();

			Logger.e(TAG, "onCreate",
					"\ntaigaUtil.getUserId=" + taigaUtil.getUserId() + "\ntaigaUtil.getGoogleEmail=" + taigaUtil.getGoogleEmail() + "\ntaigaUtil.getGoogleToken" +
							"=" +
							maskToken(taigaUtil.getGoogleToken()));

			AntiTheftUtils.getInstance(this).getPendingRequests();
			sendStatusReport();

			// Starts an app analysis at launch only for premium users who allowed app-list access
			// and are online.
			if (taigaUtil.isPremiumActive() && LicenseAgreementUtils.isAccessToAppListApprove(this) && ConnectionManager.getInstance(this).isOnline()) {
				EventBus.getDefault().post(new AnalyzeEvent(true));
			}

			Intent intent = getIntent();
			String action = intent.getAction();
			String type = intent.getType();
			Logger.e(TAG, "onCreate", "action=" + action);
			Logger.e(TAG, "onCreate", "type=" + type);

			// Routing order: saved state first, then antispam text from KEY_EXTRA_ADD_ANTISPAM,
			// then a shared ACTION_SEND text, then the analyse-apps, anti-theft and backup flags,
			// and home last. An intent with both analyse-apps and anti-theft set to true opens
			// only analyse apps.
			String sharedText = intent.getStringExtra(KEY_EXTRA_ADD_ANTISPAM);

			if (savedInstanceState != null) {
				// On recreation the restored fragment and drawer selection are kept; the title and
				// the field of the screen shown are taken back.
				if (savedInstanceState.getInt(KEY_TITLE) != 0) {
					setTitle(savedInstanceState.getInt(KEY_TITLE));
				}
				Fragment shown = getSupportFragmentManager().findFragmentById(R.id.frame_container);
				if (shown instanceof MainFragment) {
					mainFragment = (MainFragment) shown;
				} else if (shown instanceof AntiTheftFragment) {
					antiTheftFragment = (AntiTheftFragment) shown;
				} else if (shown instanceof AntiSpamFragment) {
					antiSpamFragment = (AntiSpamFragment) shown;
				} else if (shown instanceof BackupMainFragment) {
					backupMainFragment = (BackupMainFragment) shown;
				}
			} else if (!TextUtils.isEmpty(sharedText)) {
				Logger.e(TAG, "onCreate", "sharedText=" + sharedText);
				// The text is stored in prefs, not handed to the fragment, before the antispam
				// screen is selected.
				prefs.setAntispamShareText(sharedText);
				showScreen(SCREEN_HOME_ANTISPAM);
			} else if (Intent.ACTION_SEND.equals(action) && !TextUtils.isEmpty(type)) {
				sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
				Logger.e(TAG, "onCreate", "sharedText=" + sharedText);
				prefs.setAntispamShareText(sharedText);
				showScreen(SCREEN_HOME_ANTISPAM);
			} else {

				boolean openAnalyseApps = intent.hasExtra(KEY_EXTRA_OPEN_ANALYSE_APPS)
						&& intent.getBooleanExtra(KEY_EXTRA_OPEN_ANALYSE_APPS, false);
				Logger.e(TAG, "onCreate", "HAS openAnalyseApps=" + intent.hasExtra(KEY_EXTRA_OPEN_ANALYSE_APPS));
				Logger.e(TAG, "onCreate", "HAS openAnalyseList=" + intent.hasExtra(KEY_EXTRA_OPEN_BAD_APPS));

				Logger.e(TAG, "onCreate",
						"openAnalyseApps=" + (intent.hasExtra(KEY_EXTRA_OPEN_ANALYSE_APPS) ? intent.getBooleanExtra(KEY_EXTRA_OPEN_ANALYSE_APPS, false) : "NULL"));
				Logger.e(TAG, "onCreate",
						"openAnalyseList=" + (intent.hasExtra(KEY_EXTRA_OPEN_BAD_APPS) ? intent.getBooleanExtra(KEY_EXTRA_OPEN_BAD_APPS, false) : "NULL"));

				if (openAnalyseApps) {
					// The list flag is set only when KEY_EXTRA_OPEN_BAD_APPS is present, and its
					// value goes to setAnalyseOpenBadApps. An extra of false therefore opens the
					// list with the bad-apps flag off.
					if (intent.hasExtra(KEY_EXTRA_OPEN_BAD_APPS)) {
						final boolean openAnalyseList = intent.getBooleanExtra(KEY_EXTRA_OPEN_BAD_APPS, false);
						prefs.setAnalyseOpenListApps(true);
						prefs.setAnalyseOpenBadApps(openAnalyseList);
					}

					showScreen(SCREEN_HOME_ANALYSE_APPS);
				} else {
					boolean openAntiTheft = intent.hasExtra(KEY_EXTRA_OPEN_ANTI_THEFT)
							&& intent.getBooleanExtra(KEY_EXTRA_OPEN_ANTI_THEFT, false);
					if (openAntiTheft) {
						showScreen(SCREEN_HOME_ANTITHEFT);
					} else {
						boolean openBackup = intent.hasExtra(KEY_EXTRA_OPEN_BACKUP) && intent.getBooleanExtra(KEY_EXTRA_OPEN_BACKUP, false);
						if (openBackup) {
							showScreen(SCREEN_HOME_BACKUP);
						} else {
							showScreen(SCREEN_HOME);
						}
					}
				}
			}
		}
	}

	/**
	 * Same routing as a fresh onCreate without the saved-state branch, and ACTION_SEND is limited
	 * to text/plain. A logged-in user also gets the purchase inventory reloaded.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		String action = intent.getAction();
		String type = intent.getType();
		String sharedText = intent.getStringExtra(KEY_EXTRA_ADD_ANTISPAM);

		if (!TextUtils.isEmpty(sharedText)) {
			Logger.e(TAG, "onCreate", "sharedText=" + sharedText);
			prefs.setAntispamShareText(sharedText);
			showScreen(SCREEN_HOME_ANTISPAM);
		} else if (Intent.ACTION_SEND.equals(action) && !TextUtils.isEmpty(type) && "text/plain".equals(type)) {
			sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
			Logger.e(TAG, "onCreate", "sharedText=" + sharedText);
			prefs.setAntispamShareText(sharedText);
			showScreen(SCREEN_HOME_ANTISPAM);
		} else {

			boolean openAnalyseApps = intent.hasExtra(KEY_EXTRA_OPEN_ANALYSE_APPS) && intent.getBooleanExtra(KEY_EXTRA_OPEN_ANALYSE_APPS, false);
			Logger.e(TAG, "onCreate", "HAS openAnalyseApps=" + intent.hasExtra(KEY_EXTRA_OPEN_ANALYSE_APPS));
			Logger.e(TAG, "onCreate", "HAS openAnalyseList=" + intent.hasExtra(KEY_EXTRA_OPEN_BAD_APPS));

			Logger.e(TAG, "onCreate",
					"openAnalyseApps=" + (intent.hasExtra(KEY_EXTRA_OPEN_ANALYSE_APPS) ? intent.getBooleanExtra(KEY_EXTRA_OPEN_ANALYSE_APPS, false) : "NULL"));
			Logger.e(TAG, "onCreate",
					"openAnalyseList=" + (intent.hasExtra(KEY_EXTRA_OPEN_BAD_APPS) ? intent.getBooleanExtra(KEY_EXTRA_OPEN_BAD_APPS, false) : "NULL"));

			if (openAnalyseApps) {
				if (intent.hasExtra(KEY_EXTRA_OPEN_BAD_APPS)) {
					final boolean openAnalyseList = intent.getBooleanExtra(KEY_EXTRA_OPEN_BAD_APPS, false);
					prefs.setAnalyseOpenListApps(true);
					prefs.setAnalyseOpenBadApps(openAnalyseList);
				}

				showScreen(SCREEN_HOME_ANALYSE_APPS);
			} else {
				boolean openAntiTheft = intent.hasExtra(KEY_EXTRA_OPEN_ANTI_THEFT) && intent.getBooleanExtra(KEY_EXTRA_OPEN_ANTI_THEFT, false);
				if (openAntiTheft) {
					showScreen(SCREEN_HOME_ANTITHEFT);
				} else {

					boolean openBackup = intent.hasExtra(KEY_EXTRA_OPEN_BACKUP) && intent.getBooleanExtra(KEY_EXTRA_OPEN_BACKUP, false);
					if (openBackup) {
						showScreen(SCREEN_HOME_BACKUP);
					} else {
						showScreen(SCREEN_HOME);
					}
				}
			}
		}

		if (taigaUtil.isLogin()) {
			loadSubs();
		}
	}

	/**
	 * Asks SkuManager for the inventory again; the answer comes back in onLoaded.
	 */
	public void loadSubs() {
		Logger.e(TAG, "loadSubs");
		skuManager.reloadInventory();
	}

	@Override
	public void onLoaded(List<SkuUi> inventory, boolean adsForAllPurchased, boolean existsForConsume) {
		taigaUtil.setNoAdsActive(adsForAllPurchased);
		execute(new Runnable() {
			@Override public void run() {
				taigaUtil.getPremium();
			}
		});
	}

	@Override
	public void onPurchased(String sku, String orderId) {

	}

	@Override
	protected void onDestroy() {

		// Null when onCreate stopped early for the license screen.
		if (skuManager != null) {
			skuManager.stop();
		}

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rebuilds the options menu and refreshes the sign-in items on every resume. Changes made
		// while another screen was on top, such as signing in through LoginActivity, show up here.
		getSupportActionBar().invalidateOptionsMenu();
		EventBus.getDefault().post(new TaigaAppOpenEvent());

		NotificationUtils.closesNewAppNotification(this);

		updateStatusSocial();
	}

	/**
	 * Drawer click handler, and the only place that turns a screen identifier into a fragment.
	 * showScreen and openFAQ reach it by selecting items with the listener firing.
	 */
	@Override
	public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
		if (drawerItem != null) {
			hideKeyboard();

			// Identifiers are set from int constants, so the cast back to int loses nothing.
			final int id = (int) drawerItem.getIdentifier();
			Logger.d(TAG, "onItemClick", "id = " + id);

			switch (id) {
				case SCREEN_HOME:
					AnalHelper.sendEvent("main", "click", "main");
					// Builds a new fragment on every tap; the field lets the analyse-apps dismiss
					// listener call updateUI on it.
					mainFragment = MainFragment.newInstance(this);
					setFragment(mainFragment, R.string.main);
					break;
				case SCREEN_PREMIUM:
					TaigaApp.openPremiumActivity(this);
					break;
				case SCREEN_HOME_ANALYSE_APPS:
					AnalHelper.sendEvent("main", "click", "analyse_apps");
					// App-list access needs consent: with it the section opens at once, and
					// without it a dialog that cannot be cancelled asks first.
					if (LicenseAgreementUtils.isAccessToAppListApprove(this)) {
						Logger.e(TAG, "DEBUG_APPS", "1_setFragment");
						setFragment(new AnalyseAppsMainFragment(), R.string.analyse_apps);
					} else {

						final MainActivity activity = this;

						ViewUtil.getQuestionDialog(this, R.string.access_app_title, R.string.access_app_btn_no, new Runnable() {
							@Override
							public void run() {
								AnalHelper.sendEvent("analyse_apps", "access_to_app_list", "disagree");
								LicenseAgreementUtils.setAccessToAppListApprove(activity, false);
								// The drawer already highlighted Analyse Apps when it was tapped.
								// Re-applying the current title moves the highlight back to the
								// screen that is still showing. When no screen is showing yet,
								// home is opened instead.
								if (currentTitleRes != 0) {
									setTitle(currentTitleRes);
								} else {
									showScreen(SCREEN_HOME);
								}
							}
						}, R.string.access_app_btn_yes, new Runnable() {
							@Override
							public void run() {
								AnalHelper.sendEvent("analyse_apps", "access_to_app_list", "agree");
								LicenseAgreementUtils.setAccessToAppListApprove(activity, true);
								Logger.d(TAG, "clickAnalyseApps", "EventBus post AnalyzeEvent");
								EventBus.getDefault().post(new AnalyzeEvent(true));

								setFragment(new AnalyseAppsMainFragment(), R.string.analyse_apps);
							}
						}).dismissListener(new DialogInterface.OnDismissListener() {
							// Runs after either button, so the analyse-apps-open flag is set
							// whatever the choice, and the home screen redraws if one exists.
							@Override
							public void onDismiss(DialogInterface dialog) {
								prefs.setAnalyseAppsOpen(true);
								if (mainFragment != null) {
									mainFragment.updateUI();
								}
							}
						}).contentColorRes(R.color.license_message)
								.positiveColorRes(R.color.license_agree)
								.negativeColorRes(R.color.license_no_agree)
								.cancelable(false)
								.canceledOnTouchOutside(false)
								.show();
					}
					break;
				case SCREEN_HOME_ANTITHEFT:
					AnalHelper.sendEvent("main", "click", "anti_theft");
					antiTheftFragment = new AntiTheftFragment();
					setFragment(antiTheftFragment, R.string.antitheft);
					break;
				case SCREEN_HOME_ANTISPAM:
					AnalHelper.sendEvent("main", "click", "anti_spam");
					antiSpamFragment = new AntiSpamFragment();
					setFragment(antiSpamFragment, R.string.antispam);
					break;
				case SCREEN_SETTINGS:
					setFragment(SettingsFragment.newInstance(this), R.string.settings);
					break;
				case SCREEN_LICENSE:
					AnalHelper.sendEvent("main", "click", "license");
					setFragment(new LicenseAgreementFragment(), R.string.license_agreement);
					break;
				case SCREEN_FAQ:
					AnalHelper.sendEvent("main", "click", "faq");
					// selectionFAQ is reset after use so a later plain tap opens the FAQ at entry
					// 0.
					setFragment(FAQFragment.newInstance(selectionFAQ), R.string.faq);
					selectionFAQ = 0;
					break;
				case SCREEN_RATE:
					AnalHelper.sendEvent("main", "click", "rate");
					startActivity(new Intent(this, RatingActivity.class));
					break;
				case SCREEN_ABOUT:
					AnalHelper.sendEvent("main", "click", "about");
					setFragment(new AboutFragment(), R.string.about);
					break;
				case SCREEN_HOME_BACKUP:
					AnalHelper.sendEvent("main", "click", "backup");
					// Backup needs a Google sign-in and then premium. If either is missing, a
					// dialog appears and the current fragment stays. Subscriptions are reloaded
					// each time backup opens.
					if (!taigaUtil.isLoginGoogle()) {
						showLoginGoogleDialog();
					} else if (taigaUtil.isPremiumActive()) {
						loadSubs();
						backupMainFragment = new BackupMainFragment();
						setFragment(backupMainFragment, R.string.backup);
					} else {
						showGetPremiumDialog();
					}
					break;
			}
		}

		// False for any real item, so the library carries on with its default handling, including
		// closing the drawer; true only for a null item.
		return drawerItem == null;
	}

	/**
	 * Closes the account selection list first, because selection acts on the navigation list.
	 * deselect clears any footer highlight, and selecting with the listener firing makes
	 * onItemClick open the screen.
	 */
	public void showScreen(int id) {
		Logger.d(TAG, "showScreen", "id = " + id);
		Logger.d(TAG, "showScreen", "headerResult.isSelectionListShown() = " + headerResult.isSelectionListShown());

		if (headerResult.isSelectionListShown()) {
			headerResult.toggleSelectionList(this);
		}

		// Backup is guarded before selection. A user who is not logged in gets the sign-in dialog,
		// and one logged in without premium gets the premium dialog. onItemClick then applies its
		// own checks.
		if (id == SCREEN_HOME_BACKUP) {
			if (!taigaUtil.isLogin()) {
				showLoginGoogleDialog();
			} else if (taigaUtil.isPremiumActive()) {
				deselect();
				drawer.setSelection(id);
			} else {
				showGetPremiumDialog();
			}
		} else {
			deselect();
			drawer.setSelection(id);
		}
	}

	/**
	 * Non-cancellable question whose negative action is null; only the positive button leads
	 * anywhere, opening the premium screen.
	 */
	private void showGetPremiumDialog() {
		ViewUtil.getQuestionDialog(this, R.string.premium_dialog_message, R.string.premium_dialog_no, null, R.string.premium_dialog_yes, new Runnable() {
			@Override
			public void run() {
				TaigaApp.openPremiumActivity(MainActivity.this);
			}
		}).contentColorRes(R.color.license_message).positiveColorRes(R.color.license_agree).negativeColorRes(R.color.license_no_agree).cancelable(false)
				.canceledOnTouchOutside(false).show();
	}

	/**
	 * Same dialog shape as the premium one; the positive button starts the Google binding flow,
	 * which also asks LoginActivity to open backup.
	 */
	private void showLoginGoogleDialog() {
		ViewUtil.getQuestionDialog(this, R.string.backup_login_google, R.string.premium_dialog_no, null, R.string.sign_in, new Runnable() {
			@Override
			public void run() {
				bindGoogleForBackup();
			}
		}).contentColorRes(R.color.license_message).positiveColorRes(R.color.license_agree).negativeColorRes(R.color.license_no_agree).cancelable(false)
				.canceledOnTouchOutside(false).show();
	}

	public void showLoginDialog() {
		goToLogin();
	}

	/**
	 * Also hands the dark color to mTintManager after the base call.
	 */
	@Override
	public void changeColor(int colorPrimary, int colorDark, int titleColor) {
		super.changeColor(colorPrimary, colorDark, titleColor);

		mTintManager.setTintColor(colorDark);
	}

	// the drawer's saved state holds the currently selected profile / selection
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored so that onCreate can restore the title and the drawer highlight through setTitle.
		outState.putInt(KEY_TITLE, currentTitleRes);
		// drawer.saveInstanceState adds the drawer's state to outState, and its result is what the
		// superclass saves, so both are kept together.
		super.onSaveInstanceState(drawer.saveInstanceState(outState));
	}

	@Override
	protected void onActivityResult(int req, int resultCode, Intent data) {
		// Routes results by request code. The PIN reply is checked first. Inclusive ranges bounded
		// by the anti-theft and backup fragments' own constants go to those fragments, and
		// anything else, billing replies included, goes to skuManager.
		super.onActivityResult(req, resultCode, data);

		Logger.d(TAG, "onActivityResult", "requestCode=" + req);

		if (req == REQUEST_PIN_CODE && resultCode == RESULT_OK) {
			executeExitTaigaunt();
		} else if (req >= AntiTheftFragment.REQUEST_CODE_SECURITY_PRIVILEGES && req <= AntiTheftFragment.REQUEST_CODE_OVERLAY_PERMISSION) {
			// The result is dropped when antiTheftFragment is null, for example after a recreation
			// that restored another section.
			if (antiTheftFragment != null) {
				antiTheftFragment.onActivityResult(req, resultCode, data);
			}
		} else if (req >= BackupStatusFragment.REQUEST_BACKUP_PERMISSION_SETTING && req <= BackupDataFragment.REQUEST_BACKUP_PERMISSION_SETTING) {
			if (backupMainFragment != null) {
				// Every code in this range is handed to the status sub-fragment that
				// backupMainFragment returns.
				backupMainFragment.getBackupStatusFragment().onActivityResult(req, resultCode, data);
			}
		} else {
			skuManager.onActivityResult(req, resultCode, data);
		}
	}

	/**
	 * Besides the toolbar title, records currentTitleRes and highlights the matching drawer item.
	 * The false flag keeps the listener quiet, so highlighting never calls onItemClick again.
	 * Titles not listed, such as backup, leave the highlight where the tap put it.
	 */
	@Override
	public void setTitle(int titleRes) {
		super.setTitle(titleRes);

		currentTitleRes = titleRes;

		switch (titleRes) {
			case R.string.main:
				deselect();
				drawer.setSelection(SCREEN_HOME, false);
				break;
			case R.string.analyse_apps:
				deselect();
				drawer.setSelection(SCREEN_HOME_ANALYSE_APPS, false);
				break;
			case R.string.antitheft:
				deselect();
				drawer.setSelection(SCREEN_HOME_ANTITHEFT, false);
				break;
			case R.string.antispam:
				deselect();
				drawer.setSelection(SCREEN_HOME_ANTISPAM, false);
				break;
			case R.string.settings:
				deselect();
				drawer.setSelection(SCREEN_SETTINGS, false);
				break;
			case R.string.license_agreement:
				deselect();
				drawer.setStickyFooterSelection(SCREEN_LICENSE, false);
				break;
			case R.string.faq:
				deselect();
				drawer.setStickyFooterSelection(SCREEN_FAQ, false);
				break;
			case R.string.about:
				deselect();
				drawer.setStickyFooterSelection(SCREEN_ABOUT, false);
				break;
			case R.string.secutiry_audit:
				deselect();
				drawer.setSelection(SCREEN_HOME_SECURITY_AUDIT, false);
				break;
		}
	}

	/**
	 * Clears both the list selection and the footer selection so that only one item stays
	 * highlighted.
	 */
	private void deselect() {
		drawer.deselect();
		// the sticky footer selection is only reachable through the drawer's private builder
		try {
			Method method = drawer.getClass().getDeclaredMethod("getDrawerBuilder");
			method.setAccessible(true);
			DrawerBuilder drawerBuilder = (DrawerBuilder) method.invoke(drawer);
			method = drawerBuilder.getClass().getDeclaredMethod("resetStickyFooterSelection");
			method.setAccessible(true);
			method.invoke(drawerBuilder);
		} catch (Exception e) {
			// A failure is only printed; the list selection is already cleared, and a footer
			// highlight may remain.
			e.printStackTrace();
		}
	}

	/**
	 * An open drawer only closes. Any other section sends a back event and returns home, and only
	 * from home can the activity be left.
	 */
	@Override
	public void onBackPressed() {

		if (drawer != null && drawer.isDrawerOpen()) {
			drawer.closeDrawer();
		} else {
			if (currentTitleRes != R.string.main) {

				switch (currentTitleRes) {
					case R.string.analyse_apps:
						AnalHelper.sendEvent("analyse_apps", "back");
						break;
					case R.string.faq:
						AnalHelper.sendEvent("faq", "back");
						break;
					case R.string.antitheft:
						// Gives the anti-theft section its own back handling before home is shown.
						if (antiTheftFragment != null) {
							antiTheftFragment.clickBack();
						}
						AnalHelper.sendEvent("anti_theft", "back");
						break;
					case R.string.antispam:
						AnalHelper.sendEvent("anti_spam", "back");
						break;
					case R.string.about:
						AnalHelper.sendEvent("about", "back");
						break;
					case R.string.license_agreement:
						AnalHelper.sendEvent("license", "back");
						break;
				}

				showScreen(SCREEN_HOME);
			} else {
				AnalHelper.sendEvent("main", "back");
				// Counts each back press on home. The rating screen replaces the exit when the
				// count before the increment is a multiple of 3: with stored counts 0, 1, 2 and 3
				// the presses go rating, exit, exit, rating.
				int exitCount = prefs.getExitAppCount();
				boolean showRateDialog = exitCount % 3 == 0;
				prefs.setExitAppCount(exitCount + 1);
				if (showRateDialog) {
					startActivity(new Intent(this, RatingActivity.class));
					finish();
				} else {
					super.onBackPressed();
				}
			}
		}
	}

	/**
	 * Opens this package's store page in the market app, or in a browser when no activity handles
	 * market URIs.
	 */
	private void rateApp() {
		String appId = TaigaApp.getPackage();
		Uri marketUri = Uri.parse("market://details?id=" + appId);
		Intent goggleMarket = new Intent(Intent.ACTION_VIEW, marketUri);
		// These flags keep the store screen out of history and let it run in its own task.
		goggleMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
				| Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
			startActivity(goggleMarket);
		} catch (ActivityNotFoundException e) {
			// Fallback used when no installed app handles the market scheme.
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + appId)));
		}
	}

	/**
	 * Leaving antispam sends the status report and the antispam list first. The check reads
	 * currentTitleRes before setTitle updates it, so it reflects the screen being replaced.
	 */
	private void setFragment(Fragment fragment, int titleRes) {
		if (currentTitleRes == R.string.antispam) {
			Logger.e(TAG, "setFragment", "sendStatusReport");
			sendStatusReport();
			Logger.e(TAG, "setFragment", "sendAntiSpamList");
			sendAntiSpamList();
		}

		// commit() is asynchronous, so the new fragment may not be attached yet when setTitle
		// runs.
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();

		setTitle(titleRes);
	}

	/**
	 * Sets the entry first, then selects the FAQ footer item with the listener firing, so
	 * onItemClick builds FAQFragment with that entry.
	 */
	@Override
	public void openFAQ(int selection) {
		Logger.e(TAG, "openFAQ", "selection=" + selection);
		selectionFAQ = selection;
		drawer.setStickyFooterSelection(SCREEN_FAQ, true);
	}

	/**
	 * Sorts each request's results into granted and permanently denied lists and passes at most
	 * one outcome to the section fragment. A denial counts only when
	 * shouldShowRequestPermissionRationale is false; a denial that can still be asked again is
	 * dropped.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		Logger.e(TAG, "onRequestPermissionsResult", "requestCode=" + requestCode);
		List<String> grantPermissions = new ArrayList<>();
		List<String> denyPermissions = new ArrayList<>();
		boolean grantPermissionContacts = false;

		switch (requestCode) {
			case PERMISSIONS_REQUEST_ANTI_THEFT:
				for (int i = 0, len = permissions.length; i < len; i++) {
					String permission = permissions[i];
					Logger.e(TAG, "onRequestPermissionsResult", "permission=[" + permission + "] result=[" + grantResults[i] + "]");
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						grantPermissions.add(permission);
					} else {
						boolean show = shouldShowRequestPermissionRationale(permission);
						if (!show) {
							denyPermissions.add(permission);
						}
					}
				}

				Logger.e(TAG, "onRequestPermissionsResult", "grantPermissions=" + grantPermissions.size());
				Logger.e(TAG, "onRequestPermissionsResult", "denyPermissions=" + denyPermissions.size());

				// Any permanent denial wins over grants. Success is reported only when nothing was
				// permanently denied and at least one permission was granted. With one permission
				// granted and one denied but askable again, permissionSuccess is called.
				if (!denyPermissions.isEmpty()) {
					antiTheftFragment.permissionDeny(denyPermissions.toArray(new String[denyPermissions.size()]));
				} else if (!grantPermissions.isEmpty()) {
					antiTheftFragment.permissionSuccess();
				}
				break;
			case PERMISSIONS_REQUEST_BACKUP:
				for (int i = 0, len = permissions.length; i < len; i++) {
					String permission = permissions[i];
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						grantPermissions.add(permission);

						// A contacts grant for backup or antispam is noted so the app can restart
						// below.
						if (permission.equals(Manifest.permission.READ_CONTACTS)) {
							grantPermissionContacts = true;
						}
					} else {
						boolean show = shouldShowRequestPermissionRationale(permission);
						if (!show) {
							denyPermissions.add(permission);
						}
					}
				}

				Logger.e(TAG, "onRequestPermissionsResult", "PERMISSIONS_REQUEST_BACKUP\ngrantPermissions=" + grantPermissions + "\n" + "denyPermissions=" + denyPermissions);
				Logger.e(TAG, "onRequestPermissionsResult", "PERMISSIONS_REQUEST_BACKUP\n!denyPermissions.isEmpty()=" + (!denyPermissions.isEmpty()) + "\n" + "!grantPermissions.isEmpty(=" + (!grantPermissions.isEmpty()));
				if (!denyPermissions.isEmpty()) {
					backupMainFragment.permissionDeny(denyPermissions.toArray(new String[denyPermissions.size()]));
				} else if (!grantPermissions.isEmpty()) {
					backupMainFragment.permissionSuccess(grantPermissions.toArray(new String[grantPermissions.size()]));
				}
				break;
			case PERMISSIONS_REQUEST_ANTI_SPAM:
				for (int i = 0, len = permissions.length; i < len; i++) {
					String permission = permissions[i];
					Logger.e(TAG, "onRequestPermissionsResult", "permission=" + permission);
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						grantPermissions.add(permission);

						if (permission.equals(Manifest.permission.READ_CONTACTS)) {
							grantPermissionContacts = true;
						}
					} else {
						boolean show = shouldShowRequestPermissionRationale(permission);
						if (!show) {
							denyPermissions.add(permission);
						}
					}
				}

				Logger.e(TAG, "onRequestPermissionsResult", "grantPermissionContacts=" + grantPermissionContacts);

				if (!denyPermissions.isEmpty()) {
					antiSpamFragment.permissionDeny(denyPermissions.toArray(new String[denyPermissions.size()]));
				} else if (!grantPermissions.isEmpty()) {
					antiSpamFragment.permissionSuccess();
				}
				break;
		}

		// A logged-in user who has just granted contacts access gets the app restarted through
		// taigaUtil.
		if (taigaUtil.isLogin() && grantPermissionContacts) {
			restartApp();
		}
	}

	/**
	 * Ads show only when neither no-ads nor premium is active and the remote config enables this
	 * type.
	 */
	@Override
	public void showAdsByType(String type) {
		Logger.e(TAG, "showAdsByType", "type=" + type + " showAds?=" + remoteConfigUtil.showAds(type) + "\nisNoAdsActive=" + taigaUtil.isNoAdsActive() + "\nisPremiumActive=" + taigaUtil.isPremiumActive());
		if (!taigaUtil.isNoAdsActive() && !taigaUtil.isPremiumActive() && remoteConfigUtil.showAds(type)) {
			showAds();
		}
	}

	@Override
	public void showTopShadow() {
		shadowTopView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideTopShadow() {
		shadowTopView.setVisibility(View.GONE);
	}

	/**
	 * EventBus calls this by name on the main thread when a PremiumEvent is posted; the options
	 * menu is then built again from current state.
	 */
	public void onEventMainThread(PremiumEvent event) {
		Logger.d(TAG, "PremiumEvent");
		getSupportActionBar().invalidateOptionsMenu();
	}

	/**
	 * Handles taps in the account header. Sign-in items open LoginActivity with bind_social when a
	 * user is logged in and with login otherwise, carrying 1 for Google, 2 for FB and 3 for VK.
	 * PROFILE only logs, logout goes through exitTaigaunt, and items set to PROFILE_NONE match no
	 * case.
	 */
	@Override
	public boolean onProfileChanged(View view, IProfile iProfile, boolean b) {
		Logger.d(TAG, "onProfileChanged", "id=" + iProfile.getIdentifier());

		Intent intent = new Intent(this, LoginActivity.class);

		switch ((int) iProfile.getIdentifier()) {
			case PROFILE:
				Logger.d(TAG, "onProfileChanged", "PROFILE");
				break;
			case PROFILE_EXIT:
				Logger.d(TAG, "onProfileChanged", "PROFILE_EXIT");
				exitTaigaunt();
				break;
			case PROFILE_GOOGLE:
				Logger.d(TAG, "onProfileChanged", "PROFILE_GOOGLE");
				if (taigaUtil.isLogin()) {
					intent.putExtra("bind_social", 1);
				} else {
					intent.putExtra("login", 1);
				}
				startActivity(intent);
				break;
			case PROFILE_FB:
				Logger.d(TAG, "onProfileChanged", "PROFILE_FB");
				if (taigaUtil.isLogin()) {
					intent.putExtra("bind_social", 2);
				} else {
					intent.putExtra("login", 2);
				}
				startActivity(intent);
				break;
			case PROFILE_VK:
				Logger.d(TAG, "onProfileChanged", "PROFILE_VK");
				if (taigaUtil.isLogin()) {
					intent.putExtra("bind_social", 3);
				} else {
					intent.putExtra("login", 3);
				}

				startActivity(intent);
				break;
		}

		// Always false, leaving the header's default handling in place.
		return false;
	}

	public void goToLogin() {
		startActivity(new Intent(this, LoginActivity.class));
	}

	/**
	 * Sends KEY_EXTRA_OPEN_ANTI_THEFT to LoginActivity along with the sign-in request.
	 */
	public void signInFromAntiTheft() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra(KEY_EXTRA_OPEN_ANTI_THEFT, true);
		startActivity(intent);
	}

	/**
	 * Google is value 1, as in onProfileChanged, and the backup flag travels with the login or
	 * binding request.
	 */
	public void bindGoogleForBackup() {
		Intent intent = new Intent(this, LoginActivity.class);
		if (taigaUtil.isLogin()) {
			intent.putExtra("bind_social", 1);
		} else {
			intent.putExtra("login", 1);
		}

		intent.putExtra(KEY_EXTRA_OPEN_BACKUP, true);
		startActivity(intent);
	}

	/**
	 * With no stored PIN the logout runs at once. Otherwise PinCodeActivity checks the PIN, and
	 * onActivityResult continues only on RESULT_OK, so cancelling keeps the user signed in.
	 */
	private void exitTaigaunt() {
		if (TextUtils.isEmpty(prefs.getTaigaPinCode())) {
			executeExitTaigaunt();
		} else {
			Intent intent = new Intent(this, PinCodeActivity.class);
			intent.putExtra("check_pin", true);
			startActivityForResult(intent, REQUEST_PIN_CODE);
		}
	}

	/**
	 * Shows a loading dialog, runs logOut through execute, and then finishes through
	 * signOutGoogleComplete.
	 */
	private void executeExitTaigaunt() {
		showLoadingDialog(false);
		Logger.d(TAG, "DEBUG_BUG!!!!!!", "setUserId _ 2");

		execute(new Runnable() {
			public void run() {
				Logger.d(TAG, "signOutGoogle", "run");
				taigaUtil.logOut();
				signOutGoogleComplete();
			}
		});
	}

	protected void signOutGoogleComplete() {
		Logger.d(TAG, "signOutGoogleComplete");
		// runOnUiThread puts the dialog change and the restart on the main thread, whichever
		// thread execute used.
		runOnUiThread(new Runnable() {
			@Override public void run() {
				hideLoadingDialog();
				restartApp();
			}
		});
	}

	private void restartApp() {
		taigaUtil.restartApp();
	}

	/**
	 * Returns one of two fixed placeholders, so logs show only whether a token exists and never
	 * its value.
	 */
	private static String maskToken(String token) {
		return TextUtils.isEmpty(token) ? "<empty>" : "<hidden>";
	}

	/**
	 * Brings the header items in line with taigaUtil. Linked accounts show their email or provider
	 * name and get PROFILE_NONE, so a tap does nothing. Unlinked ones show a sign-in label and
	 * their PROFILE_ identifier.
	 */
	private void updateStatusSocial() {
		Logger.d(TAG, "updateStatusSocial",
				"taigaUtil.isLogin() = " + taigaUtil.isLogin() + "\n" + "taigaUtil.getGoogleToken() = " + maskToken(taigaUtil.getGoogleToken()) + "\n" + "taigaUtil" +
						".getGoogleEmail() = " + taigaUtil.getGoogleEmail() + "\n" + "taigaUtil.getFBToken() = " + maskToken(taigaUtil.getFBToken()) + "\n" + "taigaUtil" +
						".getFBEmail() = " + taigaUtil.getFBEmail() + "\n" + "taigaUtil.getVKToken() = " + maskToken(taigaUtil.getVKToken()) + "\n" + "taigaUtil.getVKEmail()" +
						" = " + taigaUtil.getVKEmail());
		if (taigaUtil.isLogin()) {
			drawerItemLogOut.withName(getString(R.string.logout)).withIcon(GoogleMaterial.Icon.gmd_exit_to_app);
			drawerItemLogOut.withIdentifier(PROFILE_EXIT);
		} else {
			// When logged out, the logout item is blank with no icon and gets PROFILE_NONE, so
			// tapping it does nothing.
			drawerItemLogOut.withName("").withIcon((Drawable) null);
			drawerItemLogOut.withIdentifier(PROFILE_NONE);
		}

		if (drawerItemFirst != null) {
			// Google uses isLoginGoogle, while FB and VK count as linked when their token is
			// non-empty.
			if (taigaUtil.isLoginGoogle()) {
				drawerItemFirst.withName(taigaUtil.getGoogleEmail());
				drawerItemFirst.withIdentifier(PROFILE_NONE);
			} else {
				drawerItemFirst.withName(getString(R.string.login_google));
				drawerItemFirst.withIdentifier(PROFILE_GOOGLE);
			}
		}
		if (drawerItemSecond != null) {
			if (!TextUtils.isEmpty(taigaUtil.getFBToken())) {
				// Without an email, the provider name is shown instead.
				if (!TextUtils.isEmpty(taigaUtil.getFBEmail())) {
					drawerItemSecond.withName(taigaUtil.getFBEmail());
				} else {
					drawerItemSecond.withName(getString(R.string.provider_facebook));
				}
				drawerItemSecond.withIdentifier(PROFILE_NONE);
			} else {
				drawerItemSecond.withName(getString(R.string.login_fb));
				drawerItemSecond.withIdentifier(PROFILE_FB);
			}
		}
		if (drawerItemThird != null) {
			if (!TextUtils.isEmpty(taigaUtil.getVKToken())) {
				if (!TextUtils.isEmpty(taigaUtil.getVKEmail())) {
					drawerItemThird.withName(taigaUtil.getVKEmail());
				} else {
					drawerItemThird.withName(getString(R.string.provider_vkontakte));
				}
				drawerItemThird.withIdentifier(PROFILE_NONE);
			} else {
				drawerItemThird.withName(getString(R.string.login_vk));
				drawerItemThird.withIdentifier(PROFILE_VK);
			}
		}
	}
}
