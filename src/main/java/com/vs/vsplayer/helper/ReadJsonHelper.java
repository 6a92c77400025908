package com.vs.vsplayer.helper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.vs.vsplayer.http.entity.OneStream.GetLiveProgramListResponse;
import com.vs.vsplayer.http.entity.OneStream.GetSeriesProgramListResponse;
import com.vs.vsplayer.http.entity.OneStream.GetVodProgramListResponse;
import com.vs.vsplayer.http.entity.OneStream.LiveProgramInfo;
import com.vs.vsplayer.http.entity.OneStream.SeriesProgramInfo;
import com.vs.vsplayer.http.entity.OneStream.VodProgramInfo;
import com.vs.vsplayer.http.entity.xsteam.live.LiveStream;
import com.vs.vsplayer.http.entity.xsteam.series.SeriesSteam;
import com.vs.vsplayer.http.entity.xsteam.vod.VodStream;
import com.vs.vsplayer.http.okhttp.GsonCreator;
import com.vs.vsplayer.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Reads the large Xtream and 1-Stream list replies element by element from the response stream,
 * so a list of tens of thousands of entries never sits in memory as one JSON tree. Between
 * elements the caller's disposable is checked: once disposed, reading stops and null is returned.
 * A reply that is not the expected shape (for example an error object instead of an array) gives
 * an empty list, or a response with no content; a broken stream gives null.
 */
public class ReadJsonHelper {

    private static volatile ReadJsonHelper instance;

    private final Gson gson = GsonCreator.createGson();

    private ReadJsonHelper() {
    }

    public static ReadJsonHelper getInstance() {
        if (instance == null) {
            synchronized (ReadJsonHelper.class) {
                if (instance == null) {
                    instance = new ReadJsonHelper();
                }
            }
        }
        return instance;
    }

    /** Xtream get_live_streams: a JSON array of LiveStream. */
    public List<LiveStream> readXstremAllLiveJsonStream(Disposable disposable, InputStream inputStream) {
        return readArrayStream(disposable, inputStream, LiveStream.class);
    }

    /** Xtream get_vod_streams: a JSON array of VodStream. */
    public List<VodStream> readTxVodStreamListJsonStream(Disposable disposable, InputStream inputStream) {
        return readArrayStream(disposable, inputStream, VodStream.class);
    }

    /** Xtream get_series: a JSON array of SeriesSteam. */
    public List<SeriesSteam> readTxSeriesStreamListJsonStream(Disposable disposable, InputStream inputStream) {
        return readArrayStream(disposable, inputStream, SeriesSteam.class);
    }

    /** 1-Stream live list: {"content":[...],"pagination":{...},"cache":{...}}. */
    public GetLiveProgramListResponse readOneStreamAllLiveSteamsJson(Disposable disposable, InputStream inputStream) {
        List<LiveProgramInfo> content = new ArrayList<>();
        JsonObject rest = readContentObject(disposable, inputStream, LiveProgramInfo.class, content);
        if (rest == null) {
            return null;
        }
        GetLiveProgramListResponse response = gson.fromJson(rest, GetLiveProgramListResponse.class);
        response.setLiveProgramList(content);
        return response;
    }

    /** 1-Stream VOD list, same layout as the live list. */
    public GetVodProgramListResponse readOneStreamVodProgramListResponseJson(Disposable disposable, InputStream inputStream) {
        List<VodProgramInfo> content = new ArrayList<>();
        JsonObject rest = readContentObject(disposable, inputStream, VodProgramInfo.class, content);
        if (rest == null) {
            return null;
        }
        GetVodProgramListResponse response = gson.fromJson(rest, GetVodProgramListResponse.class);
        response.setVodProgramList(content);
        return response;
    }

    /** 1-Stream series list, same layout as the live list. */
    public GetSeriesProgramListResponse readOneStreamSeriesProgramListResponseJson(Disposable disposable, InputStream inputStream) {
        List<SeriesProgramInfo> content = new ArrayList<>();
        JsonObject rest = readContentObject(disposable, inputStream, SeriesProgramInfo.class, content);
        if (rest == null) {
            return null;
        }
        GetSeriesProgramListResponse response = gson.fromJson(rest, GetSeriesProgramListResponse.class);
        response.setSeriesProgramList(content);
        return response;
    }

    private static boolean isDisposed(Disposable disposable) {
        return disposable != null && disposable.isDisposed();
    }

    private <T> List<T> readArrayStream(Disposable disposable, InputStream inputStream, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        try (JsonReader reader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            reader.setLenient(true);
            if (reader.peek() != JsonToken.BEGIN_ARRAY) {
                LogUtils.w("readArrayStream: reply is not an array, " + reader.peek());
                return list;
            }
            reader.beginArray();
            while (reader.hasNext()) {
                if (isDisposed(disposable)) {
                    LogUtils.w("readArrayStream: disposed after " + list.size() + " items");
                    return null;
                }
                T item = gson.fromJson(reader, clazz);
                if (item != null) {
                    list.add(item);
                }
            }
            reader.endArray();
        } catch (IOException | RuntimeException e) {
            LogUtils.e("readArrayStream " + clazz.getSimpleName() + " failed: " + e);
            return null;
        }
        return list;
    }

    /**
     * Streams the "content" array of a 1-Stream reply into content and returns the reply's other
     * members as a JsonObject, or null when disposed or unreadable.
     */
    private <T> JsonObject readContentObject(Disposable disposable, InputStream inputStream, Class<T> clazz, List<T> content) {
        JsonObject rest = new JsonObject();
        try (JsonReader reader = new JsonReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            reader.setLenient(true);
            if (reader.peek() != JsonToken.BEGIN_OBJECT) {
                LogUtils.w("readContentObject: reply is not an object, " + reader.peek());
                return rest;
            }
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("content".equals(name) && reader.peek() == JsonToken.BEGIN_ARRAY) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        if (isDisposed(disposable)) {
                            LogUtils.w("readContentObject: disposed after " + content.size() + " items");
                            return null;
                        }
                        T item = gson.fromJson(reader, clazz);
                        if (item != null) {
                            content.add(item);
                        }
                    }
                    reader.endArray();
                } else {
                    rest.add(name, JsonParser.parseReader(reader));
                }
            }
            reader.endObject();
        } catch (IOException | RuntimeException e) {
            LogUtils.e("readContentObject " + clazz.getSimpleName() + " failed: " + e);
            return null;
        }
        return rest;
    }
}
