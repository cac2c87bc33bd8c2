/*
 * Stores the app's settings and account data as key-value pairs in one SecurePreferences store,
 * owned by a singleton created on first use, and read and written through typed getters and
 * setters. A second handle on the platform default preferences is read only by the Old getters and
 * by migrateToSecurityPrefs, which carries those values into the main store. saveUserPrefs and
 * restoreUserPrefs copy raw entries between the main file and a per-user file named after the
 * stored user id, so that id must be set before either is called. restoreUserPrefs and
 * clearAllData first capture a fixed set of values and write them back afterwards. Every setter
 * commits its own edit at once, and each getter falls back to its own default when nothing is
 * stored.
 */
package com.syrorio.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.securepreferences.SecurePreferences;
import com.syrorio.utils.Logger;

import java.util.Map;

@SuppressWarnings("unused")
public class ApplicationPreferences {

    /**
     * Class name used as the tag on the Logger calls below.
     */
    private static final String TAG = ApplicationPreferences.class.getSimpleName();
    /**
     * Single shared instance, built on the first getInstance call; nothing here resets it, so the
     * stores chosen in the constructor stay fixed for the life of the process.
     */
    private static ApplicationPreferences instanse;
    /**
     * Application context, used here only to open the main and per-user files by name in
     * saveUserPrefs and restoreUserPrefs.
     */
    private final Context context;
    /**
     * File name of the main store; the per-user copy methods open this same name through plain
     * getSharedPreferences, bypassing the SecurePreferences wrapper, so they move entries in their
     * stored form.
     */
    private final String DEFAULT_PREFS_FILE_NAME = "taiga_prefs.xml";
    /**
     * Main store behind all getters and setters except the Old ones; every setter writes with
     * commit(), which saves synchronously on the calling thread, and its boolean result is ignored
     * here.
     */
    private final SharedPreferences prefs;
    /**
     * Platform default preferences, read only by the Old getters and migrateToSecurityPrefs;
     * nothing in this class writes to it or clears it.
     */
    private final SharedPreferences oldPrefs;

    /**
     * The string values, not the constant names, are the keys on disk, and some differ from their
     * names (BACKUP_OPEN_1 is backup_open1, BACKUP_GOOGLE_EXCHANGE_CODE is token_google). Editing
     * a value orphans whatever was stored under the old key, and the save, restore and migrate
     * methods carry keys across files verbatim.
     */
    private static final String USER_ID = "user_id";
    private static final String TAIGA_ID = "taiga_id";
    private static final String TOKEN_HASH = "token_hash";
    private static final String GOOGLE_EMAIL = "google_email";
    private static final String GOOGLE_TOKEN = "google_token";
    private static final String GOOGLE_BIND = "google_bind";
    private static final String FB_TOKEN = "fb_token";
    private static final String FB_EMAIL = "fb_email";
    private static final String FB_BIND = "fb_bind";
    private static final String VK_TOKEN = "vk_token";
    private static final String VK_EMAIL = "vk_email";
    private static final String VK_BIND = "vk_bind";
    private static final String EXIT_APP_COUNT = "exit_app_count";
    private static final String FIRST_SET_BLOCK_APP = "first_set_block_app";
    private static final String SHOW_NOTIFICATION_FOR_BAD_APP = "show_notification_for_bad_app";
    private static final String NOTIFICATION_SOUND = "notification_sound";
    private static final String BLOCK_BAD_APP = "block_bad_app";
    private static final String OPEN_BAD_APP = "open_bad_app";
    private static final String LICENSE_AGREEMENT_APPROVE = "license_agreement_approve";
    private static final String ACCESS_TO_APP_LIST_APPROVE = "access_to_app_list_approve";
    private static final String SHOW_MAIN_AT_START = "show_main_at_start";
    private static final String LAST_ANALYSE_ABORT = "last_analyse_abort";
    private static final String LAST_ANALYSE_APPS = "last_analyse_apps";
    private static final String ANTITHEFT_SOUND_TITLE = "antitheft_sound_title";
    private static final String ANTITHEFT_SOUND_URI = "antitheft_sound_uri";
    private static final String ANTITHEFT_LAST_LOCATION_LAT = "antitheft_last_location_lat";
    private static final String ANTITHEFT_LAST_LOCATION_LNG = "antitheft_last_location_lng";
    private static final String LAST_ANALYSE_APPS_TIME = "last_analyse_apps_time";
    private static final String ANALYSE_APPS_OPEN = "analyse_apps_open";
    private static final String ANALYSE_APPS_CHANGES = "analyse_apps_changes";
    private static final String OPEN_LIST_APPS = "open_list_apps";
    private static final String OPEN_BAD_APPS = "open_bad_apps";
    private static final String ANTISPAM_OPEN_1 = "antispam_open_1";
    private static final String ANTISPAM_OPEN_2 = "antispam_open_2";
    private static final String ANTISPAM_BLOCK_UNKNOWNS = "antispam_block_unknown";
    private static final String ANTISPAM_BLOCK_MASK = "antispam_block_mask";
    private static final String ANTISPAM_BLOCK_MASK_VALUE = "antispam_block_mask_value";
    private static final String ANTISPAM_LAST_TIME = "antispam_last_time";
    private static final String ANTISPAM_SHARE_TEXT = "antispam_share_text";
    private static final String ANTITHEFT_OPEN = "antitheft_open";
    private static final String ANTITHEFT_TURN_ON = "antitheft_turn_on";
    private static final String ANTITHEFT_FIX_UPDATE_BTN = "antitheft_fix_update_btn";
    private static final String ANTITHEFT_REPORT_LOCATION = "antitheft_report_location";
    private static final String ANTITHEFT_LOCK_MODE = "antitheft_lock_mode";
    private static final String ANTITHEFT_MESSAGE = "antitheft_message";
    private static final String ANTITHEFT_DEMO_MODE = "antitheft_demo_mode";
    private static final String ANTITHEFT_PHONE_NUMBER = "antitheft_phone_number";
    private static final String ANTITHEFT_SIM_CONTROL = "antitheft_sim_control";
    private static final String ANTITHEFT_SIM_CONTROL_SET = "antitheft_sim_control_set";
    private static final String ANTITHEFT_SIM_CONTROL_ID = "antitheft_sim_control_id";
    private static final String ANTITHEFT_SIM_CONTROL_PASS = "antitheft_sim_control_pass";
    private static final String BACKUP_OPEN = "backup_open";
    private static final String BACKUP_MAIN_DIR_ID = "backup_main_dir_id";
    private static final String BACKUP_DEVICE_DIR_ID = "backup_device_dir_id";
    private static final String BACKUP_SHOW_PROPOSE = "backup_show_propose";
    private static final String TAIGA_ACCOUNT_PIN_CODE = "taiga_account_pin_code";
    private static final String TAIGA_ACCOUNT_PIN_CODE_SHOW_DIALOG = "taiga_account_pin_code_show_dialog";
    private static final String PREMIUM_ACTIVE = "premium_active";
    private static final String PREMIUM_DATE = "premium_date";
    private static final String PREMIUM_NO_ADS = "premium_no_ads";
    private static final String SERVER_URL = "server_url";
    private static final String AMQP_PHONE = "amqp_phone";
    private static final String ANTITHEFT_SYNC_PERIOD = "antitheft_sync_period";
    private static final String ANTITHEFT_SYNC_LAST_TIME = "antitheft_sync_last_time";

    private static final String BACKUP_SYNC_PERIOD = "backup_sync_period";
    private static final String BACKUP_OPEN_1 = "backup_open1";
    private static final String BACKUP_OPEN_2 = "backup_open2";
    private static final String BACKUP_INFO_FILE_ID = "backup_info_file_id";
    private static final String BACKUP_INFO_FILES = "backup_info_files";
    private static final String BACKUP_SPACE_TOTAL = "backup_space_total";
    private static final String BACKUP_SPACE_FREE = "backup_space_free";
    private static final String BACKUP_HASH_CHECK_TIME = "backup_hash_check_time";
    private static final String BACKUP_HASH_CONTACTS_FILE = "backup_hash_contacts_file";
    private static final String BACKUP_HASH_CALL_LOGS_FILE = "backup_hash_call_logs_file";
    private static final String BACKUP_HASH_CALENDAR_FILE = "backup_hash_calendar_file";
    private static final String BACKUP_HASH_DICTIONARY_FILE = "backup_hash_dicionary_file";

    private static final String BACKUP_SYNC_CONTACTS = "backup_sync_contacts";
    private static final String BACKUP_LAST_SYNC_CONTACTS = "backup_last_sync_contacts";
    private static final String BACKUP_LAST_SYNC_CONTACTS_DATA = "backup_last_sync_contacts_data";
    private static final String BACKUP_SYNC_CALL_LOG = "backup_sync_call_log";
    private static final String BACKUP_LAST_SYNC_CALL_LOG = "backup_last_sync_call_log";
    private static final String BACKUP_LAST_SYNC_CALL_LOG_DATA = "backup_last_sync_call_log_data";
    private static final String BACKUP_SYNC_CALENDAR = "backup_sync_calendar";
    private static final String BACKUP_LAST_SYNC_CALENDAR = "backup_last_sync_calendar";
    private static final String BACKUP_LAST_SYNC_CALENDAR_DATA = "backup_last_sync_calendar_data";
    private static final String BACKUP_SYNC_DICTIONARY = "backup_sync_dictionary";
    private static final String BACKUP_LAST_SYNC_DICTIONARY = "backup_last_sync_dictionary";
    private static final String BACKUP_LAST_SYNC_DICTIONARY_DATA = "backup_last_sync_dictionary_data";
    private static final String BACKUP_SYNC_IMAGES = "backup_sync_images";
    private static final String BACKUP_LAST_SYNC_IMAGES = "backup_last_sync_images";
    private static final String BACKUP_LAST_SYNC_IMAGES_DATA = "backup_last_sync_images_data";
    private static final String BACKUP_SYNC_AUDIO = "backup_sync_audio";
    private static final String BACKUP_LAST_SYNC_AUDIO = "backup_last_sync_audio";
    private static final String BACKUP_LAST_SYNC_AUDIO_DATA = "backup_last_sync_audio_data";
    private static final String BACKUP_SYNC_DOC = "backup_sync_doc";
    private static final String BACKUP_LAST_SYNC_DOC = "backup_last_sync_doc";
    private static final String BACKUP_LAST_SYNC_DOC_DATA = "backup_last_sync_doc_data";

    /**
     * GCM_REG_ID, BACKUP_GOOGLE_EXCHANGE_CODE and BACKUP_GOOGLE_EMAIL are read only from the old
     * default store, feeding migrateToSecurityPrefs; FCM_ID is the main-store key that the old GCM
     * id is moved to.
     */
    private static final String GCM_REG_ID = "gcm_reg_id";
    private static final String FCM_ID = "fcm_id";
    private static final String BACKUP_GOOGLE_EXCHANGE_CODE = "token_google";
    private static final String BACKUP_GOOGLE_EMAIL = "email_google";


    /**
     * Lazily creates the instance from the application context, so the singleton does not keep a
     * reference to an Activity passed in; after the first call the argument is ignored.
     */
    public static ApplicationPreferences getInstance(Context context) {
        if (instanse == null) {
            instanse = new ApplicationPreferences(context.getApplicationContext());
        }
        return instanse;
    }

    private ApplicationPreferences(Context context) {
        this.context = context;
        // Opens the main store under DEFAULT_PREFS_FILE_NAME through the SecurePreferences
        // library; all non-Old accessors go through this object.
        prefs = new SecurePreferences(context, "PREFS_PASSWORD_PLACEHOLDER", DEFAULT_PREFS_FILE_NAME);
        // Keeps a handle on the default platform store so migrateToSecurityPrefs and the Old
        // getters can still read it.
        oldPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Copies the current user's snapshot file back over the main file; with a null or empty user
     * id it does nothing. Snapshot entries overwrite same-named keys, while keys found only in the
     * main file are kept. Ten values are captured before the copy and rewritten after it, so
     * getFCMId, the license and start-screen flags, the Google, Fb and VK tokens and emails and
     * the last analyse time return after the call what they returned before it, whatever the
     * snapshot held.
     */
    public void restoreUserPrefs() {
        String userId = getUserId();

        Logger.d(TAG, "restoreUserPrefs", "userId=[" + userId + "]");

        if (!TextUtils.isEmpty(userId)) {
            // Name derived from the id, e.g. id 42 gives taiga_user_prefs_42, so each user id has
            // its own snapshot file.
            String prefFileName = "taiga_user_prefs_" + userId;

            // Opened by name rather than through prefs, so entries are read and written exactly as
            // stored, with no conversion by the wrapper.
            SharedPreferences user_prefs = context.getSharedPreferences(DEFAULT_PREFS_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences prefs_restore = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);

            // Captured before the copy because the loop may overwrite these keys; the setters
            // after the loop put them back.
            String fcm_id = getFCMId();
            boolean license_agreement_approve = isLicenseAgreementApprove();
            boolean show_main_at_start = isShowMainAtStart();
            String google_token = getGoogleToken();
            String google_email = getGoogleEmail();
            String fb_token = getFbToken();
            String fb_email = getFbEmail();
            String vk_token = getVKToken();
            String vk_email = getVKEmail();
            long last_analyse_apps_time = getLastAnalyseAppsTime();

            // An empty or never-written snapshot file yields no entries, so the only writes are
            // the ten captured values being set again.
            Map<String, ?> keys = prefs_restore.getAll();

            // Counter only numbers the copied entries in the log output.
            int i = 0;
            // Only String, Boolean, Integer and Long entries are copied; any other stored type,
            // such as Float or a string set, is skipped. Each entry gets its own edit and commit,
            // so a snapshot of n entries costs n synchronous writes.
            for (Map.Entry<String, ?> entry : keys.entrySet()) {
                String keyP = entry.getKey();
                Object valueP = entry.getValue();
                if (valueP instanceof String) {
                    Logger.d(TAG, "restoreUserPrefs", "key[" + i++ + "]=" + keyP + " String");
                    String value = (String) valueP;
                    user_prefs.edit().putString(keyP, value).commit();
                } else if (valueP instanceof Boolean) {
                    Logger.d(TAG, "restoreUserPrefs", "key[" + i++ + "]=" + keyP + " Boolean");
                    boolean value = (boolean) valueP;
                    user_prefs.edit().putBoolean(keyP, value).commit();
                } else if (valueP instanceof Integer) {
                    Logger.d(TAG, "restoreUserPrefs", "key[" + i++ + "]=" + keyP + " Integer");
                    int value = (int) valueP;
                    user_prefs.edit().putInt(keyP, value).commit();
                } else if (valueP instanceof Long) {
                    Logger.d(TAG, "restoreUserPrefs", "key[" + i++ + "]=" + keyP + " Long");
                    long value = (long) valueP;
                    user_prefs.edit().putLong(keyP, value).commit();
                }
            }

            // Read through prefs after the raw copy but before the captured values are restored;
            // 3600000 here is also what an unset key returns.
            Logger.d(TAG, "restoreUserPrefs", "getAntiTheftSyncPeriod=" + getAntiTheftSyncPeriod());

            // Written last so these captured values win over anything the snapshot copy placed
            // under the same keys.
            setFCMId(fcm_id);
            setLicenseAgreementApprove(license_agreement_approve);
            setShowMainAtStart(show_main_at_start);
            setGoogleToken(google_token);
            setGoogleEmail(google_email);
            setFbToken(fb_token);
            setFbEmail(fb_email);
            setVKToken(vk_token);
            setVKEmail(vk_email);
            setLastAnalyseAppsTime(last_analyse_apps_time);
        }
    }


    /**
     * Copies every String, Boolean, Integer and Long entry of the main file into the snapshot
     * named after the current user id; with no id stored it does nothing. The snapshot is not
     * cleared first, so keys it already holds that are no longer in the main file keep their
     * earlier values. restoreUserPrefs reads the same file name back, so both calls must see the
     * same stored user id.
     */
    public void saveUserPrefs() {
        String userId = getUserId();

        Logger.d(TAG, "saveUserPrefs", "userId=[" + userId + "]");

        if (!TextUtils.isEmpty(userId)) {
            String prefFileName = "taiga_user_prefs_" + userId;

            SharedPreferences user_prefs = context.getSharedPreferences(DEFAULT_PREFS_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences prefs_save = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);

            // Read in stored form, bypassing the SecurePreferences wrapper, so the snapshot holds
            // the same representation that restoreUserPrefs later copies back.
            Map<String, ?> keys = user_prefs.getAll();

            int i = 0;
            for (Map.Entry<String, ?> entry : keys.entrySet()) {
                String keyP = entry.getKey();
                Object valueP = entry.getValue();
                // Same four types as restoreUserPrefs, so each value keeps its stored type on the
                // round trip; entries of any other type are not saved.
                if (valueP instanceof Boolean) {
                    Logger.d(TAG, "saveUserPrefs", "key[" + i++ + "]=" + keyP + " Boolean");
                    boolean value = (boolean) valueP;
                    prefs_save.edit().putBoolean(keyP, value).commit();
                } else if (valueP instanceof Integer) {
                    Logger.d(TAG, "saveUserPrefs", "key[" + i++ + "]=" + keyP + " Integer");
                    int value = (int) valueP;
                    prefs_save.edit().putInt(keyP, value).commit();
                } else if (valueP instanceof Long) {
                    Logger.d(TAG, "saveUserPrefs", "key[" + i++ + "]=" + keyP + " Long");
                    long value = (long) valueP;
                    prefs_save.edit().putLong(keyP, value).commit();
                } else if (valueP instanceof String) {
                    Logger.d(TAG, "saveUserPrefs", "key[" + i++ + "]=" + keyP + " String");
                    String value = (String) valueP;
                    prefs_save.edit().putString(keyP, value).commit();
                }
            }
            // The copy only writes the snapshot, so this logs the main store's period unchanged.
            Logger.d(TAG, "saveUserPrefs", "getAntiTheftSyncPeriod=" + getAntiTheftSyncPeriod());
        }
    }

    /**
     * Empties the main store but keeps eighteen values: the FCM id, the license and app-list
     * approvals, the start-screen flag, and the app-analysis, bad-app and antispam-open state.
     * Everything else, including the user id, tokens, antitheft and backup settings, falls back to
     * its getter default. For example, afterwards getUserId returns null and
     * getAntiTheftSyncPeriod returns 3600000, while getFCMId returns what it did before.
     */
    public void clearAllData() {
        // Read through the getters before the clear, so a key that was never set is written back
        // as its getter default, e.g. first_set_block_app becomes an explicit true.
        String fcm_id = getFCMId();
        boolean license_agreement_approve = isLicenseAgreementApprove();
        boolean show_main_at_start = isShowMainAtStart();
        boolean access_to_app_list_approve = isAccessToAppListApprove();
        long last_analyse_apps_time = getLastAnalyseAppsTime();
        boolean analyse_apps_open = isAnalyseAppsOpen();
        boolean first_set_block_app = isFirstSetBlockApp();
        boolean show_notification_for_bad_app = isShowNotificationForBadApp();
        boolean notification_sound = isNotificationSound();
        boolean block_bad_app = isBlockBadApp();
        String open_bad_app = getOpenBadApp();
        String last_analyse_apps = getLastAnalyseApps();
        boolean last_analyse_abort = isLastAnalyseAbort();
        boolean analyse_apps_changes = haveAnalyseAppsChanges();
        boolean open_list_apps = isAnalyseOpenListApps();
        boolean open_bad_apps = isAnalyseOpenBadApps();
        boolean antispam_open_1 = isAntispamOpen1();
        boolean antispam_open_2 = isAntispamOpen2();

        // Removes every key of the main store in one synchronous write; the setters below then add
        // the saved values back, one write each.
        prefs.edit().clear().commit();

        setFCMId(fcm_id);
        setLicenseAgreementApprove(license_agreement_approve);
        setShowMainAtStart(show_main_at_start);
        setAccessToAppListApprove(access_to_app_list_approve);
        setLastAnalyseAppsTime(last_analyse_apps_time);
        setAnalyseAppsOpen(analyse_apps_open);
        setFirstSetBlockApp(first_set_block_app);
        setShowNotificationForBadApp(show_notification_for_bad_app);
        setNotificationSound(notification_sound);
        setBlockBadApp(block_bad_app);
        setOpenBadApp(open_bad_app);
        setLastAnalyseApps(last_analyse_apps);
        setLastAnalyseAbort(last_analyse_abort);
        setAnalyseAppsChanges(analyse_apps_changes);
        setAnalyseOpenListApps(open_list_apps);
        setAnalyseOpenBadApps(open_bad_apps);
        setAntispamOpen1(antispam_open_1);
        setAntispamOpen2(antispam_open_2);

        Logger.d(TAG, "clearAllData", "getAntiTheftSyncPeriod=" + getAntiTheftSyncPeriod());
    }

    /**
     * Moves data from the default platform preferences into the main store. The FCM id, user id,
     * Google email and Google token are copied into their new keys only when the new value is
     * empty and the old one is not, and backup is marked open only when both old open flags are
     * true. Then every String, Boolean, Integer and Long entry of the old store is copied under
     * its own key. The old store is left intact, so a repeat call copies it again.
     */
    public void migrateToSecurityPrefs() {

        String old_fcm_id = getOldGCMId();
        String old_user_id = getOldUserId();
        String old_backup_google_email = getOldBackupGoogleEmail();
        String old_backup_google_token = getOldBackupGoogleToken();
        boolean old_backup_open_1 = isOldBackupOpen1();
        boolean old_backup_open_2 = isOldBackupOpen2();

        // The old GCM id lands under the FCM id key; TextUtils.isEmpty treats null and "" alike,
        // which covers both the "" defaults of these id getters and the null defaults of the
        // others.
        if (TextUtils.isEmpty(getFCMId()) && !TextUtils.isEmpty(old_fcm_id)) setFCMId(old_fcm_id);
        if (TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(old_user_id)) setUserId(old_user_id);

        if (TextUtils.isEmpty(getGoogleEmail()) && !TextUtils.isEmpty(old_backup_google_email))
            setGoogleEmail(old_backup_google_email);
        if (TextUtils.isEmpty(getGoogleToken()) && !TextUtils.isEmpty(old_backup_google_token))
            setGoogleToken(old_backup_google_token);
        // Example: old backup_open1 true and backup_open2 false leaves backup closed, both true
        // opens it, and a backup that is already open is never closed here.
        if (!isBackupOpen() && old_backup_open_1 && old_backup_open_2) setBackupOpen(true);

        // This bulk copy runs after the targeted copies, so a key name both stores share, such as
        // user_id, ends with the old store's value, even when the step above kept a non-empty new
        // one.
        Map<String, ?> prefs_map = oldPrefs.getAll();

        for (Map.Entry<String, ?> entry : prefs_map.entrySet()) {
            String keyP = entry.getKey();
            Object valueP = entry.getValue();
            if (valueP instanceof Boolean) {
                boolean value = (boolean) valueP;
                prefs.edit().putBoolean(keyP, value).commit();
            } else if (valueP instanceof Integer) {
                int value = (int) valueP;
                prefs.edit().putInt(keyP, value).commit();
            } else if (valueP instanceof Long) {
                long value = (long) valueP;
                prefs.edit().putLong(keyP, value).commit();
            } else if (valueP instanceof String) {
                String value = (String) valueP;
                prefs.edit().putString(keyP, value).commit();
            }
        }
    }

    /**
     * The Old getters read only the default platform store; the GCM id defaults to "" while the
     * other strings default to null and the flags to false.
     */
    public String getOldGCMId() {
        return oldPrefs.getString(GCM_REG_ID, "");
    }

    public String getOldUserId() {
        return oldPrefs.getString(USER_ID, null);
    }

    public String getOldBackupGoogleEmail() {
        return oldPrefs.getString(BACKUP_GOOGLE_EMAIL, null);
    }

    public String getOldBackupGoogleToken() {
        return oldPrefs.getString(BACKUP_GOOGLE_EXCHANGE_CODE, null);
    }

    public boolean isOldBackupOpen1() {
        return oldPrefs.getBoolean(BACKUP_OPEN_1, false);
    }

    public boolean isOldBackupOpen2() {
        return oldPrefs.getBoolean(BACKUP_OPEN_2, false);
    }

    public String getFCMId() {
        return prefs.getString(FCM_ID, "");
    }

    public void setFCMId(@NonNull String value) {
        prefs.edit().putString(FCM_ID, value).commit();
    }

    /**
     * Null when no id is stored; saveUserPrefs and restoreUserPrefs treat null and "" as no user
     * and skip their copy.
     */
    public String getUserId() {
        return prefs.getString(USER_ID, null);
    }

    /**
     * Changing the id changes which taiga_user_prefs_ file the save and restore methods use.
     */
    public void setUserId(String value) {
        prefs.edit().putString(USER_ID, value).commit();
    }

    public String getTaigaId() {
        return prefs.getString(TAIGA_ID, null);
    }

    public void setTaigaId(String value) {
        prefs.edit().putString(TAIGA_ID, value).commit();
    }

    public String getTokenHash() {
        return prefs.getString(TOKEN_HASH, null);
    }

    public void setTokenHash(String value) {
        prefs.edit().putString(TOKEN_HASH, value).commit();
    }

    public String getGoogleEmail() {
        return prefs.getString(GOOGLE_EMAIL, null);
    }

    public void setGoogleEmail(String value) {
        prefs.edit().putString(GOOGLE_EMAIL, value).commit();
    }

    public String getGoogleToken() {
        return prefs.getString(GOOGLE_TOKEN, null);
    }

    public void setGoogleToken(String value) {
        prefs.edit().putString(GOOGLE_TOKEN, value).commit();
    }

    public boolean isBindGoogle() {
        return prefs.getBoolean(GOOGLE_BIND, false);
    }

    public void setBindGoogle(boolean value) {
        prefs.edit().putBoolean(GOOGLE_BIND, value).commit();
    }

    public String getFbToken() {
        return prefs.getString(FB_TOKEN, null);
    }

    public void setFbToken(String value) {
        prefs.edit().putString(FB_TOKEN, value).commit();
    }

    public String getFbEmail() {
        return prefs.getString(FB_EMAIL, null);
    }

    public void setFbEmail(String value) {
        prefs.edit().putString(FB_EMAIL, value).commit();
    }

    public boolean isBindFb() {
        return prefs.getBoolean(FB_BIND, false);
    }

    public void setBindFb(boolean value) {
        prefs.edit().putBoolean(FB_BIND, value).commit();
    }

    public String getVKToken() {
        return prefs.getString(VK_TOKEN, null);
    }

    public void setVKToken(String value) {
        prefs.edit().putString(VK_TOKEN, value).commit();
    }

    public String getVKEmail() {
        return prefs.getString(VK_EMAIL, null);
    }

    public void setVKEmail(String value) {
        prefs.edit().putString(VK_EMAIL, value).commit();
    }

    /**
     * Null when no pin code is stored; clearAllData does not keep it.
     */
    public String getTaigaPinCode() {
        return prefs.getString(TAIGA_ACCOUNT_PIN_CODE, null);
    }

    public void setTaigaPinCode(String value) {
        prefs.edit().putString(TAIGA_ACCOUNT_PIN_CODE, value).commit();
    }

    /**
     * Defaults to true, so the pin-code dialog flag reads true until false is stored; clearAllData
     * removes the stored flag and it reads true again.
     */
    public boolean isTaigaPinCodeShowDialog() {
        return prefs.getBoolean(TAIGA_ACCOUNT_PIN_CODE_SHOW_DIALOG, true);
    }

    public void setTaigaPinCodeShowDialog(boolean value) {
        prefs.edit().putBoolean(TAIGA_ACCOUNT_PIN_CODE_SHOW_DIALOG, value).commit();
    }

    public boolean isBindVK() {
        return prefs.getBoolean(VK_BIND, false);
    }

    public void setBindVK(boolean value) {
        prefs.edit().putBoolean(VK_BIND, value).commit();
    }

    /**
     * Reads 0 when unset; this class only stores the count, so any counting is left to the caller.
     */
    public int getExitAppCount() {
        return prefs.getInt(EXIT_APP_COUNT, 0);
    }

    public void setExitAppCount(int value) {
        prefs.edit().putInt(EXIT_APP_COUNT, value).commit();
    }

    /**
     * Defaults to true when unset; clearAllData keeps its current value.
     */
    public boolean isFirstSetBlockApp() {
        return prefs.getBoolean(FIRST_SET_BLOCK_APP, true);
    }

    public void setFirstSetBlockApp(boolean value) {
        prefs.edit().putBoolean(FIRST_SET_BLOCK_APP, value).commit();
    }

    public boolean isShowNotificationForBadApp() {
        return prefs.getBoolean(SHOW_NOTIFICATION_FOR_BAD_APP, false);
    }

    public void setShowNotificationForBadApp(boolean value) {
        prefs.edit().putBoolean(SHOW_NOTIFICATION_FOR_BAD_APP, value).commit();
    }

    public boolean isNotificationSound() {
        return prefs.getBoolean(NOTIFICATION_SOUND, false);
    }

    public void setNotificationSound(boolean value) {
        prefs.edit().putBoolean(NOTIFICATION_SOUND, value).commit();
    }

    public boolean isBlockBadApp() {
        return prefs.getBoolean(BLOCK_BAD_APP, false);
    }

    public void setBlockBadApp(boolean value) {
        prefs.edit().putBoolean(BLOCK_BAD_APP, value).commit();
    }

    /**
     * The empty string means no bad app is open; it is both the default and what closeBadApp
     * writes.
     */
    public String getOpenBadApp() {
        return prefs.getString(OPEN_BAD_APP, "");
    }

    public void setOpenBadApp(String value) {
        prefs.edit().putString(OPEN_BAD_APP, value).commit();
    }

    /**
     * Falls back to a built-in base address when no URL is stored; clearAllData drops a stored
     * URL, so the fallback applies again afterwards.
     */
    public String getServerUrl() {
        return prefs.getString(SERVER_URL, "https://ms.service.example");
    }

    public void setServerUrl(String value) {
        prefs.edit().putString(SERVER_URL, value).commit();
    }

    /**
     * Returns the built-in default string when nothing is stored.
     */
    public String getAmqpPhone() {
        return prefs.getString(AMQP_PHONE, "23");
    }

    public void setAmqpPhone(String value) {
        prefs.edit().putString(AMQP_PHONE, value).commit();
    }

    /**
     * Replaces rather than appends: only one app name is held, so adding a second forgets the
     * first.
     */
    public void addOpenBadApp(String value) {
        setOpenBadApp(value);
    }

    /**
     * Exact, case-sensitive match against the single stored name; value must not be null, since
     * equals is called on it, and an empty value matches the state left by closeBadApp.
     */
    public boolean isOpenBadApp(String value) {
        String badApp = getOpenBadApp();
        return value.equals(badApp);
    }

    /**
     * Writes the empty string, so isOpenBadApp returns false for any non-empty name afterwards.
     */
    public void closeBadApp() {
        setOpenBadApp("");
    }

    /**
     * Both approval flags default to false and survive clearAllData; the license flag also
     * survives restoreUserPrefs.
     */
    public boolean isLicenseAgreementApprove() {
        return prefs.getBoolean(LICENSE_AGREEMENT_APPROVE, false);
    }

    public void setLicenseAgreementApprove(boolean value) {
        prefs.edit().putBoolean(LICENSE_AGREEMENT_APPROVE, value).commit();
    }

    public boolean isAccessToAppListApprove() {
        return prefs.getBoolean(ACCESS_TO_APP_LIST_APPROVE, false);
    }

    public void setAccessToAppListApprove(boolean value) {
        prefs.edit().putBoolean(ACCESS_TO_APP_LIST_APPROVE, value).commit();
    }

    /**
     * Defaults to true and is kept across both clearAllData and restoreUserPrefs.
     */
    public boolean isShowMainAtStart() {
        return prefs.getBoolean(SHOW_MAIN_AT_START, true);
    }

    public void setShowMainAtStart(boolean value) {
        prefs.edit().putBoolean(SHOW_MAIN_AT_START, value).commit();
    }

    public boolean isLastAnalyseAbort() {
        return prefs.getBoolean(LAST_ANALYSE_ABORT, false);
    }

    public void setLastAnalyseAbort(boolean value) {
        prefs.edit().putBoolean(LAST_ANALYSE_ABORT, value).commit();
    }

    /**
     * Stored as one string with "" as default; this class does not parse its contents.
     */
    public String getLastAnalyseApps() {
        return prefs.getString(LAST_ANALYSE_APPS, "");
    }

    public void setLastAnalyseApps(String value) {
        prefs.edit().putString(LAST_ANALYSE_APPS, value).commit();
    }


    /**
     * The sound title and URI both default to "" and are cleared by clearAllData.
     */
    public String getAntiTheftSoundTitle() {
        return prefs.getString(ANTITHEFT_SOUND_TITLE, "");
    }

    public void setAntiTheftSoundTitle(String value) {
        prefs.edit().putString(ANTITHEFT_SOUND_TITLE, value).commit();
    }

    public String getAntiTheftSoundUri() {
        return prefs.getString(ANTITHEFT_SOUND_URI, "");
    }

    public void setAntiTheftSoundUri(String value) {
        prefs.edit().putString(ANTITHEFT_SOUND_URI, value).commit();
    }

    /**
     * Coordinates are stored as strings because the store has no double type; an unset or empty
     * value reads as 0, so a real 0.0 and no value look the same. Example:
     * setAntitheftLastLocationLat(55.75) stores "55.75", which reads back as 55.75.
     */
    public double getAntitheftLastLocationLat() {
        String lat = prefs.getString(ANTITHEFT_LAST_LOCATION_LAT, "");
        return TextUtils.isEmpty(lat) ? 0 : Double.parseDouble(lat);
    }

    /**
     * value + "" uses Double.toString, whose output Double.parseDouble reads back to the same
     * double.
     */
    public void setAntitheftLastLocationLat(double value) {
        prefs.edit().putString(ANTITHEFT_LAST_LOCATION_LAT, value + "").commit();
    }

    /**
     * Same string round trip as the latitude, with the same 0 fallback for an unset value.
     */
    public double getAntitheftLastLocationLng() {
        String lng = prefs.getString(ANTITHEFT_LAST_LOCATION_LNG, "");
        return TextUtils.isEmpty(lng) ? 0 : Double.parseDouble(lng);
    }

    public void setAntitheftLastLocationLng(double value) {
        prefs.edit().putString(ANTITHEFT_LAST_LOCATION_LNG, value + "").commit();
    }

    public boolean isAnalyseAppsOpen() {
        return prefs.getBoolean(ANALYSE_APPS_OPEN, false);
    }

    public void setAnalyseAppsOpen(boolean value) {
        prefs.edit().putBoolean(ANALYSE_APPS_OPEN, value).commit();
    }

    /**
     * Reads 0 when unset; kept across clearAllData and restoreUserPrefs.
     */
    public long getLastAnalyseAppsTime() {
        return prefs.getLong(LAST_ANALYSE_APPS_TIME, 0);
    }

    public void setLastAnalyseAppsTime(long value) {
        prefs.edit().putLong(LAST_ANALYSE_APPS_TIME, value).commit();
    }

    //region Ads

    public boolean isAdsAnalyseApps() {
        // The ads keys are literals rather than constants; "analyse_apps" is a separate key from
        // ANALYSE_APPS_OPEN's "analyse_apps_open", and this flag defaults to true.
        return prefs.getBoolean("analyse_apps", true);
    }

    public void setAdsAnalyseApps(boolean value) {
        prefs.edit().putBoolean("analyse_apps", value).commit();
    }

    /**
     * Both ads counters default to 0, and clearAllData resets them since they are not among the
     * values it keeps.
     */
    public int getAdsAnalyseAppsCount() {
        return prefs.getInt("analyse_apps_count", 0);
    }

    public void setAdsAnalyseAppsCount(int value) {
        prefs.edit().putInt("analyse_apps_count", value).commit();
    }

    public int getAdsAppDetailCount() {
        return prefs.getInt("app_detail_count", 0);
    }

    public void setAdsAppDetailCount(int value) {
        prefs.edit().putInt("app_detail_count", value).commit();
    }

    /**
     * Defaults to true like isAdsAnalyseApps; after clearAllData both read true again.
     */
    public boolean isAdsAntiTheftOn() {
        return prefs.getBoolean("anti_theft_on", true);
    }

    public void setAdsAntiTheftOn(boolean value) {
        prefs.edit().putBoolean("anti_theft_on", value).commit();
    }

    //endregion

    public boolean haveAnalyseAppsChanges() {
        // This flag and the two open-list flags below default to false and are among the values
        // clearAllData keeps.
        return prefs.getBoolean(ANALYSE_APPS_CHANGES, false);
    }

    public void setAnalyseAppsChanges(boolean value) {
        prefs.edit().putBoolean(ANALYSE_APPS_CHANGES, value).commit();
    }

    public boolean isAnalyseOpenListApps() {
        return prefs.getBoolean(OPEN_LIST_APPS, false);
    }

    public void setAnalyseOpenListApps(boolean value) {
        prefs.edit().putBoolean(OPEN_LIST_APPS, value).commit();
    }

    public boolean isAnalyseOpenBadApps() {
        return prefs.getBoolean(OPEN_BAD_APPS, false);
    }

    public void setAnalyseOpenBadApps(boolean value) {
        prefs.edit().putBoolean(OPEN_BAD_APPS, value).commit();
    }

    /**
     * The two antispam open flags are independent booleans, both defaulting to false and kept by
     * clearAllData.
     */
    public boolean isAntispamOpen1() {
        return prefs.getBoolean(ANTISPAM_OPEN_1, false);
    }

    public void setAntispamOpen1(boolean value) {
        prefs.edit().putBoolean(ANTISPAM_OPEN_1, value).commit();
    }

    public boolean isAntispamOpen2() {
        return prefs.getBoolean(ANTISPAM_OPEN_2, false);
    }

    public void setAntispamOpen2(boolean value) {
        prefs.edit().putBoolean(ANTISPAM_OPEN_2, value).commit();
    }


    /**
     * The block-unknowns and block-mask flags default to false; the mask text itself is a separate
     * string key with "" as default.
     */
    public boolean getAntispamBlockUnknowns() {
        return prefs.getBoolean(ANTISPAM_BLOCK_UNKNOWNS, false);
    }

    public void setAntispamBlockUnknowns(boolean value) {
        prefs.edit().putBoolean(ANTISPAM_BLOCK_UNKNOWNS, value).commit();
    }

    public boolean getAntispamBlockMask() {
        return prefs.getBoolean(ANTISPAM_BLOCK_MASK, false);
    }

    public void setAntispamBlockMask(boolean value) {
        prefs.edit().putBoolean(ANTISPAM_BLOCK_MASK, value).commit();
    }

    public String getAntispamBlockMaskValue() {
        return prefs.getString(ANTISPAM_BLOCK_MASK_VALUE, "");
    }

    public void setAntispamBlockMaskValue(String value) {
        prefs.edit().putString(ANTISPAM_BLOCK_MASK_VALUE, value).commit();
    }

    /**
     * Reads 0 when no time has been stored.
     */
    public long getAntispamLastTime() {
        return prefs.getLong(ANTISPAM_LAST_TIME, 0);
    }

    public void setAntispamLastTime(long value) {
        prefs.edit().putLong(ANTISPAM_LAST_TIME, value).commit();
    }


    /**
     * Unlike the mask value, the share text defaults to null, so callers must handle null.
     */
    public String getAntispamShareText() {
        return prefs.getString(ANTISPAM_SHARE_TEXT, null);
    }

    public void setAntispamShareText(String value) {
        prefs.edit().putString(ANTISPAM_SHARE_TEXT, value).commit();
    }


    public boolean isAntitheftOpen() {
        return prefs.getBoolean(ANTITHEFT_OPEN, false);
    }

    public void setAntitheftOpen(boolean value) {
        prefs.edit().putBoolean(ANTITHEFT_OPEN, value).commit();
    }

    /**
     * Default 60 * 60 * 1000 = 3,600,000 ms, one hour, computed in int and widened to long;
     * clearAllData drops any stored period, so this default applies again.
     */
    public long getAntiTheftSyncPeriod() {
        return prefs.getLong(ANTITHEFT_SYNC_PERIOD, 60 * 60 * 1000);
    }

    public void setAntiTheftSyncPeriod(long value) {
        prefs.edit().putLong(ANTITHEFT_SYNC_PERIOD, value).commit();
    }

    public long getAntiTheftSyncLastTime() {
        return prefs.getLong(ANTITHEFT_SYNC_LAST_TIME, 0);
    }

    public void setAntiTheftSyncLastTime(long value) {
        prefs.edit().putLong(ANTITHEFT_SYNC_LAST_TIME, value).commit();
    }

    /**
     * Antitheft switches all default to false, and none of them is kept by clearAllData.
     */
    public boolean isAntitheftTurnOn() {
        return prefs.getBoolean(ANTITHEFT_TURN_ON, false);
    }

    public void setAntitheftTurnOn(boolean value) {
        prefs.edit().putBoolean(ANTITHEFT_TURN_ON, value).commit();
    }

    public boolean isAntitheftFixUpdateBtn() {
        return prefs.getBoolean(ANTITHEFT_FIX_UPDATE_BTN, false);
    }

    public void setAntitheftFixUpdateBtn(boolean value) {
        prefs.edit().putBoolean(ANTITHEFT_FIX_UPDATE_BTN, value).commit();
    }

    /**
     * Report location, message and phone number default to null rather than "", unlike the sound
     * fields.
     */
    public String getAntitheftReportLocation() {
        return prefs.getString(ANTITHEFT_REPORT_LOCATION, null);
    }

    public void setAntitheftReportLocation(String value) {
        prefs.edit().putString(ANTITHEFT_REPORT_LOCATION, value).commit();
    }

    public boolean getAntitheftLockMode() {
        return prefs.getBoolean(ANTITHEFT_LOCK_MODE, false);
    }

    public void setAntitheftLockMode(boolean value) {
        prefs.edit().putBoolean(ANTITHEFT_LOCK_MODE, value).commit();
    }

    public String getAntitheftMessage() {
        return prefs.getString(ANTITHEFT_MESSAGE, null);
    }

    public void setAntitheftMessage(String value) {
        prefs.edit().putString(ANTITHEFT_MESSAGE, value).commit();
    }

    public String getAntitheftPhoneNumber() {
        return prefs.getString(ANTITHEFT_PHONE_NUMBER, null);
    }

    public void setAntitheftPhoneNumber(String value) {
        prefs.edit().putString(ANTITHEFT_PHONE_NUMBER, value).commit();
    }

    public boolean isAntitheftDemoMode() {
        return prefs.getBoolean(ANTITHEFT_DEMO_MODE, false);
    }

    public void setAntitheftDemoMode(boolean value) {
        prefs.edit().putBoolean(ANTITHEFT_DEMO_MODE, value).commit();
    }

    public boolean isAntitheftSimControlSet() {
        return prefs.getBoolean(ANTITHEFT_SIM_CONTROL_SET, false);
    }

    public void setAntitheftSimControlSet(boolean value) {
        prefs.edit().putBoolean(ANTITHEFT_SIM_CONTROL_SET, value).commit();
    }

    public boolean isAntitheftSimControl() {
        return prefs.getBoolean(ANTITHEFT_SIM_CONTROL, false);
    }

    public void setAntitheftSimControl(boolean value) {
        prefs.edit().putBoolean(ANTITHEFT_SIM_CONTROL, value).commit();
    }

    /**
     * Null when no password is stored; clearAllData removes it.
     */
    public String getAntitheftSimControlPassword() {
        return prefs.getString(ANTITHEFT_SIM_CONTROL_PASS, null);
    }

    public void setAntitheftSimControlPassword(String value) {
        // Logs a fixed masked text instead of value, so the password does not reach the log from
        // this call.
        Logger.e(TAG, "setAntitheftSimControlPassword", "value = [***]");
        prefs.edit().putString(ANTITHEFT_SIM_CONTROL_PASS, value).commit();
    }

    public String getAntitheftSimControlId() {
        return prefs.getString(ANTITHEFT_SIM_CONTROL_ID, null);
    }

    public void setAntitheftSimControlId(String value) {
        prefs.edit().putString(ANTITHEFT_SIM_CONTROL_ID, value).commit();
    }

    /**
     * Main-store backup flag; migrateToSecurityPrefs may set it from the two old open flags.
     */
    public boolean isBackupOpen() {
        return prefs.getBoolean(BACKUP_OPEN, false);
    }

    public void setBackupOpen(boolean value) {
        prefs.edit().putBoolean(BACKUP_OPEN, value).commit();
    }

    public long getBackupSyncPeriod() {
        // Default 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; the int product stays below
        // Integer.MAX_VALUE (2,147,483,647), so it does not overflow before widening to long.
        return prefs.getLong(BACKUP_SYNC_PERIOD, 24 * 60 * 60 * 1000);
    }

    public void setBackupSyncPeriod(long value) {
        prefs.edit().putLong(BACKUP_SYNC_PERIOD, value).commit();
    }

    public String getBackupMainDirId() {
        return prefs.getString(BACKUP_MAIN_DIR_ID, null);
    }

    public void setBackupMainDirId(String value) {
        prefs.edit().putString(BACKUP_MAIN_DIR_ID, value).commit();
    }

    public String getBackupDeviceDirId() {
        return prefs.getString(BACKUP_DEVICE_DIR_ID, null);
    }

    public void setBackupDeviceDirId(String value) {
        prefs.edit().putString(BACKUP_DEVICE_DIR_ID, value).commit();
    }

    /**
     * Reads 0 when unset.
     */
    public long getBackupHashCheckTime() {
        return prefs.getLong(BACKUP_HASH_CHECK_TIME, 0);
    }

    public void setBackupHashCheckTime(long value) {
        prefs.edit().putLong(BACKUP_HASH_CHECK_TIME, value).commit();
    }

    /**
     * The four Backu hash getters return null when no hash is stored; each pairs with the setter
     * of the same suffix on the same key.
     */
    public String getBackuHashContactFile() {
        return prefs.getString(BACKUP_HASH_CONTACTS_FILE, null);
    }

    public void setBackuHashContactFile(String value) {
        prefs.edit().putString(BACKUP_HASH_CONTACTS_FILE, value).commit();
    }

    public String getBackuHashCallLogsFile() {
        return prefs.getString(BACKUP_HASH_CALL_LOGS_FILE, null);
    }

    public void setBackuHashCallLogsFile(String value) {
        prefs.edit().putString(BACKUP_HASH_CALL_LOGS_FILE, value).commit();
    }

    public String getBackuHashCalendarFile() {
        return prefs.getString(BACKUP_HASH_CALENDAR_FILE, null);
    }

    public void setBackuHashCalendarFile(String value) {
        prefs.edit().putString(BACKUP_HASH_CALENDAR_FILE, value).commit();
    }

    public String getBackuHashDictionaryFile() {
        return prefs.getString(BACKUP_HASH_DICTIONARY_FILE, null);
    }

    public void setBackuHashDictionaryFile(String value) {
        prefs.edit().putString(BACKUP_HASH_DICTIONARY_FILE, value).commit();
    }

    public String getBackupInfoFileId() {
        return prefs.getString(BACKUP_INFO_FILE_ID, null);
    }

    public void setBackupInfoFileId(String value) {
        prefs.edit().putString(BACKUP_INFO_FILE_ID, value).commit();
    }

    /**
     * Both space values read 0 when unset; nothing here checks that free is not above total.
     */
    public long getBackupSpaceTotal() {
        return prefs.getLong(BACKUP_SPACE_TOTAL, 0);
    }

    public void setBackupSpaceTotal(long value) {
        prefs.edit().putLong(BACKUP_SPACE_TOTAL, value).commit();
    }

    public long getBackupSpaceFree() {
        return prefs.getLong(BACKUP_SPACE_FREE, 0);
    }

    public void setBackupSpaceFree(long value) {
        prefs.edit().putLong(BACKUP_SPACE_FREE, value).commit();
    }

    public String getBackupInfoFiles() {
        return prefs.getString(BACKUP_INFO_FILES, null);
    }

    public void setBackupInfoFiles(String value) {
        prefs.edit().putString(BACKUP_INFO_FILES, value).commit();
    }

    public boolean isBackupShowPropose() {
        return prefs.getBoolean(BACKUP_SHOW_PROPOSE, false);
    }

    public void setBackupShowPropose(boolean value) {
        prefs.edit().putBoolean(BACKUP_SHOW_PROPOSE, value).commit();
    }

    /**
     * Each of the seven backup categories has an enable flag (default false), a last-sync
     * timestamp (default 0) and a data string (default null); getBackupLastSyncTime reads the
     * first two of every category.
     */
    public boolean isBackupSyncContacts() {
        return prefs.getBoolean(BACKUP_SYNC_CONTACTS, false);
    }

    public void setBackupSyncContacts(boolean value) {
        prefs.edit().putBoolean(BACKUP_SYNC_CONTACTS, value).commit();
    }

    public long getBackupLastSyncContacts() {
        return prefs.getLong(BACKUP_LAST_SYNC_CONTACTS, 0);
    }

    public void setBackupLastSyncContacts(long value) {
        prefs.edit().putLong(BACKUP_LAST_SYNC_CONTACTS, value).commit();
    }

    /**
     * Name drops Last, but it reads the same BACKUP_LAST_SYNC_CONTACTS_DATA key that
     * setBackupSyncContactsData writes.
     */
    public String getBackupSyncContactsData() {
        return prefs.getString(BACKUP_LAST_SYNC_CONTACTS_DATA, null);
    }

    public void setBackupSyncContactsData(String value) {
        prefs.edit().putString(BACKUP_LAST_SYNC_CONTACTS_DATA, value).commit();
    }

    public boolean isBackupSyncCallLogs() {
        return prefs.getBoolean(BACKUP_SYNC_CALL_LOG, false);
    }

    public void setBackupSyncCallLogs(boolean value) {
        prefs.edit().putBoolean(BACKUP_SYNC_CALL_LOG, value).commit();
    }

    public long getBackupLastSyncCallLogs() {
        return prefs.getLong(BACKUP_LAST_SYNC_CALL_LOG, 0);
    }

    public void setBackupLastSyncCallLogs(long value) {
        prefs.edit().putLong(BACKUP_LAST_SYNC_CALL_LOG, value).commit();
    }

    public String getBackupSyncCallLogsData() {
        return prefs.getString(BACKUP_LAST_SYNC_CALL_LOG_DATA, null);
    }

    public void setBackupSyncCallLogsData(String value) {
        prefs.edit().putString(BACKUP_LAST_SYNC_CALL_LOG_DATA, value).commit();
    }

    public boolean isBackupSyncCalendar() {
        return prefs.getBoolean(BACKUP_SYNC_CALENDAR, false);
    }

    public void setBackupSyncCalendar(boolean value) {
        prefs.edit().putBoolean(BACKUP_SYNC_CALENDAR, value).commit();
    }

    public long getBackupLastSyncCalendar() {
        return prefs.getLong(BACKUP_LAST_SYNC_CALENDAR, 0);
    }

    public void setBackupLastSyncCalendar(long value) {
        prefs.edit().putLong(BACKUP_LAST_SYNC_CALENDAR, value).commit();
    }

    public String getBackupSyncCalendarData() {
        return prefs.getString(BACKUP_LAST_SYNC_CALENDAR_DATA, null);
    }

    public void setBackupSyncCalendarData(String value) {
        prefs.edit().putString(BACKUP_LAST_SYNC_CALENDAR_DATA, value).commit();
    }

    public boolean isBackupSyncDictionary() {
        return prefs.getBoolean(BACKUP_SYNC_DICTIONARY, false);
    }

    public void setBackupSyncDictionary(boolean value) {
        prefs.edit().putBoolean(BACKUP_SYNC_DICTIONARY, value).commit();
    }

    public long getBackupLastSyncDictionary() {
        return prefs.getLong(BACKUP_LAST_SYNC_DICTIONARY, 0);
    }

    public void setBackupLastSyncDictionary(long value) {
        prefs.edit().putLong(BACKUP_LAST_SYNC_DICTIONARY, value).commit();
    }

    public String getBackupSyncDictionaryData() {
        return prefs.getString(BACKUP_LAST_SYNC_DICTIONARY_DATA, null);
    }

    public void setBackupSyncDictionaryData(String value) {
        prefs.edit().putString(BACKUP_LAST_SYNC_DICTIONARY_DATA, value).commit();
    }

    public boolean isBackupSyncImages() {
        return prefs.getBoolean(BACKUP_SYNC_IMAGES, false);
    }

    public void setBackupSyncImages(boolean value) {
        prefs.edit().putBoolean(BACKUP_SYNC_IMAGES, value).commit();
    }

    public long getBackupLastSyncImages() {
        return prefs.getLong(BACKUP_LAST_SYNC_IMAGES, 0);
    }

    public void setBackupLastSyncImages(long value) {
        prefs.edit().putLong(BACKUP_LAST_SYNC_IMAGES, value).commit();
    }

    public String getBackupSyncImagesData() {
        return prefs.getString(BACKUP_LAST_SYNC_IMAGES_DATA, null);
    }

    public void setBackupSyncImagesData(String value) {
        prefs.edit().putString(BACKUP_LAST_SYNC_IMAGES_DATA, value).commit();
    }

    public boolean isBackupSyncAudio() {
        return prefs.getBoolean(BACKUP_SYNC_AUDIO, false);
    }

    public void setBackupSyncAudio(boolean value) {
        prefs.edit().putBoolean(BACKUP_SYNC_AUDIO, value).commit();
    }

    public long getBackupLastSyncAudio() {
        return prefs.getLong(BACKUP_LAST_SYNC_AUDIO, 0);
    }

    public void setBackupLastSyncAudio(long value) {
        prefs.edit().putLong(BACKUP_LAST_SYNC_AUDIO, value).commit();
    }

    public String getBackupSyncAudioData() {
        return prefs.getString(BACKUP_LAST_SYNC_AUDIO_DATA, null);
    }

    public void setBackupSyncAudioData(String value) {
        prefs.edit().putString(BACKUP_LAST_SYNC_AUDIO_DATA, value).commit();
    }

    public boolean isBackupSyncDoc() {
        return prefs.getBoolean(BACKUP_SYNC_DOC, false);
    }

    public void setBackupSyncDoc(boolean value) {
        prefs.edit().putBoolean(BACKUP_SYNC_DOC, value).commit();
    }

    public long getBackupLastSyncDoc() {
        return prefs.getLong(BACKUP_LAST_SYNC_DOC, 0);
    }

    public void setBackupLastSyncDoc(long value) {
        prefs.edit().putLong(BACKUP_LAST_SYNC_DOC, value).commit();
    }

    public String getBackupSyncDocData() {
        return prefs.getString(BACKUP_LAST_SYNC_DOC_DATA, null);
    }

    public void setBackupSyncDocData(String value) {
        prefs.edit().putString(BACKUP_LAST_SYNC_DOC_DATA, value).commit();
    }

    /**
     * Returns the oldest last-sync time among the enabled backup categories, or 0 when none is
     * enabled; disabled categories are ignored even if their timestamps are older. Example:
     * contacts on at 5000, images on at 3000 and audio off at 1000 gives 3000, and an enabled
     * category that never synced reads 0 and so makes the result 0.
     */
    public long getBackupLastSyncTime() {
        // Without this guard the checks below would return Long.MAX_VALUE when nothing is enabled.
        if (!isBackupSyncContacts() && !isBackupSyncCallLogs() && !isBackupSyncCalendar() && !isBackupSyncDictionary() && !isBackupSyncImages() && !isBackupSyncAudio() && !isBackupSyncDoc()) {
            return 0;
        }

        // Starts at Long.MAX_VALUE so the strict < test lets the first enabled category's time
        // replace it, unless that time is itself Long.MAX_VALUE.
        long time = Long.MAX_VALUE;

        long last_sync_contacts = getBackupLastSyncContacts();
        long last_sync_call_logs = getBackupLastSyncCallLogs();
        long last_sync_calendar = getBackupLastSyncCalendar();
        long last_sync_dictionary = getBackupLastSyncDictionary();
        long last_sync_images = getBackupLastSyncImages();
        long last_sync_audio = getBackupLastSyncAudio();
        long last_sync_doc = getBackupLastSyncDoc();

        // Each enable flag is read from the store again here, after the guard above already read
        // it.
        if (isBackupSyncContacts() && last_sync_contacts < time) {
            time = last_sync_contacts;
        }

        if (isBackupSyncCallLogs() && last_sync_call_logs < time) {
            time = last_sync_call_logs;
        }

        if (isBackupSyncCalendar() && last_sync_calendar < time) {
            time = last_sync_calendar;
        }

        if (isBackupSyncDictionary() && last_sync_dictionary < time) {
            time = last_sync_dictionary;
        }

        if (isBackupSyncImages() && last_sync_images < time) {
            time = last_sync_images;
        }

        if (isBackupSyncAudio() && last_sync_audio < time) {
            time = last_sync_audio;
        }

        if (isBackupSyncDoc() && last_sync_doc < time) {
            time = last_sync_doc;
        }

        return time;
    }

    /**
     * Premium and no-ads flags default to false; the premium date is a string defaulting to null
     * and is not parsed here.
     */
    public boolean isPremiumActive() {
        return prefs.getBoolean(PREMIUM_ACTIVE, false);
    }

    public void setPremiumActive(boolean value) {
        prefs.edit().putBoolean(PREMIUM_ACTIVE, value).commit();
    }

    public String getPremiumDate() {
        return prefs.getString(PREMIUM_DATE, null);
    }

    public void setPremiumDate(String value) {
        prefs.edit().putString(PREMIUM_DATE, value).commit();
    }

    public boolean isNoAdsActive() {
        return prefs.getBoolean(PREMIUM_NO_ADS, false);
    }

    public void setNoAdsActive(boolean value) {
        prefs.edit().putBoolean(PREMIUM_NO_ADS, value).commit();
    }
}
