/*
 * Keeps the signed-in account state for the app and drives its server round trips. A single
 * instance, built on the application context, reads and writes the user id, device id, token hash,
 * social-network tokens and premium flags through ApplicationPreferences, so every caller shares
 * one stored state. The network methods build request objects from preferences and local
 * databases, hand them to HttpHelper and route the callbacks: results go to caller listeners or
 * back into preferences. Status 401 or 404 from most of these calls leads to logOutOldUserId,
 * which clears the account and, if an activity is showing, restarts the process into
 * StartActivity. openServices and closeServices start and stop the background services as a group.
 */
package com.syrorio.taigautil;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.syrorio.TaigaApp;
import com.syrorio.database.AntiSpamDB;
import com.syrorio.entity.PendingRequestEntity;
import com.syrorio.entity.StatusAnalyseAppsEntity;
import com.syrorio.entity.StatusAntiSpamEntity;
import com.syrorio.entity.StatusAntiTheftEntity;
import com.syrorio.entity.StatusBackupEntity;
import com.syrorio.event.PremiumEvent;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.rest.BaseHttpHelper;
import com.syrorio.rest.HttpHelper;
import com.syrorio.rest.gson.GsonHelper;
import com.syrorio.rest.request.AntiSpamListRequest;
import com.syrorio.rest.request.CheckVersionRequest;
import com.syrorio.rest.request.GetPurchasesRequest;
import com.syrorio.rest.request.StatusReportRequest;
import com.syrorio.rest.response.CheckVersionResponse;
import com.syrorio.rest.response.GetPremiumResponse;
import com.syrorio.rest.response.PurchasesResponse;
import com.syrorio.service.ActionReportService;
import com.syrorio.service.ActionsService;
import com.syrorio.service.AnalyzeService;
import com.syrorio.service.AntiSpamService;
import com.syrorio.service.AppLockService;
import com.syrorio.service.BackupService;
import com.syrorio.service.PhotosService;
import com.syrorio.taiga.R;
import com.syrorio.ui.common.BaseActivity;
import com.syrorio.ui.common.StartActivity;
import com.syrorio.ui.licenseagreement.LicenseAgreementUtils;
import com.syrorio.utils.ConnectionManager;
import com.syrorio.utils.DateTimeFormatUtils;
import com.syrorio.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TaigaUtil {

    private final static String TAG = TaigaUtil.class.getSimpleName();

    /**
     * Free-tier cap on anti-spam phones; getPremium passes it to AntiSpamDB.cancelPremium when
     * premium is off, and getAntiSpamLimit exposes it to callers.
     */
    private static final int ANTISPAM_PHONES_LIMIT = 5;

    // коды ошибок сервера, при которых нужно выйти из аккаунта
    private static final int OLD_USER_ID_CODE = 401;
    private static final int DELETE_DEVICE_CODE = 404;

    //region INIT
    private static TaigaUtil instance;

    /**
     * Lazy singleton: the first caller's context is reduced to the application context in the
     * constructor, so later calls ignore their argument and the instance never holds an activity.
     */
    public static TaigaUtil getInstance(Context context) {
        if (instance == null) {
            instance = new TaigaUtil(context);
        }
        return instance;
    }

    private Context context;
    private ApplicationPreferences prefs;

    private TaigaUtil(Context context) {
        this.context = context.getApplicationContext();
        // The preferences instance is the sole storage for every getter and setter below; this
        // class keeps no copies of its own.
        this.prefs = ApplicationPreferences.getInstance(context);
    }
    //endregion


    //region LIMITS
    public int getAntiSpamLimit() {
        return ANTISPAM_PHONES_LIMIT;
    }

    //endregion


    //region TAIGA_ID

    public String getDeviceId() {
        // The device id is stored under the Taiga id key, so getDeviceId and setDeviceId are plain
        // aliases for it.
        return this.prefs.getTaigaId();
    }

    public void setDeviceId(String deviceId) {
        this.prefs.setTaigaId(deviceId);
    }

    //endregion


    //region userId

    public void setUserId(String userId) {
        Logger.e(TAG, "setUserId", "userId[" + userId + "]");

        // The id must be stored before restoreUserPrefs runs, since the restore step follows the
        // newly set user.
        this.prefs.setUserId(userId);
        this.prefs.restoreUserPrefs();

    }

    public String getUserId() {
        return this.prefs.getUserId();
    }

    //endregion

    public void setTokenHash(String value) {
        // Logs only whether the hash is empty, not its value.
        Logger.e(TAG, "setTokenHash", "isEmpty=" + TextUtils.isEmpty(value));
        this.prefs.setTokenHash(value);
    }

    public String getTokenHash() {
        return this.prefs.getTokenHash();
    }


    //region GOOGLE

    public void setGoogleToken(String googleToken) {
        this.prefs.setGoogleToken(googleToken);
    }

    public String getGoogleToken() {
        return this.prefs.getGoogleToken();
    }

    public void setGoogleEmail(String googleEmail) {
        this.prefs.setGoogleEmail(googleEmail);
    }

    public String getGoogleEmail() {
        return this.prefs.getGoogleEmail();
    }

    //endregion

    //region FACEBOOK
    public void setFBToken(String token) {
        this.prefs.setFbToken(token);
    }

    public String getFBToken() {
        return this.prefs.getFbToken();
    }

    public void setFBEmail(String value) {
        this.prefs.setFbEmail(value);
    }

    public String getFBEmail() {
        return this.prefs.getFbEmail();
    }
    //endregion

    //region VK
    public void setVKToken(String token) {
        this.prefs.setVKToken(token);
    }

    public String getVKToken() {
        return this.prefs.getVKToken();
    }

    public void setVKEmail(String value) {
        this.prefs.setVKEmail(value);
    }

    public String getVKEmail() {
        return this.prefs.getVKEmail();
    }
    //endregion


    //region LOGIN/LOGOUT

    public boolean isLogin() {
        Logger.e(TAG, "isLogin");
        // Signed in needs three things in this order: a user id, a device id, and at least one of
        // the Google, Facebook or VK tokens. For example, user id and device id set with only a VK
        // token gives true, while the same ids with all three tokens empty give false.
        if (TextUtils.isEmpty(getUserId())) {
            Logger.e(TAG, "isLogin", "isEmpty getUserId");
            return false;

        } else if (TextUtils.isEmpty(getDeviceId())) {
            Logger.e(TAG, "isLogin", "isEmpty getDeviceId");
            return false;

        } else if (TextUtils.isEmpty(getGoogleToken())
                && TextUtils.isEmpty(getFBToken())
                && TextUtils.isEmpty(getVKToken())) {
            Logger.e(TAG, "isLoginGoogle", "isEmpty tokens");
            return false;

        } else {
            Logger.e(TAG, "isLogin", "true");
            return true;
        }

    }

    /**
     * Google sign-in is judged on its own: both the Google email and the Google token must be
     * non-empty, whatever the other networks hold.
     */
    public boolean isLoginGoogle() {
        Logger.e(TAG, "isLoginGoogle");
        if (TextUtils.isEmpty(getGoogleEmail())) {
            Logger.e(TAG, "isLoginGoogle", "isEmpty getGoogleEmail");
            return false;

        } else if (TextUtils.isEmpty(getGoogleToken())) {
            Logger.e(TAG, "isLoginGoogle", "isEmpty getGoogleToken");
            return false;

        } else {
            Logger.e(TAG, "isLoginGoogle", "true");
            return true;
        }
    }

    /**
     * Clears the cached Google token first, while it is still in preferences, because
     * clearAccountInfo wipes it next.
     */
    public void logOut() {
        String tokenGoogle = getGoogleToken();
        if (!TextUtils.isEmpty(tokenGoogle)) {
            try {
                Logger.d(TAG, "logOut", "clearToken tokenGoogle");
                GoogleAuthUtil.clearToken(TaigaApp.getInstance().getApplicationContext(), tokenGoogle);
                Logger.d(TAG, "logOut", "clearToken tokenGoogle !!!");

            } catch (Exception e) {
                Logger.e(TAG, "logOut", e);
            }
        }

        clearAccountInfo();
    }

    public void clearAccountInfo() {
        Logger.d(TAG, "clearAccountInfo");
        // User preferences are saved before clearAllData wipes storage, so they can be brought
        // back later through restoreUserPrefs.
        this.prefs.saveUserPrefs();
        this.prefs.clearAllData();

        // setUserId also calls restoreUserPrefs, here with a null id.
        setUserId(null);

        setGoogleToken(null);
        setGoogleEmail(null);

        setFBToken(null);
        setFBEmail(null);

        setVKToken(null);
        setVKEmail(null);

        // Also drops the account chosen for Drive access, so a new login has to pick one again.
        DriveUtil.getInstance(this.context).getCredential().setSelectedAccountName(null);
    }

    //endregion


    //region SERVICES

    public void openServices() {
        openServices(false);
    }

    /**
     * wakeApp adds an extra only for AnalyzeService and BackupService, which signals a report send
     * and a backup sync to those services; the other four start the same way either way.
     */
    public void openServices(boolean wakeApp) {
        Intent intentAnalyse = new Intent(this.context, AnalyzeService.class);

        if (wakeApp) {
            intentAnalyse.putExtra("EXTRA_SEND_REPORT", true);
        }

        // startService on a service that is already running delivers this intent to it again, so
        // calling openServices repeatedly is how the wake extras reach running services.
        this.context.startService(intentAnalyse);

        Intent intentBackup = new Intent(this.context, BackupService.class);

        if (wakeApp) {
            intentBackup.putExtra("EXTRA_SYNC_BACKUP", true);
        }
        this.context.startService(intentBackup);

        this.context.startService(new Intent(this.context, ActionReportService.class));
        this.context.startService(new Intent(this.context, ActionsService.class));
        this.context.startService(new Intent(this.context, AntiSpamService.class));
        this.context.startService(new Intent(this.context, AppLockService.class));
    }

    /**
     * Stops PhotosService as well, although openServices does not start it here.
     */
    public void closeServices() {
        this.context.stopService(new Intent(this.context, ActionReportService.class));

        this.context.stopService(new Intent(this.context, ActionsService.class));
        this.context.stopService(new Intent(this.context, AnalyzeService.class));
        this.context.stopService(new Intent(this.context, AntiSpamService.class));
        this.context.stopService(new Intent(this.context, AppLockService.class));
        this.context.stopService(new Intent(this.context, BackupService.class));
        this.context.stopService(new Intent(this.context, PhotosService.class));
    }

    //endregion


    // region PREMIUM


    public boolean isNoAdsActive() {
        return this.prefs.isNoAdsActive();
    }

    public void setNoAdsActive(boolean active) {
        this.prefs.setNoAdsActive(active);
    }


    public boolean isPremiumActive() {
        return this.prefs.isPremiumActive();
    }

    public void setPremiumActive(boolean active) {
        Logger.e(TAG, "setPremiumActive", "active=" + active);
        this.prefs.setPremiumActive(active);
    }

    /**
     * Private: only getPremium writes the expiry date, from a server response.
     */
    private void setPremiumDate(String date) {
        this.prefs.setPremiumDate(date);
    }

    public String getPremiumDate() {
        String value = this.prefs.getPremiumDate();
        // The stored date is inserted into the premium_expiry_date string resource, so callers get
        // display text rather than the raw date.
        value = String.format(this.context.getString(R.string.premium_expiry_date), value);

        return value;
    }

    public boolean isDemoMode() {
        return this.prefs.isAntitheftDemoMode();
    }

    public void setDemoMode(boolean demoMode) {
        this.prefs.setAntitheftDemoMode(demoMode);
    }

    /**
     * The listener is called exactly once per HttpHelper callback: with the purchase token on
     * success and with false and null on error.
     */
    public void sendPurchaseInfo(String productId, String token, final PurchaseListener purchaseListener) {
        Logger.e(TAG, "sendPurchaseInfo");
        GetPurchasesRequest request = new GetPurchasesRequest();
        request.productId = productId;
        request.token = token;

        Logger.e(TAG, "sendPurchaseInfo");
        HttpHelper.sendPurchasesInfo(this.context, request, getUserId(), new HttpHelper.SendPurchasesInfoCallback() {

            @Override
            public void success(PurchasesResponse response) {
                Logger.e(TAG, "sendPurchaseInfo", "success response=" + response);
                purchaseListener.onPurchased(true, token);
            }

            @Override
            public void error(int statusCode) {
                Logger.e(TAG, "sendPurchaseInfo", "error statusCode=" + statusCode);
                purchaseListener.onPurchased(false, null);

                // An outdated user id or a deleted device ends the session after the listener has
                // already been told of the failure.
                if (statusCode == OLD_USER_ID_CODE || statusCode == DELETE_DEVICE_CODE) {
                    logOutOldUserId();
                }

            }
        });
    }

    /**
     * The caller's callback is passed straight through, so a 401 or 404 here does not trigger the
     * automatic logout the other requests use.
     */
    public void sendPromocode(String promoCode, final HttpHelper.ActivatePremiumCodeCallback callback) {
        Logger.e(TAG, "sendPromocode");

        HttpHelper.activateCode(TaigaUtil.this.context, getUserId(), promoCode, callback);
    }

    /**
     * Asks the server for premium state, then trims premium-only settings if the stored flag is
     * off, and finally posts a PremiumEvent so listeners refresh.
     */
    public void getPremium() {

        HttpHelper.getPremium(this.context, getUserId(), new HttpHelper.GetPremiumCallback() {
            @Override
            public void success(GetPremiumResponse response) {
                // A null response leaves the stored premium flag and date untouched.
                if (response != null) {
                    if (response.isPremiumActive()) {
                        setPremiumActive(true);
                        // The expiry value is converted to display form by DateTimeFormatUtils
                        // before it is stored for getPremiumDate.
                        final String premiumExpiryTime = DateTimeFormatUtils.getPremiumDate(response.premiumExpiry);
                        setPremiumDate(premiumExpiryTime);

                    } else {
                        setPremiumActive(false);
                    }
                }
            }

            @Override
            public void error(int statusCode) {
                Logger.e(TAG, "getPremium", "error statusCode=" + statusCode);
                if (statusCode == OLD_USER_ID_CODE || statusCode == DELETE_DEVICE_CODE) {
                    logOutOldUserId();
                }
            }
        });

        // Reads the stored flag as it stands when this line runs; whether the callback above has
        // already updated it depends on when HttpHelper invokes it.
        if (!isPremiumActive()) {
            this.prefs.setBackupSyncContacts(false);
            this.prefs.setBackupSyncCallLogs(false);
            this.prefs.setBackupSyncCalendar(false);

            // Cuts the anti-spam list back to the free limit of five phones.
            AntiSpamDB.getInstance(this.context).cancelPremium(ANTISPAM_PHONES_LIMIT);

            this.prefs.setAntispamBlockUnknowns(false);
            this.prefs.setAntispamBlockMask(false);
        }

        // Posted every time this method runs, whether premium is on or off.
        EventBus.getDefault().post(new PremiumEvent());
    }

    //endregion


    //region REPORT
    public void sendStatusReport() {
        // Offline, nothing is built or sent and no callback runs.
        boolean isOnline = ConnectionManager.getInstance(this.context).isOnline();
        Logger.e(TAG, "sendStatusReport", "isOnline=" + isOnline);

        if (isOnline) {
            final String deviceId = getDeviceId();
            // Whether the device id was empty is captured now so the error callback can tell if an
            // id arrived while the request was in flight.
            final boolean deviceIdIsNULL = TextUtils.isEmpty(deviceId);

            if (TextUtils.isEmpty(deviceId)) {
                Logger.e(TAG, "sendStatusReport", "deviceId is NULL!!!");
            }

            // Without a user id the report is skipped entirely; an empty device id is only logged
            // and the request is still sent.
            if (TextUtils.isEmpty(getUserId())) {
                Logger.e(TAG, "sendStatusReport", "getUserId() is NULL!!!");

            } else {
                // The report has four sections, app analysis, anti-theft, backup and anti-spam,
                // each filled from preferences or local helpers.
                final StatusReportRequest request = new StatusReportRequest();
                request.setTaigaId(getDeviceId());

                //region ANALYZE_APPS
                StatusAnalyseAppsEntity analyseApps = new StatusAnalyseAppsEntity();
                analyseApps.setStatus(LicenseAgreementUtils.isAccessToAppListApprove(TaigaUtil.this.context));
                analyseApps.setLastAnalyseAbort(this.prefs.isLastAnalyseAbort());

                long lastTime = this.prefs.getLastAnalyseAppsTime();
                // A time of zero means never, and is sent as null instead of zero; the same rule
                // applies to every lastTime below.
                analyseApps.setLastTime(lastTime == 0 ? null : lastTime);

                // The array is read by position: 0 grey, 1 red, 2 yellow, 3 green. The server gets
                // green, yellow and red, and any grey share marks the apps as needing analysis,
                // for example 10, 20, 30, 40 gives needAnalyse true.
                int[] percents = AnalyseAppsUtil.getInstance(this.context).getAppPercents();
                int greyAppsPercent = percents[0];
                int redAppsPercent = percents[1];
                int yellowAppsPercent = percents[2];
                int greenAppsPercent = percents[3];

                analyseApps.setCountGreen(greenAppsPercent);
                analyseApps.setCountYellow(yellowAppsPercent);
                analyseApps.setCountRed(redAppsPercent);

                analyseApps.setNeedAnalyse(greyAppsPercent > 0);
                request.setAnalyseApps(analyseApps);
                //endregion

                //region ANTI_THEFT
                final AntiTheftUtils antiTheftUtils = AntiTheftUtils.getInstance(this.context);
                Logger.d(TAG, "sendStatusReport", "checkLockPassword");
                // checkLockPassword runs before isOn and isLockDevice are read, so the report
                // reflects the state after that check.
                antiTheftUtils.checkLockPassword();

                StatusAntiTheftEntity antiTheft = new StatusAntiTheftEntity();
                antiTheft.setStatus(antiTheftUtils.isOn());

                lastTime = this.prefs.getAntiTheftSyncLastTime();
                Logger.e(TAG, "sendStatusReport", "antiTheft lastTime=" + DateTimeFormatUtils.getPrettyDateUTC(lastTime));

                antiTheft.setLastTime(lastTime == 0 ? null : lastTime);
                antiTheft.setPasswordSet(antiTheftUtils.isLockDevice());
                antiTheft.setPassword(this.prefs.getAntitheftSimControlPassword());

                request.setAntiTheft(antiTheft);
                //endregion

                //region BACKUP
                StatusBackupEntity backup = new StatusBackupEntity();
                // Each backup category sends its enabled flag and last sync time as a pair.
                backup.setContacts(this.prefs.isBackupSyncContacts());
                lastTime = this.prefs.getBackupLastSyncContacts();
                Logger.e(TAG, "sendStatusReport", "contacts lastTime=" + DateTimeFormatUtils.getPrettyDateUTC(lastTime));
                backup.setContactsLastTime(lastTime == 0 ? null : lastTime);

                backup.setCallLogs(this.prefs.isBackupSyncCallLogs());
                lastTime = this.prefs.getBackupLastSyncCallLogs();
                Logger.e(TAG, "sendStatusReport", "callLogs lastTime=" + DateTimeFormatUtils.getPrettyDateUTC(lastTime));
                backup.setCallLogsLastTime(lastTime == 0 ? null : lastTime);

                backup.setCalendar(this.prefs.isBackupSyncCalendar());
                lastTime = this.prefs.getBackupLastSyncCalendar();
                Logger.e(TAG, "sendStatusReport", "calendar lastTime=" + DateTimeFormatUtils.getPrettyDateUTC(lastTime));
                backup.setCalendarLastTime(lastTime == 0 ? null : lastTime);

                backup.setDictionary(this.prefs.isBackupSyncDictionary());
                lastTime = this.prefs.getBackupLastSyncDictionary();
                Logger.e(TAG, "sendStatusReport", "dictionary lastTime=" + DateTimeFormatUtils.getPrettyDateUTC(lastTime));
                backup.setDictionaryLastTime(lastTime == 0 ? null : lastTime);

                request.setBackup(backup);
                //endregion

                //region ANTISPAM
                StatusAntiSpamEntity antiSpam = new StatusAntiSpamEntity();

                lastTime = this.prefs.getAntispamLastTime();
                Logger.e(TAG, "sendStatusReport", "antiSpam lastTime=" + DateTimeFormatUtils.getPrettyDateUTC(lastTime));

                antiSpam.setLastTime(lastTime == 0 ? null : lastTime);
                // Total and blocked counts come from two separate database queries.
                antiSpam.setPhonesTotalCount(AntiSpamDB.getInstance(this.context).getPhonesCount());
                antiSpam.setPhonesBlockedCount(AntiSpamDB.getInstance(this.context).getPhonesOnCount());

                request.setAntiSpam(antiSpam);
                //endregion

                HttpHelper.sendStatusReport(this.context, getUserId(), request, new BaseHttpHelper.ResponseCallback() {
                    @Override
                    public void response(String responseAsString) {
                        Logger.e(TAG, "sendStatusReport", "response responseAsString" + responseAsString);
                    }

                    @Override
                    public void error(int statusCode, String responseAsString) {
                        Logger.e(TAG, "sendStatusReport", "error statusCode=" + statusCode + " responseAsString" + responseAsString);
                        if (statusCode == OLD_USER_ID_CODE || statusCode == DELETE_DEVICE_CODE) {
                            // The device id is read again at error time and compared with the
                            // value captured before sending.
                            String currentDeviceId = getDeviceId();
                            Logger.e(TAG, "sendStatusReport", "deviceIdIsNULL=[" + deviceIdIsNULL + "] " +
                                    "TextUtils.isEmpty(deviceId)=[" + TextUtils.isEmpty(currentDeviceId) + "]");

                            // id устройства появился, пока шёл запрос: не выходим
                            if (deviceIdIsNULL && !TextUtils.isEmpty(currentDeviceId)) {
                                // Device id was empty at send but is set now: the failure is put
                                // down to the missing id and the session is kept.
                                Logger.e(TAG, "sendStatusReport", "1 и !2");

                            } else {
                                logOutOldUserId();
                            }
                        }
                    }
                });
            }

        }

    }

    //endregion

    public void checkVersion(final CheckVersionCallback checkVersionCallback) {
        // Offline, the callback is never called.
        boolean isOnline = ConnectionManager.getInstance(this.context).isOnline();
        Logger.e(TAG, "checkVersion", "isOnline=" + isOnline);

        if (isOnline) {
            CheckVersionRequest request = new CheckVersionRequest();
            request.setVersion(TaigaApp.getVersionName());

            HttpHelper.checkVersion(this.context, request, new BaseHttpHelper.ResponseCallback() {
                @Override
                public void response(String responseAsString) {
                    // The callback is called only when the response parses to a non-null object;
                    // on a parse miss or a server error the caller hears nothing.
                    CheckVersionResponse response = GsonHelper.fromJson(responseAsString, CheckVersionResponse.class);
                    if (response != null) {
                        checkVersionCallback.checkVersion(response.isNeedToUpdate());
                    }
                }

                // Errors from the version check are ignored and never cause a logout.
                @Override
                public void error(int statusCode, String responseAsString) {
                }
            });
        }
    }

    //region ANTISPAM
    public void sendAntiSpamList() {
        // Like the status report, the list is only sent when online; a success response is
        // ignored.
        boolean isOnline = ConnectionManager.getInstance(this.context).isOnline();
        Logger.e(TAG, "sendAntiSpamList", "isOnline=" + isOnline);

        if (isOnline) {
            final AntiSpamListRequest request = new AntiSpamListRequest();
            request.setTaigaId(getDeviceId());
            // The phones come from AntiSpamDB in the form it prepares for reports.
            request.setPhones(AntiSpamDB.getInstance(this.context).getPhonesForStatusReport());

            HttpHelper.sendAntiSpamList(this.context, getUserId(), request, new BaseHttpHelper.ResponseCallback() {
                @Override
                public void response(String responseAsString) {
                }

                @Override
                public void error(int statusCode, String responseAsString) {
                    if (statusCode == OLD_USER_ID_CODE || statusCode == DELETE_DEVICE_CODE) {
                        logOutOldUserId();
                    }
                }
            });
        }
    }

    //endregion

    //region ACTION
    public interface GetActionCallback {
        /**
         * Receives the parsed pending requests from getPendingActions.
         */
        void receiveActions(List<PendingRequestEntity> requests);
    }

    /**
     * Uses the Taiga id passed in rather than the stored device id, together with the stored user
     * id.
     */
    public void getPendingActions(String taigaId, final GetActionCallback getActionCallback) {
        HttpHelper.getPendingRequests(this.context, taigaId, getUserId(), new BaseHttpHelper.ResponseCallback() {
            @Override
            public void response(String responseAsString) {
                // The parse result goes to the callback as is, without a null check.
                List<PendingRequestEntity> pendingRequests = GsonHelper.fromJson(responseAsString, PendingRequestEntity.getListType());
                getActionCallback.receiveActions(pendingRequests);
            }

            @Override
            public void error(int statusCode, String responseAsString) {
                if (statusCode == OLD_USER_ID_CODE || statusCode == DELETE_DEVICE_CODE) {
                    logOutOldUserId();
                }
            }
        });
    }

    /**
     * Receives whether the server says this app version must be updated.
     */
    public interface CheckVersionCallback {
        void checkVersion(boolean isNeedToUpdate);
    }
    //endregion


    //region OLD_USER_ID

    private void logOutOldUserId() {
        Logger.e(TAG, "logOutOldUserId", "getUserId()=" + getUserId() + " isEmpty=" + TextUtils.isEmpty(getUserId()));

        // The empty check makes logout run once: logOut sets the user id to null, so a later
        // failing request finds it empty and does nothing.
        if (!TextUtils.isEmpty(getUserId())) {
            Logger.e(TAG, "logOutOldUserId", "logOut");

            logOut();

            // Restarts only after preferences are cleared, so the new process starts signed out.
            restartApp();
        }

    }

    /**
     * With no activity active this does nothing, and the process keeps running in its signed-out
     * state.
     */
    public void restartApp() {
        Logger.e(TAG, "restartApp");

        if (BaseActivity.isActive) {
            // перезапуск через будильник: StartActivity откроется после завершения процесса
            PendingIntent mPendingIntent = PendingIntent.getActivity(this.context,
                    392187565,
                    new Intent(this.context, StartActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // The alarm holds the PendingIntent that opens StartActivity; FLAG_UPDATE_CURRENT
            // replaces the extras of an existing intent with the same request code.
            AlarmManager mgr = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
            // RTC fires 50 ms after the current wall-clock time; it does not wake the device if it
            // is asleep.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 50, mPendingIntent);
            // Ends the process at once with status 1; the alarm set above then launches
            // StartActivity in a fresh process.
            System.exit(1);
        }
    }

    //endregion


    //region INTERFACES
    public interface PurchaseListener {
        /**
         * success is true with the purchase token once the server accepts the purchase, and false
         * with a null token on any error.
         */
        void onPurchased(boolean success, String token);
    }
    //endregion

}
