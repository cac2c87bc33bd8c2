package com.syrorio.rest.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates in the WCF JSON form "/Date(millis)/"; a zone suffix such as "+0300" is read and ignored,
 * since the millis are already UTC.
 */
public class GsonWcfDateAdapter implements IGsonAdapter, JsonSerializer<Date>, JsonDeserializer<Date> {
    private static final Pattern MILLIS = Pattern.compile("\\((-?\\d+)");

    @Override
    public Type getAdaptClass() {
        return Date.class;
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive("/Date(" + src.getTime() + ")/");
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        Matcher matcher = MILLIS.matcher(json.getAsString());
        if (!matcher.find()) {
            throw new JsonParseException("Not a WCF date: " + json);
        }
        return new Date(Long.parseLong(matcher.group(1)));
    }
}
