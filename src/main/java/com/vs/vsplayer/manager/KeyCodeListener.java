/*
 * Gives remote-control keys named codes and declares two ways to dispatch them. One way calls
 * option-menu, seek and play-control listener callbacks. The other way hands each key to the
 * matching overridable hook of a KeyCodeResumer. forbiddenKey reports whether keys are blocked.
 */
package com.vs.vsplayer.manager;

import android.view.KeyEvent;

import com.vs.vsplayer.listener.OnFastRewindForwardKeyListener;
import com.vs.vsplayer.listener.OnOptionMenuActionListener;
import com.vs.vsplayer.listener.OnPlayControlMenuActionListener;

public interface KeyCodeListener {

    int MENU_KEY_CODE = KeyEvent.KEYCODE_MENU;
    int FAV_KEY_CODE = KeyEvent.KEYCODE_PROG_RED;
    int PRE_KEY_CODE = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
    /**
     * The media stop key, kept separate from the play/pause toggle below.
     */
    int PAUSE_KEY_CODE = KeyEvent.KEYCODE_MEDIA_STOP;
    int PAUSE_PLAY_KEY_CODE = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
    int BACK_WORD_KEY_CODE = KeyEvent.KEYCODE_MEDIA_REWIND;
    int FAST_WORD_KEY_CODE = KeyEvent.KEYCODE_MEDIA_FAST_FORWARD;
    /**
     * These two are plain numbers with no KeyEvent constant, and incoming key codes are compared
     * with them directly.
     */
    int SUBTITLE_KEY_CODE = 237;
    int AUDIO_KEY_CODE = 238;
    int PRE_PAGE_KEY_CODE = KeyEvent.KEYCODE_PAGE_UP;
    int NEXT_PAGE_KEY_CODE = KeyEvent.KEYCODE_PAGE_DOWN;
    int NEXT_EPISODE_KEY_CODE = KeyEvent.KEYCODE_MEDIA_NEXT;
    boolean diapacherKeyResume(int keyCode, KeyEvent event,
                                  OnOptionMenuActionListener onOptionMenuActionListener,
                                  OnFastRewindForwardKeyListener onFastRewindForwardKeyListener,
                                  OnPlayControlMenuActionListener onPlayControlMenuActionListener);

    boolean diapacherKeyResume(int keyCode, KeyCodeResumer keyCodeResumer);


    boolean forbiddenKey();
}
