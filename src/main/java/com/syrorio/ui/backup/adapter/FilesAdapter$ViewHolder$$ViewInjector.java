package com.syrorio.ui.backup.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.syrorio.taiga.R;

public class FilesAdapter$ViewHolder$$ViewInjector<T extends FilesAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_folder, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.cb_folder, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.tv_folder_name, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.tv_folder_name, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.tv_folder_info, "field 'infoTextView'");
    target.infoTextView = finder.castView(view, R.id.tv_folder_info, "field 'infoTextView'");
    view = finder.findRequiredView(source, R.id.iv_folder_open, "field 'openImageView'");
    target.openImageView = finder.castView(view, R.id.iv_folder_open, "field 'openImageView'");
  }

  @Override public void reset(T target) {
    target.checkBox = null;
    target.nameTextView = null;
    target.infoTextView = null;
    target.openImageView = null;
  }
}
