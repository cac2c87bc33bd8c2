package com.syrorio.rest;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.syrorio.utils.Logger;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * Базовый класс для создания всех запросов
 * Позволяет посылать GET- и POST-запросы, авторизовываться на сервере по TOKEN-у, если он передан,
 * а так же повторить запрос, если первоначальный заверешился неудачей
 */
public class BaseHttpHelper {

  /**
   * Tag for every message logged by this helper.
   */
  private static final String LOG_TAG = BaseHttpHelper.class.getSimpleName();

  /**
   * Timeout in milliseconds (30 s), used for connect, socket and response waits.
   */
  private static final int TIME_OUT = 30000;
  /**
   * Pause in milliseconds (3 s) before each repeat attempt.
   */
  private static final int REPEAT_SLEEP = 3000;
  /**
   * Total attempts, not repeats. repeatCount runs 0, 1, 2, so a request is sent at most three
   * times. Worst case for one call is 3 × 30 s of timeouts plus 2 × 3 s of pauses.
   */
  private static final int REPEAT_COUNT = 3;

  /**
   * One client shared by every request. Headers added to it are set on this shared instance, not
   * on the single request.
   */
  private static final SyncHttpClient syncHttpClient;

  static {
    // The client is synchronous, so each call below blocks the calling thread until all attempts
    // finish. It must not run on the main thread.
    syncHttpClient = new SyncHttpClient();
    // The library's own retries are turned off, so repeating is done only by the repeatCount
    // recursion below and attempts are not multiplied.
    syncHttpClient.setMaxRetriesAndTimeout(0, TIME_OUT);
    syncHttpClient.setTimeout(TIME_OUT);
    syncHttpClient.setResponseTimeout(TIME_OUT);

    //настройка логов
    syncHttpClient.setLoggingEnabled(Logger.DEBUG);
    // Only errors reach the library log, and only when Logger.DEBUG is on.
    syncHttpClient.setLoggingLevel(Log.ERROR);
  }

  /**
   * Посылает POST-запрос без параметров.
   *
   * @param context  Контекст приложения
   * @param url      Адрес для запроса
   * @param callback Callback для обработки ответа
   */
  protected static void post(Context context, String url, ResponseCallback callback) {
    // Goes through the authorised overload with a null userId, so no Authorization header is
    // added.
    post(context, url, null, null, callback);
  }

  /**
   * Посылает POST-запрос с параметрами.
   *
   * @param context  Контекст приложения
   * @param url      Адрес для запроса
   * @param params   Параметры запроса
   * @param callback Callback для обработки ответа
   */
  protected static void post(Context context, String url, RequestParams params, ResponseCallback callback) {
    post(context, url, null, params, callback);
  }

  /**
   * Посылает POST-запрос с параметрами и авторизацией.
   *
   * @param context  Контекст приложения
   * @param url      Адрес для запроса
   * @param userId   Id пользователя для авторизации
   * @param params   Параметры запроса
   * @param callback Callback для обработки ответа
   */
  protected static void post(Context context, String url, String userId, RequestParams params, ResponseCallback callback) {
    // Starts the retry sequence at attempt 0.
    post(context, url, userId, params, callback, 0);
  }

  /**
   * Посылает POST-запрос с параметрами и авторизацией, если запрос завершился с ошибкой, то он повторяется
   * (всего не более трёх попыток).
   *
   * @param context     Контекст приложения
   * @param url         Адрес для запроса
   * @param userId      Id пользователя для авторизации
   * @param params      Параметры запроса
   * @param callback    Callback для обработки ответа
   * @param repeatCount Порядковый номер повторения
   */
  protected static void post(final Context context, final String url, final String userId, final RequestParams params,
                             final ResponseCallback callback, final int repeatCount) {
    Logger.e(LOG_TAG, "post repeatCount: " + repeatCount + " url: " + url);

    // Added before every attempt, including repeats.
    syncHttpClient.addHeader("x-device", "Вжух и мы делаем запрос с телефона");
    // An empty or null userId skips the Authorization header.
    if (!TextUtils.isEmpty(userId)) {
      syncHttpClient.addHeader("Authorization", "Token " + userId);
      Logger.e(LOG_TAG, "Header[Authorization: Token ***]");
    } else {
      syncHttpClient.removeHeader("Authorization");
    }
    // Because the client is synchronous, the handler runs on this same thread. A repeat recurses
    // before this call returns.
    syncHttpClient.post(context, url, params, new AsyncHttpResponseHandler() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Decodes with the platform default charset.
        String result = responseBody != null ? new String(responseBody) : null;
        Logger.e(LOG_TAG, "post onSuccess: " + statusCode + " " + (result != null ? result : "null body") + " url: " + url);
        // With no callback, a success without a body is neither handled nor repeated.
        if (callback != null) {
          // A success with no body counts as a failure and is repeated.
          if (result != null) {
            callback.response(result);
          } else {
            Logger.e(LOG_TAG, "post onFailure: " + statusCode + " repeatCount: " + repeatCount + " url: " + url);
            if (repeatCount < REPEAT_COUNT - 1) {
              try {
                // If the sleep is interrupted, the exception is swallowed and the repeat happens
                // at once.
                Thread.sleep(REPEAT_SLEEP);
              } catch (Exception e) {
              }
              post(context, url, userId, params, callback, repeatCount + 1);
            } else {
              // -1 tells the callback that the server answered but sent no body.
              callback.error(-1, null);
            }
          }
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        String result = responseBody != null ? new String(responseBody) : null;
        Logger.e(LOG_TAG, "post onFailure: " + statusCode + " " + (result != null ? result : "null body") + " repeatCount: " + repeatCount + " url: " + url);
        // Repeats even when callback is null. The null check only guards the final error report.
        if (repeatCount < REPEAT_COUNT - 1) {
          try {
            Thread.sleep(REPEAT_SLEEP);
          } catch (Exception e) {
          }
          post(context, url, userId, params, callback, repeatCount + 1);
        } else if (callback != null) {
          // Only the last attempt's status and body are passed on.
          callback.error(statusCode, result);
        }
      }
    });
  }

  /**
   * Посылает POST-запрос с данными в формате JSON без авторизации, если данные не нужны, то
   * посылает null
   *
   * @param context  Контекст приложения
   * @param url      Адрес для запроса
   * @param data     Передаваемые данные
   * @param callback Callback для обработки ответа
   */
  protected static void postJson(Context context, String url, String data, ResponseCallback callback) {
    // No userId, so the request goes out without an Authorization header.
    postJson(context, url, null, data, callback, 0);
  }

  /**
   * Посылает POST-запрос с данными в формате JSON и авторизацией, если данные не нужны, то
   * посылает null
   *
   * @param context  Контекст приложения
   * @param url      Адрес для запроса
   * @param userId   Id пользователя для авторизации
   * @param data     Передаваемые данные
   * @param callback Callback для обработки ответа
   */
  protected static void postJson(Context context, String url, String userId, String data, ResponseCallback callback) {
    postJson(context, url, userId, data, callback, 0);
  }

  /**
   * Посылает POST-запрос с данными в формате JSON и авторизацией, если данные не нужны, то
   * посылает null, если запрос завершился с ошибкой, то он повторяется (всего не более трёх попыток).
   *
   * @param context     Контекст приложения
   * @param url         Адрес для запроса
   * @param userId      Id пользователя для авторизации
   * @param data        Передаваемые данные
   * @param callback    Callback для обработки ответа
   * @param repeatCount Порядковый номер повторения
   */
  protected static void postJson(final Context context, final String url, final String userId, final String data,
                                 final ResponseCallback callback, final int repeatCount) {
    Logger.e(LOG_TAG, "postJson repeatCount: " + repeatCount + " url: " + url);

    syncHttpClient.addHeader("x-device", "Вжух и мы делаем запрос с телефона");
    if (!TextUtils.isEmpty(userId)) {
      syncHttpClient.addHeader("Authorization", "Token " + userId);
      Logger.e(LOG_TAG, "postJson Header[Authorization: Token ***]");
    } else {
      Logger.e(LOG_TAG, "postJson userId - is empty");
      syncHttpClient.removeHeader("Authorization");
    }
    // Stays null for empty or null data, and also when building the entity throws. In both cases
    // the POST is sent with no body.
    StringEntity entity = null;
    if (!TextUtils.isEmpty(data)) {
      try {
        entity = new StringEntity(data, "UTF-8");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // The content type is given explicitly because the entity carries none of its own.
    syncHttpClient.post(context, url, entity, "application/json", new AsyncHttpResponseHandler() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String result = responseBody != null ? new String(responseBody) : null;
        Logger.e(LOG_TAG, "postJson onSuccess: " + statusCode + " " + (result != null ? result : "null body") + " url: " + url);
        if (callback != null) {
          if (result != null) {
            callback.response(result);
          } else {
            Logger.e(LOG_TAG, "postJson onFailure: " + statusCode + " repeatCount: " + repeatCount + " url: " + url);
            // Same three-attempt rule as in post: a success with an empty body is retried.
            if (repeatCount < REPEAT_COUNT - 1) {
              try {
                Thread.sleep(REPEAT_SLEEP);
              } catch (Exception e) {
              }
              postJson(context, url, userId, data, callback, repeatCount + 1);
            } else {
              callback.error(-1, null);
            }
          }
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        String result = responseBody != null ? new String(responseBody) : null;
        Logger.e(LOG_TAG, "postJson onFailure: " + statusCode + " " + (result != null ? result : "null body") + " repeatCount: " + repeatCount + " url: " + url);
        // A transport or HTTP error is retried with the same data; only the final failure reaches
        // the callback.
        if (repeatCount < REPEAT_COUNT - 1) {
          try {
            Thread.sleep(REPEAT_SLEEP);
          } catch (Exception e) {
          }
          postJson(context, url, userId, data, callback, repeatCount + 1);
        } else if (callback != null) {
          callback.error(statusCode, result);
        }
      }
    });
  }

  /**
   * Посылает GET-запрос, выполняет авторизацию
   *
   * @param context  Контекст приложения
   * @param url      Адрес для запроса
   * @param userId   Id пользователя для авторизации
   * @param callback Callback для обработки ответа
   */
  protected static void get(final Context context, final String url, final String userId, final ResponseCallback callback) {
    get(context, url, userId, callback, 0);
  }

  /**
   * Посылает GET-запрос, выполняет авторизацию, если запрос завершился с ошибкой, то он повторяется
   * (всего не более трёх попыток).
   *
   * @param context     Контекст приложения
   * @param url         Адрес для запроса
   * @param userId      Id пользователя для авторизации
   * @param callback    Callback для обработки ответа
   * @param repeatCount Порядковый номер повторения
   */
  protected static void get(final Context context, final String url, final String userId, final ResponseCallback callback, final int repeatCount) {
    // Logs each attempt, with repeatCount from 0 to REPEAT_COUNT − 1.
    Logger.e(LOG_TAG, "get repeatCount: " + repeatCount + " url: " + url);

    syncHttpClient.addHeader("x-device", "Вжух и мы делаем запрос с телефона");
    if (!TextUtils.isEmpty(userId)) {
      syncHttpClient.addHeader("Authorization", "Token " + userId);
      Logger.e(LOG_TAG, "get Header[Authorization: Token ***]");
    } else {
      Logger.e(LOG_TAG, "get userId - is empty");
      syncHttpClient.removeHeader("Authorization");
    }
    // No query params. The URL must already contain any parameters.
    syncHttpClient.get(context, url, null, "application/json", new AsyncHttpResponseHandler() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String result = responseBody != null ? new String(responseBody) : null;
        Logger.e(LOG_TAG, "get onSuccess: " + statusCode + " " + (result != null ? result : "null body") + " url: " + url);
        if (callback != null) {
          // Only a non-null body counts as a real success.
          if (result != null) {
            callback.response(result);
          } else {
            Logger.e(LOG_TAG, "get onFailure: " + statusCode + " repeatCount: " + repeatCount + " url: " + url);
            if (repeatCount < REPEAT_COUNT - 1) {
              try {
                Thread.sleep(REPEAT_SLEEP);
              } catch (Exception e) {
              }
              get(context, url, userId, callback, repeatCount + 1);
            } else {
              callback.error(-1, null);
            }
          }
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        String result = responseBody != null ? new String(responseBody) : null;
        // Unlike post and postJson, this also logs the throwable.
        Logger.e(LOG_TAG, "get onFailure: " + statusCode + " " + (result != null ? result : "null body") + " repeatCount: " + repeatCount + " url: " + url, throwable);
        if (repeatCount < REPEAT_COUNT - 1) {
          try {
            Thread.sleep(REPEAT_SLEEP);
          } catch (Exception e) {
          }
          get(context, url, userId, callback, repeatCount + 1);
        } else if (callback != null) {
          // statusCode can be 0 when no HTTP response was received at all.
          callback.error(statusCode, result);
        }
      }
    });
  }

  /**
   * Callback для обработки ответа
   */
  public interface ResponseCallback {

    /**
     * Обработчик успешного запроса
     *
     * @param response Тело ответа
     */
    void response(String response);

    /**
     * Обработчик ошибки запроса
     *
     * @param statusCode Код ошибки (-1, если ответ пришёл без тела)
     * @param response   Тело ошибки (null, если его нет)
     */
    void error(int statusCode, String response);
  }
}
