/*
 * Runs a five-page backup screen whose pager holds status, data, image, audio and document child
 * fragments, each created by the adapter and tracked in a field. EventBus handlers each cache the
 * latest status event of their type and then call updateUI, which hands the whole cached set to
 * whichever children exist and recolours the tab strip. One colour state (GREY, RED, YELLOW or
 * GREEN) is worked out from prefs, the contacts permission, the Drive login and the time since the
 * last sync. That state styles the tab strip, the overflow icon and the context menu. Page
 * selection and permission results are forwarded to the children, and each forward first checks
 * that the child is not null.
 */
package com.syrorio.ui.backup;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.astuetz.PagerSlidingTabStrip;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.syrorio.event.BackupAudioStatusEvent;
import com.syrorio.event.BackupCalendarStatusEvent;
import com.syrorio.event.BackupCallLogsStatusEvent;
import com.syrorio.event.BackupContactsStatusEvent;
import com.syrorio.event.BackupDictionaryStatusEvent;
import com.syrorio.event.BackupDocStatusEvent;
import com.syrorio.event.BackupEvent;
import com.syrorio.event.BackupImagesStatusEvent;
import com.syrorio.event.BackupStatusEvent;
import com.syrorio.event.BackupSyncEvent;
import com.syrorio.event.ChangeSyncPeriodEvent;
import com.syrorio.event.PremiumEvent;
import com.syrorio.ga.AnalHelper;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.DriveUtil;
import com.syrorio.ui.backup.section.BackupAudioFragment;
import com.syrorio.ui.backup.section.BackupDataFragment;
import com.syrorio.ui.backup.section.BackupDocFragment;
import com.syrorio.ui.backup.section.BackupImageFragment;
import com.syrorio.ui.backup.section.BackupStatusFragment;
import com.syrorio.ui.common.ActivityCallback;
import com.syrorio.ui.common.BaseFragment;
import com.syrorio.ui.main.MainActivity;
import com.syrorio.utils.Logger;
import com.syrorio.utils.ViewUtil;
import com.viewpagerindicator.IconPagerAdapter;
import com.yalantis.contextmenu.lib.MenuObject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BackupMainFragment extends BaseFragment {

	/**
	 * Filled in by BackupMainFragment$$ViewInjector from R.id.tabs and set back to null by its
	 * reset. setTaigaViewColor uses it without a null check.
	 */
	@InjectView(R.id.tabs)
	PagerSlidingTabStrip tabs;
	@InjectView(R.id.pager)
	ViewPager pager;

	/**
	 * Holds the latest event of each type, so a child created or restored later still gets the
	 * current state on the next updateUI. Each is null until its first event arrives, and again
	 * after clear().
	 */
	private BackupStatusEvent backupStatusEvent;
	private BackupStatusFragment backupStatusFragment;

	private BackupContactsStatusEvent contactsStatusEvent;
	private BackupCallLogsStatusEvent callLogsStatusEvent;
	private BackupCalendarStatusEvent calendarStatusEvent;
	private BackupDictionaryStatusEvent dictionaryStatusEvent;
	private BackupImagesStatusEvent backupImagesStatusEvent;
	private BackupAudioStatusEvent backupAudioStatusEvent;
	private BackupDocStatusEvent backupDocStatusEvent;

	/**
	 * These child page references are assigned in the adapter's constructor and again in
	 * instantiateItem. Each is null until the adapter exists, so every caller checks it first.
	 */
	private BackupDataFragment backupDataFragment;
	private BackupImageFragment backupImageFragment;
	private BackupAudioFragment backupAudioFragment;
	private BackupDocFragment backupDocFragment;

	@Override
	public int getContentViewId() {
		return R.layout.fragment_backup;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		AnalHelper.sendEvent("backup", "start");
		activityCallback.hideTopShadow();
		// Must be set before any colour is read, because getCurrentActionBarColor returns GREY
		// while isBackupOpen is false.
		prefs.setBackupOpen(true);
		// Building the adapter creates all five children and stores them in the fields. From this
		// point, page callbacks and updateUI can reach them. The child fragment manager keeps the
		// pages nested inside this fragment.
		BackupItemAdapter adapter = new BackupItemAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The position is sent as text, for example "2" for the image page.
				AnalHelper.sendEvent("backup", "page_change_position", position + "");
				// Cases follow the adapter's array order: 0 status, 1 data, 2 image, 3 audio, 4
				// doc. onSelected tells the page it has just become the selected one.
				switch (position) {
					case 0:
						if (backupStatusFragment != null) {
							backupStatusFragment.onSelected();
						}
						break;
					case 1:
						if (backupDataFragment != null) {
							backupDataFragment.onSelected();
						}
						break;
					case 2:
						if (backupImageFragment != null) {
							backupImageFragment.onSelected();
						}
						break;
					case 3:
						if (backupAudioFragment != null) {
							backupAudioFragment.onSelected();
						}
						break;
					case 4:
						if (backupDocFragment != null) {
							backupDocFragment.onSelected();
						}
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// This comes after setAdapter because the strip takes its tab count and titles from the
		// pager's adapter.
		tabs.setViewPager(pager);
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Restores the shadow that onViewCreated hid.
		activityCallback.showTopShadow();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws from the cached events first, then posts BackupEvent(false) and BackupSyncEvent
		// on the default bus for any subscribers.
		updateUI();
		EventBus.getDefault().post(new BackupEvent(false));
		EventBus.getDefault().post(new BackupSyncEvent());
	}

	/**
	 * Copies the cached events into each existing child, then tells it to redraw. The status page
	 * gets all eight events. The data page gets the overall status plus contacts, call logs,
	 * calendar and dictionary. Each file page gets the overall status plus its own type. A null
	 * cached event is passed on as null. The method ends by recolouring, because the colour
	 * depends on prefs that may have changed since the last call.
	 */
	private void updateUI() {
		if (backupStatusFragment != null) {
			backupStatusFragment.setBackupStatusEvent(backupStatusEvent);

			backupStatusFragment.setBackupContactsStatusEvent(contactsStatusEvent);
			backupStatusFragment.setBackupCallLogsStatusEvent(callLogsStatusEvent);
			backupStatusFragment.setBackupCalendarStatusEvent(calendarStatusEvent);
			backupStatusFragment.setBackupDictionaryStatusEvent(dictionaryStatusEvent);
			backupStatusFragment.setBackupImageStatusEvent(backupImagesStatusEvent);
			backupStatusFragment.setBackupAudioStatusEvent(backupAudioStatusEvent);
			backupStatusFragment.setBackupDocStatusEvent(backupDocStatusEvent);

			backupStatusFragment.updateUI();
		}

		if (backupDataFragment != null) {
			backupDataFragment.setBackupStatusEvent(backupStatusEvent);

			backupDataFragment.setBackupContactsStatusEvent(contactsStatusEvent);
			backupDataFragment.setBackupCallLogsStatusEvent(callLogsStatusEvent);
			backupDataFragment.setBackupCalendarStatusEvent(calendarStatusEvent);
			backupDataFragment.setBackupDictionaryStatusEvent(dictionaryStatusEvent);

			backupDataFragment.updateUI();
		}

		if (backupImageFragment != null) {
			backupImageFragment.setBackupStatusEvent(backupStatusEvent);
			backupImageFragment.setBackupFileStatusEvent(backupImagesStatusEvent);
			backupImageFragment.updateUI();
		}

		if (backupAudioFragment != null) {
			backupAudioFragment.setBackupStatusEvent(backupStatusEvent);
			backupAudioFragment.setBackupFileStatusEvent(backupAudioStatusEvent);
			backupAudioFragment.updateUI();
		}

		if(backupDocFragment != null){
			backupDocFragment.setBackupStatusEvent(backupStatusEvent);
			backupDocFragment.setBackupFileStatusEvent(backupDocStatusEvent);
			backupDocFragment.updateUI();
		}

		updateActionBar();
	}

	/**
	 * Both steps compute the colour state at the moment of the call, so the tab strip and the
	 * action bar show the same state.
	 */
	public void updateActionBar() {
		setTaigaViewColor();
		updateActionBarColor();
	}

	/**
	 * Each handler of this shape ignores null, logs the event and replaces the cached event of its
	 * type. It then runs a full updateUI, so any single status change refreshes every page and the
	 * colours.
	 */
	public void onEventMainThread(BackupStatusEvent event) {
		if (event != null) {
			Logger.e(TAG, "BackupStatusEvent", "event=" + event);
			backupStatusEvent = event;
			updateUI();
		}
	}

	public void onEventMainThread(BackupContactsStatusEvent event) {
		if (event != null) {
			Logger.e(TAG, "BackupContactsStatusEvent", "event=" + event);
			contactsStatusEvent = event;
			updateUI();
		}
	}

	public void onEventMainThread(BackupCallLogsStatusEvent event) {
		if (event != null) {
			Logger.e(TAG, "BackupCallLogsStatusEvent", "event=" + event);
			callLogsStatusEvent = event;
			updateUI();
		}
	}

	public void onEventMainThread(BackupCalendarStatusEvent event) {
		if (event != null) {
			Logger.e(TAG, "BackupCalendarStatusEvent", "event=" + event);
			calendarStatusEvent = event;
			updateUI();
		}
	}

	public void onEventMainThread(BackupDictionaryStatusEvent event) {
		if (event != null) {
			Logger.e(TAG, "BackupDictionaryStatusEvent", "event=" + event);
			dictionaryStatusEvent = event;
			updateUI();
		}
	}

	public void onEventMainThread(BackupImagesStatusEvent event) {
		if (event != null) {
			Logger.e(TAG, "BackupImagesStatusEvent", "event=" + event);
			backupImagesStatusEvent = event;
			updateUI();
		}
	}

	public void onEventMainThread(BackupAudioStatusEvent event) {
		if (event != null) {
			Logger.e(TAG, "BackupAudioStatusEvent", "event=" + event);
			backupAudioStatusEvent = event;
			updateUI();
		}
	}

	public void onEventMainThread(BackupDocStatusEvent event) {
		if (event != null) {
			Logger.e(TAG, "BackupDocStatusEvent", "event=" + event);
			backupDocStatusEvent = event;
			updateUI();
		}
	}

	/**
	 * Drops every cached event without redrawing. The pages keep what they were last given until
	 * the next updateUI passes them the nulls.
	 */
	public void clear() {
		backupStatusEvent = null;
		contactsStatusEvent = null;
		callLogsStatusEvent = null;
		calendarStatusEvent = null;
		dictionaryStatusEvent = null;
		backupImagesStatusEvent = null;
		backupAudioStatusEvent = null;
		backupDocStatusEvent = null;
	}

	/**
	 * The checks run in order and the first one that matches wins. No prefs, or the screen not
	 * marked open, gives GREY. A missing contacts permission gives RED. No Drive login, or none of
	 * contacts, call logs and calendar sync turned on, gives YELLOW. Otherwise the age of the last
	 * sync decides.
	 */
	@Override
	public ActivityCallback.ActionBarColor getCurrentActionBarColor() {
		ActivityCallback.ActionBarColor result;
		if (prefs == null) {
			result = ActivityCallback.ActionBarColor.GREY;
		} else if (!prefs.isBackupOpen()) {
			result = ActivityCallback.ActionBarColor.GREY;
		} else {
			// getActivity() supplies the context here and to DriveUtil, so this branch expects the
			// fragment to be attached.
			boolean permissionReadContactsStateGranted = ContextCompat.checkSelfPermission(getActivity(),
					Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
			if (!permissionReadContactsStateGranted) {
				result = ActivityCallback.ActionBarColor.RED;
			} else if (!DriveUtil.getInstance(getActivity()).isLogin()) {
				result = ActivityCallback.ActionBarColor.YELLOW;
			} else if (!prefs.isBackupSyncContacts() && !prefs.isBackupSyncCallLogs() && !prefs.isBackupSyncCalendar()) {
				result = ActivityCallback.ActionBarColor.YELLOW;
			} else {
				// Example in milliseconds with a one-day period of 86400000. A last sync 30 hours
				// ago gives a delta of 108000000, which is above the period but below 129600000,
				// so YELLOW. At 36 hours or more the result is RED. At exactly 24 hours the delta
				// is not greater than the period, so GREEN. A last-sync time in the future gives a
				// negative delta and also GREEN.
				long backupSyncLastTime = prefs.getBackupLastSyncTime();
				long curTime = System.currentTimeMillis();
				long deltaTime = curTime - backupSyncLastTime;
				long period = prefs.getBackupSyncPeriod();
				Logger.e(TAG, "getCurrentActionBarColor", "backupSyncLastTime=" + backupSyncLastTime);
				// never synced: yellow; overdue by half a period or more: red; just overdue: yellow
				if (backupSyncLastTime == 0) {
					result = ActivityCallback.ActionBarColor.YELLOW;
				} else if (deltaTime >= period * 1.5) {
					result = ActivityCallback.ActionBarColor.RED;
				} else if (deltaTime < period * 1.5 && deltaTime > period) {
					result = ActivityCallback.ActionBarColor.YELLOW;
				} else {
					result = ActivityCallback.ActionBarColor.GREEN;
				}
			}
		}
		return result;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_more, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The overflow icon is white in every state except YELLOW. There it is black, matching the
		// black title colour setTaigaViewColor uses on the yellow background.
		int color = getResources().getColor(R.color.white);
		ActivityCallback.ActionBarColor actionBarColor = getCurrentActionBarColor();
		switch (actionBarColor) {
			case YELLOW:
				color = getResources().getColor(R.color.black);
				break;
		}
		// Assumes menu_more, inflated in onCreateOptionsMenu, contains R.id.more. Otherwise
		// findItem returns null.
		MenuItem itemMore = menu.findItem(R.id.more);
		itemMore.setIcon(new IconicsDrawable(getActivity())
				.icon(GoogleMaterial.Icon.gmd_more_vert)
				.color(color)
				.sizeDp(18));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		// Only the more item opens the context menu. Every other item goes to the base class.
		if (item.getItemId() == R.id.more) {
			showMenuDialog();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * Builds three entries in a fixed order: close, sync period, FAQ. onMenuItemClick picks its
	 * action by that position. The starting values (black icon, back_level_1, red text style)
	 * match the RED case, so an unmatched state looks like RED.
	 */
	@Override
	public List<MenuObject> getMenuObjects() {
		List<MenuObject> menuObjects = new ArrayList<>();
		int colorIcon = getResources().getColor(R.color.black);
		int colorBackground = getResources().getColor(R.color.back_level_1);
		int textStyle = R.style.TextViewStyleRed;
		final ActivityCallback.ActionBarColor actionBarColor = getCurrentActionBarColor();
		Logger.e(TAG, "getMenuObjects", "actionBarColor=" + actionBarColor);
		switch (actionBarColor) {
			case YELLOW:
				colorBackground = getResources().getColor(R.color.back_level_2);
				textStyle = R.style.TextViewStyleYellow;
				break;
			// GREY is the only state that switches the icons to white, on the darker back_level_0.
			case GREY:
				colorIcon = getResources().getColor(R.color.white);
				colorBackground = getResources().getColor(R.color.back_level_0);
				textStyle = R.style.TextViewStyleGrey;
				break;
			case RED:
				colorBackground = getResources().getColor(R.color.back_level_1);
				textStyle = R.style.TextViewStyleRed;
				break;
			case GREEN:
				colorBackground = getResources().getColor(R.color.back_level_3);
				textStyle = R.style.TextViewStyleGreen;
				break;
		}
		MenuObject close = new MenuObject(getString(R.string.close));
		close.setBgColor(colorBackground);
		close.setBitmap(new IconicsDrawable(getActivity())
				.icon(GoogleMaterial.Icon.gmd_close)
				.color(colorIcon)
				.sizeDp(22).toBitmap());
		close.setMenuTextAppearanceStyle(textStyle);

		MenuObject periodSync = new MenuObject(getString(R.string.sync_period));
		periodSync.setBgColor(colorBackground);
		periodSync.setBitmap(new IconicsDrawable(getActivity())
				.icon(GoogleMaterial.Icon.gmd_watch_later)
				.color(colorIcon)
				.sizeDp(24)
				.toBitmap());
		periodSync.setMenuTextAppearanceStyle(textStyle);

		MenuObject faq = new MenuObject(getString(R.string.faq));
		faq.setBgColor(colorBackground);
		faq.setBitmap(new IconicsDrawable(getActivity())
				.icon(GoogleMaterial.Icon.gmd_help)
				.color(colorIcon)
				.sizeDp(24)
				.toBitmap());
		faq.setMenuTextAppearanceStyle(textStyle);

		menuObjects.add(close);
		menuObjects.add(periodSync);
		menuObjects.add(faq);
		return menuObjects;
	}

	@Override
	public void onMenuItemClick(View clickedView, int position) {
		super.onMenuItemClick(clickedView, position);
		switch (position) {
			case 0:
				AnalHelper.sendEvent("backup", "click_menu", "close");
				break;
			case 1:
				// titles and values are parallel arrays. The dialog's selected index picks the
				// title and, in setSyncPeriod, the matching value.
				final String[] titles = getResources().getStringArray(R.array.backup_sync_period_titles);
				final int[] values = getResources().getIntArray(R.array.backup_sync_period_values);
				long selectedValue = prefs.getBackupSyncPeriod();
				// The search starts at 1 because index 0 is the fallback when nothing matches. For
				// example, a stored period equal to values[2] preselects 2, and a period not in
				// the list preselects 0. Each int value is widened to long before it is compared.
				int selectedIndex = 0;
				for (int i = 1; i < values.length; i++) {
					long value = values[i];
					if (value == selectedValue) {
						selectedIndex = i;
						break;
					}
				}
				AnalHelper.sendEvent("backup", "click_menu", "sync_period");
				ViewUtil.getSyncPeriodDialog(getActivity(), titles, selectedIndex, new ViewUtil.SyncPeriodListener() {
					@Override
					public void setSyncPeriod(int which) {
						// Saves the chosen period and notifies subscribers through
						// ChangeSyncPeriodEvent. The colours are not recomputed here; that waits
						// for the next updateUI.
						prefs.setBackupSyncPeriod(values[which]);
						EventBus.getDefault().post(new ChangeSyncPeriodEvent());
					}
				}).show();
				break;
			case 2:
				AnalHelper.sendEvent("backup", "click_menu", "faq");
				onClickMenuFAQ();
				break;
		}
	}

	@Override
	protected void onClickMenuFAQ() {
		super.onClickMenuFAQ();
		activityCallback.openFAQ(32);
	}

	/**
	 * Starts from the RED look (back_level_1 with white text) and overrides it per state. Only
	 * YELLOW switches the text and the indicator to black. It writes to the injected tabs view, so
	 * it needs that view to be present.
	 */
	private void setTaigaViewColor() {
		int currentColor = getResources().getColor(R.color.back_level_1);
		int currentTitleColor = getResources().getColor(R.color.white);
		final ActivityCallback.ActionBarColor actionBarColor = getCurrentActionBarColor();
		switch (actionBarColor) {
			case YELLOW:
				currentColor = getResources().getColor(R.color.back_level_2);
				currentTitleColor = getResources().getColor(R.color.black);
				break;
			case GREY:
				currentColor = getResources().getColor(R.color.back_level_0);
				break;
			case RED:
				currentColor = getResources().getColor(R.color.back_level_1);
				break;
			case GREEN:
				currentColor = getResources().getColor(R.color.back_level_3);
				break;
		}
		tabs.setBackgroundColor(currentColor);
		tabs.setIndicatorColor(currentTitleColor);
		tabs.setTextColor(currentTitleColor);
	}

	/**
	 * Creates all five children up front in its constructor and writes each one into the outer
	 * fragment's field as well. titles and fragments are parallel arrays of length 5, and getCount
	 * is taken from titles.
	 */
	private class BackupItemAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {

		String[] titles = new String[5];
		Fragment[] fragments;

		BackupItemAdapter(FragmentManager fm) {
			super(fm);
			titles[0] = getString(R.string.backup_status);
			titles[1] = getString(R.string.backup_data);
			titles[2] = getString(R.string.backup_image);
			titles[3] = getString(R.string.backup_audio);
			titles[4] = getString(R.string.backup_doc);

			fragments = new Fragment[titles.length];
			// Each child is given this outer fragment when it is created. The chained assignment
			// fills the array slot and the field with the same instance.
			fragments[0] = backupStatusFragment = BackupStatusFragment.newInstance(BackupMainFragment.this);
			fragments[1] = backupDataFragment = BackupDataFragment.newInstance(BackupMainFragment.this);
			fragments[2] = backupImageFragment = BackupImageFragment.newInstance(BackupMainFragment.this);
			fragments[3] = backupAudioFragment = BackupAudioFragment.newInstance(BackupMainFragment.this);
			fragments[4] = backupDocFragment = BackupDocFragment.newInstance(BackupMainFragment.this);
		}


		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// On state restore the manager hands back the restored child instead of calling
			// getItem, so the fields are pointed at whichever instance is actually shown.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// Writing the result back keeps the array and the matching field on the same instance
			// the manager holds. Each cast depends on the case order matching the constructor's
			// array order.
			fragments[position] = fragment;
			switch (position) {
				case 0:
					backupStatusFragment = (BackupStatusFragment) fragment;
					break;
				case 1:
					backupDataFragment = (BackupDataFragment) fragment;
					break;
				case 2:
					backupImageFragment = (BackupImageFragment) fragment;
					break;
				case 3:
					backupAudioFragment = (BackupAudioFragment) fragment;
					break;
				case 4:
					backupDocFragment = (BackupDocFragment) fragment;
					break;
			}
			return fragment;
		}

		@Override
		public int getIconResId(int index) {
			// Returns 0 for every page, so no tab gets an icon resource.
			return 0;
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}

	/**
	 * May return null before the adapter exists. After instantiateItem it may return a restored
	 * instance rather than the one the constructor created.
	 */
	public BackupStatusFragment getBackupStatusFragment() {
		return backupStatusFragment;
	}

	/**
	 * Forwards the permission result array to every existing child in page order, skipping any
	 * that are null. permissionDeny below does the same for denials.
	 */
	public void permissionSuccess(String[] permissionResult) {
		if (backupStatusFragment != null) {
			backupStatusFragment.permissionSuccess(permissionResult);
		}

		if (backupDataFragment != null) {
			backupDataFragment.permissionSuccess(permissionResult);
		}

		if (backupImageFragment != null) {
			backupImageFragment.permissionSuccess(permissionResult);
		}

		if (backupAudioFragment != null) {
			backupAudioFragment.permissionSuccess(permissionResult);
		}

		if (backupDocFragment != null) {
			backupDocFragment.permissionSuccess(permissionResult);
		}
	}

	public void permissionDeny(String[] permissionResult) {
		Logger.d(TAG, "permissionDeny");
		if (backupStatusFragment != null) {
			backupStatusFragment.permissionDeny(permissionResult);
		}

		if (backupDataFragment != null) {
			backupDataFragment.permissionDeny(permissionResult);
		}

		if (backupImageFragment != null) {
			backupImageFragment.permissionDeny(permissionResult);
		}

		if (backupAudioFragment != null) {
			backupAudioFragment.permissionDeny(permissionResult);
		}

		if (backupDocFragment != null) {
			backupDocFragment.permissionDeny(permissionResult);
		}
	}

	/**
	 * Acts only when premium is not active. The dialog's runnable sends the host back to the home
	 * screen if it is still attached.
	 */
	public void onEventMainThread(PremiumEvent event) {
		Logger.d(TAG, "PremiumEvent");
		if (!taigaUtil.isPremiumActive()) {
			showGetPremiumDialog(new Runnable() {
				@Override
				public void run() {
					// Any exception from the cast or from showScreen, such as a ClassCastException
					// under a different host activity, is caught and ignored, so the callback
					// never throws.
					try {
						MainActivity mainActivity = ((MainActivity) getActivity());
						if (mainActivity != null) {
							mainActivity.showScreen(MainActivity.SCREEN_HOME);
						}
					} catch (Exception e) {
					}
				}
			});
		}
	}
}
