/*
 * Shows and edits the numbers to block, which are stored in antiSpamDB, and derives a status
 * colour from permissions, premium state and block settings. An inner RecyclerView adapter holds
 * the entities sorted with enabled numbers first. Every add, delete or toggle writes antiSpamDB
 * and prefs first, then updates the adapter and calls updateUI, which recolours the floating menu
 * and the action bar from getCurrentActionBarColor. Numbers come from manual entry, contacts,
 * calls or shared text, and each source goes through addPhoneForBlock. Two further buttons toggle
 * blocking of unknowns and blocking by mask in prefs. Without premium, the number of enabled
 * entries is capped at taigaUtil.getAntiSpamLimit().
 */
package com.syrorio.ui.antispam;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.syrorio.TaigaApp;
import com.syrorio.ads.RemoteConfigUtil;
import com.syrorio.entity.AntiSpamPhoneEntity;
import com.syrorio.event.AntiSpamEvent;
import com.syrorio.event.PremiumEvent;
import com.syrorio.ga.AnalHelper;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.ContactsCallsUtil;
import com.syrorio.ui.common.ActivityCallback;
import com.syrorio.ui.common.BaseFragment;
import com.syrorio.ui.main.MainActivity;
import com.syrorio.utils.Logger;
import com.syrorio.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AntiSpamFragment extends BaseFragment {

	/**
	 * Request code for the app-settings screen opened by permissionDeny; onActivityResult matches
	 * it to refresh the UI on return.
	 */
	private static final int REQUEST_PERMISSION_SETTING = 1;

	/**
	 * Keeps the list it is given rather than a copy and sorts it in place, so the caller's list is
	 * reordered too. Every change method re-sorts before notifying, so positions always follow the
	 * sort order.
	 */
	class AntiSpamAdapter extends RecyclerView.Adapter<AntiSpamAdapter.ViewHolder> {

		private List<AntiSpamPhoneEntity> phoneEntities = new ArrayList<>();

		public AntiSpamAdapter(List<AntiSpamPhoneEntity> phoneEntities) {
			this.phoneEntities = phoneEntities;
			sort();
		}

		public void addPhone(final AntiSpamPhoneEntity phoneEntity) {
			phoneEntities.add(phoneEntity);
			sort();
			notifyDataSetChanged();
		}

		public void deletePhone(final AntiSpamPhoneEntity phoneEntity) {
			phoneEntities.remove(phoneEntity);
			sort();
			notifyDataSetChanged();
		}

		public void sortItems() {
			sort();

			notifyDataSetChanged();
		}

		/**
		 * Enabled entries come first, ordered by getInternationalPhone string order; disabled
		 * entries come after them. Collections.sort is stable and the comparator returns 0 for two
		 * disabled entries, so disabled entries keep their existing relative order. Example: [off
		 * A, on C, on B] becomes [on B, on C, off A].
		 */
		private void sort() {
			Collections.sort(phoneEntities, new Comparator<AntiSpamPhoneEntity>() {
				@Override
				public int compare(AntiSpamPhoneEntity phone1, AntiSpamPhoneEntity phone2) {
					boolean b1 = phone1.isOn();
					boolean b2 = phone2.isOn();
					return b1 == b2 && b1 ? phone1.getInternationalPhone().compareTo(phone2.getInternationalPhone()) : b1 ? -1 : b2 ? 1 : 0;
				}
			});
		}

		/**
		 * Compares using AntiSpamPhoneEntity.equals. addPhoneForBlock uses this as its duplicate
		 * check, and deletePhone uses it as its presence check.
		 */
		public boolean contains(final AntiSpamPhoneEntity phoneEntity) {
			return phoneEntities.contains(phoneEntity);
		}

		@Override
		public AntiSpamAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_antispam_list_item, viewGroup, false);
			return new ViewHolder(v);
		}

		@Override
		public void onBindViewHolder(final AntiSpamAdapter.ViewHolder viewHolder, final int position) {
			final AntiSpamPhoneEntity phoneEntity = phoneEntities.get(position);

			// The entity is stored on the holder so that the row's long-press popup acts on the
			// entity currently bound, not on the one the holder first showed.
			viewHolder.phoneEntity = phoneEntity;
			viewHolder.phoneTextView.setText(phoneEntity.getInternationalPhone());
			viewHolder.callsTextView.setText("" + phoneEntity.getCalls());
			viewHolder.smsTextView.setText("" + phoneEntity.getSms());

			// FROM_BLACK_LIST entries hide the source label. FROM_UNKNOWNS and FROM_MASK entries
			// show it with their own string.
			switch (phoneEntity.getFrom()) {
				case AntiSpamPhoneEntity.FROM_BLACK_LIST:
					viewHolder.fromTextView.setVisibility(View.GONE);
					break;
				case AntiSpamPhoneEntity.FROM_UNKNOWNS:
					viewHolder.fromTextView.setVisibility(View.VISIBLE);
					viewHolder.fromTextView.setText(R.string.block_from_unknows);
					break;
				case AntiSpamPhoneEntity.FROM_MASK:
					viewHolder.fromTextView.setVisibility(View.VISIBLE);
					viewHolder.fromTextView.setText(R.string.block_from_mask);
					break;
			}

			// Each row gets marginLeft on both sides and marginTop above it; only the last row
			// also gets marginTop below it. The values are pixels read in onViewCreated. Example:
			// with 3 items, position 2 gets a bottom margin of marginTop and positions 0 and 1 get
			// 0.
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
			params.setMargins(marginLeft, marginTop, marginLeft, position == getItemCount() - 1 ? marginTop : 0);
			viewHolder.itemView.setLayoutParams(params);

			// The old listener is removed before setChecked. Otherwise setting a recycled row's
			// state would fire the listener bound for the previous entity and call
			// changePhoneStatus on it.
			viewHolder.antiSpamCheckBox.setOnCheckedChangeListener(null);
			viewHolder.antiSpamCheckBox.setChecked(phoneEntity.isOn());
			viewHolder.antiSpamCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					changePhoneStatus(phoneEntity, isChecked);
				}
			});

		}

		@Override
		public int getItemCount() {
			return phoneEntities == null ? 0 : phoneEntities.size();
		}

		public class ViewHolder extends RecyclerView.ViewHolder {

			AntiSpamPhoneEntity phoneEntity;

			@InjectView(R.id.cb_antispam)
			CheckBox antiSpamCheckBox;
			@InjectView(R.id.tv_phone)
			TextView phoneTextView;
			@InjectView(R.id.tv_phone_calls)
			TextView callsTextView;
			@InjectView(R.id.tv_phone_sms)
			TextView smsTextView;
			@InjectView(R.id.tv_from)
			TextView fromTextView;

			public ViewHolder(View view) {
				super(view);
				ButterKnife.inject(this, view);

				// A long press opens the delete popup anchored on the phone text. Returning true
				// consumes the press, so no click follows it.
				view.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						showPopupMenu(phoneTextView, phoneEntity);
						return true;
					}
				});
			}
		}
	}

	@InjectView(R.id.ll_permissions_container)
	View permissionsContainerView;

	@InjectView(R.id.tv_emptylist)
	TextView emptyTextView;

	@InjectView(R.id.rv_black_list)
	RecyclerView recyclerView;
	private AntiSpamAdapter adapter;
	/**
	 * Vertical scroll distance, in pixels per onScrolled call, that must be exceeded before the
	 * floating menu button hides or shows.
	 */
	private int mScrollOffset = 4;
	/**
	 * Row margins in pixels. They are read from dimension resources in onViewCreated and applied
	 * in onBindViewHolder.
	 */
	private int marginLeft = 0;
	private int marginTop = 0;

	@InjectView(R.id.fab)
	FloatingActionMenu fab;
	@InjectView(R.id.fab1)
	FloatingActionButton fab1;
	@InjectView(R.id.fab2)
	FloatingActionButton fab2;
	@InjectView(R.id.fab3)
	FloatingActionButton fab3;
	@InjectView(R.id.fab4)
	FloatingActionButton fab4;
	@InjectView(R.id.fab5)
	FloatingActionButton fab5;

	/**
	 * Counts numbers added since the last ad. addPhoneForBlock resets it to 0 when it reaches the
	 * remote "anti_spam_count" value, and it restarts at 0 with each new fragment instance.
	 */
	private int addPhoneCountAds = 0;

	@Override
	public int getContentViewId() {
		return R.layout.fragment_anti_spam;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		AnalHelper.sendEvent("anti_spam", "start");

		// getDimension returns a float pixel value; the cast drops the fraction.
		marginLeft = (int) getResources().getDimension(R.dimen.padding_small);
		marginTop = (int) getResources().getDimension(R.dimen.padding_xsmall);

		fab.setClosedOnTouchOutside(true);

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// Example: a dy of 10 (scrolling down) hides the button and a dy of -10 shows it.
				// A dy of 3 or -4 changes nothing, because the check is strictly greater than
				// mScrollOffset.
				if (Math.abs(dy) > mScrollOffset) {
					if (dy > 0) {
						fab.hideMenuButton(true);
					} else {
						fab.showMenuButton(true);
					}
				}
			}
		});

		// The adapter sorts and keeps the list returned by antiSpamDB.getAll() directly.
		adapter = new AntiSpamAdapter(antiSpamDB.getAll());
		recyclerView.setAdapter(adapter);

		Logger.e(TAG, "onViewCreated");
		// Pending shared text stored in prefs is handled here once the list is ready, because
		// adding numbers needs the adapter.
		String shareText = prefs.getAntispamShareText();
		if (!TextUtils.isEmpty(shareText)) {
			boolean permissionReadCallLogGranted = false;
			if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
				permissionReadCallLogGranted = true;
			}
			boolean permissionReadContactsGranted = false;
			if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
				permissionReadContactsGranted = true;
			}
			// Only refuses when both permissions are missing, unlike getCurrentActionBarColor. The
			// pref is left set in that case, so the text is tried again on the next view creation.
			if (!permissionReadCallLogGranted && !permissionReadContactsGranted) {
				AnalHelper.sendEvent("anti_spam", "add_from_share", "haven't permissions");
				showToast(R.string.access_permission_read_call_log);
			} else {
				// Cleared before parsing, so the same text is handled only once whatever the
				// outcome below.
				prefs.setAntispamShareText(null);

				// Patterns.PHONE finds phone-like runs in free text, and matches shorter than five
				// characters are dropped. Example: a match "555-1234" (8 characters) is kept,
				// while a two-digit match would be skipped.
				Pattern REGEX = Patterns.PHONE;
				Matcher m = REGEX.matcher(shareText);
				final List<String> strings = new ArrayList<>();
				while (m.find()) {
					String phoneNumber = m.group();
					Logger.e(TAG, "onCreate_REGEX", "phoneNumber=" + phoneNumber);
					if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() >= 5) {
						strings.add(phoneNumber);
					}
				}

				final CharSequence[] items = strings.toArray(new CharSequence[strings.size()]);

				// A single number is added without asking, several open a multi-choice dialog, and
				// none shows a toast.
				if (items.length == 1) {
					AnalHelper.sendEvent("anti_spam", "add_from_share", "add_phone");
					addPhoneForBlock(items[0].toString());
				} else if (items.length > 1) {
					new MaterialDialog.Builder(getActivity())
							.title(R.string.add_phone_title).theme(Theme.LIGHT).items(items)
							.itemsCallbackMultiChoice(null,
									new MaterialDialog.ListCallbackMultiChoice() {
										@Override
										public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] texts) {
											// With nothing selected, only a toast is shown and no
											// number is added.
											if (texts == null || texts.length == 0) {
												showToast(R.string.select_phone_number);
												return true;
											}
											// Each selected text is matched back to the first
											// equal item and added. A number that is already
											// listed is turned away by addPhoneForBlock's
											// duplicate check.
											for (CharSequence text : texts) {
												for (CharSequence item : items) {
													if (item.equals(text)) {
														AnalHelper.sendEvent("anti_spam", "add_from_share", "add_phone");
														addPhoneForBlock(item.toString());
														break;
													}
												}
											}

											return true;
										}
									})
							.onNegative(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
									AnalHelper.sendEvent("anti_spam", "add_from_share", "cancel_dialog");
									showToast(R.string.select_phone_number);
								}
							})
							.positiveText(R.string.add)
							.negativeText(android.R.string.cancel)
							.cancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									AnalHelper.sendEvent("anti_spam", "add_from_share", "cancel_dialog");
								}
							})
							.show();
				} else {
					AnalHelper.sendEvent("anti_spam", "add_from_share", "no_calls");
					showToast(R.string.share_is_empty);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Refreshing on every resume picks up permission or pref changes made while the screen was
		// in the background.
		updateUI();
	}

	@Override
	public ActivityCallback.ActionBarColor getCurrentActionBarColor() {
		// GREY when prefs is null or either open flag is unset, and RED when either permission is
		// missing. YELLOW when neither block mode is on and no number is enabled; otherwise GREEN.
		// clickFab sets the first open flag and updateUI sets the second.
		ActivityCallback.ActionBarColor actionBarColor;

		if (prefs == null) {
			actionBarColor = ActivityCallback.ActionBarColor.GREY;
		} else if (prefs.isAntispamOpen1() && prefs.isAntispamOpen2()) {
			boolean permissionReadCallLogGranted = false;
			if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
				permissionReadCallLogGranted = true;
			}
			boolean permissionReadContactsGranted = false;
			if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
				permissionReadContactsGranted = true;
			}

			if (!permissionReadCallLogGranted || !permissionReadContactsGranted) {
				Logger.e(TAG, "getCurrentActionBarColor", "RED");
				actionBarColor = ActivityCallback.ActionBarColor.RED;
			} else {
				int phonesCount = antiSpamDB.getPhonesOnCount();
				boolean blockUnknows = prefs.getAntispamBlockUnknowns();
				boolean blockMask = prefs.getAntispamBlockMask();
				// Example: unknowns off, mask off and 0 enabled numbers give YELLOW. Turning on
				// the mask alone, or enabling one number, gives GREEN.
				if (!blockUnknows && !blockMask && phonesCount <= 0) {
					Logger.e(TAG, "getCurrentActionBarColor", "YELLOW");
					actionBarColor = ActivityCallback.ActionBarColor.YELLOW; // Желтый статус бар
				} else {
					Logger.e(TAG, "getCurrentActionBarColor", "GREEN");
					actionBarColor = ActivityCallback.ActionBarColor.GREEN;
				}
			}
		} else {
			Logger.e(TAG, "getCurrentActionBarColor", "GREY");
			actionBarColor = ActivityCallback.ActionBarColor.GREY; // Серый статус бар
		}

		return actionBarColor;
	}

	private void updateUI() {
		Logger.e(TAG, "updateUI");

		boolean permissionReadCallLogGranted = false;
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
			permissionReadCallLogGranted = true;
		}
		boolean permissionReadContactsGranted = false;
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			permissionReadContactsGranted = true;
		}
		Logger.e(TAG, "updateUI", "permissionReadCallLogGranted=" + permissionReadCallLogGranted);
		Logger.e(TAG, "updateUI", "permissionReadContactsGranted=" + permissionReadContactsGranted);
		// Once both permissions have been seen here, the second open flag is set for good. The
		// status can leave GREY only after both this flag and clickFab's flag are set.
		if (permissionReadCallLogGranted && permissionReadContactsGranted) {
			prefs.setAntispamOpen2(true);
			permissionsContainerView.setVisibility(View.GONE);
		} else {
			permissionsContainerView.setVisibility(View.VISIBLE);
		}

		if (adapter.getItemCount() == 0) {
			emptyTextView.setVisibility(View.VISIBLE);
		} else {
			emptyTextView.setVisibility(View.GONE);
		}

		// The empty label is set first. The status colour is then computed again below to tint the
		// floating buttons.
		updateActionBarColor();

		// Fab menu
		int colorBackground = R.color.back_level_0;
		int colorText = R.color.text_level_0_dark;
		int colorIcon = Color.WHITE;

		// Each status maps to a pair of colour resources for the buttons' normal and pressed
		// states. Only YELLOW also turns the icons black instead of white.
		ActivityCallback.ActionBarColor actionBarColor = getCurrentActionBarColor();
		Logger.e(TAG, "updateUI", "actionBarColor=" + actionBarColor);
		switch (actionBarColor) {
			case GREY:
				colorBackground = R.color.back_level_0;
				colorText = R.color.text_level_0_dark;
				break;
			case RED:
				colorBackground = R.color.back_level_1;
				colorText = R.color.text_level_1_dark;
				break;
			case YELLOW:
				colorBackground = R.color.back_level_2;
				colorText = R.color.text_level_2_dark;
				colorIcon = Color.BLACK;
				break;
			case GREEN:
				colorBackground = R.color.back_level_3;
				colorText = R.color.text_level_3_dark;
				break;
		}

		// The icons are rebuilt on every call so they pick up the colorIcon chosen above.
		fab.getMenuIconView().setImageDrawable(new IconicsDrawable(getActivity())
				.icon(GoogleMaterial.Icon.gmd_add)
				.color(colorIcon)
				.sizeDp(18));
		fab1.setImageDrawable(new IconicsDrawable(getActivity())
				.icon(GoogleMaterial.Icon.gmd_edit)
				.color(colorIcon)
				.sizeDp(18));
		fab2.setImageDrawable(new IconicsDrawable(getActivity())
				.icon(GoogleMaterial.Icon.gmd_contacts)
				.color(colorIcon)
				.sizeDp(20));
		fab3.setImageDrawable(new IconicsDrawable(getActivity())
				.icon(GoogleMaterial.Icon.gmd_call)
				.color(colorIcon)
				.sizeDp(18));
		fab4.setImageDrawable(new IconicsDrawable(getActivity())
				.icon(GoogleMaterial.Icon.gmd_contact_phone)
				.color(colorIcon)
				.sizeDp(20));
		fab5.setImageDrawable(new IconicsDrawable(getActivity())
				.icon(GoogleMaterial.Icon.gmd_settings_phone)
				.color(colorIcon)
				.sizeDp(18));

		fab.setMenuButtonColorNormalResId(colorBackground);
		fab.setMenuButtonColorPressedResId(colorText);
		fab1.setColorNormalResId(colorBackground);
		fab1.setColorPressedResId(colorText);
		fab2.setColorNormalResId(colorBackground);
		fab2.setColorPressedResId(colorText);
		fab3.setColorNormalResId(colorBackground);
		fab3.setColorPressedResId(colorText);
		fab4.setColorNormalResId(colorBackground);
		fab4.setColorPressedResId(colorText);
		fab5.setColorNormalResId(colorBackground);
		fab5.setColorPressedResId(colorText);

		boolean blockUnknows = prefs.getAntispamBlockUnknowns();
		// The fab4 and fab5 labels switch to their alternate strings while the matching block mode
		// is on, since those buttons toggle it.
		fab4.setLabelText(blockUnknows ? getString(R.string.antispam_input_4_) : getString(R.string.antispam_input_4));

		boolean blockMask = prefs.getAntispamBlockMask();
		fab5.setLabelText(blockMask ? getString(R.string.antispam_input_5_) : getString(R.string.antispam_input_5));
	}

	@OnClick(R.id.btn_access_to_permissions)
	void getAccessToPermissions(View v) {
		AnalHelper.sendEvent("anti_spam", "permissions", "click");

		boolean permissionReadCallLogGranted = false;
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
			permissionReadCallLogGranted = true;
		}
		boolean permissionReadContactsGranted = false;
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			permissionReadContactsGranted = true;
		}

		if (!permissionReadContactsGranted && !permissionReadCallLogGranted) {
			ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG}, MainActivity.PERMISSIONS_REQUEST_ANTI_SPAM);
		} else if (!permissionReadContactsGranted) {
			ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, MainActivity.PERMISSIONS_REQUEST_ANTI_SPAM);
		} else if (!permissionReadCallLogGranted) {
			ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CALL_LOG}, MainActivity.PERMISSIONS_REQUEST_ANTI_SPAM);
		}
	}

	/**
	 * Refreshing hides the permissions panel and can move the status away from RED.
	 */
	public void permissionSuccess() {
		AnalHelper.sendEvent("anti_spam", "permissions", "allow");

		Logger.e(TAG, "permissionSuccess");
		updateUI();
	}

	public void permissionDeny(String[] forPermissions) {
		AnalHelper.sendEvent("anti_spam", "permissions", "deny");

		// Builds the message from the base string plus the name of each denied permission followed
		// by ", ", then cuts the last two characters. Example: for READ_CONTACTS and
		// READ_CALL_LOG, the message ends with the contacts name, ", " and the phone name, with no
		// trailing comma. Permissions other than these two add nothing.
		String textPermissions = getString(R.string.message_permission_anti_theft);
		for (String permission : forPermissions) {
			switch (permission) {
				case android.Manifest.permission.READ_CONTACTS:
					textPermissions += getString(R.string.permission_contacts) + ", ";
					break;
				case android.Manifest.permission.READ_CALL_LOG:
					textPermissions += getString(R.string.permission_phone) + ", ";
					break;
			}
		}
		textPermissions = textPermissions.substring(0, textPermissions.length() - 2);

		ViewUtil.getQuestionDialog(getActivity(), textPermissions, R.string.settings, new Runnable() {
			@Override
			public void run() {
				// Opens this app's details page in system settings, identified by package name, so
				// the user can grant permissions there. The request code brings control back to
				// onActivityResult.
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", TaigaApp.getPackage(), null);
				intent.setData(uri);
				startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
			}
		}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_PERMISSION_SETTING:
				// Permissions may have been changed in settings, so the screen is re-evaluated on
				// return.
				updateUI();
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	private void changePhoneStatus(AntiSpamPhoneEntity phoneEntity, boolean checked) {
		// Without premium, enabling a number is refused once the enabled count already reaches the
		// limit; disabling always goes through. Example: with a limit of 3 and 3 numbers on,
		// checking a fourth stores it off and shows a toast naming the limit. Unchecking one of
		// the three is saved as asked.
		if (!taigaUtil.isPremiumActive() && antiSpamDB.getPhonesOnCount() >= taigaUtil.getAntiSpamLimit()) {
			if (checked) {
				checked = false;
				showToast(getString(R.string.premium_dialog_message) + "\n" + getString(R.string.limit) + " (" + taigaUtil.getAntiSpamLimit() + ")");
			}
		}

		// The entity is saved even when the tick was refused. The notifyDataSetChanged in
		// sortItems rebinds the row, so its checkbox shows the stored state again.
		phoneEntity.setOn(checked);
		antiSpamDB.insertOrReplace(phoneEntity);
		prefs.setAntispamLastTime(System.currentTimeMillis());

		adapter.sortItems();

		updateUI();
	}

	/**
	 * Only the delete item is handled; any other item id returns false.
	 */
	private void showPopupMenu(View v, final AntiSpamPhoneEntity phoneEntity) {
		Logger.d(TAG, "showOther");
		PopupMenu popup = new PopupMenu(getActivity(), v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.antispam_item_menu, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				boolean handled = false;
				switch (item.getItemId()) {
					case R.id.delete:
						deletePhone(phoneEntity);
						handled = true;
						break;
				}
				return handled;
			}
		});
		popup.show();
	}

	@OnClick({R.id.fab1, R.id.fab2, R.id.fab3, R.id.fab4, R.id.fab5})
	void clickFab(View v) {
		// The menu is closed first, so it does not stay open behind any dialog that follows.
		fab.close(true);

		// Security
		boolean permissionReadCallLogGranted = false;
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
			permissionReadCallLogGranted = true;
		}
		boolean permissionReadContactsGranted = false;
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			permissionReadContactsGranted = true;
		}

		// Both permissions are required here. Each action method below checks again but only
		// refuses when both are missing.
		if (permissionReadCallLogGranted && permissionReadContactsGranted) {
			prefs.setAntispamOpen1(true);

			updateUI();

			int phonesOnCount = antiSpamDB.getPhonesOnCount();
			// At or above the limit, non-premium users get the premium dialog and no action runs,
			// block toggles included. Premium users go on after loadSubs; the cast requires the
			// host activity to be MainActivity.
			if (phonesOnCount >= taigaUtil.getAntiSpamLimit()) {
				if (!taigaUtil.isPremiumActive()) {
					showGetPremiumDialog();
					return;
				} else {
					((MainActivity) getActivity()).loadSubs();
				}
			}

			switch (v.getId()) {
				case R.id.fab1:
					AnalHelper.sendEvent("anti_spam", "add_manual", "click");
					showInputDialog();
					break;
				case R.id.fab2:
					AnalHelper.sendEvent("anti_spam", "add_from_contacts", "click");
					showContactsDialog();
					break;
				case R.id.fab3:
					AnalHelper.sendEvent("anti_spam", "add_from_calls", "click");
					showCallsDialog();
					break;
				case R.id.fab4:
					AnalHelper.sendEvent("anti_spam", "block_unknowns", "click");
					turnOnBlockUnknowns();
					break;
				case R.id.fab5:
					AnalHelper.sendEvent("anti_spam", "block_by_mask", "click");
					showInputMaskDialog();
					break;
			}
		} else {
			showToast(R.string.access_permission_read_call_log);
		}
	}

	private void showInputDialog() {
		// Security
		boolean permissionReadCallLogGranted = false;
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
			permissionReadCallLogGranted = true;
		}
		boolean permissionReadContactsGranted = false;
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			permissionReadContactsGranted = true;
		}

		if (!permissionReadCallLogGranted && !permissionReadContactsGranted) {
			AnalHelper.sendEvent("anti_spam", "add_manual", "haven't permissions");
			showToast(R.string.access_permission_read_call_log);
		} else {
			new MaterialDialog.Builder(getActivity())
					.title(R.string.add_phone_title).theme(Theme.LIGHT)
					.inputType(InputType.TYPE_CLASS_PHONE)
					.input(getString(R.string.hint_phone), "",
							new MaterialDialog.InputCallback() {
								@Override
								public void onInput(MaterialDialog dialog, CharSequence input) {
									Logger.e(TAG, "showInputDialog input: " + input.toString());
									AnalHelper.sendEvent("anti_spam", "add_manual", "add_phone");

									// The text is passed on unchanged; an empty entry is caught in
									// addPhoneForBlock with a toast.
									addPhoneForBlock(input.toString());
								}
							}
					).cancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					AnalHelper.sendEvent("anti_spam", "add_manual", "cancel_dialog");
				}
			})
					.show();
		}
	}

	private void showContactsDialog() {
		Logger.e(TAG, "showContactsDialog");

		// Security
		boolean permissionReadCallLogGranted = false;
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
			permissionReadCallLogGranted = true;
		}
		boolean permissionReadContactsGranted = false;
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			permissionReadContactsGranted = true;
		}

		if (!permissionReadCallLogGranted && !permissionReadContactsGranted) {
			AnalHelper.sendEvent("anti_spam", "add_from_contacts", "haven't permissions");
			showToast(R.string.access_permission_read_call_log);
		} else {
			// Contacts are read inside execute. The loading dialog and the result dialog are
			// posted through fab so that View.post runs them on the main thread.
			execute(new Runnable() {
				@Override
				public void run() {
					fab.post(new Runnable() {
						@Override
						public void run() {
							showLoadingDialog();
						}
					});

					Logger.e(TAG, "showContactsDialog");
					final List<ContactsCallsUtil.ContactEntity> contacts = new ArrayList<>();
					final List<CharSequence> phones = new ArrayList<>();
					try {
						// getContacts fills contacts and phones side by side. If it throws, the
						// exception is printed and whatever was collected so far is offered.
						ContactsCallsUtil.getContacts(getActivity(), contacts, phones);
					} catch (Exception e) {
						e.printStackTrace();
					}

					Logger.e(TAG, "showContactsDialog2");
					final CharSequence[] items = phones.toArray(new CharSequence[phones.size()]);

					Logger.e(TAG, "showContactsDialog3");
					fab.post(new Runnable() {
						@Override
						public void run() {
							hideLoadingDialog();

							Logger.e(TAG, "showContactsDialog4", "items.length: " + items.length);
							if (items.length > 0) {
								// Any failure while building or showing the dialog is printed, and
								// no dialog appears.
								try {
									Logger.e(TAG, "showContactsDialog5");
									new MaterialDialog.Builder(getActivity())
											.title(R.string.add_phone_title).theme(Theme.LIGHT).items(items)
											.itemsCallbackMultiChoice(null,
													new MaterialDialog.ListCallbackMultiChoice() {
														@Override
														public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] texts) {
															if (texts == null || texts.length == 0) {
																showToast(R.string.select_phone_number);
																return true;
															}
															for (CharSequence text : texts) {
																// The position in items is used to index contacts,
																// so both lists must keep the same length and order.
																// The number added is the contact's phone, not the
																// text displayed in the list.
																for (int i = 0; i < items.length; i++) {
																	CharSequence item = items[i];
																	if (item.equals(text)) {
																		AnalHelper.sendEvent("anti_spam", "add_from_contacts", "add_phone");

																		addPhoneForBlock(contacts.get(i).getPhone());
																		break;
																	}
																}
															}

															return true;
														}
													})
											.onNegative(new MaterialDialog.SingleButtonCallback() {
												@Override
												public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
													AnalHelper.sendEvent("anti_spam", "add_from_contacts", "cancel_dialog");
													showToast(R.string.select_phone_number);
												}
											})
											.positiveText(R.string.add)
											.negativeText(android.R.string.cancel)
											.cancelListener(new DialogInterface.OnCancelListener() {
												@Override
												public void onCancel(DialogInterface dialog) {
													AnalHelper.sendEvent("anti_spam", "add_from_contacts", "cancel_dialog");
												}
											})
											.show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								AnalHelper.sendEvent("anti_spam", "add_from_contacts", "no_contacts");
								showToast(R.string.contacts_is_empty);
							}
						}
					});
				}
			});
		}
	}

	private void showCallsDialog() {
		// Security
		boolean permissionReadCallLogGranted = false;
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
			permissionReadCallLogGranted = true;
		}
		boolean permissionReadContactsGranted = false;
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			permissionReadContactsGranted = true;
		}

		if (!permissionReadCallLogGranted && !permissionReadContactsGranted) {
			AnalHelper.sendEvent("anti_spam", "add_from_calls", "haven't permissions");
			showToast(R.string.access_permission_read_call_log);
		} else {
			// Follows the same flow as showContactsDialog, but getCalls fills the parallel lists
			// from calls. Selections map back to contacts.get(i).getPhone() by index in the same
			// way.
			execute(new Runnable() {
				@Override
				public void run() {
					fab.post(new Runnable() {
						@Override
						public void run() {
							showLoadingDialog();
						}
					});

					final List<ContactsCallsUtil.ContactEntity> contacts = new ArrayList<>();
					final List<CharSequence> phones = new ArrayList<>();
					ContactsCallsUtil.getCalls(getActivity(), contacts, phones);

					final CharSequence[] items = phones.toArray(new CharSequence[phones.size()]);

					fab.post(new Runnable() {
						@Override
						public void run() {
							hideLoadingDialog();

							if (items.length > 0) {
								new MaterialDialog.Builder(getActivity())
										.title(R.string.add_phone_title).theme(Theme.LIGHT).items(items)
										.itemsCallbackMultiChoice(null,
												new MaterialDialog.ListCallbackMultiChoice() {
													@Override
													public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] texts) {
														if (texts == null || texts.length == 0) {
															showToast(R.string.select_phone_number);
															return true;
														}
														for (CharSequence text : texts) {
															for (int i = 0; i < items.length; i++) {
																CharSequence item = items[i];
																if (item.equals(text)) {
																	AnalHelper.sendEvent("anti_spam", "add_from_calls", "add_phone");

																	addPhoneForBlock(contacts.get(i).getPhone());
																	break;
																}
															}
														}

														return true;
													}
												})
										.onNegative(new MaterialDialog.SingleButtonCallback() {
											@Override
											public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
												AnalHelper.sendEvent("anti_spam", "add_from_calls", "cancel_dialog");
												showToast(R.string.select_phone_number);
											}
										})
										.positiveText(R.string.add)
										.negativeText(android.R.string.cancel)
										.cancelListener(new DialogInterface.OnCancelListener() {
											@Override
											public void onCancel(DialogInterface dialog) {
												AnalHelper.sendEvent("anti_spam", "add_from_calls", "cancel_dialog");
											}
										})
										.show();
							} else {
								AnalHelper.sendEvent("anti_spam", "add_from_calls", "no_calls");
								showToast(R.string.calls_is_empty);
							}
						}
					});
				}
			});
		}
	}

	private void turnOnBlockUnknowns() {
		// Security
		boolean permissionReadCallLogGranted = false;
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
			permissionReadCallLogGranted = true;
		}
		boolean permissionReadContactsGranted = false;
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			permissionReadContactsGranted = true;
		}

		if (!permissionReadCallLogGranted && !permissionReadContactsGranted) {
			AnalHelper.sendEvent("anti_spam", "block_unknowns", "haven't permissions");
			showToast(R.string.access_permission_read_call_log);
		} else if (!taigaUtil.isPremiumActive()) {
			AnalHelper.sendEvent("anti_spam", "block_unknowns", "get_premium");
			showGetPremiumDialog();
		} else {
			boolean blockUnknows = prefs.getAntispamBlockUnknowns();
			blockUnknows = !blockUnknows;
			AnalHelper.sendEvent("anti_spam", "block_unknowns", blockUnknows ? "on" : "off");
			prefs.setAntispamBlockUnknowns(blockUnknows);

			updateUI();
		}
	}

	private void showInputMaskDialog() {
		// Security
		boolean permissionReadCallLogGranted = false;
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
			permissionReadCallLogGranted = true;
		}
		boolean permissionReadContactsGranted = false;
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			permissionReadContactsGranted = true;
		}

		if (!permissionReadCallLogGranted && !permissionReadContactsGranted) {
			AnalHelper.sendEvent("anti_spam", "block_by_mask", "haven't permissions");
			showToast(R.string.access_permission_read_call_log);
		} else if (!taigaUtil.isPremiumActive()) {
			AnalHelper.sendEvent("anti_spam", "block_by_mask", "get_premium");
			showGetPremiumDialog();
		} else {
			// Turning the mask off takes effect at once. Turning it on needs a non-empty mask from
			// the dialog, which is prefilled with the last saved value. Empty input or cancelling
			// leaves blocking by mask off.
			boolean blockMask = prefs.getAntispamBlockMask();
			blockMask = !blockMask;
			if (!blockMask) {
				AnalHelper.sendEvent("anti_spam", "block_by_mask", "off");
				prefs.setAntispamBlockMask(false);

				updateUI();
			} else {
				new MaterialDialog.Builder(getActivity())
						.title(R.string.antispam_block_template).theme(Theme.LIGHT)
						.inputType(InputType.TYPE_CLASS_PHONE)
						.input(getString(R.string.hint_phone), prefs.getAntispamBlockMaskValue(),
								new MaterialDialog.InputCallback() {
									@Override
									public void onInput(MaterialDialog dialog, CharSequence input) {
										String blockMask = input.toString();
										if (!TextUtils.isEmpty(blockMask)) {
											AnalHelper.sendEvent("anti_spam", "block_by_mask", "on");

											prefs.setAntispamBlockMask(true);
											prefs.setAntispamBlockMaskValue(blockMask);

											updateUI();
										} else {
											showToast(R.string.antispam_block_template);
										}
									}
								}
						).cancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						AnalHelper.sendEvent("anti_spam", "block_by_mask", "cancel_dialog");
					}
				})
						.show();
			}
		}
	}

	private void addPhoneForBlock(String phone) {
		// All add sources end here. An empty number is rejected with a toast before anything is
		// stored.
		if (TextUtils.isEmpty(phone)) {
			showToast(R.string.please_add_phone_number);
		} else {
			boolean isOn = true;
			// Over the non-premium limit, the number is still saved but switched off. Example:
			// with a limit of 3 and 3 numbers on, a fourth is stored with isOn false and sorts
			// below the enabled entries.
			if (!taigaUtil.isPremiumActive() && antiSpamDB.getPhonesOnCount() >= taigaUtil.getAntiSpamLimit()) {
				isOn = false;
			}
			// The normalised number feeds both stored forms before the duplicate check, so two
			// inputs that normalise the same way can be caught as one.
			String fixedPhone = AntiSpamPhoneEntity.fixPhoneNumber(phone);
			final AntiSpamPhoneEntity phoneEntity = new AntiSpamPhoneEntity();
			phoneEntity.setPhone(fixedPhone);
			phoneEntity.setInternationalPhone(AntiSpamPhoneEntity.getInternationalPhone(fixedPhone));
			phoneEntity.setOn(isOn);
			phoneEntity.setCalls(0);
			phoneEntity.setSms(0);
			// Duplicates are checked against the adapter's in-memory list, not against the
			// database.
			if (adapter.contains(phoneEntity)) {
				showToast(R.string.phone_number_already_added);
			} else {
				antiSpamDB.insertOrReplace(phoneEntity);
				prefs.setAntispamLastTime(System.currentTimeMillis());

				adapter.addPhone(phoneEntity);
				updateUI();

				// An ad is shown for every Nth added number, where N is the remote
				// "anti_spam_count". Example: with N of 3 the counter goes 1, 2, 3, the ad shows
				// on the third add and the counter resets. With N of 0 or less, every add shows
				// one, since the counter is already 1.
				int antiSpamCount = RemoteConfigUtil.getInstance().getInt("anti_spam_count");
				addPhoneCountAds++;
				if (addPhoneCountAds >= antiSpamCount) {
					addPhoneCountAds = 0;
					activityCallback.showAdsByType("anti_spam");
				}
			}
		}
	}

	private void deletePhone(final AntiSpamPhoneEntity phoneEntity) {
		// Only entities the adapter holds are removed. The steps follow the same order as adding:
		// database, timestamp, adapter, then UI.
		if (adapter.contains(phoneEntity)) {
			antiSpamDB.delete(phoneEntity);
			prefs.setAntispamLastTime(System.currentTimeMillis());

			adapter.deletePhone(phoneEntity);
			updateUI();
		}
	}

	// ============================== Menu ================================
	@Override
	protected void onClickMenuFAQ() {
		super.onClickMenuFAQ();
		activityCallback.openFAQ(47);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		Logger.e(TAG, "onCreateOptionsMenu");
		inflater.inflate(R.menu.menu_main, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		Logger.e(TAG, "onPrepareOptionsMenu");

		// The status drives the icon colour so the help icon stays visible on the action bar
		// colour.
		ActivityCallback.ActionBarColor actionBarColor = getCurrentActionBarColor();
		Logger.e(TAG, "onPrepareOptionsMenu", "actionBarColor=" + actionBarColor);

		// The help icon is white for every status except YELLOW, where it is black, matching the
		// floating-button icons in updateUI.
		int color = getResources().getColor(R.color.white);
		switch (getCurrentActionBarColor()) {
			case YELLOW:
				color = getResources().getColor(R.color.black);
				break;
		}

		MenuItem itemFAQ = menu.findItem(R.id.faq);
		itemFAQ.setIcon(new IconicsDrawable(getActivity())
				.icon(GoogleMaterial.Icon.gmd_help_outline)
				.color(color)
				.sizeDp(24));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
			case R.id.faq:
				AnalHelper.sendEvent("anti_spam", "click_menu", "faq");
				handled = true;
				onClickMenuFAQ();
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}

	public void onEventMainThread(AntiSpamEvent antiSpamEvent) {
		Logger.d(TAG, "AntiSpamEvent");

		// Replaces the adapter with a fresh one built from antiSpamDB.getAll(), discarding the
		// in-memory list, so the screen shows whatever the database now holds.
		adapter = new AntiSpamAdapter(antiSpamDB.getAll());
		recyclerView.setAdapter(adapter);

		updateUI();
	}

	public void onEventMainThread(PremiumEvent premiumEvent) {
		Logger.d(TAG, "PremiumEvent");

		// The same reload and refresh run on a premium event, since premium state changes the
		// limit checks and the status colour.
		adapter = new AntiSpamAdapter(antiSpamDB.getAll());
		recyclerView.setAdapter(adapter);

		updateUI();
	}

}
