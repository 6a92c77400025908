/*
 * Static helpers for null-tolerant string checks, defaulting and integer parsing, plus readers
 * that turn an asset file or raw resource into one string or a list of lines. The emptiness rule
 * in isEmpty counts blank text and the literal words null and NULL as empty. isNotEmpty, isEquals,
 * isEqualsIgnoreCase, filterNull and stringFilter all reuse that rule, so changing it changes all
 * of them. The four readers share one pattern: they return null on a null context or an
 * IOException, and otherwise return the whole content read line by line.
 */
package com.vs.vsplayer.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 字符串工具类
 */
public class StringUtils {
    /**
     * Every member is static, and the private constructor keeps the class from being instantiated.
     */
    private StringUtils() {
    }

    private static final String TAG = "StringUtils";

    /**
     * 判断字符串是否为空
     */
    public static boolean isEmpty(String... strings) {
        // A null array counts as empty, but a call with no arguments, such as isEmpty(), skips the
        // loop and returns false.
        if (strings == null) return true;
        for (String str : strings) {
            // One empty entry is enough: isEmpty("a", " ") is true because " " trims to nothing,
            // and "null" or "NULL" count as empty while "Null" does not.
            if (str == null || str.isEmpty() || str.trim().isEmpty() || "null".equals(str) || "NULL".equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断字符串是否不为空
     */
    public static boolean isNotEmpty(String... strings) {
        if (strings == null) return false;
        // True only when every argument passes isEmpty on its own, so isNotEmpty() with no
        // arguments returns true because the loop never runs.
        for (String string : strings) {
            if (isEmpty(string)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return 判断字符串是否相等, 为空不相等
     */
    public static boolean isEquals(final String strA, final String strB) {
        // If either side is empty by isEmpty rules the result is false, so isEquals("null",
        // "null") and isEquals(" ", " ") are both false; past this check strA is known to be
        // non-null.
        if (isEmpty(strA, strB))
            return false;
        return strA.equals(strB);
    }

    /**
     * @return 判断字符串是否相等, 忽略大小写, 为空不相等
     */
    public static boolean isEqualsIgnoreCase(final String strA, final String strB) {
        if (isEmpty(strA, strB))
            return false;
        return strA.equalsIgnoreCase(strB);
    }

    /**
     * Returns "" for null; any other string, whitespace included, comes back unchanged, since the
     * zero-length branch yields an equal value.
     */
    public static String TransferNullToEmpty(String str) {
        if (str == null) {
            return "";
        }

        if (str.length() <= 0) {
            return "";
        }

        return str;
    }

    public static String filterNull(String str) {
        if (isEmpty(str)) {
            return "";
        }
        // Every occurrence is removed, even inside words, so "nullable" becomes "able"; only these
        // two exact casings are stripped.
        str = str.replace("null","");
        return str.replace("NULL","");
    }

    public static String filterMatch(String input,String pattern){
        // pattern is a regular expression for String.replaceAll, so "." removes every character;
        // input must be non-null.
        return input.replaceAll(pattern,"");
    }

    public static String randomUUID() {
        return UUID.randomUUID().toString();
    }

    public static int ContainSubStrCount(String theString, String theSub) {
        int count = 0;
        int subPosition = 0;
        int StringThing = theString.length();

        // 每找到一次子串就计数, 并从匹配位置的下一个字符继续查找
        while (subPosition >= 0) {
            // The search resumes one character after each match start, so overlapping hits count:
            // "aaaa" with "aa" gives 3. When indexOf returns -1 the loop condition fails and the
            // count is returned.
            subPosition = theString.indexOf(theSub);
            if (subPosition >= 0) {
                count++;
                subPosition = subPosition + 1;
                theString = theString.substring(subPosition);
            }
        }
        return count;
    }

    /**
     * Lines are appended without separators, so an asset holding "a" and "b" on two lines yields
     * "ab"; the reader uses the platform default charset.
     */
    public static String getStringFromAssets(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        String line;
        BufferedReader br;
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            br = new BufferedReader(inputReader);

            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            br.close();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return sb.toString();
    }

    /**
     * Same contract as getStringFromAssets but keyed by raw resource id; only a null context
     * returns null before reading.
     */
    public static String getStringFromRaw(Context context, int id) {
        if (context == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        String line;
        BufferedReader br;
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().openRawResource(id));
            br = new BufferedReader(inputReader);

            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            br.close();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return sb.toString();
    }

    /**
     * Each line becomes one element with its terminator removed, so blank lines appear as empty
     * strings; a read failure returns null rather than a partial list.
     */
    public static List<String> getStringListFromAssets(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }

        List<String> list = new ArrayList<>();

        String line;
        BufferedReader br;
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            br = new BufferedReader(inputReader);

            while ((line = br.readLine()) != null) {
                list.add(line);
            }

            br.close();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return list;
    }

    /**
     * Raw-resource counterpart of getStringListFromAssets, with the same line and null rules.
     */
    public static List<String> getStringListFromRaw(Context context, int id) {
        if (context == null) {
            return null;
        }

        List<String> list = new ArrayList<>();

        String line;
        BufferedReader br;
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().openRawResource(id));
            br = new BufferedReader(inputReader);

            while ((line = br.readLine()) != null) {
                list.add(line);
            }

            br.close();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return list;
    }

    /**
     * 如果传入的字符串是null或者空串的话，那么就使用默认字符串来代替
     *
     * @param originStr     需要判断的字符串
     * @param defaultString 默认的字符串
     * @return 处理过后的字符串
     */
    public static String stringFilter(String originStr, String defaultString) {
        // Because isEmpty is used, blank text and the literal "null" are also replaced:
        // stringFilter("null", "-") returns "-".
        return isEmpty(originStr) ? defaultString : originStr;
    }

    public static String stringFilter(String originStr) {
        // Same rule as above, with "" as the default.
        return isEmpty(originStr) ? "" : originStr;
    }


    /**
     * Returns 0 for null, "" or anything Integer.valueOf rejects, such as " 5", "12a" or
     * "3000000000" beyond int range; "+5" and "-7" parse normally, and failures are only logged.
     */
    public static int TransferToInt(String text) {
        int result = 0;

        try {
            if (text != null) {
                if (text.length() > 0) {
                    result = Integer.valueOf(text);
                }
            }
        } catch (Exception err) {
            Log.d(TAG, "TransferToInt() error, text" + text);
            Log.d(TAG, "TransferToInt() error, err_msg" + err.getMessage());
        }
        return result;
    }
}
