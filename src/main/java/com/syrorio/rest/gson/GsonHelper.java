/*
 * Builds one shared Gson instance when the class loads, configured through getGson with a
 * GsonWcfDateAdapter, and wraps its serialize and deserialize calls so that callers never see an
 * exception. getGson turns off HTML escaping, turns on pretty printing and writes null fields. It
 * registers only those adapters that are non-null, report a non-null adapt class and implement
 * JsonSerializer or JsonDeserializer, and skips any other adapter silently. The toJson methods
 * return null on failure. The fromJson methods print the stack trace and return null.
 */
package com.syrorio.rest.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Класс, реализующий сериализацию данных
 */
public class GsonHelper {

  private static final Gson gson;

  static {
    gson = getGson(new IGsonAdapter[]{new GsonWcfDateAdapter()});
  }

  /**
   * Инициализация для анализа JSON
   *
   * @param typeAdapters Адаптеры для принудителной (!) сериализации параметров
   * @return Объект для сериализации
   */
  public static Gson getGson(IGsonAdapter[] typeAdapters) {
    GsonBuilder gsonBuilder = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting();
    // Without this, fields holding null would be left out of the output instead of written as
    // "key": null.
    gsonBuilder.serializeNulls();

    if (typeAdapters != null)
      for (IGsonAdapter typeAdapter : typeAdapters)
        if (typeAdapter != null && typeAdapter.getAdaptClass() != null &&
            (typeAdapter instanceof JsonDeserializer || typeAdapter instanceof JsonSerializer))
          gsonBuilder.registerTypeAdapter(typeAdapter.getAdaptClass(), typeAdapter);

    return gsonBuilder.create();
  }

  /**
   * Gson writes a null object as the string "null", so a null result from here means that
   * serialization threw.
   */
  public static String toJson(Object object) {
    String toJson = null;
    try {
      toJson = gson.toJson(object);
    } catch (Exception ignored) {
    }
    return toJson;
  }

  public static <T> String toJson(List<T> entity) {
    String toJson = null;
    try {
      toJson = gson.toJson(entity);
    } catch (Exception ignored) {
    }
    return toJson;
  }

  /**
   * Returns null both when the JSON is malformed and when the input is null or empty, so callers
   * cannot tell those cases apart by the result alone.
   */
  public static <T> T fromJson(String receive, Class<T> responseType) {
    T result = null;
    try {
      result = gson.fromJson(receive, responseType);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Use this overload for generic targets such as a list of entities, where a Class object cannot
   * carry the element type; the cast to T is unchecked.
   */
  public static <T> T fromJson(String receive, Type typeOfT) {
    T result = null;
    try {
      result = gson.fromJson(receive, typeOfT);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }
}
