/*
 * Maps TXSeriesStreamList objects to rows of the SQLite table TXSERIES_STREAM_LIST through
 * greenDAO's AbstractDao. Every part of the class depends on one fixed order of 28 columns: the
 * schema in createTable, the 1-based parameter positions in both bindValues overloads, the 0-based
 * cursor offsets in the readEntity methods, and the ordinals in Properties. On insert, a
 * bindValues overload fills the statement and updateKeyAfterInsert then copies the new row id into
 * the entity. On load, readKey and readEntity rebuild keys and objects from a cursor row, starting
 * at a given offset. Adding, removing or moving a column means changing all of these places in the
 * same way.
 */
package com.vs.vsplayer.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vs.vsplayer.db.entity.xsteam.TXSeriesStreamList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is Long, the nullable boxed form, so an entity that has not been saved can carry a
 * null tableID and let SQLite pick the id.
 */
public class TXSeriesStreamListDao extends AbstractDao<TXSeriesStreamList, Long> {

    /**
     * createTable, dropTable and the Properties column names all spell this name out again instead
     * of using the constant, so a rename must touch each of them.
     */
    public static final String TABLENAME = "TXSERIES_STREAM_LIST";

    public TXSeriesStreamListDao(DaoConfig config) {
        super(config);
    }
    
    public TXSeriesStreamListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * A null entity gives a null key instead of throwing; otherwise the result is whatever tableID
     * holds, which is null until the row has been inserted or the id has been set.
     */
    @Override
    public Long getKey(TXSeriesStreamList entity) {
        if(entity != null) {
            return entity.getTableID();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this calls a method on entity without a null check, so callers must pass a
     * non-null entity; it returns false for an entity that has never been given an id.
     */
    @Override
    public boolean hasKey(TXSeriesStreamList entity) {
        return entity.getTableID() != null;
    }

    /**
     * Returns the constant true, reporting to the base class that objects of this entity type can
     * be updated in place; the readEntity overload that fills an existing instance and
     * updateKeyAfterInsert both change entities in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The _id column is an INTEGER PRIMARY KEY with AUTOINCREMENT, so SQLite gives each
        // inserted row without an id a value larger than any id the table has held. NOT NULL is
        // set only on columns backed by primitive long or int fields, and every TEXT column is
        // nullable. With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "TXSERIES_STREAM_LIST", which makes a repeat call harmless; with false, SQLite raises an
        // error if the table already exists.
        db.execSQL("CREATE TABLE " + (ifNotExists? "IF NOT EXISTS " : "") + "\"TXSERIES_STREAM_LIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableID
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 1: categoryID
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 2: accountId
                "\"STREAM_ID\" TEXT," + // 3: streamID
                "\"STREAM_INDEX\" TEXT," + // 4: streamIndex
                "\"STREAM_NAME\" TEXT," + // 5: streamName
                "\"STREAM_TYPE\" TEXT," + // 6: streamType
                "\"STREAM_ICON\" TEXT," + // 7: streamIcon
                "\"IS_FAV\" TEXT," + // 8: IsFav
                "\"RATING\" TEXT," + // 9: rating
                "\"RATING_5BASED\" TEXT," + // 10: rating_5based
                "\"CAST\" TEXT," + // 11: cast
                "\"DIRECTOR\" TEXT," + // 12: director
                "\"PLOT\" TEXT," + // 13: plot
                "\"GENRE\" TEXT," + // 14: genre
                "\"RELEASE_DATE\" TEXT," + // 15: releaseDate
                "\"LAST_MODIFIED\" TEXT," + // 16: last_modified
                "\"BACKDROP_PATH\" TEXT," + // 17: backdrop_path
                "\"YOUTUBE_TRAILER\" TEXT," + // 18: youtube_trailer
                "\"EPISODE_RUN_TIME\" TEXT," + // 19: episode_run_time
                "\"LOCK\" TEXT," + // 20: lock
                "\"WATCHED_POSITION\" INTEGER NOT NULL ," + // 21: watchedPosition
                "\"WATCHED_TIME\" INTEGER NOT NULL ," + // 22: watchedTime
                "\"DURATION\" INTEGER NOT NULL ," + // 23: duration
                "\"WATCHED_SEASON_NUM\" INTEGER NOT NULL ," + // 24: watchedSeasonNum
                "\"WATCHED_ESP_NUM\" INTEGER NOT NULL ," + // 25: watchedEspNum
                "\"WATCH_SERIES_ID\" TEXT," + // 26: watchSeriesId
                "\"COVER\" TEXT);"); // 27: cover
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the SQL is DROP TABLE IF EXISTS "TXSERIES_STREAM_LIST"; with false,
        // dropping a missing table makes execSQL fail. All stored rows are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TXSERIES_STREAM_LIST\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement from the entity, using parameter position = column index + 1:
     * column 0 (_id) is bound at 1, and column 27 (COVER) at 28.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TXSeriesStreamList entity) {
        // The statement can be reused across entities, and null fields below are skipped rather
        // than bound. Clearing first turns every skipped parameter into SQL NULL. Without it, a
        // previous entity's value would stay bound and be written into this row.
        stmt.clearBindings();
 
        // A null tableID leaves position 1 unbound, so _id is NULL and SQLite assigns a new id. A
        // non-null value makes the insert use that exact id, and the insert fails if a row with
        // that id already exists.
        Long tableID = entity.getTableID();
        if (tableID != null) {
            stmt.bindLong(1, tableID);
        }
        // The two primitive ids are always bound, which matches their NOT NULL columns; they can
        // never be left as NULL.
        stmt.bindLong(2, entity.getCategoryID());
        stmt.bindLong(3, entity.getAccountId());
 
        // Each nullable String follows the same pattern: bind it when present, or leave it unbound
        // so the column stores NULL.
        String streamID = entity.getStreamID();
        if (streamID != null) {
            stmt.bindString(4, streamID);
        }
 
        String streamIndex = entity.getStreamIndex();
        if (streamIndex != null) {
            stmt.bindString(5, streamIndex);
        }
 
        String streamName = entity.getStreamName();
        if (streamName != null) {
            stmt.bindString(6, streamName);
        }
 
        String streamType = entity.getStreamType();
        if (streamType != null) {
            stmt.bindString(7, streamType);
        }
 
        String streamIcon = entity.getStreamIcon();
        if (streamIcon != null) {
            stmt.bindString(8, streamIcon);
        }
 
        // The local variable and the getter keep the capitalised IsFav spelling used by the
        // entity; it binds to IS_FAV at position 9.
        String IsFav = entity.getIsFav();
        if (IsFav != null) {
            stmt.bindString(9, IsFav);
        }
 
        String rating = entity.getRating();
        if (rating != null) {
            stmt.bindString(10, rating);
        }
 
        String rating_5based = entity.getRating_5based();
        if (rating_5based != null) {
            stmt.bindString(11, rating_5based);
        }
 
        String cast = entity.getCast();
        if (cast != null) {
            stmt.bindString(12, cast);
        }
 
        String director = entity.getDirector();
        if (director != null) {
            stmt.bindString(13, director);
        }
 
        String plot = entity.getPlot();
        if (plot != null) {
            stmt.bindString(14, plot);
        }
 
        String genre = entity.getGenre();
        if (genre != null) {
            stmt.bindString(15, genre);
        }
 
        String releaseDate = entity.getReleaseDate();
        if (releaseDate != null) {
            stmt.bindString(16, releaseDate);
        }
 
        String last_modified = entity.getLast_modified();
        if (last_modified != null) {
            stmt.bindString(17, last_modified);
        }
 
        String backdrop_path = entity.getBackdrop_path();
        if (backdrop_path != null) {
            stmt.bindString(18, backdrop_path);
        }
 
        String youtube_trailer = entity.getYoutube_trailer();
        if (youtube_trailer != null) {
            stmt.bindString(19, youtube_trailer);
        }
 
        String episode_run_time = entity.getEpisode_run_time();
        if (episode_run_time != null) {
            stmt.bindString(20, episode_run_time);
        }
 
        String lock = entity.getLock();
        if (lock != null) {
            stmt.bindString(21, lock);
        }
        // The five playback counters are primitives and are always bound to their NOT NULL
        // columns; the two int fields, season and episode number, are widened to long at positions
        // 25 and 26.
        stmt.bindLong(22, entity.getWatchedPosition());
        stmt.bindLong(23, entity.getWatchedTime());
        stmt.bindLong(24, entity.getDuration());
        stmt.bindLong(25, entity.getWatchedSeasonNum());
        stmt.bindLong(26, entity.getWatchedEspNum());
 
        // These last two columns come after the numeric block, so watchSeriesId goes to position
        // 27 and cover to 28, not next to the other text fields.
        String watchSeriesId = entity.getWatchSeriesId();
        if (watchSeriesId != null) {
            stmt.bindString(27, watchSeriesId);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(28, cover);
        }
    }

    /**
     * Does the same work as the DatabaseStatement overload above, for Android's own
     * SQLiteStatement; the two must bind identical positions, or rows written through one path
     * would differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TXSeriesStreamList entity) {
        // Clearing is needed here for the same reason: skipped null fields must end up as NULL,
        // not as values left over from an earlier entity.
        stmt.clearBindings();
 
        Long tableID = entity.getTableID();
        if (tableID != null) {
            stmt.bindLong(1, tableID);
        }
        stmt.bindLong(2, entity.getCategoryID());
        stmt.bindLong(3, entity.getAccountId());
 
        String streamID = entity.getStreamID();
        if (streamID != null) {
            stmt.bindString(4, streamID);
        }
 
        String streamIndex = entity.getStreamIndex();
        if (streamIndex != null) {
            stmt.bindString(5, streamIndex);
        }
 
        String streamName = entity.getStreamName();
        if (streamName != null) {
            stmt.bindString(6, streamName);
        }
 
        String streamType = entity.getStreamType();
        if (streamType != null) {
            stmt.bindString(7, streamType);
        }
 
        String streamIcon = entity.getStreamIcon();
        if (streamIcon != null) {
            stmt.bindString(8, streamIcon);
        }
 
        String IsFav = entity.getIsFav();
        if (IsFav != null) {
            stmt.bindString(9, IsFav);
        }
 
        String rating = entity.getRating();
        if (rating != null) {
            stmt.bindString(10, rating);
        }
 
        String rating_5based = entity.getRating_5based();
        if (rating_5based != null) {
            stmt.bindString(11, rating_5based);
        }
 
        String cast = entity.getCast();
        if (cast != null) {
            stmt.bindString(12, cast);
        }
 
        String director = entity.getDirector();
        if (director != null) {
            stmt.bindString(13, director);
        }
 
        String plot = entity.getPlot();
        if (plot != null) {
            stmt.bindString(14, plot);
        }
 
        String genre = entity.getGenre();
        if (genre != null) {
            stmt.bindString(15, genre);
        }
 
        String releaseDate = entity.getReleaseDate();
        if (releaseDate != null) {
            stmt.bindString(16, releaseDate);
        }
 
        String last_modified = entity.getLast_modified();
        if (last_modified != null) {
            stmt.bindString(17, last_modified);
        }
 
        String backdrop_path = entity.getBackdrop_path();
        if (backdrop_path != null) {
            stmt.bindString(18, backdrop_path);
        }
 
        String youtube_trailer = entity.getYoutube_trailer();
        if (youtube_trailer != null) {
            stmt.bindString(19, youtube_trailer);
        }
 
        String episode_run_time = entity.getEpisode_run_time();
        if (episode_run_time != null) {
            stmt.bindString(20, episode_run_time);
        }
 
        String lock = entity.getLock();
        if (lock != null) {
            stmt.bindString(21, lock);
        }
        stmt.bindLong(22, entity.getWatchedPosition());
        stmt.bindLong(23, entity.getWatchedTime());
        stmt.bindLong(24, entity.getDuration());
        stmt.bindLong(25, entity.getWatchedSeasonNum());
        stmt.bindLong(26, entity.getWatchedEspNum());
 
        String watchSeriesId = entity.getWatchSeriesId();
        if (watchSeriesId != null) {
            stmt.bindString(27, watchSeriesId);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(28, cover);
        }
    }

    /**
     * offset is the cursor position of this entity's first column, so the key is read from offset
     * + 0; with offset 5, for example, _id is read from cursor column 5. A NULL _id gives a null
     * key instead of 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity by passing all 28 values to its constructor in column order, so the
     * argument order must match that constructor exactly. Nullable columns are checked with isNull
     * so that NULL becomes Java null; NOT NULL columns are read directly with getLong or getInt.
     */
    @Override
    public TXSeriesStreamList readEntity(Cursor cursor, int offset) {
        TXSeriesStreamList entity = new TXSeriesStreamList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableID
            cursor.getLong(offset + 1), // categoryID
            cursor.getLong(offset + 2), // accountId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // streamID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // streamIndex
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // streamName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // streamType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // streamIcon
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // IsFav
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // rating
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // rating_5based
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // cast
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // director
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // plot
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // genre
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // releaseDate
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // last_modified
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // backdrop_path
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // youtube_trailer
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // episode_run_time
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // lock
            cursor.getLong(offset + 21), // watchedPosition
            cursor.getLong(offset + 22), // watchedTime
            cursor.getLong(offset + 23), // duration
            cursor.getInt(offset + 24), // watchedSeasonNum
            cursor.getInt(offset + 25), // watchedEspNum
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // watchSeriesId
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // cover
        );
        // The result depends on the offset the caller gives: an offset that is wrong shifts every
        // field, and a text column may then land in a numeric field.
        return entity;
    }
     
    /**
     * Refreshes an existing instance instead of allocating a new one. It overwrites every field,
     * including tableID, with the row's values, so any change to the object that has not been
     * saved is lost.
     */
    @Override
    public void readEntity(Cursor cursor, TXSeriesStreamList entity, int offset) {
        entity.setTableID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryID(cursor.getLong(offset + 1));
        entity.setAccountId(cursor.getLong(offset + 2));
        entity.setStreamID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStreamIndex(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStreamName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStreamType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStreamIcon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsFav(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRating(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRating_5based(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCast(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDirector(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPlot(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setGenre(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setReleaseDate(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLast_modified(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBackdrop_path(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setYoutube_trailer(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setEpisode_run_time(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLock(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setWatchedPosition(cursor.getLong(offset + 21));
        entity.setWatchedTime(cursor.getLong(offset + 22));
        entity.setDuration(cursor.getLong(offset + 23));
        // Season and episode numbers are read with getInt because the entity keeps them as int,
        // even though the table column type is INTEGER as for the long fields.
        entity.setWatchedSeasonNum(cursor.getInt(offset + 24));
        entity.setWatchedEspNum(cursor.getInt(offset + 25));
        entity.setWatchSeriesId(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setCover(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
     }
    
    /**
     * rowId is the id SQLite reported for the row just inserted. Storing it in tableID makes
     * hasKey true, so later updates and deletes of the same object target that row. For example,
     * if the largest id the table has ever used is 41, an insert with a null tableID gets 42, and
     * the entity's tableID becomes 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(TXSeriesStreamList entity, long rowId) {
        entity.setTableID(rowId);
        return rowId;
    }
    
    /** Properties of entity TXSeriesStreamList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal and matches the cursor offset used in
         * readEntity. TableID is the only property marked as primary key, and its column name is
         * "_id" rather than a name derived from the field.
         */
        public final static Property TableID = new Property(0, Long.class, "tableID", true, "_id");
        /**
         * The Java types given here follow the entity fields: primitive long.class for the NOT
         * NULL ids, and boxed Long.class only for the nullable key.
         */
        public final static Property CategoryID = new Property(1, long.class, "categoryID", false, "CATEGORY_ID");
        public final static Property AccountId = new Property(2, long.class, "accountId", false, "ACCOUNT_ID");
        public final static Property StreamID = new Property(3, String.class, "streamID", false, "STREAM_ID");
        public final static Property StreamIndex = new Property(4, String.class, "streamIndex", false, "STREAM_INDEX");
        public final static Property StreamName = new Property(5, String.class, "streamName", false, "STREAM_NAME");
        public final static Property StreamType = new Property(6, String.class, "streamType", false, "STREAM_TYPE");
        public final static Property StreamIcon = new Property(7, String.class, "streamIcon", false, "STREAM_ICON");
        /**
         * The property name keeps the entity's capitalised "IsFav" spelling; queries that refer to
         * it by name must use that exact case.
         */
        public final static Property IsFav = new Property(8, String.class, "IsFav", false, "IS_FAV");
        public final static Property Rating = new Property(9, String.class, "rating", false, "RATING");
        public final static Property Rating_5based = new Property(10, String.class, "rating_5based", false, "RATING_5BASED");
        public final static Property Cast = new Property(11, String.class, "cast", false, "CAST");
        public final static Property Director = new Property(12, String.class, "director", false, "DIRECTOR");
        public final static Property Plot = new Property(13, String.class, "plot", false, "PLOT");
        public final static Property Genre = new Property(14, String.class, "genre", false, "GENRE");
        public final static Property ReleaseDate = new Property(15, String.class, "releaseDate", false, "RELEASE_DATE");
        public final static Property Last_modified = new Property(16, String.class, "last_modified", false, "LAST_MODIFIED");
        public final static Property Backdrop_path = new Property(17, String.class, "backdrop_path", false, "BACKDROP_PATH");
        public final static Property Youtube_trailer = new Property(18, String.class, "youtube_trailer", false, "YOUTUBE_TRAILER");
        public final static Property Episode_run_time = new Property(19, String.class, "episode_run_time", false, "EPISODE_RUN_TIME");
        public final static Property Lock = new Property(20, String.class, "lock", false, "LOCK");
        /**
         * The three playback values are long.class and map to NOT NULL columns, so query
         * conditions on them never need to handle NULL.
         */
        public final static Property WatchedPosition = new Property(21, long.class, "watchedPosition", false, "WATCHED_POSITION");
        public final static Property WatchedTime = new Property(22, long.class, "watchedTime", false, "WATCHED_TIME");
        public final static Property Duration = new Property(23, long.class, "duration", false, "DURATION");
        /**
         * Season and episode numbers are the only int.class properties; their ordinals 24 and 25
         * match the getInt reads in both readEntity methods.
         */
        public final static Property WatchedSeasonNum = new Property(24, int.class, "watchedSeasonNum", false, "WATCHED_SEASON_NUM");
        public final static Property WatchedEspNum = new Property(25, int.class, "watchedEspNum", false, "WATCHED_ESP_NUM");
        /**
         * The last two properties, ordinals 26 and 27, are text columns that come after the
         * numeric block, in the same order as the schema and the bindings.
         */
        public final static Property WatchSeriesId = new Property(26, String.class, "watchSeriesId", false, "WATCH_SERIES_ID");
        public final static Property Cover = new Property(27, String.class, "cover", false, "COVER");
    }

}
