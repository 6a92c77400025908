/*
 * Maps TSVodSeriesOrderList objects to and from rows of one SQLite table through greenDAO's
 * AbstractDao, keyed by a Long "_id". The nested Properties class gives the 41 columns an ordinal
 * each, from 0 to 40. createTable lays the columns out in that same order. The bindValues
 * overloads write field N into statement slot N+1, and the readEntity/readKey methods read field N
 * from cursor column offset+N. These four must stay in the same order: moving, adding or removing
 * a column in one place without the others shifts every later value into the wrong field.
 */
package com.vs.vsplayer.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vs.vsplayer.db.entity.stalker.TSVodSeriesOrderList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TSVOD_SERIES_ORDER_LIST".
*/
public class TSVodSeriesOrderListDao extends AbstractDao<TSVodSeriesOrderList, Long> {

    /**
     * Table name as created by createTable and dropped by dropTable; those methods spell the name
     * out again in their SQL rather than reading this constant, so a rename has to change all
     * three.
     */
    public static final String TABLENAME = "TSVOD_SERIES_ORDER_LIST";

    /**
     * Properties of entity TSVodSeriesOrderList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key (fourth argument true), mapped to the "_id"
         * column; ordinal 0 is also the cursor column that readKey reads.
         */
        public final static Property TableID = new Property(0, Long.class, "tableID", true, "_id");
        /**
         * Primitive long property, so its column is INTEGER NOT NULL and bindValues always binds
         * it, with no null check; the Long key above is the boxed, nullable case.
         */
        public final static Property CategoryID = new Property(1, long.class, "categoryID", false, "CATEGORY_ID");
        /**
         * The Java name starts with a capital letter while its column is STREAM_ID; queries should
         * use this Property or its column name, not a guessed lowercase field name.
         */
        public final static Property StreamID = new Property(2, String.class, "StreamID", false, "STREAM_ID");
        public final static Property AccountID = new Property(3, long.class, "accountID", false, "ACCOUNT_ID");
        public final static Property StreamName = new Property(4, String.class, "StreamName", false, "STREAM_NAME");
        public final static Property Owner = new Property(5, String.class, "owner", false, "OWNER");
        public final static Property Description = new Property(6, String.class, "description", false, "DESCRIPTION");
        public final static Property Time = new Property(7, String.class, "time", false, "TIME");
        public final static Property Director = new Property(8, String.class, "director", false, "DIRECTOR");
        public final static Property Actors = new Property(9, String.class, "actors", false, "ACTORS");
        /**
         * Ordinal 10 means statement slot 11 in bindValues and cursor column offset+10 in
         * readEntity; every property follows the same ordinal-to-slot rule.
         */
        public final static Property Genres_str = new Property(10, String.class, "genres_str", false, "GENRES_STR");
        public final static Property Screenshots = new Property(11, String.class, "screenshots", false, "SCREENSHOTS");
        public final static Property Cmd = new Property(12, String.class, "cmd", false, "CMD");
        public final static Property Week_and_more = new Property(13, String.class, "week_and_more", false, "WEEK_AND_MORE");
        public final static Property Comments = new Property(14, String.class, "comments", false, "COMMENTS");
        public final static Property Rating_imdb = new Property(15, String.class, "rating_imdb", false, "RATING_IMDB");
        public final static Property Rating_kinopoisk = new Property(16, String.class, "rating_kinopoisk", false, "RATING_KINOPOISK");
        public final static Property Rating_final = new Property(17, String.class, "rating_final", false, "RATING_FINAL");
        public final static Property Age = new Property(18, String.class, "age", false, "AGE");
        public final static Property Pic = new Property(19, String.class, "pic", false, "PIC");
        public final static Property Accessed = new Property(20, String.class, "accessed", false, "ACCESSED");
        public final static Property Protocol = new Property(21, String.class, "protocol", false, "PROTOCOL");
        public final static Property Censored = new Property(22, String.class, "censored", false, "CENSORED");
        public final static Property Category_type = new Property(23, String.class, "category_type", false, "CATEGORY_TYPE");
        public final static Property Is_series_svr = new Property(24, String.class, "is_series_svr", false, "IS_SERIES_SVR");
        public final static Property Series = new Property(25, String.class, "series", false, "SERIES");
        public final static Property Rate = new Property(26, String.class, "rate", false, "RATE");
        public final static Property For_sd_stb = new Property(27, String.class, "for_sd_stb", false, "FOR_SD_STB");
        public final static Property High_quality = new Property(28, String.class, "high_quality", false, "HIGH_QUALITY");
        public final static Property Hd = new Property(29, String.class, "hd", false, "HD");
        public final static Property Autocomplete_provider = new Property(30, String.class, "autocomplete_provider", false, "AUTOCOMPLETE_PROVIDER");
        /**
         * Stored as TEXT, not as a boolean or integer, so queries on this column must compare
         * against string values.
         */
        public final static Property IsFav = new Property(31, String.class, "isFav", false, "IS_FAV");
        public final static Property Lock = new Property(32, String.class, "lock", false, "LOCK");
        /**
         * This ordinal and the next four are primitive long or int properties, so their columns
         * are NOT NULL and an entity always writes a number for them, 0 by default.
         */
        public final static Property WatchedPosition = new Property(33, long.class, "watchedPosition", false, "WATCHED_POSITION");
        public final static Property WatchedTime = new Property(34, long.class, "watchedTime", false, "WATCHED_TIME");
        public final static Property Duration = new Property(35, long.class, "duration", false, "DURATION");
        /**
         * An int property; bindValues widens it to long for bindLong, and readEntity reads it back
         * with getInt.
         */
        public final static Property WatchedSeasonNum = new Property(36, int.class, "watchedSeasonNum", false, "WATCHED_SEASON_NUM");
        public final static Property WatchedEspNum = new Property(37, int.class, "watchedEspNum", false, "WATCHED_ESP_NUM");
        public final static Property Added = new Property(38, String.class, "added", false, "ADDED");
        public final static Property Year = new Property(39, String.class, "year", false, "YEAR");
        /**
         * The last ordinal, 40; with 41 properties the highest bind slot used is 41.
         */
        public final static Property WatchSeriesId = new Property(40, String.class, "watchSeriesId", false, "WATCH_SERIES_ID");
    }


    /**
     * Builds the DAO without a session; the DaoConfig supplies the database and table metadata to
     * AbstractDao.
     */
    public TSVodSeriesOrderListDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Session-aware variant, which lets AbstractDao take part in the DaoSession's shared state.
     */
    public TSVodSeriesOrderListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so calling it on a
        // database that already has the table is a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals shown in the trailing comments.
        // "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with NULL in that slot
        // gets a fresh rowid that is never reused. Changing this schema on a device that already
        // has the table needs a drop and re-create or a migration, because the IF NOT EXISTS form
        // leaves an old table untouched.
        db.execSQL("CREATE TABLE " + constraint + "\"TSVOD_SERIES_ORDER_LIST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableID
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 1: categoryID
                "\"STREAM_ID\" TEXT," + // 2: StreamID
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 3: accountID
                "\"STREAM_NAME\" TEXT," + // 4: StreamName
                "\"OWNER\" TEXT," + // 5: owner
                "\"DESCRIPTION\" TEXT," + // 6: description
                "\"TIME\" TEXT," + // 7: time
                "\"DIRECTOR\" TEXT," + // 8: director
                "\"ACTORS\" TEXT," + // 9: actors
                "\"GENRES_STR\" TEXT," + // 10: genres_str
                "\"SCREENSHOTS\" TEXT," + // 11: screenshots
                "\"CMD\" TEXT," + // 12: cmd
                "\"WEEK_AND_MORE\" TEXT," + // 13: week_and_more
                "\"COMMENTS\" TEXT," + // 14: comments
                "\"RATING_IMDB\" TEXT," + // 15: rating_imdb
                "\"RATING_KINOPOISK\" TEXT," + // 16: rating_kinopoisk
                "\"RATING_FINAL\" TEXT," + // 17: rating_final
                "\"AGE\" TEXT," + // 18: age
                "\"PIC\" TEXT," + // 19: pic
                "\"ACCESSED\" TEXT," + // 20: accessed
                "\"PROTOCOL\" TEXT," + // 21: protocol
                "\"CENSORED\" TEXT," + // 22: censored
                "\"CATEGORY_TYPE\" TEXT," + // 23: category_type
                "\"IS_SERIES_SVR\" TEXT," + // 24: is_series_svr
                "\"SERIES\" TEXT," + // 25: series
                "\"RATE\" TEXT," + // 26: rate
                "\"FOR_SD_STB\" TEXT," + // 27: for_sd_stb
                "\"HIGH_QUALITY\" TEXT," + // 28: high_quality
                "\"HD\" TEXT," + // 29: hd
                "\"AUTOCOMPLETE_PROVIDER\" TEXT," + // 30: autocomplete_provider
                "\"IS_FAV\" TEXT," + // 31: isFav
                "\"LOCK\" TEXT," + // 32: lock
                "\"WATCHED_POSITION\" INTEGER NOT NULL ," + // 33: watchedPosition
                "\"WATCHED_TIME\" INTEGER NOT NULL ," + // 34: watchedTime
                "\"DURATION\" INTEGER NOT NULL ," + // 35: duration
                "\"WATCHED_SEASON_NUM\" INTEGER NOT NULL ," + // 36: watchedSeasonNum
                "\"WATCHED_ESP_NUM\" INTEGER NOT NULL ," + // 37: watchedEspNum
                "\"ADDED\" TEXT," + // 38: added
                "\"YEAR\" TEXT," + // 39: year
                "\"WATCH_SERIES_ID\" TEXT);"); // 40: watchSeriesId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping a table that is not there does not raise an error;
        // the table name is quoted exactly as in createTable.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TSVOD_SERIES_ORDER_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TSVodSeriesOrderList entity) {
        // Statements are reused across entities, so clearing first resets every slot to NULL; each
        // nullable field below is only bound when non-null, and without this reset a null field
        // would keep the previous entity's value.
        stmt.clearBindings();
 
        // Slot 1 is the key. A new entity with a null tableID leaves it NULL, and SQLite then
        // assigns the rowid, which updateKeyAfterInsert copies back into the entity.
        Long tableID = entity.getTableID();
        if (tableID != null) {
            stmt.bindLong(1, tableID);
        }
        // categoryID is primitive and is bound unconditionally; an entity that never set it writes
        // 0.
        stmt.bindLong(2, entity.getCategoryID());
 
        // The local variable copies the capitalized getter name; its slot is 3 because its ordinal
        // is 2.
        String StreamID = entity.getStreamID();
        if (StreamID != null) {
            stmt.bindString(3, StreamID);
        }
        // Slot 4, with no null check, for the same reason as categoryID.
        stmt.bindLong(4, entity.getAccountID());
 
        String StreamName = entity.getStreamName();
        if (StreamName != null) {
            stmt.bindString(5, StreamName);
        }
 
        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(6, owner);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(8, time);
        }
 
        String director = entity.getDirector();
        if (director != null) {
            stmt.bindString(9, director);
        }
 
        String actors = entity.getActors();
        if (actors != null) {
            stmt.bindString(10, actors);
        }
 
        String genres_str = entity.getGenres_str();
        if (genres_str != null) {
            stmt.bindString(11, genres_str);
        }
 
        String screenshots = entity.getScreenshots();
        if (screenshots != null) {
            stmt.bindString(12, screenshots);
        }
 
        String cmd = entity.getCmd();
        if (cmd != null) {
            stmt.bindString(13, cmd);
        }
 
        String week_and_more = entity.getWeek_and_more();
        if (week_and_more != null) {
            stmt.bindString(14, week_and_more);
        }
 
        String comments = entity.getComments();
        if (comments != null) {
            stmt.bindString(15, comments);
        }
 
        String rating_imdb = entity.getRating_imdb();
        if (rating_imdb != null) {
            stmt.bindString(16, rating_imdb);
        }
 
        String rating_kinopoisk = entity.getRating_kinopoisk();
        if (rating_kinopoisk != null) {
            stmt.bindString(17, rating_kinopoisk);
        }
 
        String rating_final = entity.getRating_final();
        if (rating_final != null) {
            stmt.bindString(18, rating_final);
        }
 
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(19, age);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(20, pic);
        }
 
        String accessed = entity.getAccessed();
        if (accessed != null) {
            stmt.bindString(21, accessed);
        }
 
        String protocol = entity.getProtocol();
        if (protocol != null) {
            stmt.bindString(22, protocol);
        }
 
        String censored = entity.getCensored();
        if (censored != null) {
            stmt.bindString(23, censored);
        }
 
        String category_type = entity.getCategory_type();
        if (category_type != null) {
            stmt.bindString(24, category_type);
        }
 
        String is_series_svr = entity.getIs_series_svr();
        if (is_series_svr != null) {
            stmt.bindString(25, is_series_svr);
        }
 
        String series = entity.getSeries();
        if (series != null) {
            stmt.bindString(26, series);
        }
 
        String rate = entity.getRate();
        if (rate != null) {
            stmt.bindString(27, rate);
        }
 
        String for_sd_stb = entity.getFor_sd_stb();
        if (for_sd_stb != null) {
            stmt.bindString(28, for_sd_stb);
        }
 
        String high_quality = entity.getHigh_quality();
        if (high_quality != null) {
            stmt.bindString(29, high_quality);
        }
 
        String hd = entity.getHd();
        if (hd != null) {
            stmt.bindString(30, hd);
        }
 
        String autocomplete_provider = entity.getAutocomplete_provider();
        if (autocomplete_provider != null) {
            stmt.bindString(31, autocomplete_provider);
        }
 
        String isFav = entity.getIsFav();
        if (isFav != null) {
            stmt.bindString(32, isFav);
        }
 
        String lock = entity.getLock();
        if (lock != null) {
            stmt.bindString(33, lock);
        }
        // Slots 34 to 38 are the five primitive watch and duration values, bound in ordinal order
        // 33 to 37. For example, an entity with watchedPosition 12000 binds 12000 into slot 34.
        stmt.bindLong(34, entity.getWatchedPosition());
        stmt.bindLong(35, entity.getWatchedTime());
        stmt.bindLong(36, entity.getDuration());
        // The two int fields go through bindLong by widening; reading them back with getInt keeps
        // them as int.
        stmt.bindLong(37, entity.getWatchedSeasonNum());
        stmt.bindLong(38, entity.getWatchedEspNum());
 
        // After the primitive block the nullable strings resume at slot 39, ordinal 38, so the
        // slot numbers stay contiguous with the ordinals.
        String added = entity.getAdded();
        if (added != null) {
            stmt.bindString(39, added);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(40, year);
        }
 
        // Slot 41 is the final column; a statement with fewer placeholders than 41 would fail on
        // this bind.
        String watchSeriesId = entity.getWatchSeriesId();
        if (watchSeriesId != null) {
            stmt.bindString(41, watchSeriesId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TSVodSeriesOrderList entity) {
        // Same binding as the DatabaseStatement overload, for the plain Android SQLiteStatement
        // type; AbstractDao picks the overload by statement type, so any change to slots or order
        // must be made in both methods.
        stmt.clearBindings();
 
        // As in the other overload, a null key leaves slot 1 NULL so the database assigns the id
        // on insert.
        Long tableID = entity.getTableID();
        if (tableID != null) {
            stmt.bindLong(1, tableID);
        }
        // Primitive columns are bound without a check in this overload too, matching the NOT NULL
        // schema.
        stmt.bindLong(2, entity.getCategoryID());
 
        String StreamID = entity.getStreamID();
        if (StreamID != null) {
            stmt.bindString(3, StreamID);
        }
        stmt.bindLong(4, entity.getAccountID());
 
        String StreamName = entity.getStreamName();
        if (StreamName != null) {
            stmt.bindString(5, StreamName);
        }
 
        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(6, owner);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(8, time);
        }
 
        String director = entity.getDirector();
        if (director != null) {
            stmt.bindString(9, director);
        }
 
        String actors = entity.getActors();
        if (actors != null) {
            stmt.bindString(10, actors);
        }
 
        String genres_str = entity.getGenres_str();
        if (genres_str != null) {
            stmt.bindString(11, genres_str);
        }
 
        String screenshots = entity.getScreenshots();
        if (screenshots != null) {
            stmt.bindString(12, screenshots);
        }
 
        String cmd = entity.getCmd();
        if (cmd != null) {
            stmt.bindString(13, cmd);
        }
 
        String week_and_more = entity.getWeek_and_more();
        if (week_and_more != null) {
            stmt.bindString(14, week_and_more);
        }
 
        String comments = entity.getComments();
        if (comments != null) {
            stmt.bindString(15, comments);
        }
 
        String rating_imdb = entity.getRating_imdb();
        if (rating_imdb != null) {
            stmt.bindString(16, rating_imdb);
        }
 
        String rating_kinopoisk = entity.getRating_kinopoisk();
        if (rating_kinopoisk != null) {
            stmt.bindString(17, rating_kinopoisk);
        }
 
        String rating_final = entity.getRating_final();
        if (rating_final != null) {
            stmt.bindString(18, rating_final);
        }
 
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(19, age);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(20, pic);
        }
 
        String accessed = entity.getAccessed();
        if (accessed != null) {
            stmt.bindString(21, accessed);
        }
 
        String protocol = entity.getProtocol();
        if (protocol != null) {
            stmt.bindString(22, protocol);
        }
 
        String censored = entity.getCensored();
        if (censored != null) {
            stmt.bindString(23, censored);
        }
 
        String category_type = entity.getCategory_type();
        if (category_type != null) {
            stmt.bindString(24, category_type);
        }
 
        String is_series_svr = entity.getIs_series_svr();
        if (is_series_svr != null) {
            stmt.bindString(25, is_series_svr);
        }
 
        String series = entity.getSeries();
        if (series != null) {
            stmt.bindString(26, series);
        }
 
        String rate = entity.getRate();
        if (rate != null) {
            stmt.bindString(27, rate);
        }
 
        String for_sd_stb = entity.getFor_sd_stb();
        if (for_sd_stb != null) {
            stmt.bindString(28, for_sd_stb);
        }
 
        String high_quality = entity.getHigh_quality();
        if (high_quality != null) {
            stmt.bindString(29, high_quality);
        }
 
        String hd = entity.getHd();
        if (hd != null) {
            stmt.bindString(30, hd);
        }
 
        String autocomplete_provider = entity.getAutocomplete_provider();
        if (autocomplete_provider != null) {
            stmt.bindString(31, autocomplete_provider);
        }
 
        String isFav = entity.getIsFav();
        if (isFav != null) {
            stmt.bindString(32, isFav);
        }
 
        String lock = entity.getLock();
        if (lock != null) {
            stmt.bindString(33, lock);
        }
        // The five primitive values again use slots 34 to 38; keep this block identical to its
        // twin in the other overload.
        stmt.bindLong(34, entity.getWatchedPosition());
        stmt.bindLong(35, entity.getWatchedTime());
        stmt.bindLong(36, entity.getDuration());
        // watchedSeasonNum and watchedEspNum are widened from int to long here as well.
        stmt.bindLong(37, entity.getWatchedSeasonNum());
        stmt.bindLong(38, entity.getWatchedEspNum());
 
        String added = entity.getAdded();
        if (added != null) {
            stmt.bindString(39, added);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(40, year);
        }
 
        // Last slot, 41; both overloads end on the same column.
        String watchSeriesId = entity.getWatchSeriesId();
        if (watchSeriesId != null) {
            stmt.bindString(41, watchSeriesId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at the first column of this entity's block, offset+0. A NULL there yields
        // null, which is how a row without a stored id is shown to callers.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TSVodSeriesOrderList readEntity(Cursor cursor, int offset) {
        // Builds the entity by position: each argument reads column offset+ordinal, and the
        // argument order must match the entity constructor's parameter order. For example, with
        // offset 5 (this entity's columns start at cursor column 5) watchedPosition, ordinal 33,
        // is read from column 38. Nullable columns check isNull first so they become Java null.
        // The NOT NULL primitive columns are read directly with getLong or getInt.
        TSVodSeriesOrderList entity = new TSVodSeriesOrderList(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableID
            cursor.getLong(offset + 1), // categoryID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // StreamID
            cursor.getLong(offset + 3), // accountID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // StreamName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // owner
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // description
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // time
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // director
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // actors
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // genres_str
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // screenshots
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // cmd
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // week_and_more
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // comments
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // rating_imdb
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // rating_kinopoisk
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // rating_final
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // age
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // pic
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // accessed
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // protocol
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // censored
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // category_type
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // is_series_svr
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // series
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // rate
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // for_sd_stb
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // high_quality
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // hd
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // autocomplete_provider
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // isFav
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // lock
            cursor.getLong(offset + 33), // watchedPosition
            cursor.getLong(offset + 34), // watchedTime
            cursor.getLong(offset + 35), // duration
            cursor.getInt(offset + 36), // watchedSeasonNum
            cursor.getInt(offset + 37), // watchedEspNum
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // added
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // year
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40) // watchSeriesId
        );
        // A new instance is returned on each call; the method does no caching or identity lookup
        // of its own.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TSVodSeriesOrderList entity, int offset) {
        // Refills an existing entity in place, using the same offset-plus-ordinal mapping as the
        // constructor-based readEntity, so the two read paths must change together.
        entity.setTableID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Primitive columns use their setters directly, since the schema forbids NULL for them.
        entity.setCategoryID(cursor.getLong(offset + 1));
        entity.setStreamID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccountID(cursor.getLong(offset + 3));
        entity.setStreamName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOwner(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDirector(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setActors(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGenres_str(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setScreenshots(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCmd(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWeek_and_more(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setComments(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRating_imdb(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRating_kinopoisk(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRating_final(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAge(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPic(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setAccessed(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setProtocol(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCensored(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCategory_type(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setIs_series_svr(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSeries(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setRate(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setFor_sd_stb(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setHigh_quality(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setHd(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setAutocomplete_provider(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setIsFav(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setLock(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // Ordinals 33 to 37 are the primitive watch and duration fields, read in the same order
        // they were bound.
        entity.setWatchedPosition(cursor.getLong(offset + 33));
        entity.setWatchedTime(cursor.getLong(offset + 34));
        entity.setDuration(cursor.getLong(offset + 35));
        // The int columns are read with getInt so the values match the int setters.
        entity.setWatchedSeasonNum(cursor.getInt(offset + 36));
        entity.setWatchedEspNum(cursor.getInt(offset + 37));
        entity.setAdded(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setYear(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        // Last column, offset+40; every one of the 41 setters is called, so no field keeps a stale
        // value from an earlier row.
        entity.setWatchSeriesId(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TSVodSeriesOrderList entity, long rowId) {
        // rowId is the value SQLite assigned to "_id" on insert. Storing it in the entity lets
        // later updates and deletes, which go through getKey, find this row: an insert with
        // tableID null that receives rowId 15 leaves the entity with tableID 15.
        entity.setTableID(rowId);
        // Returned boxed so AbstractDao can use it as the identity key for the entity.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TSVodSeriesOrderList entity) {
        // A null entity gives a null key instead of throwing; a non-null entity that has never
        // been inserted also returns null, because its tableID is unset.
        if(entity != null) {
            return entity.getTableID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TSVodSeriesOrderList entity) {
        // Unlike getKey, this dereferences the entity directly, so callers must pass a non-null
        // entity. It is true once tableID is set, either by the caller or by updateKeyAfterInsert.
        return entity.getTableID() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update operations for this entity type, matched by
        // the "_id" key that getKey returns.
        return true;
    }
    
}
