/*
 * Builds the app's HTTP calls to its backend and to one external token-revocation endpoint, then
 * turns each raw reply into a typed result for a callback supplied by the caller. Each backend
 * call reads a server address from ApplicationPreferences, falls back to BASE_URL when that value
 * is empty or not a web URL, then appends a fixed path, sometimes formatting an id or code into
 * it. Request objects are serialized with GsonHelper and sent through the inherited post, postJson
 * and get methods. They go as a JSON body, as one form field, or as a multipart form with files.
 * Replies come back through anonymous ResponseCallback instances that parse JSON and forward to
 * one of the nested callback interfaces, or the caller's own ResponseCallback is passed straight
 * through.
 */
package com.syrorio.rest;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.loopj.android.http.RequestParams;
import com.syrorio.entity.PendingRequestEntity;
import com.syrorio.entity.PictureEntity;
import com.syrorio.entity.StatusAntiSpamPhoneEntity;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.rest.gson.GsonHelper;
import com.syrorio.rest.request.AnalyzeRequest;
import com.syrorio.rest.request.AntiSpamListRequest;
import com.syrorio.rest.request.CheckVersionRequest;
import com.syrorio.rest.request.DeleteDeviceRequest;
import com.syrorio.rest.request.DemoLoginRequest;
import com.syrorio.rest.request.GenerateCodeRequest;
import com.syrorio.rest.request.GetPurchasesRequest;
import com.syrorio.rest.request.LoginRequest;
import com.syrorio.rest.request.ReportRequest;
import com.syrorio.rest.request.SocialBindRequest;
import com.syrorio.rest.request.StatusReportRequest;
import com.syrorio.rest.request.TestSMSDeliveriedRequest;
import com.syrorio.rest.request.TestSendSMSRequest;
import com.syrorio.rest.response.ActivateCodeResponse;
import com.syrorio.rest.response.AnalyzeResponse;
import com.syrorio.rest.response.DemoLoginResponse;
import com.syrorio.rest.response.GetPremiumResponse;
import com.syrorio.rest.response.LoginResponse;
import com.syrorio.rest.response.PurchasesResponse;
import com.syrorio.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * Holds only static members, so the URL paths, form names and base addresses below are shared by
 * every caller, and no instance is needed.
 */
public class HttpHelper extends BaseHttpHelper {
    /**
     * Tag for every Logger call in this class, taken from the class's simple name.
     */
    private static final String LOG_TAG = HttpHelper.class.getSimpleName();

    /**
     * Paths appended to the chosen server address. The ones holding %s go through String.format
     * with one argument before use; e.g. URL_ACTIVATE_CODE with promoCode ABC becomes
     * /anti-theft/api/promo-activate/ABC/.
     */
    private static String URL_LOGIN = "/api/identification";
    private static String URL_DEMO_LOGIN = "/api/register/";
    private static String URL_DEMO_LK = "/anti-theft/demo-login/";
    private static String URL_ANALYSE = "/analyze";
    private static String URL_UPLOAD = "/upload";
    private static String URL_SEND_REPORT = "/anti-theft/api/report";
    private static String URL_DELETE_DEVICE = "/anti-theft/debug/delete/";
    /**
     * The %s slot receives taigaId in getPendingRequests.
     */
    private static String URL_GET_UNCOMPLETED_GCM = "/anti-theft/device/%s/uncompleted";
    private static String URL_SEND_PURCHASES = "/anti-theft/api/purchases/";
    private static String URL_GET_PREMIUM = "/anti-theft/api/profiles/";
    private static String URL_STATUS_REPORT = "/anti-theft/api/statuses/";
    private static String URL_ANTI_SPAM = "/anti-theft/api/anti-spam/phones/";
    private static String URL_CHECK_VERSION = "/check-version/";
    private static String URL_SOCIAL_BIND = "/api/bind-social/";
    private static String URL_SOCIAL_UNBIND = "/api/unbind-social/";
    private static String URL_GENERATE_CODE = "/anti-theft/api/promo/";
    /**
     * The %s slot receives promoCode in activateCode.
     */
    private static String URL_ACTIVATE_CODE = "/anti-theft/api/promo-activate/%s/";
    /**
     * The %s slot receives promoCode in deleteCode.
     */
    private static String URL_DELETE_CODE = "/anti-theft/api/promo/delete/%s/";
    /**
     * A complete address rather than a path: googleLogout formats the access token into it and
     * sends it with no server prefix, so the stored server URL has no effect on it.
     */
    private static String URL_GOOGLE_LOGOUT = "https://accounts.google.com/o/oauth2/revoke?token=%s";
    private static String URL_TEST_SMS = "/anti-theft/api/sms/";

    public static final String BASE_URL_DEBUG = "http://test.server.example";

    public static final String BASE_URL_RELEASE = "https://ms.server.example";

    /**
     * The release address is the fallback used by every method that builds a URL from the stored
     * server preference.
     */
    public static final String BASE_URL = BASE_URL_RELEASE;

    /**
     * Form field name under which analyze sends the serialized AnalyzeRequest JSON as a plain form
     * value.
     */
    private static final String FORM_DATA_ANALYSE = "request";

    /**
     * Form field name for the binary file part in upload.
     */
    private static final String FORM_UPLOAD = "apk";

    /**
     * Form field name for the report JSON in sendReport; the photo parts use their own names,
     * front and back.
     */
    private static final String FORM_SEND_REPORT = "request";

    /**
     * Builds a URL without making a network call: the chosen server, the demo path and tokenHash
     * with a trailing slash. E.g. server S and tokenHash xyz give S/anti-theft/demo-login/xyz/.
     */
    public static String getDemoLK(Context context, String tokenHash) {
        String serverUrl = ApplicationPreferences.getInstance(context).getServerUrl();
        // TextUtils.isEmpty covers both null and an empty string, so a missing preference falls
        // back here before the pattern check runs.
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = BASE_URL;
        }
        // A non-empty value that Patterns.WEB_URL rejects also falls back; e.g. a stored value of
        // abc def is replaced by BASE_URL. The same two-step fallback is repeated in each method
        // below.
        if (!Patterns.WEB_URL.matcher(serverUrl).matches()) {
            serverUrl = BASE_URL;
        }
        return serverUrl + URL_DEMO_LK + tokenHash + "/";
    }

    /**
     * Posts the serialized LoginRequest as a JSON body and hands a parsed LoginResponse to the
     * callback on both success and error. The HTTP code is dropped, so the caller must read the
     * response's own fields to tell the outcomes apart.
     */
    public static void login(Context context, LoginRequest loginRequest, final LoginCallback callback) {
        String serverUrl = ApplicationPreferences.getInstance(context).getServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = BASE_URL;
        }
        if (!Patterns.WEB_URL.matcher(serverUrl).matches()) {
            serverUrl = BASE_URL;
        }
        String url = serverUrl + URL_LOGIN;
        String data = GsonHelper.toJson(loginRequest);
        Logger.e(LOG_TAG, "login url: " + url + " data: " + data);
        postJson(context, url, data, new ResponseCallback() {
            @Override
            public void response(String responseAsString) {
                LoginResponse response = GsonHelper.fromJson(responseAsString, LoginResponse.class);
                callback.login(response);
            }

            @Override
            public void error(int code, String responseAsString) {
                // Error bodies are parsed with the same LoginResponse type, so error details the
                // server returns in that shape reach the callback.
                LoginResponse response = GsonHelper.fromJson(responseAsString, LoginResponse.class);
                callback.login(response);
            }
        });
    }

    /**
     * Works like login, reporting through demoLogin on both success and error, but it also marks a
     * forbidden reply.
     */
    public static void demoLogin(Context context, DemoLoginRequest demoLoginRequest,
                                 final DemoLoginCallback callback) {
        String serverUrl = ApplicationPreferences.getInstance(context).getServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = BASE_URL;
        }
        if (!Patterns.WEB_URL.matcher(serverUrl).matches()) {
            serverUrl = BASE_URL;
        }
        String url = serverUrl + URL_DEMO_LOGIN;
        String data = GsonHelper.toJson(demoLoginRequest);
        Logger.e(LOG_TAG, "demoLogin url: " + url + " data: " + data);
        postJson(context, url, data, new ResponseCallback() {
            @Override
            public void response(String responseAsString) {
                DemoLoginResponse response = GsonHelper.fromJson(responseAsString, DemoLoginResponse.class);
                callback.demoLogin(response);
            }

            @Override
            public void error(int code, String responseAsString) {
                DemoLoginResponse response = GsonHelper.fromJson(responseAsString, DemoLoginResponse.class);
                // A 403 reply whose body parses to a non-null response gets error code 1 set
                // before it is passed on. Any other error code passes the parsed body unchanged,
                // and a null parse result is passed on as null without being touched.
                if (response != null && code == HttpURLConnection.HTTP_FORBIDDEN) {
                    response.setErrorCode(1);
                }
                callback.demoLogin(response);
            }
        });
    }

    /**
     * Sends the AnalyzeRequest as JSON text inside a single form field rather than as a JSON body.
     * The outcome is split between analyze and error on the callback.
     */
    public static void analyze(Context context, AnalyzeRequest analyzeRequest, final AnalyzeCallback callback) {
        String serverUrl = ApplicationPreferences.getInstance(context).getServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = BASE_URL;
        }
        if (!Patterns.WEB_URL.matcher(serverUrl).matches()) {
            serverUrl = BASE_URL;
        }
        String url = serverUrl + URL_ANALYSE;
        String formData = FORM_DATA_ANALYSE;
        String data = GsonHelper.toJson(analyzeRequest);
        Logger.e(LOG_TAG, "analyze url: " + url + " formData: " + formData + " data: " + data);
        // RequestParams built from a key and a value makes a one-field form, so the body carries
        // request=<json>.
        RequestParams params = new RequestParams(formData, data);
        post(context, url, params, new ResponseCallback() {
            @Override
            public void response(String responseAsString) {
                AnalyzeResponse response = GsonHelper.fromJson(responseAsString, AnalyzeResponse.class);
                // When parsing yields null, neither analyze nor error is called.
                if (response != null) {
                    callback.analyze(response);
                }
            }

            @Override
            public void error(int code, String responseAsString) {
                // Only the HTTP code reaches the caller; the error body is not parsed.
                callback.error(code);
            }
        });
    }

    /**
     * Uploads file as a binary part named apk, passes taigaId to the inherited post overload, and
     * reports the given packageName back on success.
     */
    public static void upload(Context context, File file, final String packageName, String taigaId,
                              final UploadApk callback) {
        String serverUrl = ApplicationPreferences.getInstance(context).getServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = BASE_URL;
        }
        if (!Patterns.WEB_URL.matcher(serverUrl).matches()) {
            serverUrl = BASE_URL;
        }
        String url = serverUrl + URL_UPLOAD;
        String formData = FORM_UPLOAD;
        Logger.e(LOG_TAG, "upload url: " + url + " formData: " + formData + " packageName: " + packageName);
        RequestParams params = new RequestParams();
        // RequestParams.put with a File throws FileNotFoundException when the file cannot be
        // found. The method then returns before any request is made, and the callback is not
        // called.
        try {
            params.put(formData, file, "application/octet-stream");
            // Turning off the JSON streamer keeps the parameters from being encoded as a JSON
            // body, so the file goes out as a form part.
            params.setUseJsonStreamer(false);
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
            return;
        }
        // This post overload takes taigaId as an extra argument, unlike the overload with only a
        // URL used by getLocationWiFi and googleLogout.
        post(context, url, taigaId, params, new ResponseCallback() {
            @Override
            public void response(String responseAsString) {
                // The only call to uploadApk is here, and it passes true.
                callback.uploadApk(packageName, true);
            }

            @Override
            public void error(int code, String responseAsString) {
            }
        });
    }

    /**
     * Posts to a full URL supplied by the caller, not a server path, and builds no body here. The
     * raw reply text goes to the callback, and null stands for any error, so the callback must
     * handle null.
     */
    public static void getLocationWiFi(Context context, String url,
                                       final GetLocationWiFiCallback callback) {
        Logger.e(LOG_TAG, "getLocationWiFi url: " + url);
        post(context, url, new ResponseCallback() {
            @Override
            public void response(String responseAsString) {
                callback.getLocationWiFi(responseAsString);
            }

            @Override
            public void error(int code, String responseAsString) {
                callback.getLocationWiFi(null);
            }
        });
    }

    /**
     * Sends the report JSON in the request form field plus up to two photo files, front and back,
     * taken from the paths in the request's PictureEntity. It passes taigaID to the inherited
     * post.
     */
    public static void sendReport(Context context, final ReportRequest reportRequest,
                                  String taigaID, final SendReportCallback callback) {
        String serverUrl = ApplicationPreferences.getInstance(context).getServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = BASE_URL;
        }
        if (!Patterns.WEB_URL.matcher(serverUrl).matches()) {
            serverUrl = BASE_URL;
        }
        String url = serverUrl + URL_SEND_REPORT;
        String formData = FORM_SEND_REPORT;
        String data = GsonHelper.toJson(reportRequest);
        Logger.e(LOG_TAG, "sendReport url: " + url + " formData: " + formData + " data: " + data);
        // Starts the form with the report JSON; the photo parts are added below only when the
        // files exist.
        RequestParams params = new RequestParams(formData, data);
        try {
            PictureEntity pictureEntity = reportRequest.getPicture();
            // Without a picture entity, the request goes out with only the JSON field, and the
            // JSON streamer setting is left untouched.
            if (pictureEntity != null) {
                File frontPhoto = null;
                File backPhoto = null;
                String frontPath = pictureEntity.getFront();
                if (!TextUtils.isEmpty(frontPath)) {
                    frontPhoto = new File(frontPath);
                }
                String backPath = pictureEntity.getBack();
                if (!TextUtils.isEmpty(backPath)) {
                    backPhoto = new File(backPath);
                }
                // Logs only when both paths were given and neither file exists. The request is
                // still sent, carrying only the JSON.
                if (frontPhoto != null && backPhoto != null) {
                    if (!frontPhoto.exists() && !backPhoto.exists()) {
                        Logger.e(LOG_TAG, "sendReport", "photos NOT EXISTS!!!!!");
                    }
                }
                // Each photo is attached on its own, so one present file is sent even if the other
                // path is blank or missing on disk. E.g. front present and back absent yields the
                // parts request and front.
                if (frontPhoto != null && frontPhoto.exists()) {
                    Logger.e(LOG_TAG, "sendReport", "put frontPhoto: " + frontPhoto.length());
                    params.put("front", frontPhoto, "application/octet-stream");
                }
                if (backPhoto != null && backPhoto.exists()) {
                    Logger.e(LOG_TAG, "sendReport", "put backPhoto: " + backPhoto.length());
                    params.put("back", backPhoto, "application/octet-stream");
                }
                // Disabling the JSON streamer keeps the form encoding that the file parts need.
                params.setUseJsonStreamer(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        post(context, url, taigaID, params, new ResponseCallback() {
            @Override
            public void response(String responseAsString) {
                Logger.e(LOG_TAG, "sendReport responseAsString: " + responseAsString);
                // Success reports 0 as the code along with the raw body. Error reports a null body
                // and the HTTP code, so callers can branch on whether the code is 0.
                callback.sendReport(responseAsString, 0);
            }

            @Override
            public void error(int code, String responseAsString) {
                Logger.e(LOG_TAG, "sendReport error: " + code);
                callback.sendReport(null, code);
            }
        });
    }

    /**
     * Posts the DeleteDeviceRequest as JSON without a token and passes the caller's
     * ResponseCallback straight to postJson, so the caller parses the reply itself.
     */
    public static void deleteDevice(Context context, final DeleteDeviceRequest deleteDeviceRequest,
                                    final ResponseCallback callback) {
        Logger.e(LOG_TAG, "deleteDevice");
        String serverUrl = ApplicationPreferences.getInstance(context).getServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = BASE_URL;
        }
        if (!Patterns.WEB_URL.matcher(serverUrl).matches()) {
            serverUrl = BASE_URL;
        }
        String url = serverUrl + URL_DELETE_DEVICE;
        String data = GsonHelper.toJson(deleteDeviceRequest);
        Logger.e(LOG_TAG, "deleteDevice url: " + url + " data: " + data);
        postJson(context, url, data, callback);
    }

    /**
     * Formats taigaId into the path and calls the get overload that carries the token. The raw
     * reply goes unchanged to the caller's callback.
     */
    public static void getPendingRequests(Context context, String taigaId, String token,
                                          final ResponseCallback callback) {
        Logger.e(LOG_TAG, "getPendingRequests");
        String serverUrl = ApplicationPreferences.getInstance(context).getServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = BASE_URL;
        }
        if (!Patterns.WEB_URL.matcher(serverUrl).matches()) {
            serverUrl = BASE_URL;
        }
        String url = serverUrl + URL_GET_UNCOMPLETED_GCM;
        // String.format replaces the single %s; e.g. taigaId 42 gives
        // /anti-theft/device/42/uncompleted. Because taigaId is an argument and not part of the
        // format, a percent sign in it is inserted as is.
        url = String.format(url, taigaId);
        get(context, url, token, callback);
    }

    /**
     * Uses the postJson overload that takes a token, parses a success reply into
     * PurchasesResponse, and reports errors by HTTP code only.
     */
    public static void sendPurchasesInfo(Context context, GetPurchasesRequest purchasesRequest,
                                      String token, final SendPurchasesInfoCallback callback) {
        Logger.e(LOG_TAG, "sendPurchasesInfo");
        String serverUrl = ApplicationPreferences.getInstance(context).getServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = BASE_URL;
        }
        if (!Patterns.WEB_URL.matcher(serverUrl).matches()) {
            serverUrl = BASE_URL;
        }
        String url = serverUrl + URL_SEND_PURCHASES;
        String data = GsonHelper.toJson(purchasesRequest);
        Logger.e(LOG_TAG, "sendPurchasesInfo url: " + url + " data: " + data);
        postJson(context, url, token, data, new ResponseCallback() {
            @Override
            public void response(String responseAsString) {
                PurchasesResponse purchasesResponse = GsonHelper.fromJson(responseAsString,
                        PurchasesResponse.class);
                // The parsed value is passed on even when it is null, unlike analyze, which skips
                // the callback in that case.
                callback.success(purchasesResponse);
            }

            @Override
            public void error(int code, String responseAsString) {
                callback.error(code);
            }
        });
    }

    /**
     * Fetches a JSON array of premium profiles with the token and reports only its first element.
     */
    public static void getPremium(Context context, String token, final GetPremiumCallback callback) {
        Logger.e(LOG_TAG, "getPremium");
        String serverUrl = ApplicationPreferences.getInstance(context).getServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = BASE_URL;
        }
        if (!Patterns.WEB_URL.matcher(serverUrl).matches()) {
            serverUrl = BASE_URL;
        }
        String url = serverUrl + URL_GET_PREMIUM;
        // Parsing uses the list type from GetPremiumResponse.getListType, so the reply is expected
        // to be a JSON array, not a single object.
        Logger.e(LOG_TAG, "getPremium url: " + url);
        get(context, url, token, new ResponseCallback() {
            @Override
            public void response(String responseAsString) {
                List<GetPremiumResponse> premiumList = GsonHelper.fromJson(responseAsString,
                        GetPremiumResponse.getListType());
                // A null or empty list is reported as success with null, so a null premium means
                // no profile rather than a failure; failures arrive through error.
                if (premiumList != null && !premiumList.isEmpty()) {
                    // Later elements are ignored; e.g. a reply with three profiles yields only the
                    // first.
                    GetPremiumResponse getPremiumResponse = premiumList.get(0);
                    callback.success(getPremiumResponse);
                } else {
                    callback.success(null);
                }
            }

            @Override
            public void error(int code, String responseAsString) {
                callback.error(code);
            }
        });
    }

    /**
     * Revokes the given access token at Google's OAuth endpoint by posting to the formatted
     * address. The reply body is ignored: the callback gets true on a success reply and false on
     * an error.
     */
    public static void googleLogout(Context context, String accessToken, final GoogleLogoutCallback callback) {
        Logger.e(LOG_TAG, "googleLogout");
        String url = String.format(URL_GOOGLE_LOGOUT, accessToken);
        post(context, url, new ResponseCallback() {
            @Override
            public void response(String responseAsString) {
                callback.response(true);
            }

            @Override
            public void error(int code, String responseAsString) {
                callback.response(false);
            }
        });
    }

    /**
     * Posts the GenerateCodeRequest as JSON, carrying the token, and gives the caller's callback
     * the raw reply.
     */
    public static void generateCode(Context context, String token, GenerateCodeRequest request,
                                    final ResponseCallback callback) {
        Logger.e(LOG_TAG, "generateCode");
        String serverUrl = ApplicationPreferences.getInstance(context).getServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = BASE_URL;
        }
        if (!Patterns.WEB_URL.matcher(serverUrl).matches()) {
            serverUrl = BASE_URL;
        }
        String url = serverUrl + URL_GENERATE_CODE;
        String data = GsonHelper.toJson(request);
        Logger.e(LOG_TAG, "generateCode url: " + url + " data: " + data);
        postJson(context, url, token, data, callback);
    }

    /**
     * Formats promoCode into the activation path and fetches it with the token; the reply's
     * isValid flag becomes the callback's result.
     */
    public static void activateCode(Context context, String token, String promoCode,
                                  final ActivatePremiumCodeCallback callback) {
        Logger.e(LOG_TAG, "validationCode");
        String serverUrl = ApplicationPreferences.getInstance(context).getServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = BASE_URL;
        }
        if (!Patterns.WEB_URL.matcher(serverUrl).matches()) {
            serverUrl = BASE_URL;
        }
        String url = serverUrl + URL_ACTIVATE_CODE;
        url = String.format(url, promoCode);
        Logger.e(LOG_TAG, "validationCode url: " + url);
        get(context, url, token, new ResponseCallback() {
            @Override
            public void response(String responseAsString) {
                ActivateCodeResponse response = GsonHelper.fromJson(responseAsString,
                        ActivateCodeResponse.class);
                // A null parse result is reported as false through promoCode rather than through
                // error. Only failed requests reach error.
                if (response != null) {
                    callback.promoCode(response.isValid());
                } else {
                    callback.promoCode(false);
                }
            }

            @Override
            public void error(int code, String responseAsString) {
                callback.error(code);
            }
        });
    }

    /**
     * Deletion is requested with a get, not a post, on the path holding promoCode, and the raw
     * reply goes to the caller.
     */
    public static void deleteCode(Context context, String token, String promoCode,
                                    final ResponseCallback callback) {
        Logger.e(LOG_TAG, "deleteCode");
        String serverUrl = ApplicationPreferences.getInstance(context).getServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = BASE_URL;
        }
        if (!Patterns.WEB_URL.matcher(serverUrl).matches()) {
            serverUrl = BASE_URL;
        }
        String url = serverUrl + URL_DELETE_CODE;
        url = String.format(url, promoCode);
        Logger.e(LOG_TAG, "deleteCode url: " + url);
        get(context, url, token, callback);
    }

    /**
     * Posts the StatusReportRequest as JSON, carrying the token; the caller's callback receives
     * the raw reply.
     */
    public static void sendStatusReport(Context context, String token, StatusReportRequest request,
                                        final ResponseCallback callback) {
        Logger.e(LOG_TAG, "sendStatusReport");
        String serverUrl = ApplicationPreferences.getInstance(context).getServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = BASE_URL;
        }
        if (!Patterns.WEB_URL.matcher(serverUrl).matches()) {
            serverUrl = BASE_URL;
        }
        String url = serverUrl + URL_STATUS_REPORT;
        String data = GsonHelper.toJson(request);
        Logger.e(LOG_TAG, "sendStatusReport url: " + url + " userId: " + token + " data: " + data);
        postJson(context, url, token, data, callback);
    }

    /**
     * Posts to the same path that getAntiSpamList reads with a get, so these two methods write and
     * read one resource.
     */
    public static void sendAntiSpamList(Context context, String token, AntiSpamListRequest request,
                                        final ResponseCallback callback) {
        Logger.e(LOG_TAG, "sendAntiSpamList");
        String serverUrl = ApplicationPreferences.getInstance(context).getServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = BASE_URL;
        }
        if (!Patterns.WEB_URL.matcher(serverUrl).matches()) {
            serverUrl = BASE_URL;
        }
        String url = serverUrl + URL_ANTI_SPAM;
        String data = GsonHelper.toJson(request);
        Logger.e(LOG_TAG, "sendAntiSpamList url: " + url + " data: " + data);
        postJson(context, url, token, data, callback);
    }

    /**
     * Reads the anti-spam phone statuses with the token and passes the parsed list to
     * receiveStatus without a null check. An error reply leads to no callback.
     */
    public static void getAntiSpamList(Context context, String token,
                                      final GetAntiSpamListCallback callback) {
        Logger.e(LOG_TAG, "getPendingRequests");
        String serverUrl = ApplicationPreferences.getInstance(context).getServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = BASE_URL;
        }
        if (!Patterns.WEB_URL.matcher(serverUrl).matches()) {
            serverUrl = BASE_URL;
        }
        String url = serverUrl + URL_ANTI_SPAM;
        get(context, url, token, new ResponseCallback() {
            @Override
            public void response(String responseAsString) {
                List<StatusAntiSpamPhoneEntity> request = GsonHelper.fromJson(responseAsString,
                        StatusAntiSpamPhoneEntity.getListType());
                callback.receiveStatus(request);
            }

            @Override
            public void error(int code, String responseAsString) {
            }
        });
    }

    /**
     * Posts the CheckVersionRequest as JSON without a token; the caller's callback receives the
     * raw reply.
     */
    public static void checkVersion(Context context, CheckVersionRequest request,
                                         final ResponseCallback callback) {
        Logger.e(LOG_TAG, "checkVersion");
        String serverUrl = ApplicationPreferences.getInstance(context).getServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = BASE_URL;
        }
        if (!Patterns.WEB_URL.matcher(serverUrl).matches()) {
            serverUrl = BASE_URL;
        }
        String url = serverUrl + URL_CHECK_VERSION;
        String data = GsonHelper.toJson(request);
        Logger.e(LOG_TAG, "checkVersion url: " + url + " data: " + data);
        postJson(context, url, data, callback);
    }

    /**
     * Shares URL_TEST_SMS with sendSMS. The two calls differ only in the request type serialized
     * into the body.
     */
    public static void smsReceived(Context context, TestSMSDeliveriedRequest request,
                                         final ResponseCallback callback) {
        Logger.e(LOG_TAG, "smsReceived");
        String serverUrl = ApplicationPreferences.getInstance(context).getServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = BASE_URL;
        }
        if (!Patterns.WEB_URL.matcher(serverUrl).matches()) {
            serverUrl = BASE_URL;
        }
        String url = serverUrl + URL_TEST_SMS;
        String data = GsonHelper.toJson(request);
        Logger.e(LOG_TAG, "smsReceived url: " + url + " data: " + data);
        postJson(context, url, data, callback);
    }

    /**
     * Same path and same tokenless JSON post as smsReceived, but with a TestSendSMSRequest body.
     */
    public static void sendSMS(Context context, TestSendSMSRequest request,
                               final ResponseCallback callback) {
        Logger.e(LOG_TAG, "sendSMS");
        String serverUrl = ApplicationPreferences.getInstance(context).getServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = BASE_URL;
        }
        if (!Patterns.WEB_URL.matcher(serverUrl).matches()) {
            serverUrl = BASE_URL;
        }
        String url = serverUrl + URL_TEST_SMS;
        String data = GsonHelper.toJson(request);
        Logger.e(LOG_TAG, "sendSMS url: " + url + " data: " + data);
        postJson(context, url, data, callback);
    }

    /**
     * Posts the SocialBindRequest as JSON to the bind path, carrying the token.
     */
    public static void socialBind(Context context, String token, SocialBindRequest request,
                                  final ResponseCallback callback) {
        Logger.e(LOG_TAG, "socialBind");
        String serverUrl = ApplicationPreferences.getInstance(context).getServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = BASE_URL;
        }
        if (!Patterns.WEB_URL.matcher(serverUrl).matches()) {
            serverUrl = BASE_URL;
        }
        String url = serverUrl + URL_SOCIAL_BIND;
        String data = GsonHelper.toJson(request);
        Logger.e(LOG_TAG, "socialBind url: " + url + " data: " + data);
        postJson(context, url, token, data, callback);
    }

    /**
     * Takes the same SocialBindRequest type as socialBind and differs from it only in the path,
     * URL_SOCIAL_UNBIND.
     */
    public static void socialUnBind(Context context, String token, SocialBindRequest request,
                                  final ResponseCallback callback) {
        Logger.e(LOG_TAG, "socialBind");
        String serverUrl = ApplicationPreferences.getInstance(context).getServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = BASE_URL;
        }
        if (!Patterns.WEB_URL.matcher(serverUrl).matches()) {
            serverUrl = BASE_URL;
        }
        String url = serverUrl + URL_SOCIAL_UNBIND;
        String data = GsonHelper.toJson(request);
        Logger.e(LOG_TAG, "socialBind url: " + url + " data: " + data);
        postJson(context, url, token, data, callback);
    }

    /**
     * Called by login for both success and error replies with whatever the parser returned.
     */
    public interface LoginCallback {
        void login(LoginResponse loginResponse);
    }

    /**
     * In this class, analyze receives only non-null responses, and error receives the HTTP code of
     * a failed request.
     */
    public interface AnalyzeCallback {
        void analyze(AnalyzeResponse analyzeResponse);
        void error(int errorCode);
    }

    /**
     * upload calls uploadApk only on success, and only with true.
     */
    public interface UploadApk {
        void uploadApk(String packageName, boolean upload);
    }

    /**
     * For a forbidden reply, demoLogin sets error code 1 on the response before this is called.
     */
    public interface DemoLoginCallback {
        void demoLogin(DemoLoginResponse demoLoginResponse);
    }

    /**
     * A null argument stands for an error reply.
     */
    public interface GetLocationWiFiCallback {
        void getLocationWiFi(String responseAsString);
    }

    /**
     * errorCode is 0 together with the body on success, and the HTTP code together with a null
     * body on error.
     */
    public interface SendReportCallback {
        void sendReport(String response, int errorCode);
    }

    /**
     * Shares the method name receiveStatus with GetAntiSpamListCallback. Both parameters erase to
     * List, so one class cannot implement both interfaces.
     */
    public interface GetStatusCallback {
        void receiveStatus(List<PendingRequestEntity> pendingRequests);
    }

    /**
     * Receives the parsed status list from getAntiSpamList exactly as the parser returned it.
     */
    public interface GetAntiSpamListCallback {
        void receiveStatus(List<StatusAntiSpamPhoneEntity> statuses);
    }

    /**
     * success receives whatever the parser returned, null included; error receives only the HTTP
     * code.
     */
    public interface SendPurchasesInfoCallback {
        void success(PurchasesResponse response);
        void error(int errorCode);
    }

    /**
     * success(null) means the profile list was null or empty, not that the request failed.
     */
    public interface GetPremiumCallback {
        void success(GetPremiumResponse premium);
        void error(int errorCode);
    }

    /**
     * isSuccess reflects only whether the revoke request got a success reply or an error reply.
     */
    public interface GoogleLogoutCallback {
        void response(boolean isSuccess);
    }

    /**
     * promoCode(false) covers both a code the server marks invalid and a reply that parsed to
     * null.
     */
    public interface ActivatePremiumCodeCallback {
        void promoCode(boolean valid);
        void error(int errorCode);
    }
}
