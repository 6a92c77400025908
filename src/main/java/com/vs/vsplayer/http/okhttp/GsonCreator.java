/*
 * Builds a Gson that turns malformed numeric values into zero and non-array list values into an
 * empty list, instead of failing the parse. createGson registers one deserializer per numeric
 * type, for both the boxed and primitive forms, plus a list deserializer for List and all its
 * subtypes. The list deserializer hands each element back to the same Gson through the context, so
 * the numeric fallbacks also apply inside lists. Each call returns a new Gson, and the
 * deserializers keep no state.
 */
package com.vs.vsplayer.http.okhttp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.vs.vsplayer.utils.LogUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * gson创建者
 */

public class GsonCreator {

    /**
     * Boxed and primitive forms are registered separately because Gson matches registerTypeAdapter
     * by exact type, so an Integer adapter alone would not cover int fields. The hierarchy adapter
     * covers List, ArrayList and every other List subtype.
     */
    public static Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(Integer.class, new IntegerJsonDeserializer())
                .registerTypeAdapter(Integer.TYPE, new IntegerJsonDeserializer())
                .registerTypeAdapter(Long.class, new LongJsonDeserializer())
                .registerTypeAdapter(Long.TYPE, new LongJsonDeserializer())
                .registerTypeAdapter(Double.class, new DoubleJsonDeserializer())
                .registerTypeAdapter(Double.TYPE, new DoubleJsonDeserializer())
                .registerTypeAdapter(Float.class, new FloatJsonDeserializer())
                .registerTypeAdapter(Float.TYPE, new FloatJsonDeserializer())
                .registerTypeHierarchyAdapter(List.class, new ListJsonDeserializer())
                .create();
    }

    private static class IntegerJsonDeserializer implements JsonDeserializer<Integer> {

        @Override
        public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Only NumberFormatException is caught. A string such as "12.5" or "abc" fails
            // Integer.parseInt, is logged and yields 0, while a JSON number 12.5 is truncated to
            // 12.
            try {
                return json.getAsInt();
            } catch (NumberFormatException e) {
                LogUtils.w("NumberFormatException: " + e);
                return 0;
            }
        }
    }

    private static class LongJsonDeserializer implements JsonDeserializer<Long> {

        @Override
        public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Same fallback as the Integer case: unparsable text gives 0L.
            try {
                return json.getAsLong();
            } catch (NumberFormatException e) {
                LogUtils.w("NumberFormatException: " + e);
                return 0L;
            }
        }
    }

    private static class DoubleJsonDeserializer implements JsonDeserializer<Double> {

        @Override
        public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                return json.getAsDouble();
            } catch (NumberFormatException e) {
                LogUtils.w("NumberFormatException: " + e);
                return 0d;
            }
        }
    }

    private static class FloatJsonDeserializer implements JsonDeserializer<Float> {

        @Override
        public Float deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Float and Double follow the same rule, so text like "n/a" yields zero.
            try {
                return json.getAsFloat();
            } catch (NumberFormatException e) {
                LogUtils.w("NumberFormatException: " + e);
                return 0f;
            }
        }
    }

    /**
     * Applies to every List-typed field and returns either a list or throws. Such fields therefore
     * hold a list even when the JSON gives an object or a string there.
     */
    private static class ListJsonDeserializer implements JsonDeserializer<List<?>> {

        @Override
        public List<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json == null || !json.isJsonArray()) {
                LogUtils.w("==>filed value is not JsonArray: " + json);
                // The fallback is an empty, mutable list of the declared list type.
                return newList(typeOfT);
            }
            LogUtils.i("==>field value is JsonArray.");
            JsonArray jsonArray = json.getAsJsonArray();
            // The declared type must carry a type argument. The first one, e.g. String for
            // List<String>, is taken as the element type.
            ParameterizedType pt = (ParameterizedType) typeOfT;
            Type[] actualTypes = pt.getActualTypeArguments();
            Type actualType = actualTypes[0];
            // A mutable list of the declared list type is returned here, as in the empty fallback.
            List<Object> actualValues = newList(typeOfT);
            for (int i = 0; i < jsonArray.size(); i++) {
                // Elements go back through the context, so for List<Integer> the array ["1","x"]
                // becomes [1, 0] via the Integer fallback.
                Object actualObj = context.deserialize(jsonArray.get(i), actualType);
                actualValues.add(actualObj);
            }
            return actualValues;
        }

        @SuppressWarnings("unchecked")
        private static List<Object> newList(Type typeOfT) {
            // List, Collection, AbstractList and ArrayList itself all accept an ArrayList. Any
            // other declared type, such as LinkedList, is built through its no-arg constructor,
            // and a failure there becomes a JsonParseException.
            Class<?> rawType = TypeToken.get(typeOfT).getRawType();
            if (rawType.isAssignableFrom(ArrayList.class)) {
                return new ArrayList<>();
            }
            try {
                return (List<Object>) rawType.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new JsonParseException(e);
            }
        }
    }
}
