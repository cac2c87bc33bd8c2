package com.syrorio.taigautil;

import android.os.Environment;

import com.syrorio.entity.BackupDataFileEntity;
import com.syrorio.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * External storage scan for the file backups. File types: 1 images, 2 audio, 3 documents, told
 * apart by extension.
 */
public class FilesUtil {
    private static final String TAG = FilesUtil.class.getSimpleName();

    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "ogg", "m4a", "aac", "flac", "amr", "wma", "opus", "mid");
    private static final List<String> DOCS = Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "rtf", "odt", "ods", "odp", "csv");

    /**
     * Every directory under SDCARD_PATH (itself included, hidden ones skipped) whose tree holds
     * files of the type, each listed before its subdirectories. countFiles and size cover only the
     * files directly inside; finalDir is true when no subdirectory is listed.
     */
    public static List<BackupDataFileEntity> getFiles(int type) {
        List<BackupDataFileEntity> dirs = new ArrayList<>();
        scan(new File(SDCARD_PATH), type, dirs);
        return dirs;
    }

    private static boolean scan(File dir, int type, List<BackupDataFileEntity> dirs) {
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        int index = dirs.size();
        BackupDataFileEntity entity = new BackupDataFileEntity();
        boolean finalDir = true;
        for (File file : files) {
            if (file.isDirectory()) {
                if (!file.getName().startsWith(".") && scan(file, type, dirs)) {
                    finalDir = false;
                }
            } else if (fileIsType(file.getName(), type)) {
                entity.setCountFiles(entity.getCountFiles() + 1);
                entity.setSize(entity.getSize() + file.length());
            }
        }
        if (finalDir && entity.getCountFiles() == 0) {
            return false;
        }
        entity.setParent(dir.getParent());
        entity.setName(dir.getName());
        entity.setPath(dir.getAbsolutePath());
        entity.setFinalDir(finalDir);
        dirs.add(index, entity);
        return true;
    }

    /**
     * Files of the type directly inside the folder.
     */
    public static List<File> getFilesForSync(File folder, int type) {
        List<File> result = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && fileIsType(file.getName(), type)) {
                    result.add(file);
                }
            }
        }
        return result;
    }

    /**
     * Lower-case hex MD5, or null when the file cannot be read.
     */
    public static String getMd5OfFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                md5.update(buffer, 0, n);
            }
            return String.format("%032x", new BigInteger(1, md5.digest()));
        } catch (Exception e) {
            Logger.e(TAG, "getMd5OfFile", e);
            return null;
        }
    }

    public static boolean fileIsType(String name, int type) {
        String extension = getExtension(name);
        switch (type) {
            case 1:
                return IMAGES.contains(extension);
            case 2:
                return AUDIO.contains(extension);
            case 3:
                return DOCS.contains(extension);
            default:
                return false;
        }
    }

    static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }
}
