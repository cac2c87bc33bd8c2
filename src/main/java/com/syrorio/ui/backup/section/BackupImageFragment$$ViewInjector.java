/*
 * Binds the seven view fields of BackupImageFragment to views looked up by resource id in a source
 * object, and clears them again. inject finds each required view by id and casts it to the field's
 * declared type, and reset sets the same fields back to null so the fragment stops holding views.
 * The quoted field name passed with each lookup labels the failure message when a view is missing
 * or of the wrong type.
 */
package com.syrorio.ui.backup.section;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.rey.material.widget.Switch;
import com.syrorio.taiga.R;

/**
 * Each field is bound by a find-and-cast pair, and no pair depends on another, so their order
 * carries no meaning.
 */
public class BackupImageFragment$$ViewInjector<T extends BackupImageFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_status_image, "field 'statusPhotoTextView'");
        target.statusPhotoTextView = (TextView) finder.castView(view, R.id.tv_status_image, "field 'statusPhotoTextView'");
        view = (View) finder.findRequiredView(source, R.id.pb_image, "field 'photoProgressWheel'");
        target.photoProgressWheel = (ProgressWheel) finder.castView(view, R.id.pb_image, "field 'photoProgressWheel'");
        view = (View) finder.findRequiredView(source, R.id.sw_photo, "field 'photoSwitch'");
        target.photoSwitch = (Switch) finder.castView(view, R.id.sw_photo, "field 'photoSwitch'");
        view = (View) finder.findRequiredView(source, R.id.ll_photo_list_files, "field 'listFilesPhotoView'");
        // No cast is needed because this field is declared as a plain View.
        target.listFilesPhotoView = view;
        view = (View) finder.findRequiredView(source, R.id.rv_files, "field 'filesRecyclerView'");
        target.filesRecyclerView = (RecyclerView) finder.castView(view, R.id.rv_files, "field 'filesRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.tv_files_empty, "field 'filesEmptyTextView'");
        target.filesEmptyTextView = (TextView) finder.castView(view, R.id.tv_files_empty, "field 'filesEmptyTextView'");
        view = (View) finder.findRequiredView(source, R.id.tv_path, "field 'pathTextView'");
        target.pathTextView = (TextView) finder.castView(view, R.id.tv_path, "field 'pathTextView'");
    }

    @Override
    public void reset(T target) {
        // Mirrors inject field for field, so a field added to one method must be added to the
        // other as well.
        target.statusPhotoTextView = null;
        target.photoProgressWheel = null;
        target.photoSwitch = null;
        target.listFilesPhotoView = null;
        target.filesRecyclerView = null;
        target.filesEmptyTextView = null;
        target.pathTextView = null;
    }
}
