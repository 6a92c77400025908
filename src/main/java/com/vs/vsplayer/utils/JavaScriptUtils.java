/*
 * Runs a named function from a JavaScript file through the javax.script engine registered as
 * "rhino", and logs the function's return value. The file is evaluated first so that its functions
 * exist, then the function is invoked only if the engine supports Invocable. Script errors and a
 * missing function print a stack trace. Other exceptions, including a missing file and errors on
 * close, are logged by the outer catch. Nothing is returned to the caller.
 */
package com.vs.vsplayer.utils;

import com.orhanobut.logger.Logger;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class JavaScriptUtils {
    public static void ExecJavaScriptFunc(String jsFilePath, String jsFuncName, Object... params) {
        Logger.d("ExecJavaScriptFunc() JsFilePath=" + jsFilePath);
        Logger.d("ExecJavaScriptFunc() JsFuncName=" + jsFuncName);

        try {
            ScriptEngineManager manager = new ScriptEngineManager();
            ScriptEngine jsEngine = manager.getEngineByName("rhino");
            // getEngineByName returns null when no engine of that name is registered.
            if (jsEngine == null) {
                Logger.e("ExecJavaScriptFunc() ScriptEngine create error!");
                return;
            }

            FileInputStream fileInputStream = null;
            Reader reader = null;
            try {
                fileInputStream = new FileInputStream(jsFilePath);
                // InputStreamReader without a charset decodes the file with the platform default
                // charset.
                reader = new InputStreamReader(fileInputStream);
                jsEngine.eval(reader);
                if (jsEngine instanceof Invocable) {
                    Invocable invoke = (Invocable) jsEngine;
                    Object result = invoke.invokeFunction(jsFuncName, params);
                    Logger.d("ExecJavaScriptFunc() result=" + result);
                }
            } catch (ScriptException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    reader.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            }
        } catch (Exception e) {
            Logger.e("ExecJavaScriptFunc() error, err_msg=" + e.getMessage());
        }
    }
}
