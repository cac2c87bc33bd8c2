package com.syrorio.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.syrorio.taiga.R;
import com.syrorio.ui.main.MainActivity;

/**
 * Shows the splash layout briefly, then opens the main screen and finishes.
 */
public class SplashActivity extends AppCompatActivity {

    private static final long SPLASH_DELAY = 1000;

    private final Handler handler = new Handler();

    private final Runnable openMain = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler.postDelayed(openMain, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        // Leaving with Back during the delay must not open the main screen afterwards.
        handler.removeCallbacks(openMain);
        super.onDestroy();
    }
}
