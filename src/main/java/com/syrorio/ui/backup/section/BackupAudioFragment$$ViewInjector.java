/*
 * Binds the seven views that BackupAudioFragment reads into its package-visible fields through
 * ButterKnife, and clears them again. inject has to run on the inflated layout before the fragment
 * touches any of these fields, and reset leaves every one of them null.
 */
package com.syrorio.ui.backup.section;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.rey.material.widget.Switch;
import com.syrorio.taiga.R;

public class BackupAudioFragment$$ViewInjector<T extends BackupAudioFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout without one of these ids fails here
   * instead of leaving a null field. castView converts each view to its field's declared type,
   * except listFilesView, which is stored as a plain View and needs no cast.
   */
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_status_audio, "field 'statusTextView'");
    target.statusTextView = finder.castView(view, R.id.tv_status_audio, "field 'statusTextView'");
    view = finder.findRequiredView(source, R.id.pb_audio, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.pb_audio, "field 'progressWheel'");
    view = finder.findRequiredView(source, R.id.sw_audio, "field 'aSwitch'");
    target.aSwitch = finder.castView(view, R.id.sw_audio, "field 'aSwitch'");
    view = finder.findRequiredView(source, R.id.ll_audio_list_files, "field 'listFilesView'");
    target.listFilesView = view;
    view = finder.findRequiredView(source, R.id.rv_audio_files, "field 'filesRecyclerView'");
    target.filesRecyclerView = finder.castView(view, R.id.rv_audio_files, "field 'filesRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_audio_files_empty, "field 'filesEmptyTextView'");
    target.filesEmptyTextView = finder.castView(view, R.id.tv_audio_files_empty, "field 'filesEmptyTextView'");
    view = finder.findRequiredView(source, R.id.tv_audio_path, "field 'pathTextView'");
    target.pathTextView = finder.castView(view, R.id.tv_audio_path, "field 'pathTextView'");
  }

  /**
   * Nulls every field that inject set, so the fragment stops holding views from a layout that is
   * being torn down.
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
