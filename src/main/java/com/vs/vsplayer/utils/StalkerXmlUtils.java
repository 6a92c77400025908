/*
 * Saves an Account's type and MAC address to a fixed XML file under external storage and reads
 * that file back into a new Account. Each value is scrambled per byte by encodeAccountInfo, using
 * getEncodeByte's eight-position key cycle, and then written as backslash-u hex escapes by
 * encodeUniCode. Reading runs decodeUniCode and then encodeAccountInfo again, since XOR with the
 * same key undoes itself for single-byte characters. Both public methods create the download
 * directory if it is missing, log failures and return true whatever happens.
 */
package com.vs.vsplayer.utils;

import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import com.vs.vsplayer.db.entity.Account;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class StalkerXmlUtils {
    private final static String TAG = StalkerXmlUtils.class.getSimpleName();

    /**
     * Key values that getEncodeByte cycles through, one per byte position modulo 8.
     */
    private static final char P_BYTE = 50;
    private static final char A_BYTE = 1;
    private static final char Y_BYTE = 48;
    private static final char R_BYTE = 35;
    private static final char S_BYTE = 19;
    private static final char L_BYTE = 34;
    private static final char E_BYTE = 16;
    private static final char V_BYTE = 17;

    /**
     * Overwrites the file with a stalker root that holds accountType and then mac; account and
     * both values must be non-null, otherwise the exception is only logged.
     */
    public static boolean saveStalkerXml(Account account){
        String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/vsplayer/download/";
        if (!FileUtils.checkFolderExists(fileDir)) {
            FileUtils.makeDirs(fileDir);
        }

        String fileFullPath = fileDir + "test1" + ".xml";
        File file = new File(fileFullPath);
        Log.e("TAG", "saveStalkerXml: "+account );

        FileOutputStream outputStream = null;
        try {
            // 1. 创建文件输出流对象
            outputStream = new FileOutputStream(file);
            // 2. 得到XmlSerializer对象
            XmlSerializer serializer = Xml.newSerializer();

            // 3. 设置xml参数配置
            serializer.setOutput(outputStream, "utf-8");

            // The second argument makes the XML declaration say standalone="yes".
            serializer.startDocument("utf-8", true);


            serializer.startTag(null, "stalker");

            serializer.startTag(null, "accountType");
            String encodeTypeEncoded = encodeAccountInfo(account.getAccountType());
            String encodeTypeUniCode = encodeUniCode(encodeTypeEncoded);
            serializer.text(encodeTypeUniCode);
            serializer.endTag(null, "accountType");

            serializer.startTag(null, "mac");
            String encodeMacEncoded = encodeAccountInfo(account.getMacAAddr());
            String encodeMacUniCode = encodeUniCode(encodeMacEncoded);
            serializer.text(encodeMacUniCode);
            serializer.endTag(null, "mac");

            serializer.endTag(null, "stalker");

            serializer.endDocument();

            // 5. 关闭流
            outputStream.close();
        } catch (Exception e) {
            Log.e(TAG, "saveStalkerXml: error ");
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Rebuilds an Account: the stalker start tag creates it, mac and accountType are unescaped and
     * then unscrambled, and accountId is read as plain decimal text. Any of those tags before
     * stalker meets a null account, and the resulting exception ends parsing.
     */
    public static boolean parserStalkerXml(){

        String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/vsplayer/download/";
        if (!FileUtils.checkFolderExists(fileDir)) {
            FileUtils.makeDirs(fileDir);
        }

        String fileFullPath = fileDir + "test1" + ".xml";
        FileInputStream inputStream = null;
        try {
            File file = new File(fileFullPath);
            // 1. 创建XmlPullParser解析器
            XmlPullParser parser = Xml.newPullParser();
            Account account = null;

            // 2. 设置解析xml数据
            inputStream = new FileInputStream(file);
            parser.setInput(inputStream, "UTF-8");
            // 3. 循环读取文件
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) { // 一直解析到文件结束
                if (eventType == XmlPullParser.START_TAG) { // 只处理开始标签
                    String tagName = parser.getName();
                    if (tagName.equals("stalker")) {
                        Log.e(TAG, "parserStalkerXml: stalker ");
                        account = new Account();
                    }else if (tagName.equals("mac")){
                        Log.e(TAG, "parserStalkerXml: mac ");
                        String macAAddrEncoded = decodeUniCode(parser.nextText());
                        String macAAddr =encodeAccountInfo(macAAddrEncoded);
                        Log.e(TAG, "parserStalkerXml id : " + macAAddr);
                        account.setMacAAddr(macAAddr);
                    }else if (tagName.equals("accountType")){
                        Log.e(TAG, "parserStalkerXml: accountType");
                        String accountTypeEncoded = decodeUniCode(parser.nextText());
                        String accountType =encodeAccountInfo(accountTypeEncoded);
                        Log.e(TAG, "parserStalkerXml Type : " + accountType);
                        account.setAccountType(accountType);
                    }else if (tagName.equals("accountId")){
                        Log.e(TAG, "parserStalkerXml: account ID ");
                        String accountIdStr = parser.nextText();
                        Log.e(TAG, "parserStalkerXml id : " + accountIdStr);
                        // Long.parseLong throws on non-numeric text, which stops the parse with
                        // only the fields read so far.
                        account.setAccountId(Long.parseLong(accountIdStr));
                    }
                }
                // 获取下一个事件类型
                eventType = parser.next();
            }

        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    private static String encodeAccountInfo(String in) {
        // Output has one char per byte of the default-charset encoding, each byte XORed with the
        // key for its index: byte 0 uses V_BYTE, and byte 9 uses S_BYTE because 9 % 8 = 1. Java
        // bytes are signed, so a byte above 0x7F is sign-extended before the XOR and yields a char
        // near 0xFF80 or above.
        char[] chars = new char[in.getBytes().length];
        int index = 0;
        for (byte b : in.getBytes()) {
            chars[index] = (char) (b ^ getEncodeByte(index));
            index++;
        }
        return new String(chars);
    }

    private static String encodeUniCode(String str) {
        StringBuffer sb = new StringBuffer();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            String hexStr = Integer.toHexString(chars[i]);
            if (hexStr.length() <= 2) {
                hexStr = "00" + hexStr;
            }
            sb.append("\\u" + hexStr);
        }
        return sb.toString();
    }

    private static String decodeUniCode(String unicode) {
        StringBuffer sb = new StringBuffer();
        String[] hex = unicode.split("\\\\u");
        for (int i = 1; i < hex.length; i++) {
            char chr = (char) Integer.parseInt(hex[i], 16);
            sb.append(chr);
        }
        return sb.toString();
    }

    private static char getEncodeByte(int i) {
        // The index modulo 8 picks the key; 2 has no case of its own and gets P_BYTE through
        // default.
        switch (i % 8) {
            case 0:
                return V_BYTE;
            case 1:
                return S_BYTE;
            case 3:
                return L_BYTE;
            case 4:
                return A_BYTE;
            case 5:
                return Y_BYTE;
            case 6:
                return E_BYTE;
            case 7:
                return R_BYTE;
            default:
                return P_BYTE;
        }
    }

}
