/*
 * Shared base for fragments whose host implements ActivityCallback. onAttach casts the activity to
 * that interface, and onViewCreated binds views, fetches the helper singletons, builds a
 * main-thread Handler and reads the toolbar height. That height feeds showMenuDialog, which opens
 * a context-menu dialog with the subclass's items, uses clickMenu to keep a second one from
 * opening, and registers this fragment as the click listener. Background work goes through a
 * lazily created single-thread executor that onDestroy shuts down. One loadingDialog field is
 * shared by the loading and info dialogs.
 */
package com.syrorio.ui.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorio.TaigaApp;
import com.syrorio.database.AntiSpamDB;
import com.syrorio.database.AppsDB;
import com.syrorio.ga.AnalHelper;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.AnalyseAppsUtil;
import com.syrorio.taigautil.AntiTheftUtils;
import com.syrorio.taigautil.TaigaUtil;
import com.syrorio.utils.Logger;
import com.syrorio.utils.ViewUtil;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseFragment extends Fragment implements OnMenuItemClickListener {

    /**
     * Runtime simple name of the concrete subclass, used as the log tag.
     */
    protected final String TAG = getClass().getSimpleName();

    protected ApplicationPreferences prefs;

    protected AnalyseAppsUtil analyseAppsUtil;
    protected TaigaUtil taigaUtil;

    protected AntiTheftUtils antiTheftUtils;

    protected AntiSpamDB antiSpamDB;

    /**
     * Same lazy single-worker executor as in BaseActivity: it is rebuilt only when null or
     * terminated, and it runs tasks one after another.
     */
    public void execute(Runnable runnable) {
        if (executor == null || executor.isTerminated()) {
            executor = Executors.newScheduledThreadPool(1);
        }
        executor.submit(runnable);
    }

    protected AppsDB appsDB;

    protected Handler handler;

    protected ExecutorService executor;

    /**
     * Most recently created menu dialog; showMenuDialog reads it to tell whether the menu is still
     * on screen.
     */
    protected ContextMenuDialogFragment menuDialogFragment;

    /**
     * Holds whichever loading or info dialog was shown last; showing a new one through the helpers
     * below first hides the old one.
     */
    private MaterialDialog loadingDialog;

    protected ActivityCallback activityCallback;

    /**
     * True while a menu dialog is taken to be open; it is cleared on an item click or when the
     * dialog turns out to be no longer added.
     */
    protected boolean clickMenu = false;

    /**
     * Toolbar height in pixels, read in onViewCreated and passed as the first argument to
     * ContextMenuDialogFragment.newInstance.
     */
    private int actionBarSize;

    /**
     * The default returns a new empty list; subclasses override it. The list is rebuilt on every
     * showMenuDialog call.
     */
    public List<MenuObject> getMenuObjects() {
        List<MenuObject> menuObjects = new ArrayList<>();
        return menuObjects;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement ActivityCallback makes the fragment fail here with a
            // ClassCastException that includes the activity's toString.
            activityCallback = (ActivityCallback) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement onSomeEventListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that code running after detach meets the null checks, as in
        // updateActionBarColor.
        activityCallback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Opts this fragment into the host's options-menu callbacks.
        setHasOptionsMenu(true);

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getContentViewId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Logger.d(TAG, "onViewCreated");

        // Binds the views to this fragment; ButterKnife.reset in onDestroyView undoes it so the
        // fields do not outlive the view.
        ButterKnife.inject(this, view);

        prefs = ApplicationPreferences.getInstance(getActivity());
        analyseAppsUtil = AnalyseAppsUtil.getInstance(getActivity());
        antiTheftUtils = AntiTheftUtils.getInstance(getActivity());
        taigaUtil = TaigaUtil.getInstance(getActivity());
        appsDB = AppsDB.getInstance();
        antiSpamDB = AntiSpamDB.getInstance(getActivity());

        final Context context = getActivity();
        // The Handler is bound to the main looper, so runnables posted from executor threads run
        // on the UI thread.
        handler = new Handler(context.getMainLooper());

        // getDimension returns pixels as a float; the cast drops the fraction, so 56.7 becomes 56.
        actionBarSize = (int) getResources().getDimension(R.dimen.tool_bar_height);
    }

    public abstract int getContentViewId();

    @Override
    public void onDestroyView() {
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Queued tasks still finish after shutdown, but no new ones are accepted.
        if (executor != null) {
            executor.shutdown();
        }
        super.onDestroy();
    }

    protected void showMenuDialog() {
        Logger.d(TAG, "showMenuDialog", "clickMenu=" + clickMenu);
        // Blocks a second menu while one is open; the flag resets when an item is clicked or the
        // menu is no longer added.
        if (clickMenu && menuDialogFragment != null && !menuDialogFragment.isAdded()) {
            clickMenu = false;
        }
        if (!clickMenu) {
            clickMenu = true;
            // A new dialog with a freshly built item list is created on every open, not reused.
            menuDialogFragment = ContextMenuDialogFragment.newInstance(actionBarSize, getMenuObjects(), 0, 75, true);

            menuDialogFragment.setItemClickListener(this);
            menuDialogFragment.show(getActivity().getSupportFragmentManager(), ContextMenuDialogFragment.TAG);
            // Commits the show transaction at once, so the dialog's isAdded state is already
            // current on the next call.
            getActivity().getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void onMenuItemClick(View clickedView, int position) {
        Logger.e(TAG, "onMenuItemClick", "position=" + position);
        // Resets the guard so the next showMenuDialog can open. An override that skips super
        // leaves the guard set until the dialog is found detached.
        clickMenu = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // registerSticky delivers pending sticky events at once; the check keeps the fragment from
        // being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Catch-all String subscriber for subclasses to override.
     */
    public void onEvent(String event) {
    }

    protected void hideLoadingDialog() {
        // Any exception from dismissing, such as after the window is gone, is swallowed.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    protected void showLoadingDialog() {
        showLoadingDialog(true);
    }

    /**
     * Hides any current dialog first so only one is tracked; cancelable sets both back-key and
     * outside-touch cancelling. If showing throws, the error is swallowed and no dialog appears.
     */
    protected void showLoadingDialog(boolean cancelable) {
        try {
            hideLoadingDialog();

            loadingDialog = ViewUtil.getLoadingDialog(getActivity(), R.string.loading, backRunnable).cancelable(cancelable).canceledOnTouchOutside(cancelable).show();
        } catch (Exception e) {

        }
    }

    protected Runnable backRunnable = new Runnable() {
        @Override
        public void run() {
            // Guards against running after detach, when getActivity is null, or while the activity
            // is already finishing.
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.onBackPressed();
            }
        }
    };

    public MaterialDialog showDialog(String message) {
        return ViewUtil.getInfoDialog(getActivity(), message).show();
    }

    public MaterialDialog showDialog(String title, String message) {
        return ViewUtil.getInfoDialog(getActivity(), title, message).show();
    }

    /**
     * The usage-access settings action exists only from Lollipop on, hence the annotation. Each of
     * show, OK and cancel sends its own analytics event.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected MaterialDialog showDialogForAppLockAccess() {
        AnalHelper.sendEvent("analyse_apps", "access_to_app_statistics", "show");
        return ViewUtil.getQuestionDialog(getActivity(), R.string.message_usage_stats_access, android.R.string.ok, new Runnable() {
            @Override
            public void run() {
                AnalHelper.sendEvent("analyse_apps", "access_to_app_statistics", "ok");

                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            }
        }, android.R.string.cancel, new Runnable() {
            @Override
            public void run() {
                AnalHelper.sendEvent("analyse_apps", "access_to_app_statistics", "cancel");
            }
        }).show();
    }

    /**
     * Reuses the loadingDialog field, so a later hideLoadingDialog also closes this info dialog.
     */
    protected void showInfoDialog(String message) {
        hideLoadingDialog();
        loadingDialog = ViewUtil.getInfoDialog(getActivity(), message).cancelable(true).show();
    }

    protected void showInfoDialog(int messageRes) {
        hideLoadingDialog();
        loadingDialog = ViewUtil.getInfoDialog(getActivity(), messageRes).cancelable(true).show();
    }

    /**
     * Empty hook that subclasses override.
     */
    protected void onClickMenuFAQ() {

    }

    /**
     * Pushes the subclass's color to the host, and does nothing while the fragment is detached.
     */
    protected void updateActionBarColor() {
        if (activityCallback != null) {
            activityCallback.onChangeColor(getCurrentActionBarColor());
        }
    }

    /**
     * Defaults to GREY; subclasses override it to reflect their state.
     */
    protected ActivityCallback.ActionBarColor getCurrentActionBarColor() {
        return ActivityCallback.ActionBarColor.GREY;
    }

    protected void showGetPremiumDialog() {
        // The No button has no action attached.
        showGetPremiumDialog(null);
    }

    /**
     * noAction may be null. Both cancel flags are false, so the dialog can be left only through
     * its buttons; Yes opens the premium screen.
     */
    protected void showGetPremiumDialog(final Runnable noAction) {
        ViewUtil.getQuestionDialog(getActivity(), R.string.premium_dialog_message, R.string.premium_dialog_no, noAction, R.string.premium_dialog_yes, new Runnable() {
            @Override
            public void run() {
                TaigaApp.openPremiumActivity(getActivity());
            }
        }).contentColorRes(R.color.license_message)
                .positiveColorRes(R.color.license_agree)
                .negativeColorRes(R.color.license_no_agree)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
    }

    /**
     * Runs on the executor; unlike the activity version, it writes no log line.
     */
    protected void sendStatusReport() {
        execute(new Runnable() {
            @Override
            public void run() {
                taigaUtil.sendStatusReport();
            }
        });
    }

    /**
     * Empty hook that subclasses override.
     */
    protected void exitTaigaAccount() {

    }

    protected void showToast(int res) {
        showToast(getString(res));
    }

    /**
     * Skipped silently when the fragment is detached, because there is then no context for the
     * toast.
     */
    protected void showToast(String text) {
        final Activity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
    }
}
