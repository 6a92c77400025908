/*
 * Reads this app's shared configuration row from another app's content provider and turns its data
 * column, a JSON string, into an XcpeUrl with Gson. queryShare runs the provider query and hands
 * the first matching row's data to parseData.
 */
package com.vs.vsplayer.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.vs.vsplayer.entity.XcpeUrl;
import com.vs.vsplayer.utils.LogUtils;

public class XcpeDataUtils {

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_APP_NAME = "app_name";
    public static final String COLUMN_APP_ID = "app_id";
    public static final String COLUMN_DATA = "data";
    private static final Uri CONTENT_URI = Uri.parse("content://com.oem.share.provider/configs");

    public static XcpeUrl queryShare(Context mContext) {
        //查询所有信息
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            LogUtils.i("all result count: " + cursor.getCount());
            cursor.close();
        }

        //过滤查询
        cursor = mContext.getContentResolver().query(CONTENT_URI, null,
                COLUMN_APP_ID + "= ?", new String[]{"com.vs.vsplayer"}, null);
        try {
            if (cursor != null) {
                LogUtils.i("filter result count: " + cursor.getCount());
            }

            if (cursor != null && cursor.getCount() > 0) {
                // Only the first matching row is read; any further rows are ignored.
                if (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex(COLUMN_ID));
                    String appName = cursor.getString(cursor
                            .getColumnIndex(COLUMN_APP_NAME));
                    String appId = cursor.getString(cursor
                            .getColumnIndex(COLUMN_APP_ID));
                    String data = cursor.getString(cursor
                            .getColumnIndex(COLUMN_DATA));
                    LogUtils.i("xxm -- >> id: " + id);
                    LogUtils.i("xxm -- >> appName： " + appName);
                    LogUtils.i("xxm -- >> appId: " + appId);
                    LogUtils.i("xxm -- >> data: " + data);

                    return parseData(data);
                }

            } else {
                LogUtils.w("cursor == null && cursor.getCount() <= 0");
            }

            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Gson returns null for null or empty input, so a row with no data yields null; malformed JSON
     * throws JsonSyntaxException.
     */
    public static XcpeUrl parseData(String data) {
        Gson gson = new Gson();
        XcpeUrl appstore = gson.fromJson(data, XcpeUrl.class);
        LogUtils.w("xxm --> appstore " + appstore);
        return appstore;
    }
}
