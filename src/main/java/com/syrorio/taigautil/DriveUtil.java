package com.syrorio.taigautil;

import android.accounts.Account;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.FileContent;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.About;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.syrorio.entity.DeviceInfoEntity;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Google Drive v3 access for the backup: root/<MAIN_FOLDER>/<deviceID>/{info file, data JSON
 * files, file type folders}. The account is the stored Google email. The Drive root URL is read
 * from the "root_url" key of the "drive_prefs" preferences (default: the real Drive root). Uploads
 * are single multipart requests.
 */
public class DriveUtil {
    private static final String TAG = DriveUtil.class.getSimpleName();

    /**
     * Token scope asked at Google login; it includes the Drive scope so the backup needs no
     * second consent.
     */
    public static final String SCOPE_SIMPLE = "oauth2:https://www.googleapis.com/auth/userinfo.email " + DriveScopes.DRIVE_FILE;
    public static final String SCOPE_OAUTH = "oauth2:server:client_id:YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com:api_scope:" + DriveScopes.DRIVE_FILE;

    private static final String PREFS_FILE = "drive_prefs";
    private static final String PREF_ROOT_URL = "root_url";

    private static final String FOLDER = "application/vnd.google-apps.folder";
    private static final String JSON = "application/json";
    private static final String FIELDS = "id,name,mimeType,trashed,md5Checksum,size,parents";
    private static final String MAIN_FOLDER = "Backup";
    private static final String INFO_FILE = "info.json";

    private static DriveUtil instance;

    private final Context context;
    private final ApplicationPreferences prefs;
    private final GoogleAccountCredential credential;
    private boolean createMainFolder;

    public static synchronized DriveUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DriveUtil(context.getApplicationContext());
        }
        return instance;
    }

    private DriveUtil(Context context) {
        this.context = context;
        prefs = ApplicationPreferences.getInstance(context);
        credential = GoogleAccountCredential.usingOAuth2(context, Collections.singletonList(DriveScopes.DRIVE_FILE));
    }

    public GoogleAccountCredential getCredential() {
        isLogin();
        return credential;
    }

    /**
     * True while a Google email is stored; it also selects that account in the credential.
     */
    public boolean isLogin() {
        String email = prefs.getGoogleEmail();
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        if (!email.equals(credential.getSelectedAccountName())) {
            credential.setSelectedAccount(new Account(email, "com.google"));
        }
        return true;
    }

    private Drive drive() {
        isLogin();
        String rootUrl = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getString(PREF_ROOT_URL, Drive.DEFAULT_ROOT_URL);
        return new Drive.Builder(AndroidHttp.newCompatibleTransport(), JacksonFactory.getDefaultInstance(), credential)
                .setRootUrl(rootUrl)
                .setApplicationName(context.getPackageName())
                .build();
    }

    /**
     * ANDROID_ID names the device folder: it survives reinstalling the app.
     */
    public DeviceInfoEntity getDeviceInfo() {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new DeviceInfoEntity(TextUtils.isEmpty(deviceId) ? Build.SERIAL : deviceId);
    }

    public String getFileNameByType(BackupUtil.DataType dataType) {
        switch (dataType) {
            case CONTACTS:
                return "contacts.json";
            case CALL_LOGS:
                return "call_logs.json";
            case CALENDAR:
                return "calendar.json";
            case DICTIONARY:
                return "dictionary.json";
            default:
                return null;
        }
    }

    public String getFileNameByFileType(int fileType) {
        switch (fileType) {
            case 1:
                return "images";
            case 2:
                return "audio";
            case 3:
                return "documents";
            default:
                return null;
        }
    }

    public boolean isCreateMainFolder() {
        return createMainFolder;
    }

    public File findMainFolder() throws IOException {
        return findFolder("root", MAIN_FOLDER);
    }

    public File createMainFolder() throws IOException {
        File folder = createFolder("root", MAIN_FOLDER);
        createMainFolder = true;
        return folder;
    }

    public File findDeviceFolder(File mainFolder, String deviceId) throws IOException {
        return findFolder(mainFolder.getId(), deviceId);
    }

    public File createDeviceFolder(File mainFolder) throws IOException {
        return createFolder(mainFolder.getId(), getDeviceInfo().getDeviceID());
    }

    public List<File> listFolders(File mainFolder) throws IOException {
        return list(query(mainFolder.getId(), null) + " and mimeType = '" + FOLDER + "'");
    }

    public File findInfoFile(File deviceFolder) throws IOException {
        return findFile(deviceFolder, INFO_FILE);
    }

    public File createInfoFile(File deviceFolder) throws IOException {
        return createFile(deviceFolder, INFO_FILE);
    }

    /**
     * Matches folders too.
     */
    public File findFile(File parent, String name) throws IOException {
        return findFile(parent.getId(), name);
    }

    public File findFile(String parentId, String name) throws IOException {
        return first(query(parentId, name));
    }

    public File createFile(File parent, String name) throws IOException {
        File metadata = new File().setName(name).setMimeType(JSON).setParents(Collections.singletonList(parent.getId()));
        return drive().files().create(metadata).setFields(FIELDS).execute();
    }

    public File findFolder(String parentId, String name) throws IOException {
        return first(query(parentId, name) + " and mimeType = '" + FOLDER + "'");
    }

    public File createFolder(String parentId, String name) throws IOException {
        File metadata = new File().setName(name).setMimeType(FOLDER).setParents(Collections.singletonList(parentId));
        return drive().files().create(metadata).setFields(FIELDS).execute();
    }

    public List<File> findFileAllFiles(String folderId) throws IOException {
        return list(query(folderId, null));
    }

    public boolean isDirectory(File file) {
        return FOLDER.equals(file.getMimeType());
    }

    public File get(File file) throws IOException {
        return drive().files().get(file.getId()).setFields(FIELDS).execute();
    }

    /**
     * The content is the app's plain JSON; userId and email are not used. Null on any failure.
     */
    public String readFile(File file, String userId, String email) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            drive().files().get(file.getId()).executeMediaAndDownloadTo(out);
            return out.toString("UTF-8");
        } catch (Exception e) {
            Logger.e(TAG, "readFile", e);
            return null;
        }
    }

    public File saveFile(File file, String content, String userId, String email) throws IOException {
        Drive.Files.Update update = drive().files().update(file.getId(), new File(), ByteArrayContent.fromString(JSON, content));
        update.getMediaHttpUploader().setDirectUploadEnabled(true);
        return update.setFields(FIELDS).execute();
    }

    public File saveFileByType(String parentId, java.io.File file, int fileType) throws IOException {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FilesUtil.getExtension(file.getName()));
        File metadata = new File().setName(file.getName()).setParents(Collections.singletonList(parentId));
        FileContent content = new FileContent(mimeType != null ? mimeType : "application/octet-stream", file);
        Drive.Files.Create create = drive().files().create(metadata, content);
        create.getMediaHttpUploader().setDirectUploadEnabled(true);
        return create.setFields(FIELDS).execute();
    }

    public void deleteFile(String id) throws IOException {
        drive().files().delete(id).execute();
    }

    /**
     * Writes the file to SDCARD_PATH + relPath (e.g. "/DCIM/Camera"), skipping an identical local
     * copy.
     */
    public void downloadFile(File file, String relPath) throws IOException {
        java.io.File target = new java.io.File(FilesUtil.SDCARD_PATH + relPath, file.getName());
        if (target.exists() && file.getMd5Checksum() != null && file.getMd5Checksum().equalsIgnoreCase(FilesUtil.getMd5OfFile(target.getPath()))) {
            return;
        }
        target.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            drive().files().get(file.getId()).executeMediaAndDownloadTo(out);
        } catch (IOException e) {
            target.delete();
            throw e;
        }
    }

    public About.StorageQuota getInfoAboutDrive() throws IOException {
        return drive().about().get().setFields("storageQuota").execute().getStorageQuota();
    }

    private static String query(String parentId, String name) {
        String query = "'" + escape(parentId) + "' in parents and trashed = false";
        return name == null ? query : query + " and name = '" + escape(name) + "'";
    }

    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    private File first(String query) throws IOException {
        List<File> files = list(query);
        return files.isEmpty() ? null : files.get(0);
    }

    private List<File> list(String query) throws IOException {
        List<File> files = new ArrayList<>();
        String pageToken = null;
        do {
            FileList page = drive().files().list().setQ(query).setSpaces("drive")
                    .setFields("nextPageToken,files(" + FIELDS + ")").setPageToken(pageToken).execute();
            if (page.getFiles() != null) {
                files.addAll(page.getFiles());
            }
            pageToken = page.getNextPageToken();
        } while (pageToken != null);
        return files;
    }
}
