/*
 * Dispatches remote-control key codes either to listener callbacks or to a KeyCodeResumer's hooks.
 * The listener form runs most actions once, on key release, but it reports the key as handled for
 * the press as well, so both halves are consumed. Seek keys report the press and the release to
 * their own listener separately. The resumer form first lets the resumer block every key, and
 * otherwise returns whatever the matching hook returns.
 */
package com.vs.vsplayer.manager;

import android.view.KeyEvent;

import com.vs.vsplayer.listener.OnFastRewindForwardKeyListener;
import com.vs.vsplayer.listener.OnOptionMenuActionListener;
import com.vs.vsplayer.listener.OnPlayControlMenuActionListener;

public class KeyCodeManager implements KeyCodeListener {
    /**
     * Nothing in this class assigns this field, so forbiddenKey always returns false.
     */
    private boolean forbiddenKey;

    @Override
    public boolean diapacherKeyResume(int keyCode, KeyEvent event, OnOptionMenuActionListener onOptionMenuActionListener, OnFastRewindForwardKeyListener onFastRewindForwardKeyListener, OnPlayControlMenuActionListener onPlayControlMenuActionListener) {
        boolean handle = false;
        // Keys not listed here fall through with handle still false. These include MENU, PAUSE and
        // the two page keys.
        switch (keyCode) {
            case FAV_KEY_CODE:
                // The action runs only on ACTION_UP, but handle is true for the ACTION_DOWN event
                // too. A null event is also consumed, without running any action. Each callback
                // receives a null view.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                    onOptionMenuActionListener.onCollectCheck(null);
                }
                handle = true;
                break;
            case PRE_KEY_CODE:
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                    onPlayControlMenuActionListener.onPrevious(null);
                }
                handle = true;
                break;
            case PAUSE_PLAY_KEY_CODE:
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                    onPlayControlMenuActionListener.onPlayPause(null);
                }
                handle = true;
                break;
            case KeyCodeListener.AUDIO_KEY_CODE:
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                    onOptionMenuActionListener.onSelectAudio(null);
                }
                handle = true;
                break;
            case KeyCodeListener.SUBTITLE_KEY_CODE:
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                    onOptionMenuActionListener.onSelectSubtitle(null);
                }
                handle = true;
                break;
            case BACK_WORD_KEY_CODE:
            case FAST_WORD_KEY_CODE:
                // With no seek listener the key is reported as unhandled, so other handlers can
                // still process it.
                if(onFastRewindForwardKeyListener == null){
                    return false;
                }
                // The event must not be null here, because its action is read directly. Android
                // repeats ACTION_DOWN while a key is held, so onMoving can fire many times before
                // the single onMoveFinshed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    onFastRewindForwardKeyListener.onMoving(null, keyCode, event);
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    onFastRewindForwardKeyListener.onMoveFinshed(null, keyCode, event);
                }
                handle = true;
                break;
            case NEXT_EPISODE_KEY_CODE:
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                    onPlayControlMenuActionListener.onNext(null);
                }
                handle = true;
                break;
        }

        return handle;
    }

    @Override
    public boolean diapacherKeyResume(int keyCode, KeyCodeResumer keyCodeResumer) {
        // A resumer that forbids keys consumes every key, unlisted ones included, before any hook
        // runs.
        if(keyCodeResumer.keyForbidden()){
            return true;
        }
        // The hook's return value becomes the result. A hook left at the KeyCodeResumer default of
        // false therefore leaves the key unhandled.
        switch (keyCode) {
            case MENU_KEY_CODE:
                return keyCodeResumer.menu();
            case FAV_KEY_CODE:
                return keyCodeResumer.favAfter();
            case PRE_KEY_CODE:
                return keyCodeResumer.preEpisode();
            case NEXT_EPISODE_KEY_CODE:
                return keyCodeResumer.nextEpisode();
            case PAUSE_KEY_CODE:
                return keyCodeResumer.pause();
            case PAUSE_PLAY_KEY_CODE:
                return keyCodeResumer.pausePlay();
            case AUDIO_KEY_CODE:
                return keyCodeResumer.audio();
            case SUBTITLE_KEY_CODE:
                return keyCodeResumer.subTitle();
            case BACK_WORD_KEY_CODE:
                return keyCodeResumer.backWordAfter();
            case FAST_WORD_KEY_CODE:
                return keyCodeResumer.reWordAfter();
            case PRE_PAGE_KEY_CODE:
                return keyCodeResumer.prePage();
            case NEXT_PAGE_KEY_CODE:
                return keyCodeResumer.nextPage();
            // Key codes with no hook are never consumed here.
            default:
                return false;

        }
    }


    @Override
    public boolean forbiddenKey() {
        return forbiddenKey;
    }


}
