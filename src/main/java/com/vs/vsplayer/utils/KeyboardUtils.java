/*
 * Shows or hides the soft keyboard through InputMethodManager, and tests whether a touch fell
 * outside an EditText so that callers can hide the keyboard.
 */
package com.vs.vsplayer.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {
    public static void showKeyboard(View v) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Focus is requested first so that the view is the one receiving input when the
            // keyboard is shown.
            v.requestFocus();
            inputMethodManager.showSoftInput(v, 0);
        }
    }

    public static void hintKeyBoards(View v) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Hiding goes by window token, so any view attached to the window can be passed.
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);
        }
    }
    public  static  boolean isShouldHideKeyBord(View v, MotionEvent event){
        if (v != null && (v instanceof EditText)){
            int []l = {0,0};
            // For an EditText at window position (100,200) of size 300x50, a touch at (150,220) is
            // inside and returns false, and one at (50,220) returns true. Points exactly on an
            // edge count as outside.
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top +v.getHeight();
            int right = v.getWidth() + left;
            if (event.getX()> left && event.getX()< right && event.getY() > top && event.getY() < bottom){
                return false;
            }else{
                return true;
            }
        }
         // A null view or a view that is not an EditText never asks for the keyboard to be hidden.
         return  false;
    }
}
