/*
 * Exposes a sorted in-memory list of File objects through the Cursor API. The constructor copies
 * and sorts the array once, and each getter reads the row at AbstractCursor's current position, so
 * callers move the cursor before reading columns. Column indexes are positions in COLUMNS. The
 * directory flag reads as "1"/"0" text or as 1/0 numbers.
 */
package com.vs.vsplayer.vs_player.content;

import android.database.AbstractCursor;
import android.provider.BaseColumns;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The files of one folder as a cursor: folders first, then files, each group by name (ignoring case).
 * A null file list (an unreadable folder) gives an empty cursor.
 */
public class PathCursor extends AbstractCursor {

    public static final String CN_ID = BaseColumns._ID;
    public static final String CN_FILE_NAME = "file_name";
    public static final String CN_FILE_PATH = "file_path";
    public static final String CN_IS_DIRECTORY = "is_directory";

    /**
     * This order fixes the column indexes that getString and getLong switch on: 0 id, 1 name, 2
     * path, 3 directory.
     */
    private static final String[] COLUMNS = {CN_ID, CN_FILE_NAME, CN_FILE_PATH, CN_IS_DIRECTORY};

    private final File mParent;
    private final List<File> mFiles = new ArrayList<>();

    public PathCursor(File parent, File[] files) {
        mParent = parent;
        if (files != null) {
            mFiles.addAll(Arrays.asList(files));
            // The directory test comes first, so folder "b" sorts before file "A.mp4", while among
            // files "a.mp4" precedes "B.mp4".
            Collections.sort(mFiles, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
        }
    }

    public File getParentFile() {
        return mParent;
    }

    @Override
    public int getCount() {
        return mFiles.size();
    }

    @Override
    public String[] getColumnNames() {
        // Returns a copy so callers cannot change the shared array.
        return COLUMNS.clone();
    }

    @Override
    public String getString(int column) {
        File file = mFiles.get(getPosition());
        switch (column) {
            case 0:
                // The id is the row's position in the sorted list, e.g. the third row has id 2.
                return String.valueOf(getPosition());
            case 1:
                return file.getName();
            case 2:
                return file.getAbsolutePath();
            case 3:
                return file.isDirectory() ? "1" : "0";
            default:
                return null;
        }
    }

    @Override
    public short getShort(int column) {
        return (short) getLong(column);
    }

    @Override
    public int getInt(int column) {
        return (int) getLong(column);
    }

    @Override
    public long getLong(int column) {
        switch (column) {
            case 0:
                return getPosition();
            case 3:
                // Name and path have no numeric value and read as 0 through every number getter.
                return mFiles.get(getPosition()).isDirectory() ? 1 : 0;
            default:
                return 0;
        }
    }

    @Override
    public float getFloat(int column) {
        return getLong(column);
    }

    @Override
    public double getDouble(int column) {
        return getLong(column);
    }

    @Override
    public boolean isNull(int column) {
        // Only unknown column indexes count as null; all four columns hold a value on each row.
        return column < 0 || column >= COLUMNS.length;
    }
}
