package com.syrorio.ui.analyseapps.apps.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syrorio.rest.response.AppVariantInfo;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.AnalyseAppsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stored apps, worst first (AppVariantInfo.Sort), then by title; narrowed by the filter and the
 * search query.
 */
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.ViewHolder> {

    /**
     * Same groups as the diagram: grey, red, yellow, green.
     */
    public enum FilterApps {
        ALL, NOT_ANALYSED, BAD, MEDIUM, GOOD
    }

    public interface ActionListener {
        void openApp(String packageName);

        void updateData(int count);
    }

    private final Context context;
    private final AnalyseAppsUtil util;
    private final ActionListener listener;
    private FilterApps filterApps;
    private String query;
    private List<AppVariantInfo> allApps = new ArrayList<>();
    private List<AppVariantInfo> apps = new ArrayList<>();

    public AppsAdapter(Context context, AnalyseAppsUtil util, ActionListener listener, FilterApps filterApps) {
        this.context = context;
        this.util = util;
        this.listener = listener;
        this.filterApps = filterApps;
        update();
    }

    /**
     * Reloads the apps from the database.
     */
    public void update() {
        allApps = util.getAll();
        for (AppVariantInfo app : allApps) {
            // updateSort cannot take a null mark; such rows keep sort 0 (not analysed).
            if (app.getMark() != null) {
                app.updateSort();
            }
        }
        Collections.sort(allApps, new Comparator<AppVariantInfo>() {
            @Override
            public int compare(AppVariantInfo app1, AppVariantInfo app2) {
                int result = app1.getSort() - app2.getSort();
                return result != 0 ? result : String.valueOf(app1.getTitle()).compareToIgnoreCase(String.valueOf(app2.getTitle()));
            }
        });
        applyFilter();
    }

    /**
     * null or "" shows every app of the current filter.
     */
    public void setQuery(String query) {
        this.query = query;
        applyFilter();
    }

    public void setFilterApps(FilterApps filterApps) {
        this.filterApps = filterApps;
        applyFilter();
    }

    private void applyFilter() {
        apps = new ArrayList<>();
        for (AppVariantInfo app : allApps) {
            if (isInFilter(app) && app.isValidQuery(query)) {
                apps.add(app);
            }
        }
        notifyDataSetChanged();
        listener.updateData(apps.size());
    }

    private boolean isInFilter(AppVariantInfo app) {
        switch (filterApps) {
            case NOT_ANALYSED:
                return !app.isAnalyse() || app.isUnknown();
            case BAD:
                return app.isAnalyse() && app.isUgly();
            case MEDIUM:
                return app.isAnalyse() && app.isBad();
            case GOOD:
                return app.isAnalyse() && app.isGood();
            default:
                return true;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_analyse_apps_list_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        AppVariantInfo app = apps.get(position);
        viewHolder.packageName = app.getPackageName();
        viewHolder.titleTextView.setText(app.getTitle());
        // The verdict colour is the tile behind the icon, so the title stays readable.
        viewHolder.iconImageView.setBackgroundColor(util.getAppColor(context, app));
        try {
            viewHolder.iconImageView.setImageDrawable(context.getPackageManager().getApplicationIcon(app.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            viewHolder.iconImageView.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        String packageName;

        @InjectView(R.id.iv_app_icon)
        ImageView iconImageView;
        @InjectView(R.id.tv_app_title)
        TextView titleTextView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.openApp(packageName);
                }
            });
        }
    }
}
