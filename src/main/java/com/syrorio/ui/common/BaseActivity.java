/*
 * Shared base for activities. onCreate fixes the orientation from a resource flag, inflates the
 * subclass layout, binds views and fetches the helper singletons the subclasses use. Background
 * work goes through execute, which lazily creates a single-thread executor; onDestroy shuts it
 * down. EventBus registration follows onStart and onStop, and a static flag is raised in onResume
 * and lowered in onPause. Loading, info, question and update dialogs are built through ViewUtil.
 */
package com.syrorio.ui.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.syrorio.TaigaApp;
import com.syrorio.database.AppsDB;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.AnalyseAppsUtil;
import com.syrorio.taigautil.TaigaUtil;
import com.syrorio.utils.ConnectionManager;
import com.syrorio.utils.Logger;
import com.syrorio.utils.ViewUtil;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Runtime simple name of the concrete subclass, so log lines name the actual screen rather
     * than the base class.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Static, so it is shared by every BaseActivity subclass: whichever instance last ran onResume
     * or onPause decides its value.
     */
    public static boolean isActive = false;

    protected ApplicationPreferences prefs;

    protected AnalyseAppsUtil analyseAppsUtil;

    public TaigaUtil taigaUtil;

    protected AppsDB appsDB;

    protected MaterialDialog loadingDialog;

    protected ExecutorService executor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The portrait_only flag picks the orientation; when it is false the screen is locked to
        // landscape, not left free to rotate.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The layout has to be set before ButterKnife.inject, otherwise the injected views cannot
        // be found in the hierarchy.
        setContentView(getContentViewId());
        ButterKnife.inject(this);

        prefs = ApplicationPreferences.getInstance(this);

        analyseAppsUtil = AnalyseAppsUtil.getInstance(this);
        taigaUtil = TaigaUtil.getInstance(this);

        appsDB = AppsDB.getInstance();
    }

    /**
     * The executor is rebuilt only when it is null or fully terminated after the shutdown in
     * onDestroy.
     */
    protected void execute(Runnable runnable) {
        if (executor == null || executor.isTerminated()) {
            // A pool with one core thread runs the submitted runnables one at a time, in the order
            // they were submitted.
            executor = Executors.newScheduledThreadPool(1);
        }
        executor.submit(runnable);
    }

    /**
     * Layout resource id that onCreate inflates; every subclass must supply it.
     */
    public abstract int getContentViewId();

    /**
     * Does nothing when no dialog has been shown yet or the last one is already closed.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Each show overwrites loadingDialog, so hideLoadingDialog can close only the most recent
     * loading dialog.
     */
    protected void showLoadingDialog() {
        // backRunnable is handed to the dialog so that it can call onBackPressed on this activity.
        loadingDialog = ViewUtil.getLoadingDialog(this, R.string.loading, backRunnable).cancelable(true).show();
    }

    protected void showLoadingDialog(boolean cancelable) {
        loadingDialog = ViewUtil.getLoadingDialog(this, R.string.loading, backRunnable).cancelable(cancelable).show();
    }

    protected void showLoadingDialog(boolean cancelable, boolean cancelableOnTouchOutside) {
        loadingDialog = ViewUtil.getLoadingDialog(this, R.string.loading, backRunnable).cancelable(cancelable).canceledOnTouchOutside(cancelableOnTouchOutside).show();
    }

    /**
     * Shows a single button labelled OK but wired as the negative button; negativeAction may be
     * null and runs after the dialog is dismissed.
     */
    protected void showQuestionDialog(String message, final Runnable negativeAction) {
        new MaterialDialog.Builder(this)
                .content(message)
                .theme(Theme.LIGHT)
                .negativeText(R.string.ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog materialDialog) {
                        super.onNegative(materialDialog);

                        materialDialog.dismiss();
                        if (negativeAction != null) {
                            negativeAction.run();
                        }
                    }
                })
                .show();
    }

    /**
     * Returns the dialog that is already showing, so callers can dismiss or adjust it.
     */
    public MaterialDialog showMessageDialog(String message) {
        return ViewUtil.getInfoDialog(this, message).show();
    }

    public MaterialDialog showMessageDialog(String title, String message) {
        return ViewUtil.getInfoDialog(this, title, message).show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // registerSticky delivers the latest sticky event of each subscribed type right away; the
        // isRegistered check keeps the activity from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering mirrors the registration in onStart, so a stopped activity receives no
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        // shutdown lets queued tasks finish but accepts no new ones; it does not interrupt a task
        // that is already running.
        if (executor != null) {
            executor.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Catch-all String subscriber, which gives EventBus a subscriber method on every subclass;
     * subclasses override it to react to events.
     */
    public void onEvent(String event) {
    }

    /**
     * Shared back action for the loading dialogs.
     */
    protected Runnable backRunnable = new Runnable() {
        @Override
        public void run() {
            onBackPressed();
        }
    };

    /**
     * Checks only when online. The version call runs on the executor, and the dialog is posted
     * through runOnUiThread because the callback may arrive off the main thread.
     */
    protected void checkVersion() {
        if (ConnectionManager.getInstance(this).isOnline()) {
            execute(new Runnable() {
                @Override
                public void run() {
                    taigaUtil.checkVersion(new TaigaUtil.CheckVersionCallback() {
                        @Override
                        public void checkVersion(boolean needUpdate) {
                            if (needUpdate) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showUpdateVersionDialog();
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * The dialog cannot be cancelled: Close finishes the activity, and Update opens the store
     * listing and then finishes.
     */
    protected void showUpdateVersionDialog() {
        ViewUtil.getQuestionDialog(BaseActivity.this, R.string.check_version_title, R.string.check_version_btn_close,
                new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }
                , R.string.check_version_btn_update, new Runnable() {
                    @Override
                    public void run() {
                        openAppInGooglePlay();
                        finish();
                    }
                }).contentColorRes(R.color.license_message)
                .positiveColorRes(R.color.license_agree)
                .negativeColorRes(R.color.license_no_agree)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
    }

    private void openAppInGooglePlay() {
        final String appPackageName = TaigaApp.getPackage();
        final Uri marketUri = Uri.parse("market://details?id=" + appPackageName);
        final Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
        // NO_HISTORY keeps the store screen out of the back stack; MULTIPLE_TASK together with
        // NEW_DOCUMENT opens it as its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // The market: scheme is tried first; if no app handles it, ActivityNotFoundException falls
        // back to the web store URL.
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
        finish();
    }

    /**
     * HIDE_NOT_ALWAYS hides the soft keyboard unless it was forced open; nothing happens when no
     * view has focus.
     */
    public void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The error-level log only marks the call; the report itself runs on the executor, off the
     * main thread.
     */
    protected void sendStatusReport() {
        Logger.e(TAG, "sendStatusReport");
        execute(new Runnable() {
            @Override
            public void run() {
                taigaUtil.sendStatusReport();
            }
        });
    }

    /**
     * Same pattern as sendStatusReport: a marker log, then the call runs on the executor.
     */
    protected void sendAntiSpamList() {
        Logger.e(TAG, "sendAntiSpamList");
        execute(new Runnable() {
            @Override
            public void run() {
                taigaUtil.sendAntiSpamList();
            }
        });
    }
}
