/*
 * Binds the seven view fields of a BackupDocFragment to views found by id in the given source, and
 * clears them again. inject looks up each id with findRequiredView, whose description string names
 * the field when the view is missing, then casts the view to the field's type with castView. reset
 * nulls the same fields so the fragment no longer holds views from a layout that is gone.
 */
package com.syrorio.ui.backup.section;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.rey.material.widget.Switch;
import com.syrorio.taiga.R;

public class BackupDocFragment$$ViewInjector<T extends BackupDocFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_status_doc, "field 'statusTextView'");
        target.statusTextView = (TextView) finder.castView(view, R.id.tv_status_doc, "field 'statusTextView'");
        view = (View) finder.findRequiredView(source, R.id.pb_doc, "field 'progressWheel'");
        target.progressWheel = (ProgressWheel) finder.castView(view, R.id.pb_doc, "field 'progressWheel'");
        view = (View) finder.findRequiredView(source, R.id.sw_doc, "field 'aSwitch'");
        target.aSwitch = (Switch) finder.castView(view, R.id.sw_doc, "field 'aSwitch'");
        // listFilesView is declared as a plain View, so the found view is assigned directly
        // without a castView step.
        view = (View) finder.findRequiredView(source, R.id.ll_doc_list_files, "field 'listFilesView'");
        target.listFilesView = view;
        view = (View) finder.findRequiredView(source, R.id.rv_doc_files, "field 'filesRecyclerView'");
        target.filesRecyclerView = (RecyclerView) finder.castView(view, R.id.rv_doc_files, "field 'filesRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.tv_doc_files_empty, "field 'filesEmptyTextView'");
        target.filesEmptyTextView = (TextView) finder.castView(view, R.id.tv_doc_files_empty, "field 'filesEmptyTextView'");
        view = (View) finder.findRequiredView(source, R.id.tv_doc_path, "field 'pathTextView'");
        target.pathTextView = (TextView) finder.castView(view, R.id.tv_doc_path, "field 'pathTextView'");
    }

    /**
     * Nulls every field that inject set; after this, the fragment's null checks on these views,
     * such as those in init's posted runnable, see the views as gone.
     */
    @Override
    public void reset(T target) {
        target.statusTextView = null;
        target.progressWheel = null;
        target.aSwitch = null;
        target.listFilesView = null;
        target.filesRecyclerView = null;
        target.filesEmptyTextView = null;
        target.pathTextView = null;
    }
}
