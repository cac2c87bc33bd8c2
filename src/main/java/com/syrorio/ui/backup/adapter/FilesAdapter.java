package com.syrorio.ui.backup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.syrorio.database.BackupFoldersDB;
import com.syrorio.entity.BackupDataFileEntity;
import com.syrorio.entity.BackupFolderEntity;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.FilesUtil;
import com.syrorio.utils.IOUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Folder picker over the directories found by FilesUtil.getFiles. Rows of the current directory:
 * ".." (below the storage root), the directory itself when it holds files, then its
 * subdirectories. Ticking a folder stores it as a BackupFolderEntity of this type; its files are
 * backed up.
 */
public class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.ViewHolder> {

    private final Context context;
    private final BackupFoldersDB backupFoldersDB;
    private final int type;
    private final ActionListener actionListener;
    private List<BackupDataFileEntity> files = new ArrayList<>();
    private final Map<String, BackupFolderEntity> folders = new HashMap<>();
    /**
     * Rows shown; null stands for "..".
     */
    private final List<BackupDataFileEntity> items = new ArrayList<>();
    private String currentDir = FilesUtil.SDCARD_PATH;
    private boolean syncing;

    public FilesAdapter(Context context, BackupFoldersDB backupFoldersDB, int type, ActionListener actionListener) {
        this.context = context;
        this.backupFoldersDB = backupFoldersDB;
        this.type = type;
        this.actionListener = actionListener;
    }

    public void initFiles(List<BackupDataFileEntity> files) {
        this.files = files;
        folders.clear();
        for (BackupFolderEntity folder : backupFoldersDB.getFilesByType(type)) {
            folders.put(folder.getPath(), folder);
        }
        for (BackupDataFileEntity file : files) {
            BackupFolderEntity folder = folders.get(file.getPath());
            file.setStatus(folder != null && folder.isStatus());
        }
        openDir(currentDir);
    }

    /**
     * Folders cannot be ticked while a sync runs.
     */
    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
        notifyDataSetChanged();
    }

    private void openDir(String dir) {
        currentDir = dir;
        items.clear();
        if (!dir.equals(FilesUtil.SDCARD_PATH)) {
            items.add(null);
        }
        for (BackupDataFileEntity file : files) {
            if (file.getPath().equals(dir) ? file.getCountFiles() > 0 : dir.equals(file.getParent())) {
                items.add(file);
            }
        }
        notifyDataSetChanged();
        actionListener.setCurrentDir(dir.equals(FilesUtil.SDCARD_PATH) ? "/" : dir.substring(FilesUtil.SDCARD_PATH.length()));
    }

    private void setStatus(BackupDataFileEntity file, boolean status) {
        file.setStatus(status);
        BackupFolderEntity folder = folders.get(file.getPath());
        if (folder == null) {
            folder = new BackupFolderEntity();
            folder.setType(type);
            folder.setPath(file.getPath());
            folders.put(file.getPath(), folder);
        }
        folder.setStatus(status);
        folder.save();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_backup_files_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BackupDataFileEntity file = items.get(position);
        holder.file = file;
        if (file == null) {
            holder.nameTextView.setText("..");
            holder.infoTextView.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.openImageView.setVisibility(View.INVISIBLE);
            return;
        }
        boolean current = file.getPath().equals(currentDir);
        boolean hasFiles = file.getCountFiles() > 0;
        holder.nameTextView.setText(current ? context.getString(R.string.backup_folder_current) : file.getName());
        holder.infoTextView.setVisibility(hasFiles ? View.VISIBLE : View.GONE);
        holder.infoTextView.setText(String.format(context.getString(R.string.backup_info_data), file.getCountFiles(), IOUtils.humanReadableByteCount(file.getSize())));
        holder.checkBox.setVisibility(hasFiles ? View.VISIBLE : View.INVISIBLE);
        holder.checkBox.setChecked(file.isStatus());
        holder.checkBox.setEnabled(!syncing);
        holder.openImageView.setVisibility(current || file.isFinalDir() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ActionListener {
        void setCurrentDir(String dir);
    }

    /**
     * Field names must match the hand-written injector, which assigns them directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.cb_folder)
        CheckBox checkBox;

        @InjectView(R.id.tv_folder_name)
        TextView nameTextView;

        @InjectView(R.id.tv_folder_info)
        TextView infoTextView;

        @InjectView(R.id.iv_folder_open)
        ImageView openImageView;

        private BackupDataFileEntity file;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);

            // A click (not setChecked during bind) stores the folder.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (file != null) {
                        setStatus(file, checkBox.isChecked());
                    }
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (file == null) {
                        openDir(new java.io.File(currentDir).getParent());
                    } else if (!file.isFinalDir() && !file.getPath().equals(currentDir)) {
                        openDir(file.getPath());
                    }
                }
            });
        }
    }
}
