/*
 * Shows a full-screen lock page above the keyguard, starts LockScreenService, and displays the
 * anti-theft message and owner number read from ApplicationPreferences. onNewIntent re-reads both
 * values, so a running instance picks up new text without being recreated. The page stays until
 * any LockModeEvent arrives on the EventBus, and Back does nothing meanwhile.
 */
package com.syrorio.ui.antitheft;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.syrorio.event.LockModeEvent;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.service.LockScreenService;
import com.syrorio.taiga.R;
import com.syrorio.utils.Logger;

import de.greenrobot.event.EventBus;

public class LockScreenActivity extends Activity {
	private static final String TAG = LockScreenActivity.class.getSimpleName();
	public static final String EXTRA_MESSAGE = "extra_message";

	@InjectView(R.id.iv_lock)
	ImageView lockImageView;
	@InjectView(R.id.iv_call_icon)
	ImageView callIconImageView;
	@InjectView(R.id.tv_message)
	TextView messageTextView;
	@InjectView(R.id.tv_call_owner)
	TextView callOwnerTextView;
	@InjectView(R.id.tv_number)
	TextView numberTextView;

	private ApplicationPreferences prefs;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These flags turn the screen on, show the window over the lock screen and keep the
		// display lit while this window is up.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_lock_screen);
		// This must follow setContentView because the views are found in the inflated layout.
		// Until then the injected fields are null.
		ButterKnife.inject(this);
		// udpateUI reads prefs, so it has to be set before the first call below.
		prefs = ApplicationPreferences.getInstance(this);
		Logger.d(TAG, "onCreate");
		Intent alertService = new Intent(this, LockScreenService.class);
		startService(alertService);
		lockImageView.setImageDrawable(new IconicsDrawable(this)
				.icon(GoogleMaterial.Icon.gmd_lock)
				.color(getResources().getColor(R.color.text_level)).sizeDp(30));
		callIconImageView.setImageDrawable(new IconicsDrawable(this)
				.icon(GoogleMaterial.Icon.gmd_call).color(Color.WHITE).sizeDp(30));
		udpateUI();
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		Logger.d(TAG, "onNewIntent");
		udpateUI();
	}

	/**
	 * Reads the preferences on every call. When the stored number is null or empty, the "call
	 * owner" label and the number are both hidden, not left blank.
	 */
	private void udpateUI() {
		messageTextView.setText(prefs.getAntitheftMessage());
		final String number = prefs.getAntitheftPhoneNumber();
		numberTextView.setText(number);
		if (TextUtils.isEmpty(number)) {
			callOwnerTextView.setVisibility(View.GONE);
			numberTextView.setVisibility(View.GONE);
		} else {
			callOwnerTextView.setVisibility(View.VISIBLE);
			numberTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered from the first start until destroyed, so an unlock sent while stopped still
		// closes the screen.
		if (!EventBus.getDefault().isRegistered(this)) {
			// Sticky registration also delivers the most recent LockModeEvent posted sticky at
			// once, so one posted before this screen started finishes it immediately.
			EventBus.getDefault().registerSticky(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.d(TAG, "onDestroy");
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	// Back is blocked while the device is locked
	@Override
	public void onBackPressed() {
	}

	/**
	 * EventBus calls this on the main thread by its method name. It finishes on any LockModeEvent
	 * and does not look at its contents.
	 */
	public void onEventMainThread(final LockModeEvent lockModeEvent) {
		Logger.d(TAG, "LockModeEvent");
		finish();
	}
}
