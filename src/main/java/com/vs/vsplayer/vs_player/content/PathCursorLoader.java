/*
 * Lists one directory on a background thread and hands its entries, with the directory, to a
 * PathCursor; the directory defaults to the external storage root and each start forces a fresh
 * load.
 */
package com.vs.vsplayer.vs_player.content;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import androidx.loader.content.AsyncTaskLoader;

import java.io.File;

public class PathCursorLoader extends AsyncTaskLoader<Cursor> {

    private File mPath;


    public PathCursorLoader(Context context) {
        this(context, Environment.getExternalStorageDirectory());
    }

    public PathCursorLoader(Context context, String path) {
        super(context);
        mPath = new File(path).getAbsoluteFile();
    }

    public PathCursorLoader(Context context, File path) {
        super(context);
        mPath = path;
    }

    @Override
    public Cursor loadInBackground() {
        // listFiles yields null for an unreadable or non-directory path, and PathCursor receives
        // that null as is.
        File[] files = mPath.listFiles();
        return new PathCursor(mPath, files);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }
}
