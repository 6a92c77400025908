/*
 * A bottom-anchored dialog for a playback screen that stacks three layers: an info menu supplied
 * by the subclass, a horizontal row of option items, and an episode grid that can open above the
 * row. Its view moves between these layers through updateMenu. Key events, clicks and item focus
 * changes call it, and it records the new MenuState before starting any animation; the
 * asynchronous animation callbacks then re-check that state. One shared ValueAnimator resizes the
 * option row between two heights when the episode grid opens or closes. Public setters change
 * option items in place in the adapter, and a listener receives the resulting actions.
 */
package com.vs.vsplayer.menu;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.adapter.OptionEpisodePresentor;
import com.vs.vsplayer.adapter.OptionMenuPresentor;
import com.vs.vsplayer.entity.MenuItem;
import com.vs.vsplayer.entity.PlayEpisodeItem;
import com.vs.vsplayer.listener.AbsAnimationListener;
import com.vs.vsplayer.listener.AbsAnimatorListener;
import com.vs.vsplayer.listener.OnMenuDialogKeyListener;
import com.vs.vsplayer.listener.OnOptionMenuActionListener;
import com.vs.vsplayer.listener.OnQuickActionListener;
import com.vs.vsplayer.playback.BasePlaybackActivity;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.view.EpisodesListGridView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMenuDialog extends DialogFragment implements View.OnClickListener,View.OnKeyListener {
	
    /**
     * Durations in milliseconds: MEDIUM is the episode grid fade-in; SHORT is used for the info
     * fade-out, the option row slide-in and the row height change.
     */
    private static final int ANIMA_MEDIUM = 200;
	private static final int ANIMA_SHORT = 150;
	
	/**
	 * These numbers are the ids given to MenuItem entries in addOptionData, and
	 * handleOptionMenuAction compares them with the id of the clicked view.
	 */
	public interface MenuId{
		public static final int REPLAY = 0;
		public static final int EPISODE = 1;
		public static final int DISPLAY = 2;
		public static final int AUDIO = 3;	
		public static final int LOCK = 4;
		public static final int COLLECT = 5;
		public static final int PLAYER = 6;
		public static final int SUBTITLE = 7;
		public static final int OPENEXTERNALPLAYER = 8;
		public static final int SPEED = 9;
	}
	
	/**
	 * States handled by updateMenu. INVALID holds before onViewCreated and again after
	 * onDestroyView. HIDE_EPISODE means the option row is showing with the episode grid closed,
	 * and it is also reached straight from SHOW_OPTION_MENU when an option item gains focus.
	 */
	public interface MenuState{
		public static final int INVALID = -1;
		public static final int SHOW_INFO_MENU = 0;
		public static final int SHOW_OPTION_MENU = 1;
		public static final int SHOW_EPISODE = 2;
		public static final int HIDE_EPISODE = 3;
	}
	
	private View mInfoMenu;
	private HorizontalGridView mOptionGridView;
	private EpisodesListGridView mOptionEpisodeGridView;
	private ArrayObjectAdapter mOptionMenuDataAdapter;
	private OptionMenuPresentor mOptionMenuPresentor;
	private OptionEpisodePresentor mEpisodePresentor;
	private OnOptionMenuActionListener mOnOptionMenuActionListener;
	/**
	 * These support flags are read only in addOptionData, so changing them after the items are
	 * built does not add or remove entries.
	 */
	private boolean mSupportCollect = true;
	private boolean mSupportLock = false;
	private boolean mCollected = false;
	private boolean mSupportSpeed = false;
    /**
     * Cached titles do two jobs: they become the initial item titles when addOptionData runs
     * later, and they let the setters skip updates that change nothing.
     */
    private String mCurrentPlayRatioText;
    private String mCurrentPlayerText;
    /**
     * The episode entry in the option row; it is changed in place and then refreshed with
     * notifyItemRangeChanged.
     */
    private PlayEpisodeItem mCurrPlayEpisodeItem;
    
    /**
     * Returns whichever episode grid onCreateView settled on, or null before the view exists.
     */
    public EpisodesListGridView getEpisodeGridView() {
    	return mOptionEpisodeGridView;
    }
    
	/**
	 * Public and written directly by setCurrentMenuState as well as by updateMenu; updateMenu
	 * compares against it to drop repeated transitions.
	 */
	public int mCurrentMenuState = MenuState.INVALID;
	private AnimationSet mOptionShowAnim;
	private ValueAnimator mHeightAnimator;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	protected BasePlaybackActivity mParentActivity;
    private OnMenuDialogKeyListener mMenuDialogKeyListener;
    private OnQuickActionListener mQuickActionListener;
    /**
     * Set before the fragment transaction is issued, so a second show(manager) call made before
     * the dialog appears is ignored; dismiss and onDestroy clear it.
     */
    private boolean mAlreadyShow = false;
    /**
     * Cached index of the episode entry, starting at 1 because REPLAY always comes first. With
     * speed enabled the episode entry sits at 2, so the first lookup finds a MenuItem at 1, scans
     * the list and caches 2.
     */
    private int mOptionEposidePosition = 1;
    /**
     * Stays true from the start of prepareShowEpisodeView until the grid fade ends or the sequence
     * aborts; while it is true, repeated show requests and all HIDE_EPISODE requests are ignored.
     */
    private boolean mShowShowEpisodeViewExecuting = false;
    /**
     * While this holds "1.0x", addOptionData shows the generic speed label instead of the value.
     */
    private String mSpeedStr = "1.0x";
    
    public void setCurrentMenuState(int state) {
    	mCurrentMenuState = state;
    }
    
    /**
     * Controls both whether an episode entry may be added and whether clicks are routed to
     * handleEpisodeAction.
     */
    protected abstract boolean supportSeries();
    /**
     * Must return a view; onCreateView throws IllegalArgumentException on null and inserts the
     * result at index 0 of the root layout.
     */
    protected abstract View onInflatInfoMenuView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState);
    
    /**
     * Returning null makes onCreateView fall back to the option_episode_gridView found in the base
     * layout.
     */
    protected EpisodesListGridView onInflatEpisodeGridView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
    	return null;
    }
    
    /**
     * Uses the application-wide Resources, so lookups do not depend on this fragment being
     * attached.
     */
    protected Resources getRes() {
    	return VSApplication.application.getResources();
    }

    /**
     * Key listener for views that register this fragment; the episode item views do so in
     * setupAdapter. Key-up events return false so they keep propagating. For the episode item the
     * handler runs, but false is returned, so default focus movement still happens. DPAD_DOWN on a
     * playback control while the info menu shows opens the option row and consumes the event.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
    	LogUtils.i("onKey, v= " + v + ", keyCode= " + keyCode + ", event= " + event);
    	if (event.getAction() == KeyEvent.ACTION_UP) {
    		return false;
    	}
    	if (v.getId() == R.id.ll_episode) {
    		handleEpisodeKeyEvent(v,keyCode,event);
    	}else if (isPlayControlItemView(v.getId()) 
    			&& keyCode == KeyEvent.KEYCODE_DPAD_DOWN 
    			&& mCurrentMenuState == MenuState.SHOW_INFO_MENU) {
    		updateMenu(MenuState.SHOW_OPTION_MENU);
    		return true;
    	}
    	return false;
    }
    
    public void show(FragmentManager manager) {
        if (mAlreadyShow) {
            LogUtils.w("current dialog already shown.");
            return;
        }
        mAlreadyShow = true;
        show(manager,"BaseMenuDialog");
    }
    
    /**
     * Returns true as soon as show(manager) has been called, even before the dialog window is
     * actually showing.
     */
    public boolean isShown() {
    	if (mAlreadyShow) {
    		return true;
    	}
    	return getDialog() != null && getDialog().isShowing(); 
    }
    
    /**
     * Uses dismissAllowingStateLoss so dismissing after the activity state is saved does not
     * throw. With no FragmentManager the fragment is not added, so only the flag is reset.
     */
    @Override
    public void dismiss() {
        LogUtils.i("=====dismiss=====");
        if (getFragmentManager() == null) {
            LogUtils.w("preforming dismiss(), but current fragmentManager is null.");
            mAlreadyShow = false;
            return;
        }
        super.dismissAllowingStateLoss();
        mAlreadyShow = false;
    }
	
	/**
	 * Only DPAD_DOWN is acted on: it opens the episode grid unless it is already open.
	 */
	private void handleEpisodeKeyEvent(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (mCurrentMenuState != MenuState.SHOW_EPISODE) {
				updateMenu(MenuState.SHOW_EPISODE);
			}
			break;
		default:
			break;
		}
	}
	
	public void setSupportCollect(boolean support) {
		mSupportCollect = support;
	}
	
	public void setSupportSpeed(boolean enable) {
		mSupportSpeed = enable;
	}
	
	/**
	 * The flag is stored so a later addOptionData builds COLLECT already checked. If items exist,
	 * the COLLECT entry is updated and replaced at its own index so the adapter rebinds it. The
	 * loop stops at the first match and does nothing when collect support left that entry out.
	 */
	public void setCollected(boolean collected) {
		if (mCollected != collected) {
			mCollected = collected;
		}
		if (mOptionMenuDataAdapter != null 
				&& mOptionMenuDataAdapter.size() > 0) {
			for (int i = 0;i < mOptionMenuDataAdapter.size();i++) {
				Object objItem  = mOptionMenuDataAdapter.get(i);
				if (objItem instanceof MenuItem 
						&& ((MenuItem)objItem).getId() == MenuId.COLLECT) {
					MenuItem item = (MenuItem) objItem;
					item.setChecked(collected);
					mOptionMenuDataAdapter.replace(i, item);
					return;
				}
			}
		}else {
			LogUtils.w("mOptionMenuDataAdapter==null or empty size.");
		}
	}
	
	/**
	 * Empty input is ignored and an unchanged value is skipped. Otherwise the text is cached and
	 * written to the DISPLAY entry; if the items are not built yet, the cached text becomes their
	 * initial title.
	 */
	public void setCurrentPlayRatio(String currentPlayRatio) {
	    LogUtils.i("setCurrentPlayRatio: " + currentPlayRatio);
	    if (TextUtils.isEmpty(currentPlayRatio)) {
            LogUtils.w("mCurrentPlayRatio==null");
            return;
        }
	    if (currentPlayRatio.equals(mCurrentPlayRatioText)) {
            LogUtils.w("current play ratio is not changed.");
            return;
        }
	    mCurrentPlayRatioText = currentPlayRatio;
        updateOptionItemTitle(MenuId.DISPLAY, currentPlayRatio);
	}
    
	/**
	 * Same flow as the ratio setter, but for the PLAYER entry.
	 */
	public void setCurrentPlayer(String currentPlayer) {
	    LogUtils.i("setCurrentPlayer: " + currentPlayer);
        if (TextUtils.isEmpty(currentPlayer)) {
            LogUtils.w("mCurrentPlayer==null");
            return;
        }
        if (currentPlayer.equals(mCurrentPlayerText)) {
            LogUtils.w("current player is not changed.");
            return;
        }
        mCurrentPlayerText = currentPlayer;
        updateOptionItemTitle(MenuId.PLAYER, currentPlayer);
    }
	
	/**
	 * Because mSpeedStr starts as "1.0x", passing "1.0x" before any other value changes nothing.
	 */
	public void setCurrentSpeedValue(String currentSpeedValue) {
	    if (TextUtils.isEmpty(currentSpeedValue)) {
            return;
        }
	    if (mSpeedStr.equals(currentSpeedValue)) {
	        return;
	    }
	    mSpeedStr = currentSpeedValue;
	    updateOptionItemTitle(MenuId.SPEED, currentSpeedValue);
	}
	
	/**
	 * Scans for the first MenuItem with the id, skipping other entry types such as the episode
	 * entry. It sets the new title, then replaces the same object at index i so the adapter
	 * reports a change and the item rebinds. Nothing happens while the adapter is null or empty.
	 */
	private void updateOptionItemTitle(int itemId, String newTitle) {
        if (mOptionMenuDataAdapter != null 
                && mOptionMenuDataAdapter.size() > 0) {
            for (int i = 0;i < mOptionMenuDataAdapter.size();i++) {
                Object objItem  = mOptionMenuDataAdapter.get(i);
                if (!(objItem instanceof MenuItem)) {
                    LogUtils.w("updateOptionItemTitle, current item not MenuItem for index: " + i);
                    continue;
                }
                MenuItem menuItem = (MenuItem) mOptionMenuDataAdapter.get(i);
                if (menuItem.getId() == itemId) {
                    menuItem.setTitle(newTitle);
                    mOptionMenuDataAdapter.replace(i, menuItem);
                    return;
                }
            }
        }else {
            LogUtils.w("mOptionMenuDataAdapter==null or empty size for update:" + newTitle);
        }
    }
	
	/**
	 * The adapter is non-null here because a non-negative position can only come from a built,
	 * non-empty adapter. Only the single episode entry is rebound.
	 */
	protected void updateEpisodeOnOptionMenu(int currentEpisode) {
	    LogUtils.i("updateEpisodeOnOptionMenu: " + currentEpisode);
	    int position = getOptionEposidePosition();
	    if (position <= -1) {
            LogUtils.w("updateEpisodeOnOptionMenu, position <= -1");
            return;
        }
	    if (mCurrPlayEpisodeItem != null) {
	        mCurrPlayEpisodeItem.setEpisode(currentEpisode);
	        //update index 
            mOptionMenuDataAdapter.notifyItemRangeChanged(position,1);
        }else {
            LogUtils.w("updateEpisodeOnOptionMenu, but mCurrPlayEpisodeItem==null");
        }
    }
	
	/**
	 * The checked flag on the episode entry marks the grid as open. It is set true after the row
	 * grows, false after it shrinks, and false again in onDestroyView.
	 */
	private void updateOptionEpisodeItemBackground(boolean isEpisodeSelect) {
	    LogUtils.d("updateOptionEpisodeItemBackground: " + isEpisodeSelect);
	    int position = getOptionEposidePosition();
        if (position <= -1) {
            LogUtils.w("updateEpisodeOnOptionMenu, position <= -1");
            return;
        }
	    if (mCurrPlayEpisodeItem != null) {
	        mCurrPlayEpisodeItem.setChecked(isEpisodeSelect);
	        //update index 
            mOptionMenuDataAdapter.notifyItemRangeChanged(position,1);
        }else {
            LogUtils.w("updateOptionEpisodeItemBackground, but mCurrPlayEpisodeItem==null");
        }
    }
	
	/**
	 * Tries the cached index first and, on a miss, scans the whole list and caches the first
	 * PlayEpisodeItem found. It returns -1 when there is no adapter, the adapter is empty, or no
	 * episode entry exists.
	 */
	private int getOptionEposidePosition() {
	    if (mOptionMenuDataAdapter == null || mOptionMenuDataAdapter.size() <= 0) {
            LogUtils.w("getOptionEposidePosition,mOptionMenuDataAdapter==null or empty");
            return -1;
        }
	    Object item = mOptionMenuDataAdapter.get(mOptionEposidePosition);
	    if (item != null 
	            && item instanceof PlayEpisodeItem) {
            LogUtils.d("getted option episode position: " + mOptionEposidePosition);
            return mOptionEposidePosition;
        }
	    
	    for (int i = 0;i < mOptionMenuDataAdapter.size();i++) {
            if (mOptionMenuDataAdapter.get(i) instanceof PlayEpisodeItem) {
                mOptionEposidePosition = i;
                return i;
            }
        }
	    return -1;
	}
	
	/**
	 * The cast means the hosting activity must be a BasePlaybackActivity; any other host throws
	 * ClassCastException here.
	 */
	@Override
	public void onAttach(Context context) {
	    super.onAttach(context);
	    mParentActivity = (BasePlaybackActivity) context;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.i("=====onCreate=====");
	}
	
	/**
	 * The dialog key listener checks its cases in order. MENU key-down in the info state opens the
	 * option row and consumes the event. Fast-forward and rewind in the info state reach
	 * onFastKeyEvent on both down and up, then fall through without being consumed. The external
	 * key listener sees every key, but its result is ignored. BACK key-down while the grid is open
	 * closes the grid. Anything left over is consumed only if the quick action listener says so;
	 * otherwise the dialog's default BACK handling dismisses it.
	 */
	@Override
	@NonNull
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		Dialog dialog =  super.onCreateDialog(savedInstanceState);
		LogUtils.i("=====onCreateDialog=====");
		LogUtils.i("this: " + this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setOnKeyListener((dialogInterface,keyCode,event) -> {
			LogUtils.i("keyCode: " + keyCode);
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& keyCode == KeyEvent.KEYCODE_MENU
					&& mCurrentMenuState == MenuState.SHOW_INFO_MENU) {
				updateMenu(MenuState.SHOW_OPTION_MENU);
				return true;
			}
			if ((keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD 
			        || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND)
			        && mCurrentMenuState == MenuState.SHOW_INFO_MENU) {
			    onFastKeyEvent(keyCode,event);
			}
			if (mMenuDialogKeyListener != null) {
                mMenuDialogKeyListener.onKey(dialogInterface,keyCode,event);
            }
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (mCurrentMenuState) {
					case MenuState.SHOW_EPISODE:
						updateMenu(MenuState.HIDE_EPISODE);
						return true;
				}
			}
			return mQuickActionListener != null && mQuickActionListener.onQuickKeyEvent(null,keyCode,event);
		});
		
		return dialog;
	}
	
	/**
	 * Subclass hook for fast-forward and rewind keys while the info menu shows; it receives both
	 * down and up events.
	 */
	protected void onFastKeyEvent(int keyCode, KeyEvent event) {
	}
	
	/**
	 * Window parameters are applied here because the dialog window exists by onStart; the null
	 * check covers the case where no dialog is created.
	 */
	@Override
	public void onStart() {
	    super.onStart();
	    LogUtils.i("====onStart===");
	    if (getDialog() == null) {
            return;
        }
	    applyDialogParam();
	}
	
	/**
	 * Sizes the window to the full display width and a fixed dp_360 height, anchored to the bottom
	 * with a transparent background and no dimming, so the content behind the dialog is not
	 * darkened.
	 */
	private void applyDialogParam() {
	    WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = getRes().getDisplayMetrics().widthPixels;
	    params.height = getRes().getDimensionPixelSize(R.dimen.dp_360);
	    params.dimAmount = 0.0f;
	    getDialog().getWindow().setWindowAnimations(R.style.BottomDialogAnimation);
	    getDialog().getWindow().setGravity(Gravity.BOTTOM);
	    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setAttributes(params);
	}
	
	/**
	 * The info menu goes in at index 0, so it is drawn beneath later children. A subclass episode
	 * grid is appended on top; otherwise the one in the base layout is used, which must exist
	 * because setHorizontalSpacing is called on it unconditionally.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		LogUtils.i("========onCreateView=====");
		ViewGroup dialogView = (ViewGroup) inflater.inflate(R.layout.dialog_base_menu, container,false);
		mInfoMenu = onInflatInfoMenuView(inflater,container,savedInstanceState);
		if (mInfoMenu == null) {
		    throw new IllegalArgumentException("implements inflatInfoMenuView() firstly.");
		}
		FrameLayout.LayoutParams infoParams = getLayoutParams();
		dialogView.addView(mInfoMenu,0,infoParams);
		mOptionEpisodeGridView = onInflatEpisodeGridView(inflater, container, savedInstanceState);
        if (mOptionEpisodeGridView != null) {
            dialogView.addView(mOptionEpisodeGridView, getLayoutParams());
        } else {
            mOptionEpisodeGridView = dialogView.findViewById(R.id.option_episode_gridView);
        }
        mOptionEpisodeGridView.setHorizontalSpacing(getRes().getDimensionPixelSize(R.dimen.dp_18));
		return dialogView;
	}
	
	/**
	 * Returns a new instance on every call because each child view needs its own LayoutParams
	 * object.
	 */
	private FrameLayout.LayoutParams getLayoutParams() {
	    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
	    return params;
	}
	
	/**
	 * The single entry point for menu transitions. A HIDE_EPISODE request is dropped while the
	 * show sequence is running, so a focus change during the grow animation cannot start a shrink
	 * that races it. The state is stored before the animations start; their callbacks compare
	 * against it to notice a later change.
	 */
	public void updateMenu(int menuState) {
	    LogUtils.i("updateMenu, state: " + menuState);
	    if (mCurrentMenuState == menuState) {
	        LogUtils.w("menu state is not changed.");
	        return;
	    }
	    if (menuState == MenuState.HIDE_EPISODE && mShowShowEpisodeViewExecuting) {
            return;
        }
	    mCurrentMenuState = menuState;
	    switch (menuState) {
            // An immediate switch with no animation; onViewCreated enters this state.
            case MenuState.SHOW_INFO_MENU:
                mOptionEpisodeGridView.setVisibility(View.GONE);
                mOptionGridView.setVisibility(View.GONE);
                mInfoMenu.setVisibility(View.VISIBLE);
                break;
            case MenuState.SHOW_OPTION_MENU:
                prepareShowOptionMenu();
                break;
            case MenuState.SHOW_EPISODE:
                prepareShowEpisodeView();
                break;
            case MenuState.HIDE_EPISODE:
                hideEpisodeView();
                break;
            default:
                break;
        }
	}
	
	/**
	 * Fades the info menu out over 150 ms; only when that fade ends is it set GONE and the option
	 * row slides in, so the two layers never animate together.
	 */
	private void prepareShowOptionMenu() {
	    mInfoMenu.animate().alpha(0).setDuration(ANIMA_SHORT).setListener(new AbsAnimatorListener() {
            
            @Override
            public void onAnimationEnd(Animator animation) {
                mInfoMenu.setVisibility(View.GONE);
                showOptionMenu();
            }
        }).start();
    }
	
	/**
	 * Builds the AnimationSet once and reuses it. The row fades from 0 to 1 while sliding up from
	 * dp_30 below its resting place, over 150 ms. fillAfter keeps the final frame, and the row is
	 * made visible at animation start because the info state left it GONE.
	 */
	private void showOptionMenu() {
	    LogUtils.i("showOptionMenu ->");
	    if (mOptionShowAnim == null) {
	        mOptionShowAnim = new AnimationSet(true);
	        AlphaAnimation alphaAnima = new AlphaAnimation(0, 1);
	        mOptionShowAnim.addAnimation(alphaAnima);
	        int translateY = getRes().getDimensionPixelSize(R.dimen.dp_30);
	        TranslateAnimation translateAnima = new TranslateAnimation(
	                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, 
	                Animation.ABSOLUTE, translateY, Animation.ABSOLUTE, 0);
	        mOptionShowAnim.addAnimation(translateAnima);
	        mOptionShowAnim.setInterpolator(new LinearInterpolator());
	        mOptionShowAnim.setFillAfter(true);
	        mOptionShowAnim.setDuration(ANIMA_SHORT);
	        mOptionShowAnim.setAnimationListener(new AbsAnimationListener() {
	            @Override
	            public void onAnimationStart(Animation animation) {
	                mOptionGridView.setVisibility(View.VISIBLE);
	            }
	        });
        }
	    mOptionGridView.startAnimation(mOptionShowAnim);
	}
	
	/**
	 * Runs in three steps: set the guard, grow the option row to dp_126, then check the episode
	 * entry and fade the grid in. Cancelling a running height animation delivers onAnimationEnd to
	 * its current listener before updateViewHeightAnim swaps listeners, so a pending uncheck from
	 * a hide still runs first.
	 */
	private void prepareShowEpisodeView(){
	    if (mOptionEpisodeGridView == null) {
            LogUtils.w("prepareShowEpisodeView, but EpisodeGridView==null");
            return;
        }
	    if (mShowShowEpisodeViewExecuting) {
            LogUtils.w("mShowShowEpisodeViewExecuting");
            return;
        }
        mShowShowEpisodeViewExecuting = true;
	    if (mHeightAnimator != null && mHeightAnimator.isRunning()) {
            LogUtils.w("cancel mHeightAnimator before showEpisodeView");
            mHeightAnimator.cancel();
        }
        int end = getRes().getDimensionPixelSize(R.dimen.dp_126);
        updateViewHeightAnim(mOptionGridView, end,new AbsAnimatorListener() {
            
            @Override
            public void onAnimationEnd(Animator animation) {
                updateOptionEpisodeItemBackground(true);
                showEpisodeView();
            }
        });
	}
	
	/**
	 * Checks the state again because it may have changed during the height animation. isShown is
	 * false for an INVISIBLE or GONE grid, so the fade only starts when the grid is closed. Every
	 * exit path clears the guard.
	 */
	private void showEpisodeView(){
	    LogUtils.i("mCurrentMenuState::"+mCurrentMenuState);
	    if (mCurrentMenuState != MenuState.SHOW_EPISODE) {
	        LogUtils.w("current state is not SHOW_EPISODE(1)");
	        mShowShowEpisodeViewExecuting = false;
            return;
        }
	    if (mOptionEpisodeGridView != null && !mOptionEpisodeGridView.isShown()) {
            mOptionEpisodeGridView.animate().alpha(1).setDuration(ANIMA_MEDIUM).setListener(new AbsAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Cleared before the state check so an aborted sequence does not leave later
                    // show requests blocked.
                    mShowShowEpisodeViewExecuting = false;
                    if (mCurrentMenuState != MenuState.SHOW_EPISODE) {
                        LogUtils.w("current state is not SHOW_EPISODE(2)");
                        return;
                    }
                    // The grid becomes visible only after the fade, then the hook runs, and focus
                    // moves into the grid last.
                    mOptionEpisodeGridView.setVisibility(View.VISIBLE);
                    onEpisodeGridViewShown();
                    mOptionEpisodeGridView.requestFocus();
                }
            }).start();
        } else {
            LogUtils.w("showEpisodeView, but EpisodeView is null or already shown.");
            mShowShowEpisodeViewExecuting = false;
        }
	}
	
	/**
	 * The grid is set INVISIBLE at once, so it keeps its layout space, and then the row shrinks to
	 * dp_86 before the episode entry is unchecked. When this is reached from SHOW_OPTION_MENU
	 * through a focus change, the grid is not shown, so this returns early; the state has still
	 * become HIDE_EPISODE.
	 */
	private void hideEpisodeView() {
	    if (mOptionEpisodeGridView == null) {
	        LogUtils.w("hideEpisodeView, but EpisodeGridView==null");
            return;
        }
	    if (!mOptionEpisodeGridView.isShown()) {
            LogUtils.w("hideEpisodeView, but EpisodeGridView is hidden.");
            return;
        }
	    if (mHeightAnimator != null && mHeightAnimator.isRunning()) {
            LogUtils.w("cancel mHeightAnimator before hideEpisodeView");
            mHeightAnimator.cancel();
        }
        mOptionEpisodeGridView.setVisibility(View.INVISIBLE);
        onEpisodeGridViewHidden();
        int end = getRes().getDimensionPixelSize(R.dimen.dp_86);
        updateViewHeightAnim(mOptionGridView, end,new AbsAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                updateOptionEpisodeItemBackground(false);
            }
        });
    }
	
	/**
	 * One animator is shared by both the show and hide paths. Clearing its listeners first means
	 * only the latest caller's end callback fires. It animates from the view's current height to
	 * end, and each frame writes the height into FrameLayout params. For example, 86 to 126 px
	 * over 150 ms linear gives 106 px at 75 ms. A view with other LayoutParams types is not
	 * resized, but the end listener still fires.
	 */
	private void updateViewHeightAnim(View view,int end,AbsAnimatorListener listener) {
	    if (mHeightAnimator == null) {
            mHeightAnimator = new ValueAnimator();
            mHeightAnimator.setInterpolator(new LinearInterpolator());
            mHeightAnimator.setDuration(ANIMA_SHORT);
        }
	    mHeightAnimator.removeAllListeners();
	    if (listener != null) {
            mHeightAnimator.addListener(listener);
        }
	    mHeightAnimator.setTarget(null);
	    mHeightAnimator.removeAllUpdateListeners();
        mHeightAnimator.setIntValues(view.getHeight(), end);
        mHeightAnimator.addUpdateListener(animation -> {
            int currValue = (int)animation.getAnimatedValue();
            if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                params.height = currValue;
                view.setLayoutParams(params);
                view.requestLayout();
            }
        });
       mHeightAnimator.start(); 
	}
	
	/**
	 * Called once the grid is visible, just before it takes focus.
	 */
	protected void onEpisodeGridViewShown() {
    }
	
	/**
	 * Called right after the grid turns INVISIBLE and before the row starts to shrink.
	 */
	protected void onEpisodeGridViewHidden() {
    }
	
	/**
	 * Setting the state to INVALID makes any callback still pending from showEpisodeView bail out.
	 * Listeners are removed before cancel, so cancelling delivers no end callbacks against the
	 * destroyed views. The adapter and presenters live on in fields, so a recreated view reuses
	 * them and keeps the existing items.
	 */
	@Override
	public void onDestroyView() {
	    updateOptionEpisodeItemBackground(false);
		super.onDestroyView();
		LogUtils.i("======onDestroyView====");
		setCurrentMenuState(MenuState.INVALID);
		mShowShowEpisodeViewExecuting = false;
        if (mHeightAnimator != null) {
            mHeightAnimator.removeAllUpdateListeners();
            mHeightAnimator.removeAllListeners();
            if (mHeightAnimator.isRunning()) {
                mHeightAnimator.cancel();
            }
        }
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
	}
	
	/**
	 * Also clears the show flag here, covering teardown paths that do not go through the
	 * overridden dismiss(), so a later show(manager) is not refused.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.i("=======onDestroy======");
		mAlreadyShow = false;
		
	}
	
    /**
     * The option row must be looked up first because setupAdapter attaches the adapter to it; the
     * items and row width follow, and then the info menu is shown.
     */
    @Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    	LogUtils.i("========onViewCreated=====");
		initBaseView(view);
		initOptionMenuData();
		updateMenu(MenuState.SHOW_INFO_MENU);
	}
	
	private void initBaseView(View parent) {
		mOptionGridView = parent.findViewById(R.id.option_menu_gridView);
	}
	
	private void initOptionMenuData() {
		setupAdapter();
		addOptionData();
	}
	
	/**
	 * Each presenter and the adapter are created only once. Every bound item sends clicks to
	 * onClick, and episode items also send keys to onKey. Focus landing on any row item requests
	 * HIDE_EPISODE, which closes an open grid when focus returns to the row. The selector picks
	 * the presenter by item type and throws for any other type. A fresh ItemBridgeAdapter wraps
	 * the same data on each call.
	 */
	private void setupAdapter() {
		if (mOptionMenuPresentor == null) {
		    mOptionMenuPresentor = new OptionMenuPresentor() {
	            @Override
	            public void onBindViewHolder(Presenter.ViewHolder viewHolder,
	                    Object item) {
	                super.onBindViewHolder(viewHolder, item);
	                viewHolder.view.setOnClickListener(BaseMenuDialog.this);
	            }
	        };
	        mOptionMenuPresentor.setOnFocusChangeListener((view,hasFocus) -> {
	                if (hasFocus) {
	                    updateMenu(MenuState.HIDE_EPISODE);
	                }
	            });
		} else {
            LogUtils.w("mOptionMenuPresentor already created.");
        }
		
		if (mEpisodePresentor == null) {
            mEpisodePresentor = new OptionEpisodePresentor() {
                @Override
                public void onBindViewHolder(Presenter.ViewHolder viewHolder,Object item) {
                    super.onBindViewHolder(viewHolder, item);
                    viewHolder.view.setOnClickListener(BaseMenuDialog.this);
                    viewHolder.view.setOnKeyListener(BaseMenuDialog.this);
                }
            };
            mEpisodePresentor.setOnFocusChangeListener((view,hasFocus) -> {
                LogUtils.i("episode itemview hasFocus --> " + hasFocus);
                if (hasFocus) {
                    updateMenu(MenuState.HIDE_EPISODE);
                }
            });
        } else {
            LogUtils.w("mEpisodePresentor already created.");
        }
		
		if (mOptionMenuDataAdapter == null) {
            mOptionMenuDataAdapter = new ArrayObjectAdapter(
                    new PresenterSelector() {
                        @Override
                        public Presenter getPresenter(Object item) {
                            if (item instanceof MenuItem) {
                                return mOptionMenuPresentor;
                            }else if (item instanceof PlayEpisodeItem) {
                                return mEpisodePresentor;
                            }
                            throw new IllegalArgumentException("Not presentor supported for:" + item);
                        }
                    });
        } else {
            LogUtils.w("mOptionMenuDataAdapter already created.");
        }
		mOptionGridView.setAdapter(new ItemBridgeAdapter(mOptionMenuDataAdapter));
	}
	
	/**
	 * Items are added only to an empty adapter, so a recreated view keeps the existing list. The
	 * order is REPLAY, optional SPEED, optional episode, DISPLAY, AUDIO, optional LOCK, optional
	 * COLLECT, SUBTITLE, PLAYER, then OPENEXTERNALPLAYER. Both presenters are told the final
	 * count.
	 */
	private void addOptionData() {
	    if (mOptionMenuDataAdapter == null || mOptionMenuDataAdapter.size() > 0) {
            LogUtils.w("init data already created.");
        }else {
            List<Object> menuItemList = new ArrayList<Object>();
            
            MenuItem item0 = new MenuItem(MenuId.REPLAY, 
                    getString(R.string.play_re), 
                    R.drawable.replay_btn_unselect, 
                    R.drawable.replay_btn_select,
                    -1,
                    -1);
            menuItemList.add(item0);
            
            if (mSupportSpeed) {
                MenuItem speedItem = new MenuItem(MenuId.SPEED, 
                        "1.0x".equals(mSpeedStr) ? getString(R.string.speed_str_num) : mSpeedStr,
                        R.drawable.speed_btn_unselect,
                        R.drawable.speed_btn_select,
                        -1,
                        -1);
                menuItemList.add(speedItem);
            }
            
            // An episode entry is added only when the subclass supports series and also reports an
            // episode number other than -1.
            if (supportSeries()) {
                int episonNum = getCurrentEpisodeNum();
                if (episonNum != -1) {
                    mCurrPlayEpisodeItem = new PlayEpisodeItem(episonNum);
                    LogUtils.i("mCurrPlayEpisodeItem: " + mCurrPlayEpisodeItem);
                    menuItemList.add(mCurrPlayEpisodeItem);
                }
            }
            
            MenuItem item2 = new MenuItem(MenuId.DISPLAY, 
                    TextUtils.isEmpty(mCurrentPlayRatioText) ? getString(R.string.title_dispaly_mode) : mCurrentPlayRatioText, 
                    R.drawable.ic_menu_option_display_light, 
                    R.drawable.ic_menu_option_display_dark,
                    -1,
                    -1);
            menuItemList.add(item2);
            
            MenuItem item3 = new MenuItem(MenuId.AUDIO, 
                    getString(R.string.title_audio_track), 
                    R.drawable.ic_menu_option_audio_light, 
                    R.drawable.ic_menu_option_audio_dark,
                    -1,
                    -1);
            menuItemList.add(item3);
            
            if (mSupportLock) {
                MenuItem item4 = new MenuItem(MenuId.LOCK, 
                        getString(R.string.lock_str), 
                        R.drawable.ic_menu_option_lock_unchecked_light, 
                        R.drawable.ic_menu_option_lock_unchecked_dark,
                        R.drawable.ic_menu_option_lock_checked_light,
                        R.drawable.ic_menu_option_lock_checked_dark);
                menuItemList.add(item4);
            }
            
            if (mSupportCollect) {
                MenuItem item5 = new MenuItem(MenuId.COLLECT, 
                        getString(R.string.collect), 
                        R.drawable.ic_menu_option_collect_unchecked_light, 
                        R.drawable.ic_menu_option_collect_unchecked_dark,
                        R.drawable.ic_menu_option_collect_checked_light,
                        R.drawable.ic_menu_option_collect_checked_dark,
                        mCollected);
                menuItemList.add(item5);
            }
            
            MenuItem item6 = new MenuItem(MenuId.SUBTITLE, 
                    getString(R.string.title_subtitle), 
                    R.drawable.ic_menu_option_subtitle_light, 
                    R.drawable.ic_menu_option_subtitle_dark,
                    -1,
                    -1);
            menuItemList.add(item6);
            
            MenuItem item7 = new MenuItem(MenuId.PLAYER, 
                    TextUtils.isEmpty(mCurrentPlayerText) ? getString(R.string.pref_title_player) : mCurrentPlayerText, 
                    R.drawable.ic_menu_option_select_player_light, 
                    R.drawable.ic_menu_option_select_player_dark,
                    -1,
                    -1);
            menuItemList.add(item7);
            
            MenuItem openExternal = new MenuItem(MenuId.OPENEXTERNALPLAYER, 
                    getString(R.string.open_external_player), 
                    R.drawable.open_external_player_unselect, 
                    R.drawable.open_external_player_select,
                    -1,
                    -1);
            menuItemList.add(openExternal);
            
            mOptionMenuPresentor.setItemCount(menuItemList.size());
            mEpisodePresentor.setItemCount(menuItemList.size());
            mOptionMenuDataAdapter.addAll(0, menuItemList);
        }
	    // The row is sized to exactly fit its items. With the default flags and no series there
	    // are 7 entries, so an item width of 150 px gives a row 1050 px wide.
	    int itemWidth = mOptionMenuPresentor.getItemWidth(getContext());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mOptionGridView.getLayoutParams();
		params.width = itemWidth * mOptionMenuDataAdapter.size();
		mOptionGridView.setLayoutParams(params);
	}
	
	/**
	 * Every click is dispatched by view id to the option actions, and is also offered to the
	 * episode toggle when series are supported.
	 */
	@Override
	public void onClick(View v) {
		handleOptionMenuAction(v);
		if (supportSeries()) {
			handleEpisodeAction(v);
		}
	}
	
	/**
	 * Toggles the grid only between the SHOW_EPISODE and HIDE_EPISODE states; clicking the episode
	 * entry while still in SHOW_OPTION_MENU does nothing.
	 */
	private void handleEpisodeAction(View v) {
	    if (v.getId() != R.id.ll_episode) {
            LogUtils.w("v.getId() != R.id.ll_episode");
            return;
        }
	    if (mCurrentMenuState == MenuState.SHOW_EPISODE) {
            updateMenu(MenuState.HIDE_EPISODE);
        }else if (mCurrentMenuState == MenuState.HIDE_EPISODE) {
            updateMenu(MenuState.SHOW_EPISODE);
        }   
	}
	
	/**
	 * Each id goes to its listener method. LOCK and unknown ids do nothing, and with no listener
	 * set every case is a no-op.
	 */
	private void handleOptionMenuAction(View v) {
		switch (v.getId()) {
		    case MenuId.REPLAY:
		        if (null != mOnOptionMenuActionListener) {
                    mOnOptionMenuActionListener.onReplay(v);
                }
		        break;
			case MenuId.AUDIO:
				if (null != mOnOptionMenuActionListener) {
					mOnOptionMenuActionListener.onSelectAudio(v);
				}
				break;
			case MenuId.LOCK:
				break;
			case MenuId.COLLECT:
				if (null != mOnOptionMenuActionListener) {
					mOnOptionMenuActionListener.onCollectCheck(v);
				}
				break;
			case MenuId.PLAYER:
				if (null != mOnOptionMenuActionListener) {
					mOnOptionMenuActionListener.onSelectPlayer(v);
				}
				break;
            case MenuId.SUBTITLE:
				if (null != mOnOptionMenuActionListener) {
					mOnOptionMenuActionListener.onSelectSubtitle(v);
				}
				break;
			case MenuId.DISPLAY:
				if (null != mOnOptionMenuActionListener) {
					mOnOptionMenuActionListener.onDiaplayRatio(v);
				}
				break;
			case MenuId.OPENEXTERNALPLAYER:
			    if (null != mOnOptionMenuActionListener) {
                    mOnOptionMenuActionListener.onOpenExternalPlayer(v);
                }
			    break;
			case MenuId.SPEED:
			    if (null != mOnOptionMenuActionListener) {
		            mOnOptionMenuActionListener.onSpeed(v);
                }
                break;
			default:
				break;
		}
	}
	
	public void setOnOptionMenuActionListener(OnOptionMenuActionListener listener) {
		mOnOptionMenuActionListener = listener;
	}

    /**
     * The default of -1 keeps the episode entry out even when supportSeries returns true.
     */
    protected int getCurrentEpisodeNum() {
        return -1;
    }

    /**
     * This listener is notified of every key the dialog receives, but its return value never
     * decides whether the key is consumed.
     */
    public void setMenuDialogKeyListener(OnMenuDialogKeyListener listener) {
        LogUtils.i("pre this: " + this);
        mMenuDialogKeyListener = listener;
    }
    
    /**
     * Decides whether keys the dialog does not handle itself are consumed; with no listener they
     * are not.
     */
    public void setQuickActionListener(OnQuickActionListener quickActionListener) {
        mQuickActionListener = quickActionListener;
    }
    
    /**
     * DPAD_DOWN on any of these views, while the info menu shows, opens the option row via onKey.
     */
    private boolean isPlayControlItemView(int id) {
        return id == R.id.btn_previous 
                || id == R.id.btn_quick_back 
                || id == R.id.btn_play_pause
                || id == R.id.btn_quick_forward
                || id == R.id.btn_next;
    }
}
