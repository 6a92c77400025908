/*
 * Parses a UTF-8 JSON array of code entries from a stream into a list of CodeList objects with
 * Android's streaming JsonReader. readJsonStream owns the stream and closes it, readCodeListArray
 * walks the array, and readCodeList turns each object into one entry, giving absent fields default
 * values.
 */
package com.vs.vsplayer.util;

import android.util.JsonReader;

import com.vs.vsplayer.entity.CodeList;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: CodeList.json文件读取工具
 **/

public class ReadCodeListJsonFileUtil {

    /**
     * Both the stream and the reader are closed even when parsing throws; if the root value is not
     * an array, beginArray fails and no list is returned.
     */
    public static List<CodeList> readJsonStream(InputStream in) throws IOException {
        JsonReader reader = new JsonReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        try {
            return readCodeListArray(reader);
        } finally {
            in.close();
            reader.close();
        }
    }

    private static List<CodeList> readCodeListArray(JsonReader reader) throws IOException {
        List<CodeList> codes = new ArrayList<CodeList>();

        // An empty array [] yields an empty list; every element must be an object or readCodeList
        // fails.
        reader.beginArray();
        while (reader.hasNext()) {
            codes.add(readCodeList(reader));
        }
        reader.endArray();
        return codes;
    }

    /**
     * Keys may come in any order. A repeated key keeps its last value, unknown keys are skipped,
     * and a missing key leaves its "" or 0 default. accountType and tvidType must hold values
     * nextInt can read as an int, or parsing throws.
     */
    private static CodeList readCodeList(JsonReader reader) throws IOException {
        String codeName = "";
        int accountType = 0;
        String accountName = "";
        String accountAddress = "";
        int tvidType = 0;
        String tvidFormat = "";
        String username = "";
        String password = "";
        String createTime = "";
        String createBy = "";

        reader.beginObject();
        while (reader.hasNext()) {
            String key = reader.nextName();
            if (key.equals("code")) {
                codeName = reader.nextString();
            } else if (key.equals("accountType")) {
                accountType = reader.nextInt();
            } else if (key.equals("accountName")) {
                accountName = reader.nextString();
            } else if (key.equals("accountAddress")) {
                accountAddress = reader.nextString();
            } else if (key.equals("tvidType")) {
                tvidType = reader.nextInt();
            } else if (key.equals("tvidFormat")) {
                tvidFormat = reader.nextString();
            } else if (key.equals("username")) {
                username = reader.nextString();
            } else if (key.equals("password")) {
                password = reader.nextString();
            } else if (key.equals("createTime")) {
                createTime = reader.nextString();
            } else if (key.equals("createBy")) {
                createBy = reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // The first four constructor arguments are fixed (null and three empty strings) and are
        // not read from the JSON.
        return new CodeList(null, "", "", "", codeName, accountType, accountName, accountAddress, tvidType, tvidFormat, username, password, createTime, createBy);
    }
}
