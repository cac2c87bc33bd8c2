/*
 * Shows the analysed apps as a RecyclerView list inside an AnalyseAppsMainFragment, switching
 * between the list, an empty message and an in-progress message. Outside code supplies state
 * through setAnalyzeStatus and setFilterApps. updateUI, run from onResume and onSelected, reads
 * that state and refreshes the adapter, which gets this fragment as its listener for openApp and
 * updateData. A toolbar SearchView feeds its text to the adapter as a query, and it is blocked
 * while an analysis runs. The per-app detail screen can report a deletion, which triggers a
 * reload.
 */
package com.syrorio.ui.analyseapps.section;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.syrorio.event.AnalyzeStatusEvent;
import com.syrorio.ga.AnalHelper;
import com.syrorio.taiga.R;
import com.syrorio.ui.analyseapps.AnalyseAppsMainFragment;
import com.syrorio.ui.analyseapps.apps.AppDetailActivity;
import com.syrorio.ui.analyseapps.apps.adapter.AppsAdapter;
import com.syrorio.ui.analyseapps.apps.adapter.AppsAdapter.FilterApps;
import com.syrorio.ui.common.ActivityCallback;
import com.syrorio.ui.common.BaseFragment;
import com.syrorio.utils.Logger;
import com.yalantis.contextmenu.lib.MenuObject;

import java.util.ArrayList;
import java.util.List;

public class TabListAppsFragment extends BaseFragment implements AppsAdapter.ActionListener {

    /**
     * Request code for the detail screen; onActivityResult acts only on results that carry it.
     */
    private static final int APP_DETAIL = 2;

    /**
     * Supplies the action bar colour to getCurrentActionBarColor and onPrepareOptionsMenu, so it
     * must be set before either runs.
     */
    private AnalyseAppsMainFragment mainFragment;

    /**
     * Filled by the view injector and set to null by its reset, which is why updateData checks the
     * list for null.
     */
    @InjectView(R.id.rv_apps)
    RecyclerView appsRecyclerView;

    @InjectView(R.id.tv_analyse_apps_empty)
    TextView analyseAppsEmptyTextView;

    @InjectView(R.id.tv_analyse_apps_is_analysing)
    TextView analyseAppsIsAnalysingTextView;

    /**
     * Parts of the SearchView looked up in onCreateOptionsMenu and recoloured in
     * onPrepareOptionsMenu, which relies on the menu having been created first.
     */
    private TextView searchTextView;
    private ImageView searchClearImageView;
    private AppsAdapter adapter;
    /**
     * Last state given to setAnalyzeStatus; it is null until then, and every reader treats null as
     * not analysing.
     */
    private AnalyzeStatusEvent analyzeStatus;
    /**
     * Kept so that an adapter built in onViewCreated starts with the latest filter, even if
     * setFilterApps ran before the view existed.
     */
    private FilterApps filterApps = FilterApps.ALL;

    /**
     * mainFragment is set only here, not from arguments; a fragment recreated by the system takes
     * it from its parent fragment in onCreate.
     */
    public static TabListAppsFragment newInstance(AnalyseAppsMainFragment mainFragment) {
        TabListAppsFragment fragment = new TabListAppsFragment();
        fragment.mainFragment = mainFragment;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the field only when newInstance did not and the parent has the right type;
        // otherwise mainFragment stays null.
        if (mainFragment == null && getParentFragment() instanceof AnalyseAppsMainFragment) {
            mainFragment = (AnalyseAppsMainFragment) getParentFragment();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_analyse_apps_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.e(TAG, "onViewCreated");
        appsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter is made for every created view, taking the stored filter and this fragment
        // as its listener.
        adapter = new AppsAdapter(getActivity(), analyseAppsUtil, this, filterApps);
        appsRecyclerView.setAdapter(adapter);
    }

    public void onSelected() {
        Logger.d(TAG, "onSelected");
        updateUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes each time the fragment resumes, by the same path as a tab selection.
        onSelected();
    }

    @Override
    public ActivityCallback.ActionBarColor getCurrentActionBarColor() {
        return mainFragment.getCurrentActionBarColor();
    }

    public void updateUI() {
        // Does nothing while the fragment is hidden, so state set in that time shows on the next
        // resume or selection.
        if (isVisible()) {
            // Starts from the plain list; the status check below may then swap it for the
            // in-progress message.
            analyseAppsIsAnalysingTextView.setVisibility(View.GONE);
            analyseAppsEmptyTextView.setVisibility(View.GONE);
            appsRecyclerView.setVisibility(View.VISIBLE);

            adapter.update();

            // The list is replaced by the in-progress message only for a status that exists, is
            // neither not-yet-started nor failed, and reports analysing. For example, a null
            // status or one with isErrorAnalyze true leaves the list shown.
            if (analyzeStatus != null && !analyzeStatus.isNotYet() && !analyzeStatus.isErrorAnalyze()) {
                if (analyzeStatus.isAnalyzing()) {
                    analyseAppsIsAnalysingTextView.setVisibility(View.VISIBLE);
                    appsRecyclerView.setVisibility(View.GONE);

                } else if (analyzeStatus.isEndAnalyze()) {

                }
            }

            Logger.e(TAG, "DEBUG_APPS", "20_updateUI");
        }
    }

    /**
     * Open app detail when click on app
     *
     * @param packageName package name of the app to open
     */
    @Override
    public void openApp(String packageName) {
        // Opens the detail screen for one package and waits for a result under APP_DETAIL.
        Intent intent = new Intent(getActivity(), AppDetailActivity.class);
        intent.putExtra("extra_app_package_name", packageName);
        startActivityForResult(intent, APP_DETAIL);
    }

    /**
     * Update number of apps
     *
     * @param count number app in list now
     */
    @Override
    public void updateData(int count) {
        // Skips when the fragment is hidden or its views are cleared, so a callback after the view
        // is gone changes nothing.
        if (isVisible() && appsRecyclerView != null) {
            // A count of zero shows only the empty message, and any other count shows only the
            // list; both branches hide the in-progress message.
            if (count == 0) {
                appsRecyclerView.setVisibility(View.GONE);
                analyseAppsEmptyTextView.setVisibility(View.VISIBLE);
                analyseAppsIsAnalysingTextView.setVisibility(View.GONE);
            } else {
                appsRecyclerView.setVisibility(View.VISIBLE);
                analyseAppsEmptyTextView.setVisibility(View.GONE);
                analyseAppsIsAnalysingTextView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the detail request is handled, and data is read without a null
        // check, so such a reply must carry an intent.
        if (requestCode == APP_DETAIL && resultCode == Activity.RESULT_OK) {
            boolean appDelete = data.getBooleanExtra("app_delete", false);
            data.getStringExtra("app_delete_package");

            // Reloads only when the detail screen reports a deletion; the flag counts as false
            // when it is absent.
            if (appDelete) {
                adapter.update();
            }
        }
    }

    public void hideKeyboard() {
        // The focused view supplies the window token; with nothing focused the call is skipped.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_analyse_apps_list, menu);

        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView;

        // Below API 11 the action view comes through the compat helper; later versions read it
        // from the menu item directly.
        if (Build.VERSION.SDK_INT < 11) {
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        } else {
            searchView = (SearchView) searchItem.getActionView();
        }

        // The close button clears the query by passing null, collapses the search field and hides
        // the keyboard.
        searchView.findViewById(R.id.search_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchApps(null);
                MenuItemCompat.collapseActionView(searchItem);
                hideKeyboard();
            }
        });

        searchTextView = (TextView) searchView.findViewById(R.id.search_src_text);
        searchClearImageView = (ImageView) searchView.findViewById(R.id.search_close_btn);

        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        // Each time the text field gains focus, one search event is sent.
        searchAutoComplete.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                Logger.e(TAG, "onFocusChange", "focus=" + focus);
                if (focus) {
                    AnalHelper.sendEvent("analyse_apps", "click_menu", "search");
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String searchText) {
                // While an analysis runs the query is ignored, and returning true marks it as
                // handled without filtering.
                if (analyzeStatus != null && analyzeStatus.isAnalyzing()) {
                    return true;
                }
                if (searchText.length() >= 0) {
                    Logger.e(TAG, "onQueryTextSubmit");
                    // Filters in the same way as a text change, but also hides the keyboard.
                    searchApps(searchText);
                    hideKeyboard();

                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean onQueryTextChange(String searchText) {
                if (analyzeStatus != null && analyzeStatus.isAnalyzing()) {
                    return true;
                }
                if (searchText.length() >= 0) {
                    Logger.e(TAG, "onQueryTextChange");
                    // Each change in the text filters the list again.
                    searchApps(searchText);

                    return true;
                } else {
                    return false;
                }
            }
        });

        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                Logger.e(TAG, "onMenuItemActionCollapse");
                showMenu();
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                Logger.e(TAG, "onMenuItemActionExpand");
                // Expanding during an analysis shows a notice and then, after 50 ms on the
                // inherited handler, collapses the field again, hiding the keyboard at both steps.
                if (analyzeStatus != null && analyzeStatus.isAnalyzing()) {
                    Toast.makeText(getActivity(), R.string.cant_search_during_analyse, Toast.LENGTH_LONG).show();

                    hideKeyboard();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MenuItemCompat.collapseActionView(searchItem);
                            hideKeyboard();
                        }
                    }, 50L);
                } else {
                    showArrowBack();
                }
                // Returning true lets the expansion or collapse go ahead.
                return true;
            }
        });
    }

    private void showArrowBack() {
    }

    private void showMenu() {
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // White icon and text by default; a YELLOW action bar switches both to black, and every
        // other colour keeps white.
        int color = getResources().getColor(R.color.white);
        int colorHint = getResources().getColor(R.color.white_hint);

        ActivityCallback.ActionBarColor actionBarColor = mainFragment.getCurrentActionBarColor();
        switch (actionBarColor) {
            case YELLOW:
                color = getResources().getColor(R.color.black);
                colorHint = getResources().getColor(R.color.black_hint);
                break;
            default:
                break;
        }

        MenuItem itemSearch = menu.findItem(R.id.search);
        itemSearch.setIcon(new IconicsDrawable(getActivity())
                .icon(GoogleMaterial.Icon.gmd_search)
                .color(color)
                .sizeDp(22));

        // Uses views set in onCreateOptionsMenu, which must already have run.
        searchClearImageView.setImageDrawable(new IconicsDrawable(getActivity())
                .icon(GoogleMaterial.Icon.gmd_close)
                .color(color)
                .sizeDp(18));

        searchTextView.setTextColor(color);
        searchTextView.setHintTextColor(colorHint);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public List<MenuObject> getMenuObjects() {
        List<MenuObject> menuObjects = new ArrayList<>();

        return menuObjects;
    }

    @Override
    public void onMenuItemClick(View clickedView, int position) {
    }

    private void searchApps(String title) {
        Logger.e(TAG, "searchApps", "title=" + title);

        // Makes the list visible in case the empty message was showing, passes the query to the
        // adapter and scrolls back to the top. The close button passes null.
        appsRecyclerView.setVisibility(View.VISIBLE);
        adapter.setQuery(title);
        appsRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * Only stores the status; nothing is redrawn until updateUI runs, while the search listeners
     * read it at each event.
     */
    public void setAnalyzeStatus(AnalyzeStatusEvent analyzeStatus) {
        this.analyzeStatus = analyzeStatus;
    }

    public void setFilterApps(FilterApps filterApps) {
        Logger.e(TAG, "setFilterApps", "filterApps=" + filterApps);
        this.filterApps = filterApps;
        // Before onViewCreated there is no adapter yet; the stored filter is used when it is
        // built.
        if (adapter != null) {
            adapter.setFilterApps(filterApps);
        }
    }
}
