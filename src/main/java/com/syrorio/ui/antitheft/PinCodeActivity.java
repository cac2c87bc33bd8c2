/*
 * Sets, removes or checks a four-character PIN kept in ApplicationPreferences, in one of three
 * modes. Check mode applies when EXTRA_CHECK_PIN is present, remove mode when a PIN is already
 * stored, and set mode otherwise. Set mode has two steps: clickNext stores the first entry in
 * firstPinCode, then clickDone compares the confirmation with it and saves the PIN. updateUI
 * redraws the screen for the current mode and step on every resume and after clickNext.
 */
package com.syrorio.ui.antitheft;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.syrorio.taiga.R;
import com.syrorio.ui.common.ActivityCallback;
import com.syrorio.ui.common.ToolbarBaseActivity;
import com.syrorio.utils.Logger;

public class PinCodeActivity extends ToolbarBaseActivity {
	/**
	 * Only the presence of this extra matters; its value is never read.
	 */
	public static final String EXTRA_CHECK_PIN = "check_pin";
	private static final String TAG = PinCodeActivity.class.getSimpleName();

	@InjectView(R.id.tv_protect)
	TextView protectTextView;
	@InjectView(R.id.tv_pin_code)
	TextView pinCodeTextView;
	@InjectView(R.id.et_pin_code)
	EditText pinCodeEditText;
	@InjectView(R.id.tv_pin_code_error)
	TextView pinCodeErrorTextView;
	@InjectView(R.id.ll_btns)
	View buttonsView;
	@InjectView(R.id.btn_pin_code_next)
	Button nextButton;
	@InjectView(R.id.view_pin_code_next)
	View nextView;
	@InjectView(R.id.btn_pin_code_ok)
	Button okButton;
	@InjectView(R.id.view_pin_code_ok)
	View okView;

	/**
	 * In-memory copy of the stored PIN. It is cleared when the PIN is removed, and an empty value
	 * puts the screen in set mode.
	 */
	private String taigaPinCode = null;
	/**
	 * Null until the first entry is taken. Once it is non-empty, the next entry is treated as the
	 * confirmation.
	 */
	private String firstPinCode = null;
	private boolean checkPinCode = false;


	@Override
	public int getContentViewId() {
		return R.layout.activity_pin_code;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		onChangeColor(ActivityCallback.ActionBarColor.GREY);

		if (getIntent().hasExtra(EXTRA_CHECK_PIN)) {
			checkPinCode = true;
		}

		if (checkPinCode) {
			setTitle(R.string.pin_code_title_check_protect);
		} else {
			// The title depends on whether a PIN is already stored: the "set" title when there is
			// none, the "unset" title otherwise.
			setTitle(TextUtils.isEmpty(prefs.getTaigaPinCode()) ? R.string.pin_code_title_set_protect : R.string.pin_code_title_unset_protect);
		}

		taigaPinCode = prefs.getTaigaPinCode();

		pinCodeEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Acts only in set mode. Both buttons are enabled only at exactly four characters,
				// for example disabled for "123" and enabled for "1234".
				int count = s.length();
				if (TextUtils.isEmpty(taigaPinCode)) {
					nextButton.setEnabled(count == 4);
					okButton.setEnabled(count == 4);
					if (TextUtils.isEmpty(firstPinCode)) {
						// True only when the length is exactly four.
						if (count >= 4 && count <= 4) {
							pinCodeTextView.setText(R.string.pin_code_click_next);
						} else {
							pinCodeTextView.setText(R.string.pin_code_should_be_4_digital);
						}
					} else {
						pinCodeTextView.setText(R.string.pin_code_confirm);
					}
				}
			}
		});

		pinCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Handles a hardware Enter key as well as the keyboard's Next and Done actions,
				// since updateUI switches the field between those two IME options.
				if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
					String pinCode = pinCodeEditText.getText().toString();
					Logger.e(TAG, "onEditorAction", "checkPinCode=" + checkPinCode + " !TextUtils.isEmpty(taigaPinCode)=" + !TextUtils.isEmpty(taigaPinCode));
					// In check mode, a match returns RESULT_OK to the caller. A mismatch clears
					// the field and shows the error for a moment.
					if (checkPinCode) {
						if (taigaPinCode.equals(pinCode)) {
							setResult(Activity.RESULT_OK);
							finish();
						} else {
							pinCodeEditText.setText("");
							showPinCodeError();
						}
					} else if (!TextUtils.isEmpty(taigaPinCode)) {
						if (taigaPinCode.equals(pinCode)) {
							taigaPinCode = null;
							prefs.setTaigaPinCode(null);
							Toast.makeText(PinCodeActivity.this, R.string.pin_code_success_off, Toast.LENGTH_LONG).show();
							finish();
						} else {
							pinCodeEditText.setText("");
							showPinCodeError();
						}
					} else {
						// In set mode the keyboard action moves on only at exactly four
						// characters. firstPinCode decides whether this is the first entry or the
						// confirmation.
						int count = pinCode.length();
						Logger.e(TAG, "onEditorAction", "count=" + count);
						if (count == 4) {
							if (TextUtils.isEmpty(firstPinCode)) {
								clickNext();
							} else {
								clickDone();
							}
						}
					}
					// Every handled action is consumed, even when the length is wrong, so the
					// keyboard takes no default action of its own.
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because updateUI empties the field, a partly typed PIN is lost on each resume, while
		// firstPinCode is kept.
		updateUI();
	}

	private void updateUI() {
		// Emptying the field also fires afterTextChanged with a length of 0. In set mode that
		// resets the hint and disables both buttons.
		pinCodeEditText.setText("");
		pinCodeErrorTextView.setVisibility(View.GONE);
		if (checkPinCode) {
			protectTextView.setText(R.string.pin_code_title_check);
			buttonsView.setVisibility(View.GONE);
			pinCodeEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
			pinCodeTextView.setText(R.string.pin_code_confirm);
		} else if (TextUtils.isEmpty(taigaPinCode)) {
			protectTextView.setVisibility(View.VISIBLE);
			protectTextView.setText(R.string.pin_code_title);
			buttonsView.setVisibility(View.VISIBLE);
			nextButton.setEnabled(false);
			okButton.setEnabled(false);
			if (TextUtils.isEmpty(firstPinCode)) {
				nextButton.setVisibility(View.VISIBLE);
				nextView.setVisibility(View.VISIBLE);
				okButton.setVisibility(View.GONE);
				okView.setVisibility(View.GONE);
				// The IME action matches the visible button: Next for the first entry and Done for
				// the confirmation.
				pinCodeEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			} else {
				nextButton.setVisibility(View.GONE);
				nextView.setVisibility(View.GONE);
				okButton.setVisibility(View.VISIBLE);
				okView.setVisibility(View.VISIBLE);
				pinCodeEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
			}
		} else {
			protectTextView.setText(R.string.pin_code_title_off);
			buttonsView.setVisibility(View.GONE);
			pinCodeEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
			pinCodeTextView.setText(R.string.pin_code_confirm);
		}
		// Focuses the field and asks for the soft keyboard, so the PIN can be typed without
		// tapping first.
		pinCodeEditText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(pinCodeEditText, InputMethodManager.SHOW_IMPLICIT);
	}

	private void showPinCodeError() {
		pinCodeErrorTextView.setVisibility(View.VISIBLE);
		// Hides the error again after 3000 ms. The null check guards against the field having been
		// cleared before the delay runs out.
		pinCodeErrorTextView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (pinCodeErrorTextView != null) {
					pinCodeErrorTextView.setVisibility(View.GONE);
				}
			}
		}, 3000);
	}

	@OnClick(R.id.btn_pin_code_cancel)
	void clickCancel() {
		finish();
	}

	@OnClick(R.id.btn_pin_code_next)
	void clickNext() {
		// No length check is done here: the Next button and the editor action both reach this only
		// at four characters.
		firstPinCode = pinCodeEditText.getText().toString();
		Logger.e(TAG, "clickNext", "first pin code entered");
		updateUI();
	}

	@OnClick(R.id.btn_pin_code_ok)
	void clickDone() {
		String secondPinCode = pinCodeEditText.getText().toString();
		// firstPinCode is set by this point, because OK is shown and the editor path calls this
		// only after clickNext. On a mismatch the text is selected so the next typing replaces it,
		// and the first entry is kept, so only the confirmation is retried.
		if (firstPinCode.equals(secondPinCode)) {
			Logger.e(TAG, "clickDone", "pin codes match");
			taigaPinCode = secondPinCode;
			prefs.setTaigaPinCode(taigaPinCode);
			// Saving a PIN also switches off the preference that shows the PIN dialog.
			prefs.setTaigaPinCodeShowDialog(false);
			Toast.makeText(this, R.string.pin_code_success_on, Toast.LENGTH_LONG).show();
			finish();
		} else {
			pinCodeEditText.selectAll();
			pinCodeTextView.setText(R.string.pin_code_mismatch);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * These base-class callbacks are left empty, so they do nothing on this screen.
	 */
	@Override
	public void openFAQ(int selection) {

	}

	@Override
	public void showAdsByType(String type) {

	}

	@Override
	public void showTopShadow() {

	}

	@Override
	public void hideTopShadow() {

	}
}
