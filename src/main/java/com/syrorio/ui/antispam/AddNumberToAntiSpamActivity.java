/*
 * Receives a shared item and, only when the user is logged in and the intent is an ACTION_SEND
 * with a MIME type, passes the shared text on to MainActivity under the "key_extra_add_antispam"
 * extra with the same action. The splash layout shows only briefly, because the activity finishes
 * on every path.
 */
package com.syrorio.ui.antispam;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.syrorio.taiga.R;
import com.syrorio.taigautil.TaigaUtil;
import com.syrorio.ui.main.MainActivity;
import com.syrorio.utils.Logger;

public class AddNumberToAntiSpamActivity extends AppCompatActivity {
	private static final String TAG = AddNumberToAntiSpamActivity.class.getSimpleName();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The orientation comes from a resource flag: portrait when it is true, otherwise forced
		// landscape.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setContentView(R.layout.activity_splash);
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		Logger.e(TAG, "onCreate", "action=" + action);
		Logger.e(TAG, "onCreate", "type=" + type);
		// If any one of the three checks fails, nothing is started and the shared text is dropped.
		if (TaigaUtil.getInstance(AddNumberToAntiSpamActivity.this).isLogin()
				&& Intent.ACTION_SEND.equals(action) && !TextUtils.isEmpty(type)) {
			String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
			Logger.e(TAG, "onCreate", "sharedText=" + sharedText);
			Intent newIntent = new Intent(this, MainActivity.class);
			intent.addFlags(16384);
			newIntent.putExtra("key_extra_add_antispam", sharedText);
			newIntent.setAction(Intent.ACTION_SEND);
			startActivity(newIntent);
		}
		// This runs on every path, so the activity never stays on the back stack.
		finish();
	}
}
