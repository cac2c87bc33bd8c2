package com.syrorio.rest.gson;

import java.lang.reflect.Type;

/**
 * A type adapter for GsonHelper.getGson: it must also be a JsonSerializer or JsonDeserializer,
 * and is registered for the type it returns here.
 */
public interface IGsonAdapter {
    Type getAdaptClass();
}
