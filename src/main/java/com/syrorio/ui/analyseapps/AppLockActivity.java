package com.syrorio.ui.analyseapps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.taiga.R;

/**
 * Covers a repacked app that AppLockService caught in front. Leaving goes home; "open anyway"
 * lets this one package through once (prefs.addOpenBadApp).
 */
public class AppLockActivity extends Activity {

    @InjectView(R.id.tv_app_lock_title)
    TextView titleTextView;

    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock);
        ButterKnife.inject(this);
        showApp(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showApp(intent);
    }

    private void showApp(Intent intent) {
        packageName = intent.getStringExtra("process_name");
        titleTextView.setText(intent.getStringExtra("title"));
    }

    @OnClick(R.id.btn_app_lock_close)
    void close() {
        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    @OnClick(R.id.btn_app_lock_open)
    void openAnyway() {
        ApplicationPreferences.getInstance(this).addOpenBadApp(packageName);
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            startActivity(launchIntent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        close();
    }
}
