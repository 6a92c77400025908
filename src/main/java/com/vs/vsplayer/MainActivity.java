/*
 * Runs the home screen: a left menu of radio-button tabs, a row of action buttons, and one content
 * container whose fragment changes with menu focus. The menu's focus listeners drive the flow.
 * When a menu item gains focus, every item gets its label back, the menu widens and that item's
 * tab is shown. When focus leaves the menu, the items are reduced to icons, every item except the
 * one being left is disabled, and the menu narrows. Fragments are created on first use, tagged,
 * and found again by tag after recreation. A clock receiver that lives from onCreate to onDestroy
 * keeps the date and time labels current.
 */
package com.vs.vsplayer;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.view.AccountActivity;
import com.vs.vsplayer.common.view.SettingsActivity;
import com.vs.vsplayer.fragment.CollectFragment;
import com.vs.vsplayer.fragment.HistoryFragment;
import com.vs.vsplayer.fragment.LiveFragment;
import com.vs.vsplayer.fragment.SeriesFragment;
import com.vs.vsplayer.fragment.VodFragment;
import com.vs.vsplayer.fragment.VodSeriesFragment;
import com.vs.vsplayer.util.DrawableUtils;
import com.vs.vsplayer.util.ToastUtil;
import com.vs.vsplayer.utils.DateTimeUtils;
import com.vs.vsplayer.view.MenuGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These tags are used both when fragments are added in setTabSelected and when they are found
     * again in onCreate, so each pair must stay identical.
     */
    private static final String TAG = "MainActivity";
    private static final String TAG_LIVE = "tab_live";
    private static final String TAG_VOD = "tab_vod";
    private static final String TAG_SERIES = "tab_series";
    private static final String TAG_COLLECT = "tab_collect";
    private static final String TAG_HISTORY = "tab_history";
    /**
     * A single menu-width animator that is reused on every expand or collapse; starting it again
     * replaces the previous run.
     */
    private ValueAnimator mMenuValueAnimator;
    private TextView tv_top;
    /**
     * Labels read from the menu items during setup, in child order, so enableAllMenuItem can
     * restore the text that disableMenuItemExcept blanks.
     */
    private List<String> itemTitleList = new ArrayList<>();
    /**
     * Indexed by menu child position, so the menu must not have more children than there are
     * entries here.
     */
    private int[] iconList = new int[]{
            R.drawable.ic_tab_live,
            R.drawable.ic_tab_vod,
            R.drawable.ic_tab_series,
            R.drawable.ic_tab_collection,
            R.drawable.ic_tab_play_history
    };

    /**
     * Highlighted icons, used only for the one item that stays enabled while the menu is
     * collapsed.
     */
    private int[] iconCheckedList = new int[]{
            R.drawable.ic_tab_live_checked,
            R.drawable.ic_tab_vod_checked,
            R.drawable.ic_tab_series_checked,
            R.drawable.ic_tab_collection_checked,
            R.drawable.ic_tab_play_history_checked
    };
    private View left_menu;
    private LiveFragment liveFragment;
    private VodSeriesFragment vodFragment;
    private VodSeriesFragment seriesFragment;
    private HistoryFragment historyFragment;
    private CollectFragment favouriteFragment;
    private TextView tv_date;
    private TextView tv_time;
    private MenuGroup menu_group;
    private View btn_search;
    private MenuGroup rl_search_box;
    /**
     * Suppresses the expand animation for the first focus gain, which is the one requested at the
     * end of onCreate; any item's first focus gain clears it.
     */
    private boolean firstEnter;

    /**
     * One animator per action button, keyed by view id, so the buttons animate independently of
     * each other and of the menu.
     */
    private Map<Integer, ValueAnimator> valueAnimatorMap = new HashMap<>();

    public static void goActivity(Context context){
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager has already restored the fragments; pointing the
        // fields at them keeps setTabSelected from adding second copies.
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            liveFragment = (LiveFragment) fm.findFragmentByTag(TAG_LIVE);
            vodFragment = (VodSeriesFragment) fm.findFragmentByTag(TAG_VOD);
            seriesFragment = (VodSeriesFragment) fm.findFragmentByTag(TAG_SERIES);
            favouriteFragment = (CollectFragment) fm.findFragmentByTag(TAG_COLLECT);
            historyFragment = (HistoryFragment) fm.findFragmentByTag(TAG_HISTORY);
        }
        firstEnter = true;
        initValueAnimator();
        // initView must run before initListener, because the listeners and the final requestFocus
        // read menu_group and rl_search_box.
        initView();
        initListener();
        registDateTimeBroadcast();
        displayDate();
        displayTime();

        // Focusing the first item fires its listener: firstEnter skips the expand, and
        // setTabSelected shows that item's tab, so this line also picks the starting fragment.
        menu_group.getChildAt(0).requestFocus();
    }

    /**
     * ACTION_TIME_TICK arrives once a minute and is delivered only to receivers registered at
     * runtime, as this one is.
     */
    private void registDateTimeBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        registerReceiver(mDateTimeReceiver, intentFilter);
    }

    private void displayTime() {
        tv_time.setText(DateTimeUtils.getTime(this));
    }

    private void displayDate() {
        tv_date.setText(DateTimeUtils.getDate());
    }

    private BroadcastReceiver mDateTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "action -> " + intent.getAction());
            displayTime();
            // The time is refreshed on every action, and the date on a date, clock or zone change.
            String action = intent.getAction();
            if (Intent.ACTION_DATE_CHANGED.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)
                    || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
                displayDate();
            }
        }
    };

    /**
     * Must be paired with the registration in onCreate, because unregistering a receiver that is
     * not registered throws.
     */
    private void unRegisterDateTimeBroadcast() {
        unregisterReceiver(mDateTimeReceiver);
        mDateTimeReceiver = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterDateTimeBroadcast();
    }

    /**
     * Lets a fragment choose which view receives focus when the user presses right from menu item
     * id; this does nothing until initView has run.
     */
    public void setRightNextFocusView(int id, View v){
        if(menu_group == null)return;
        menu_group.setNextFocusView(View.FOCUS_RIGHT, id, v);
    }

    /**
     * Sets the down-focus target of the action button row; setTabSelected passes null for the
     * collect and history tabs.
     */
    public void setDownNextFocusView(View v){
        if(rl_search_box == null)return;
        rl_search_box.setNextFocusView(View.FOCUS_DOWN, v);
    }

    private void initValueAnimator() {
        mMenuValueAnimator = createValueAnimator();
    }

    /**
     * A linear 150 ms animator with no values; each caller supplies its own values and listeners.
     */
    private ValueAnimator createValueAnimator() {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(150);
        return valueAnimator;
    }


    private void initListener() {
        initLeftActionItemListener();
        initSearchListener();
    }

    /**
     * Each child of the action row must be a TextView. Each child is dimmed to 0.6, sends clicks
     * to onClick, and on focus change passes its own animator to the expand or collapse helper.
     */
    private void initSearchListener() {
        for (int i = 0; i < rl_search_box.getChildCount(); i ++){
            TextView tv = (TextView) rl_search_box.getChildAt(i);
            tv.setAlpha(0.6f);
            tv.setOnClickListener(this);
            valueAnimatorMap.put(tv.getId(), createValueAnimator());
            tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Logger.i("v --> " + v + ", ----hasFocus= " + hasFocus);
                    tv.setAlpha(hasFocus ? 1: 0.6f);
                    if (hasFocus){
                        expandForActionBtn(valueAnimatorMap.get(v.getId()), (TextView)v);
                    }else {
                        collpseForActionBtn(valueAnimatorMap.get(v.getId()), (TextView)v);
                    }
                }
            });
        }
    }

    /**
     * Sets up each menu item's icon, dim level, saved label and its focus, click and key
     * listeners; the menu children must be RadioButtons.
     */
    private void initLeftActionItemListener() {
        for (int i = 0; i< menu_group.getChildCount(); i++){
            RadioButton itemChild = (RadioButton) menu_group.getChildAt(i);
            DrawableUtils.setDrawableLeft(itemChild, getResources().getDrawable(iconList[i]));
            itemChild.setAlpha(0.6f);
            itemTitleList.add(itemChild.getText().toString());
            itemChild.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Example: focus moves from the content area to the second item. All labels
                    // and icons come back, the menu widens, the item turns fully opaque, and its
                    // tab is shown.
                    if (hasFocus){
                        enableAllMenuItem(true);
                        if (!firstEnter){
                            expandLeftMenuView();
                        }
                        firstEnter = false;
                        itemChild.setAlpha(1);
                        if (isFocusInActionBox()){
                            setTabSelected(v.getId());
                        }
                    }else {
                        // If focus moved to another menu item, this one dims. If focus left the
                        // menu, it stays opaque to mark the current tab, and the menu collapses to
                        // icons.
                        itemChild.setAlpha(isFocusInActionBox() ? 0.6f : 1.0f);
                        if (!isFocusInActionBox()){
                            disableMenuItemExcept(v);
                            collpseLeftMenuView();
                        }
                    }
                }
            });
            itemChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click only moves focus; the tab switch itself happens in the focus
                    // listener.
                    v.requestFocus();
                }
            });

            itemChild.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Collapses the menu as soon as right is pressed; returning false leaves
                    // normal focus navigation free to move right.
                    if (event.getAction() == KeyEvent.ACTION_DOWN){
                        switch (keyCode){
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                disableMenuItemExcept(v);
                                collpseLeftMenuView();
                                break;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Puts the menu into its collapsed look: every label is blanked, view v keeps the enabled
     * state and the highlighted icon, and every other item is disabled with its plain icon.
     */
    private void disableMenuItemExcept(View v){
        for (int i = 0; i< menu_group.getChildCount(); i++){
            RadioButton tv = (RadioButton) menu_group.getChildAt(i);
            tv.setText("");
            if (v != tv){
                menu_group.getChildAt(i).setEnabled(false);
                DrawableUtils.setDrawableLeft(tv, getResources().getDrawable(iconList[i]));
            }else {
                DrawableUtils.setDrawableLeft(tv, getResources().getDrawable(iconCheckedList[i]));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and opens the exit dialog instead of closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            showEXitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True when any menu item holds focus; focus listeners use it to tell movement inside the menu
     * from movement out of it.
     */
    private boolean isFocusInActionBox() {
        boolean isFocused = false;
        for (int i = 0; i< menu_group.getChildCount(); i++){
            RadioButton tv = (RadioButton) menu_group.getChildAt(i);
            if (tv.isFocused()){
                isFocused = true;
                break;
            }
        }
        return isFocused;
    }

    /**
     * Restores the labels and plain icons, and changes the enabled state only on items where it
     * differs from enable.
     */
    private void enableAllMenuItem(boolean enable) {
        for (int i = 0; i< menu_group.getChildCount(); i++){
            RadioButton tv = (RadioButton) menu_group.getChildAt(i);
            tv.setText(itemTitleList.get(i));
            if (enable != tv.isEnabled()){
                Log.d(TAG, "set enable -->");
                menu_group.getChildAt(i).setEnabled(enable);
            }
            DrawableUtils.setDrawableLeft(tv, getResources().getDrawable(iconList[i]));
        }
    }

    private void initView() {
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_time = (TextView) findViewById(R.id.tv_time);
        btn_search = findViewById(R.id.btn_search);
        menu_group = (MenuGroup) findViewById(R.id.menu_group);
        tv_top = (TextView) findViewById(R.id.tv_top);
        tv_top.setText(getString(R.string.app_name));
        left_menu = findViewById(R.id.left_menu);
        rl_search_box = (MenuGroup) findViewById(R.id.rl_search_box);
    }

    /**
     * Animates the view's width from its current width to targetWidth by rewriting its layout
     * params on each frame. The view must sit in a LinearLayout, because of the cast. The old
     * update listeners are removed first, so only this view is resized.
     */
    public void tranlationXLeftMenu(View view, int targetWidth) {
        mMenuValueAnimator.removeAllUpdateListeners();
        mMenuValueAnimator.setIntValues(view.getWidth(), targetWidth);
        mMenuValueAnimator.setTarget(null);
        mMenuValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.width = value;
                view.setLayoutParams(params);
                view.requestLayout();

            }
        });
        mMenuValueAnimator.start();

    }

    public void collpseLeftMenuView() {
        final int targetWidth = getResources().getDimensionPixelSize(R.dimen.left_collpse_width);
        // Skips the animation when the width already matches. isLiveVisiable always returns false,
        // so only the width decides. The title is cleared while the menu is narrow.
        if (left_menu.getWidth() != targetWidth && !isLiveVisiable()) {
            tranlationXLeftMenu(left_menu, targetWidth);
            tv_top.setText("");
        }
    }

    public void expandLeftMenuView() {
        final int targetWidth = getResources().getDimensionPixelSize(R.dimen.left_expand_width);
        if (left_menu.getWidth() != targetWidth && !isLiveVisiable()) {
            tranlationXLeftMenu(left_menu, targetWidth);
            tv_top.setText(getString(R.string.app_name));
        }
    }


    /**
     * Hides every fragment already created, adds the chosen one on first use, shows it, and
     * commits all of this as one transaction. An unknown id hides everything and shows nothing.
     */
    public void setTabSelected(int id){
        Log.i(TAG, "selected -> " + id);
        updateLeftTopViewVisiable(id);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        hideAllFragments(transaction);
        // The VOD and series fields are both typed VodSeriesFragment but hold a VodFragment and a
        // SeriesFragment, so each one keeps its own instance and tag.
        switch (id){
            case R.id.tab_live:
                if(liveFragment == null){
                    liveFragment = new LiveFragment();
                    transaction.add(R.id.content_container,liveFragment, TAG_LIVE);
                }
                transaction.show(liveFragment);
                liveFragment.setNextFocusView();
                break;
            case R.id.tab_vod:
                if(vodFragment == null){
                    vodFragment = new VodFragment();
                    transaction.add(R.id.content_container,vodFragment, TAG_VOD);
                }
                transaction.show(vodFragment);
                vodFragment.setNextFocusView();
                break;
            case R.id.tab_series:
                if (seriesFragment == null){
                    seriesFragment = new SeriesFragment();
                    transaction.add(R.id.content_container, seriesFragment, TAG_SERIES);
                }
                transaction.show(seriesFragment);
                seriesFragment.setNextFocusView();
                break;
            case R.id.tab_collect:
                if (favouriteFragment == null){
                    favouriteFragment = new CollectFragment();
                    transaction.add(R.id.content_container, favouriteFragment, TAG_COLLECT);
                }
                transaction.show(favouriteFragment);
                // Collect and history clear the action row's down-focus target instead of asking
                // the fragment to set it.
                setDownNextFocusView(null);
                break;
            case R.id.tab_history:
                if(historyFragment == null){
                    historyFragment = new HistoryFragment();
                    transaction.add(R.id.content_container, historyFragment, TAG_HISTORY);
                }
                transaction.show(historyFragment);
                setDownNextFocusView(null);
                break;
        }
        // commitAllowingStateLoss does not throw if this runs after the state has been saved, but
        // that change may then be missing when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The search button is hidden on the collect and history tabs, which gotoSearch does not
     * handle.
     */
    private void updateLeftTopViewVisiable(int id) {
        if(id == R.id.tab_collect || id == R.id.tab_history){
            btn_search.setVisibility(View.GONE);
        }else {
            btn_search.setVisibility(View.VISIBLE);
        }
    }

    private boolean isLiveVisiable() {
        return false;
    }

    /**
     * Only fragments that have been created are hidden; a null field is skipped.
     */
    private void hideAllFragments(FragmentTransaction transaction){
        if (liveFragment != null){
            transaction.hide(liveFragment);
        }
        if (vodFragment != null){
            transaction.hide(vodFragment);
        }
        if (seriesFragment != null){
            transaction.hide(seriesFragment);
        }
        if (historyFragment != null){
            transaction.hide(historyFragment);
        }
        if (favouriteFragment != null){
            transaction.hide(favouriteFragment);
        }
    }

    /**
     * Handles clicks from the action row; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_search:
                gotoSearch();
                break;
            case R.id.btn_settings:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                break;
            case R.id.btn_account:
                gotoAccountActivity();
                break;
        }
    }

    public void gotoAccountActivity(){
        AccountActivity.goAccountActivity(this);
        // Finishing here removes the home screen, so Back from the account screen does not come
        // back to it.
        finish();
    }

    private void gotoSearch() {
        // search type: 0 live, 1 vod, 2 series
        if (liveFragment != null && liveFragment.isVisible()){
            SearchActivity.enter(this, SearchActivity.SearchType.livetv);
        }else if (vodFragment != null && vodFragment.isVisible()){
            SearchActivity.enter(this, SearchActivity.SearchType.vod);
        }else if (seriesFragment != null && seriesFragment.isVisible()){
            SearchActivity.enter(this, SearchActivity.SearchType.series);
        }else {
            ToastUtil.show(getApplicationContext(), "Not supported");
        }
    }
}
