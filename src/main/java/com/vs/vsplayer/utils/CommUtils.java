/*
 * Shared helpers for the player. Most of them read the active account through AccountDaoHelper and
 * turn its one-letter type code into a source kind. That kind selects the HTTP client and the
 * program-list DAO, and decides whether VOD and series data come from the database. The other
 * helpers search movie and series lists by id, order EPG maps, check connectivity and read system
 * properties by reflection. They also run show and hide animations and decide whether content is
 * locked from its genres or age rating. Each account check fetches the active account again on
 * every call.
 */
package com.vs.vsplayer.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.webkit.URLUtil;

import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.Constant;
import com.vs.vsplayer.db.gen.TXSProgramListDaoHelper;
import com.vs.vsplayer.http.entity.xsteam.live.Epg;
import com.vs.vsplayer.http.retrofit.HttpUtils;
import com.vs.vsplayer.http.retrofit.OneStreamHttpUtils;
import com.vs.vsplayer.http.retrofit.StalkerHttpUtils;
import com.vs.vsplayer.http.retrofit.XstreamHttpUtils;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * 常用方法
 *
 */
public class CommUtils {

    private static final String TAG = "CommUtils";

    public static boolean isURL(String str) {
        return URLUtil.isValidUrl(str);
    }

    public static boolean isHttpUrl(String url) {
        return isURL(url);
    }

    /**
     * 获取当前使用的httputils
     *
     * @return
     */
    public static HttpUtils getHttpUtils() {
        // The client is chosen from the numeric source kind. Xstream and OneStream get their own
        // singletons. Every other value, including the M3U kinds and -1 when no account is active,
        // gets the Stalker client.
        int accountType = getAccountType();
        HttpUtils httpUtils = null;
        if (accountType == Constant.SourceType.XSTREAM) {
            httpUtils = XstreamHttpUtils.getInstance();
        } else if (accountType == Constant.SourceType.ONE_STREAM) {
            httpUtils = OneStreamHttpUtils.getInstance();
        } else {
            httpUtils = StalkerHttpUtils.getInstance();
        }
        return httpUtils;
    }

    /**
     * Returns the first movie whose vod id, turned into a string with "" +, equals id. A null or
     * empty list, or no match, gives null. Example: id "42" matches a movie whose getVod_id()
     * yields 42.
     */
    public static Movie findMovieById(List<Movie> list, String id) {
        Movie mMovie = null;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                Movie movie = list.get(i);
                if (id.equals("" + movie.getVod_id())) {
                    mMovie = movie;
                    break;
                }
            }
        }
        return mMovie;
    }

    /**
     * Same linear search as findMovieById, but keyed on getSeries_id(). The first match wins and
     * null means not found.
     */
    public static Series findSeriesById(List<Series> list, String id) {
        Series mMovie = null;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                Series movie = list.get(i);
                if (id.equals("" + movie.getSeries_id())) {
                    mMovie = movie;
                    break;
                }
            }
        }
        return mMovie;
    }

    /**
     * 获取节目epg 和回看dao
     *
     * @return
     */
    public static TXSProgramListDaoHelper getProgramListDapHelper() {
        // A new helper is created on every call with the current source kind, so it follows
        // whichever account is active at that moment. With no active account it receives -1.
        int accountType = getAccountType();
        return new TXSProgramListDaoHelper(accountType);
    }

    /**
     * 是否为xstream源.
     *
     * @return<br>
     */
    public static boolean isXstreamSoruce() {
        // Compares the stored code directly instead of going through getAccountType. No active
        // account counts as false.
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account == null)
            return false;
        return "X".equals(account.getAccountType());
    }

    /**
     * 是否为OneSteam源.
     *
     * @return<br>
     */
    public static boolean isOneStreamSoruce() {
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account == null)
            return false;
        return "O".equals(account.getAccountType());
    }

    /**
     * 是否为oneStream源?
     *
     * @return<br>
     */
    public static boolean isOneStreamSource() {
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account == null)
            return false;
        return "O".equals(account.getAccountType());
    }

    /**
     * 是否为斯达克源?
     *
     * @return<br>
     */
    public static boolean isStalkerStreamSource() {
        // True only when the active account's code is "S", which getAccountType maps to STALKER.
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account == null)
            return false;
        return "S".equals(account.getAccountType());
    }

    /**
     * 是否为m3u8源?
     *
     * @return<br>
     */
    public static boolean isM3u8StreamSource() {
        // Code "P" is the one getAccountType maps to M3UPLATLIST. isM3U8StreamSource makes the
        // identical check.
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account == null)
            return false;
        return "P".equals(account.getAccountType());
    }

    /**
     * 是否为M3u8Xml源?
     *
     * @return<br>
     */
    public static boolean isM3u8XmlStreamSource() {
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account == null)
            return false;
        return "N".equals(account.getAccountType());
    }

    /**
     * Groups the two Xstream-style codes, "X" and "O", so callers can treat both account kinds
     * alike.
     */
    public static boolean isLikeXStreamSource() {
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account == null)
            return false;

        return "X".equals(account.getAccountType()) || "O".equals(account.getAccountType());
    }

    public static boolean isM3U8StreamSource() {
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account == null)
            return false;
        return "P".equals(account.getAccountType());
    }

    /**
     * 获取当前账号类型
     *
     * @return
     */
    public static int getAccountType() {
        // Translates the active account's code into a Constant.SourceType value: X, O, S, P and N
        // map to XSTREAM, ONE_STREAM, STALKER, M3UPLATLIST and XMLM3UPLAYLIST. No active account,
        // or any other code, gives -1. Example: an account stored as "O" returns ONE_STREAM, which
        // getHttpUtils turns into the OneStream client.
        int accountType;
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account == null)
            return -1;
        String type = account.getAccountType();
        switch (type) {
            case "X":
                accountType = Constant.SourceType.XSTREAM;
                break;
            case "O":
                accountType = Constant.SourceType.ONE_STREAM;
                break;
            case "S":
                accountType = Constant.SourceType.STALKER;
                break;
            case "P":
                accountType = Constant.SourceType.M3UPLATLIST;
                break;
            case "N":
                accountType = Constant.SourceType.XMLM3UPLAYLIST;
                break;
            default:
                accountType = -1;
                break;
        }
        return accountType;
    }

    /**
     * Same mapping for a given account instead of the active one. It covers X, O, S and P, and any
     * other code leaves the initial -1.
     */
    public static int getAccountTypeFrom(Account account) {
        int accountType = -1;
        if (account == null)
            return accountType;
        String type = account.getAccountType();
        switch (type) {
            case "X":
                accountType = Constant.SourceType.XSTREAM;
                break;
            case "O":
                accountType = Constant.SourceType.ONE_STREAM;
                break;
            case "S":
                accountType = Constant.SourceType.STALKER;
                break;
            case "P":
                accountType = Constant.SourceType.M3UPLATLIST;
                break;
            default:
                break;
        }
        return accountType;
    }

    /**
     * 检查网络状态
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context or no active network means not connected. Otherwise the result is
        // isAvailable() of the active network.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getActiveNetworkInfo();
            if (network != null) {
                return network.isAvailable();
            }
        }
        return false;
    }

    public static Map<Integer, List<Epg>> sortMapByKey(Map<Integer, List<Epg>> oriMap) {

        // Null or empty input yields null rather than an empty map, so callers must check the
        // result.
        if (oriMap == null || oriMap.isEmpty()) {
            return null;
        }
        // The weekday offset cancels out, because o1 - day - (o2 - day) equals o1 - o2. Keys
        // therefore come out in plain ascending order: 5, 1, 3 become 1, 3, 5 for any day value.
        Map<Integer, List<Epg>> sortedMap = new TreeMap<Integer, List<Epg>>(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                int day = DateUtils.getWeekOfDateByCurrent();
                return o1 - day - (o2 - day);
            }
        });
        sortedMap.putAll(oriMap);
        return sortedMap;
    }

    /**
     * Returns early if the view is already visible. Otherwise the view is made visible first so
     * the alpha animation is drawn over durationMillis.
     */
    public static void fadeIn(View v, float from, float to, long durationMillis) {
        if (v.getVisibility() == View.VISIBLE) {
            return;
        }
        v.setVisibility(View.VISIBLE);

        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(durationMillis);
        v.startAnimation(animation);
    }

    /**
     * Fixed 50 ms fade from transparent to opaque. The view is re-enabled even when fadeIn
     * returned early.
     */
    public static void fadeIn(View v) {
        fadeIn(v, 0.0f, 1.0f, 50);
        v.setEnabled(true);
    }

    /**
     * fade out view
     */
    public static void fadeOut(View v) {
        // Only a visible view is handled. It is disabled so it stops taking input, then the 50 ms
        // fade starts and the view is set to GONE in the same call.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        v.setEnabled(false);
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(50);
        v.startAnimation(animation);
        v.setVisibility(View.GONE);
    }


    /**
     * Calls the hidden static android.os.SystemProperties.get(key, def) through reflection.
     * Because the method is static, the class passed as receiver is ignored. Any failure to load,
     * find or invoke it returns defaultValue.
     */
    public static String getString(String key, String defaultValue) {
        try {
            final Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            final Method m = systemProperties.getMethod("get", new Class[]{String.class, String.class});
            return (String) m.invoke(systemProperties, new Object[]{key, defaultValue});
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {

        }
        return defaultValue;
    }

    /**
     * Returns at once if the view already has the requested state: VISIBLE for show, GONE for
     * hide.
     */
    public static void startAnimatior(final View target, final boolean show) {
        if (show && target.getVisibility() == View.VISIBLE) return;

        if (!show && target.getVisibility() == View.GONE) return;

        // Slides translationY between the dp_20 and dp_26 pixel sizes. This slide plays only when
        // showing.
        ObjectAnimator damAnimator = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("translationY",
                        VSApplication.application.getResources().getDimensionPixelSize
                                (R.dimen.dp_20),
                        VSApplication.application.getResources().getDimensionPixelSize
                                (R.dimen.dp_26)));
        // Alpha runs 0.4 to 1.0 when showing and 1.0 to 0.4 when hiding, so a hiding view never
        // fades fully out.
        ObjectAnimator filmAnimator = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("alpha", show ? 0.4f : 1.0f, show ? 1.0f : 0.4f));

        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.setInterpolator(new DecelerateInterpolator());
        if (show) {
            set.playTogether(damAnimator, filmAnimator);
        } else {
            set.playTogether(filmAnimator);
        }

        set.start();

        // The view has to be visible while either direction animates. A hide switches it to GONE
        // only in onAnimationEnd.
        target.setVisibility(View.VISIBLE);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    target.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * A null or empty genre string unlocks at once without looking at the rating. Otherwise the
     * lower-cased genres lock on any of xxx, 18, violence, bloody or adult, and only then is a
     * non-null rating checked. Example: genres "Drama" with rating "PG-13" lock, because 13 is
     * above 12.
     */
    public static String getLock(String genres, String rating) {
        if (TextUtils.isEmpty(genres)) {
            LogUtils.w("getLock, generes is null");
            return "unlock";
        }
        genres = genres.toLowerCase(Locale.ENGLISH);
        if (genres != null && (genres.contains("xxx")
                || genres.contains("18")
                || genres.contains("violence")
                || genres.contains("bloody")
                || genres.contains("adult"))) {
            return "lock";
        } else if (rating != null) {
            return getLockedFromStrAge(rating);
        }
        return "unlock";
    }

    /**
     * Locks only when the digits in rating form a number above 12. Blank ratings and ratings
     * without digits unlock. Example: "12+" gives 12 and unlocks, while "16" locks.
     */
    public static String getLockedFromStrAge(String rating) {
        if (rating != null && !rating.trim().isEmpty()) {
            if (getAgeNumFromStr(rating) > 12) {
                return "lock";
            }
        }

        return "unlock";
    }

    /**
     * Removes every non-digit and parses what remains, so all digits join into one number: "PG-13"
     * gives 13. Null, empty, blank or digit-free input gives 0. A digit run too large for an int
     * also gives 0, because Integer.valueOf throws and the catch returns 0.
     */
    public static int getAgeNumFromStr(String tmp_age) {
        if (tmp_age == null) {
            Log.e(TAG, "getAgeNumFromStr() error, age_str is null.");
            return 0;
        }
        if (tmp_age.isEmpty()) {
            Log.e(TAG, "getAgeNumFromStr() error, age_str is empty.");
            return 0;
        }
        if (tmp_age.trim().isEmpty()) {
            Log.e(TAG, "getAgeNumFromStr() error, age_str is space.");
            return 0;
        }

        String str_final_age = "";
        try {
            str_final_age = Pattern.compile("[^0-9]").matcher(tmp_age.trim()).replaceAll("").trim();

            if (str_final_age == null || str_final_age.isEmpty()) {
                return 0;
            }

            int final_age = 0;
            final_age = Integer.valueOf(str_final_age);

            return final_age;
        } catch (Exception e) {
            Log.e(TAG, "getAgeNumFromStr() error, err_msg=" + e.getMessage());
            Log.e(TAG, "getAgeNumFromStr() error, str_final_age=" + str_final_age);
            return 0;
        }
    }

    /**
     * Empty, "N/A", "null" (in any case) and unparsable text all give "0". A valid number is
     * reformatted by Float, so "7" becomes "7.0".
     */
    public static String parseRating(String rating) {

        if (TextUtils.isEmpty(rating) || "N/A".equalsIgnoreCase(rating) || "null".equalsIgnoreCase(rating)) {
            return "0";
        }

        try {
            return Float.parseFloat(rating) + "";
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Xstream and OneStream read VOD and series from the database, and Stalker does not. Every
     * other case, including the M3U kinds and no active account, falls through to true.
     */
    public static boolean useDatabaseForVodSeries() {
        if (isXstreamSoruce())
            return true;
        if (isOneStreamSource())
            return true;
        if (getAccountType() == Constant.SourceType.STALKER)
            return false;
        return true;
    }

    /**
     * Empty, null or unparsable input gives 0, so a real 0 cannot be told apart from a bad value.
     */
    public static long parseLong(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
