package com.vs.vsplayer.http.okhttp;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit's Gson converter made tolerant of what IPTV panels send: replies are parsed with
 * the forgiving Gson of GsonCreator (unparsable numbers become 0, a non-array where a list is
 * expected becomes an empty list) by a lenient reader, and text after the first JSON value
 * (PHP notices and the like) is ignored. An empty reply is a JsonSyntaxException. Request
 * bodies are written as GsonConverterFactory writes them.
 */
public final class GsonConverterFactoryWrapper extends Converter.Factory {
    private final Gson gson;
    private final GsonConverterFactory delegate;

    private GsonConverterFactoryWrapper(Gson gson) {
        this.gson = gson;
        this.delegate = GsonConverterFactory.create(gson);
    }

    public static GsonConverterFactoryWrapper create() {
        return new GsonConverterFactoryWrapper(GsonCreator.createGson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new LenientResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    private static final class LenientResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;

        LenientResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                JsonReader reader = gson.newJsonReader(value.charStream());
                reader.setLenient(true);
                if (reader.peek() == JsonToken.END_DOCUMENT) {
                    throw new JsonSyntaxException("empty reply");
                }
                return adapter.read(reader);
            } catch (java.io.EOFException e) {
                throw new JsonSyntaxException("empty reply", e);
            } finally {
                value.close();
            }
        }
    }
}
