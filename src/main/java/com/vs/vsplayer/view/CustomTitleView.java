/*
 * A TV-style title bar that holds a row of focusable action views: a search orb that widens into a
 * keyword field, and a sort button that opens a popup of sort orders. The constructor inflates the
 * layout, gathers the children of action_container into childList and wires focus and click
 * handling. Typing, delayed deletes and the IME search action are reported through
 * OnFilterListener.onSearch, and sort choices through onSorted. One shared ValueAnimator resizes
 * the orb's width between two sizes. A leanback TitleViewAdapter exposes the orb and title to the
 * hosting fragment.
 */
package com.vs.vsplayer.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.TitleViewAdapter;

import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.utils.ActivityUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CustomTitleView extends LinearLayout implements TitleViewAdapter.Provider, View.OnClickListener {
    private final TextView mTitleView;
    private final LinearLayout mSearchOrbView;

    /**
     * Uses INVISIBLE rather than GONE, so the action row keeps its space in the layout while
     * hidden.
     */
    public void show(boolean show) {
        action_container.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void showSort(boolean show) {
        btn_sorted.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private final EditText et_search;
    private final ImageView icon_search;
    private final Button btn_sorted;
    private final ValueAnimator valueAnimator;
    private final LinearLayout action_container;
    private final List<View> childList;
    /**
     * Set just before a programmatic setText so the next afterTextChanged skips onSearch once and
     * clears the flag; typed text never sets it.
     */
    private AtomicBoolean mKeywordFromPageData = new AtomicBoolean(false);
    /**
     * Fills the field, as from saved page data, without firing a search, then widens the orb so
     * the restored keyword is visible.
     */
    public void setKeyword(String search) {
        if (et_search != null) {
            LogUtils.w("setKeyword -> " + search);
            mKeywordFromPageData.set(true);
            et_search.setText(search);
            mSearchOrbView.setBackgroundResource(R.drawable.search_button_bg3);
            expandForActionBtn(mSearchOrbView);
        }
    }
    public CustomTitleView(Context context) {
        this(context, null);
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here: the views must be looked up before the listeners that read them are
     * attached, and valueAnimator must exist before any focus change can start an expand or
     * collapse.
     */
    public CustomTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = LayoutInflater.from(context).inflate(R.layout.custom_titleview, this);
        mTitleView = root.findViewById(R.id.title_tv);
        mTitleView.setVisibility(View.INVISIBLE);
        mSearchOrbView = root.findViewById(R.id.search_orb);
        et_search = root.findViewById(R.id.et_search);
        icon_search = root.findViewById(R.id.icon_search);
        btn_sorted = root.findViewById(R.id.btn_sorted);
        valueAnimator = createValueAnimator();
        int paddingH = getContext().getResources().getDimensionPixelSize(R.dimen.dp_56);
        int paddingV = getContext().getResources().getDimensionPixelSize(R.dimen.dp_20);
        // Turning off child and padding clipping lets focused children draw outside their bounds,
        // for example a scaled or highlighted orb.
        setClipChildren(false);
        setClipToPadding(false);
        setPadding(paddingH, paddingV, paddingH, getContext().getResources().getDimensionPixelSize(R.dimen.dp_8));
        action_container = root.findViewById(R.id.action_container);
        childList = new ArrayList<>();
        // childList keeps the layout order of action_container's children; focusSearch and the
        // DPAD_RIGHT handler move focus by index in this list.
        for (int i = 0; i < action_container.getChildCount(); i++) {
            View child = action_container.getChildAt(i);
            childList.add(child);
            child.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Only the search orb reacts; other children just get the shared click
                    // listener.
                    if (view.getId() == R.id.search_orb) {
                        if (b) {
                            expandForActionBtn(view);
                            view.setBackgroundResource(R.drawable.search_button_bg3);
                        } else {
                            // When focus leaves the orb for its own edit field the orb must stay
                            // wide, so it collapses only if et_search did not take focus.
                            if (!et_search.isFocused()) {
                                collpseForActionBtn(view);
                                view.setBackgroundResource(R.drawable.search_button_bg3);
                            }
                        }
                    }
                }
            });
            child.setOnClickListener(this);
        }
        initListener();
        btn_sorted.setText(SortedByStr.add_time);
    }


    private void initListener() {
        et_search.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mSearchOrbView.setBackgroundResource(R.drawable.search_button_bg3);
                    et_search.setHint(getContext().getString(R.string.search));
                    // With text present the cursor is moved to the end, so the next typed or
                    // deleted character acts on the tail, e.g. "abc" gets selection 3.
                    if (!TextUtils.isEmpty(et_search.getText())) {//move cursor to end of text
                        et_search.setSelection(et_search.length());
                    }
                    InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_search, 0);
                } else {
                    // Losing focus collapses the orb, which collpseForActionBtn does only while
                    // the field is empty.
                    collpseForActionBtn(mSearchOrbView);
                    mSearchOrbView.setBackgroundResource(R.drawable.search_button_bg3);
                }
            }
        });
        // Deletes one trailing character, e.g. "movie" becomes "movi" with the cursor at 4, and
        // clears deleAfter so the next DEL key can schedule again.
        runnable = new Runnable() {
            @Override
            public void run() {
                String str = et_search.getText().toString();
                if (TextUtils.isEmpty(str)) {
                    deleAfter = false;
                    return;
                }
                String lastStr = str.substring(0, str.length() - 1);
                et_search.setText(lastStr);
                et_search.setSelection(lastStr.length());
                deleAfter = false;
            }
        };


        et_search.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Moves focus straight to the second child of action_container, so that container
                // needs at least two children.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    childList.get(1).requestFocus();
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    LogUtils.i("click back keycode.");
                    // Dropping focusability clears focus from the field, and restoring it lets the
                    // field be focused again later; returning true keeps BACK from reaching the
                    // activity.
                    v.setFocusable(false);
                    v.setFocusable(true);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {

                    // While one delete is still pending, extra DEL presses are consumed and
                    // ignored, so holding the key removes at most one character per 300 ms.
                    if (deleAfter) {
                        return true;
                    }
                    TaskUtils.handler().removeCallbacks(runnable);
                    TaskUtils.handler().postDelayed(runnable, 300);
                    deleAfter = true;
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text change, including the one the delete runnable makes, cancels a pending
                // delayed delete.
                TaskUtils.handler().removeCallbacks(runnable);
                if (mKeywordFromPageData.get()) {
                    LogUtils.w("current afterTextChanged(" + editable + ") from PageData, not response action.");
                    mKeywordFromPageData.set(false);
                    return;
                }
                LogUtils.i( "afterTextChanged from input.");
                if (onFilterListener != null) {
                    // The false flag marks a search from typing; the IME search action below
                    // passes true.
                    onFilterListener.onSearch(editable.toString(), false);
                }
                deleAfter = false;
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // An empty field shows a toast instead of searching; the action is consumed either
                // way.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(et_search.getText())) {
                        if (onFilterListener != null) {
                            onFilterListener.onSearch(v.getText().toString(), true);
                        }
                    } else {
                        ToastUtils.showToast(v.getContext().getString(R.string.input_keyword));
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void hideSoftInput(boolean clearFocus) {
        if (et_search == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows and then hides the soft keyboard for et_search's window; focus is cleared only
        // when asked.
        imm.showSoftInput(et_search, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        if (clearFocus) {
            et_search.clearFocus();
        }
    }

    public void searchFocus() {
        if (et_search != null && !et_search.isFocused()) {
            et_search.requestFocus();
        }
    }

    /**
     * True only when the keyword is empty and the sort order is ADD_TIME; it returns false if
     * either view is null.
     */
    public boolean isSearchAndSortedReseted() {
        if (et_search != null && btn_sorted != null) {
            return TextUtils.isEmpty(et_search.getText()) && defaultSortIndex == SortedBy.ADD_TIME;
        }
        return false;
    }

    /**
     * A view narrower or wider than dp_180 is animated to that width; one already at it just gets
     * et_search focused when it is the orb.
     */
    public void expandForActionBtn(View view) {
        int expandLen = getResources().getDimensionPixelSize(R.dimen.dp_180);
        if (view.getWidth() != expandLen) {
            tranlationXActionBtn(valueAnimator, view, expandLen);
        } else {
            if (view.getId() == R.id.search_orb) {
                if (!et_search.hasFocus()) {
                    et_search.requestFocus();
                }
            }
        }
    }

    /**
     * Animates the view's layout width from its current width to x by rewriting width on
     * LinearLayout or RelativeLayout params each frame.
     */
    public void tranlationXActionBtn(ValueAnimator valueAnimator, View view, final int x) {
        int expandLen = getResources().getDimensionPixelSize(R.dimen.dp_180);
        // One animator is shared by every call. Old update and animator listeners are cleared so
        // only the view and target width from this call apply.
        valueAnimator.removeAllUpdateListeners();
        valueAnimator.removeAllListeners();
        // Starting from the view's current width lets an expand begin from wherever a collapse
        // left it.
        valueAnimator.setIntValues(view.getWidth(), x);
        valueAnimator.setTarget(null);
        // Expanding takes 150 ms while any narrower target jumps at once; with dp_44 as the
        // target, the collapse finishes in zero time.
        valueAnimator.setDuration(x >= expandLen ? 150 : 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int tempX = (int) animation.getAnimatedValue();
                if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = tempX;
                    view.setLayoutParams(layoutParams);
                    view.requestLayout();
                } else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = tempX;
                    view.setLayoutParams(layoutParams);
                    view.requestLayout();
                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The edit field is shown only for a full expand, and its hint is cleared while
                // the width changes; the focus listener sets the hint again once it gains focus.
                et_search.setVisibility(x == expandLen ? View.VISIBLE : View.INVISIBLE);
                et_search.setHint("");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only after a full expand is the field made focusable and focused, which fires
                // the focus listener that opens the soft keyboard.
                if (x == expandLen) {
                    et_search.setFocusable(true);
                    et_search.setFocusableInTouchMode(true);
                    et_search.requestFocus();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }


    /**
     * Shrinks the view to dp_44 unless it is already that wide; a non-empty keyword keeps the orb
     * expanded so the text stays visible.
     */
    public void collpseForActionBtn(View view) {
        int collpseLen = getResources().getDimensionPixelSize(R.dimen.dp_44);
        if (view.getWidth() == collpseLen) {
            return;
        }
        if (TextUtils.isEmpty(et_search.getText())) {
            tranlationXActionBtn(valueAnimator, view, collpseLen);
        }
    }

    /**
     * Built once in the constructor and reused; the 150 ms duration is overwritten on each call to
     * tranlationXActionBtn.
     */
    private ValueAnimator createValueAnimator() {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(150);
        return valueAnimator;
    }


    @Override
    public View focusSearch(View focused, int direction) {
        LogUtils.i("====focusSearch===");
        LogUtils.i("focused= " + focused + ", direction= " + direction);
        // LEFT moves to the previous child in childList; if that child is the orb and its field is
        // showing, focus goes into the field instead.
        if (direction == View.FOCUS_LEFT && childList.indexOf(focused) > 0) {// LEFT
            LogUtils.i("left");
            View child = childList.get(childList.indexOf(focused) - 1);
            if (child.getId() == R.id.search_orb && et_search.getVisibility() == View.VISIBLE) {
                return et_search;
            }
            return child;
        } else if (direction == View.FOCUS_RIGHT && childList.indexOf(focused) <= childList.size() - 1) {//RIGHT
            LogUtils.i("right");
            if (childList.indexOf(focused) == childList.size() - 1) {//last child
                return focused;
            }
            return childList.get(childList.indexOf(focused) + 1);
        } else {
            return super.focusSearch(focused, direction);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    public void setTitle(CharSequence title) {
        if (title != null) {
            this.mTitleView.setText(title);
            this.mTitleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any non-null badge hides the title text; a null badge leaves it unchanged.
     */
    public void setBadgeDrawable(Drawable drawable) {
        if (drawable != null) {
            this.mTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Lets a leanback browse fragment drive this view: its search affordance is the orb, and
     * setting a title makes the title text visible.
     */
    private final TitleViewAdapter mTitleViewAdapter = new TitleViewAdapter() {
        public View getSearchAffordanceView() {
            return mSearchOrbView;
        }

        public void setTitle(CharSequence title) {
            CustomTitleView.this.setTitle(title);
        }

        public void setBadgeDrawable(Drawable drawable) {
        }

        public void setOnSearchClickedListener(View.OnClickListener listener) {
            CustomTitleView.this.mSearchOrbView.setOnClickListener(listener);
        }

        public void updateComponentsVisibility(int flags) {
            // The orb is visible only when the SEARCH_VIEW_VISIBLE bit is set in flags; otherwise
            // it is INVISIBLE and keeps its space.
            int visibility = (flags & TitleViewAdapter.SEARCH_VIEW_VISIBLE) == TitleViewAdapter.SEARCH_VIEW_VISIBLE ? View.VISIBLE : View.INVISIBLE;
            CustomTitleView.this.mSearchOrbView.setVisibility(visibility);
        }

        private void updateBadgeVisibility(boolean visible) {
            if (visible) {
                CustomTitleView.this.mTitleView.setVisibility(View.VISIBLE);
            } else {
                CustomTitleView.this.mTitleView.setVisibility(View.GONE);
            }

        }
    };

    public TitleViewAdapter getTitleViewAdapter() {
        return this.mTitleViewAdapter;
    }

    /**
     * The current sort order as a SortedBy value; it indexes genreArray, so it must stay in 0..2.
     */
    private int defaultSortIndex = 0;
    private OnFilterListener onFilterListener;

    public int getOrderBy() {
        return defaultSortIndex;
    }

    /**
     * True while a delayed one-character delete is posted and not yet run.
     */
    private boolean deleAfter;
    private Runnable runnable;

    /**
     * An empty field gives null, not "", so callers can test for no keyword with a null check.
     */
    public String getKeyWord() {
        if (et_search == null || TextUtils.isEmpty(et_search.getText())) {
            return null;
        }
        return et_search.getText().toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sorted) {
            showSelectSortDialog((TextView) v);
        }
    }

    private void showSelectSortDialog(TextView v) {
        popupWindow(v);
    }

    public interface SortedBy {
        int ADD_TIME = 0;
        int TITLE = 1;
        int RATING = 2;
        int WATCH_TIME = 3;
    }

    /**
     * Labels indexed by SortedBy value; it has entries for ADD_TIME, TITLE and RATING only.
     */
    private final String[] genreArray = new String[]{SortedByStr.add_time, SortedByStr.title, SortedByStr.rating};

    private void popupWindow(final TextView v) {
        // Inflates through the top activity, which must be a FragmentActivity for this cast to
        // succeed.
        LinearLayout lin = (LinearLayout) ((FragmentActivity) ActivityUtils.getActivityManager().getTopActivity()).getLayoutInflater().inflate(R.layout.popwindow_sort, null, false);
        // Passing true makes the popup focusable, so D-pad keys go to its items rather than to the
        // title bar.
        final PopupWindow popupWindow = new PopupWindow(lin, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        View popItemOne = lin.findViewById(R.id.pop_item1);
        View popItemTwo = lin.findViewById(R.id.pop_item2);
        View popItemThree = lin.findViewById(R.id.pop_item3);

        View popIvOne = lin.findViewById(R.id.iv_item1);
        View popIvTwo = lin.findViewById(R.id.iv_item2);
        View popIvThree = lin.findViewById(R.id.iv_item3);

        TextView popTextOne = lin.findViewById(R.id.tv_pop_item1);
        TextView popTextTwo = lin.findViewById(R.id.tv_pop_item2);
        TextView popTextThree = lin.findViewById(R.id.tv_pop_item3);

        //sort option labels
        popTextOne.setText(genreArray[SortedBy.ADD_TIME]);
        popTextTwo.setText(genreArray[SortedBy.TITLE]);
        popTextThree.setText(genreArray[SortedBy.RATING]);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View item) {
                popupWindow.dismiss();
                // Starts from the current index, so an unknown item id counts as choosing the same
                // order and returns early.
                int positon = defaultSortIndex;
                switch (item.getId()) {
                    case R.id.pop_item1:
                        positon = SortedBy.ADD_TIME;
                        break;
                    case R.id.pop_item2:
                        positon = SortedBy.TITLE;
                        break;
                    case R.id.pop_item3:
                        positon = SortedBy.RATING;
                        break;
                }
                // Picking the order already in use dismisses the popup and notifies no one.
                if (positon == defaultSortIndex) {
                    LogUtils.w( "current position(" + positon + ") same as before.");
                    return;
                }
                v.setText(genreArray[positon]);
                defaultSortIndex = positon;
                if (onFilterListener != null) {
                    onFilterListener.onSorted(positon);
                }

            }
        };
        popItemOne.setOnClickListener(clickListener);
        popItemTwo.setOnClickListener(clickListener);
        popItemThree.setOnClickListener(clickListener);


        View firstChild = lin.getChildAt(0);
        View lastChild = lin.getChildAt(lin.getChildCount() - 1);

        // Links the first and last rows so UP from the top and DOWN from the bottom wrap around
        // the list.
        firstChild.setNextFocusUpId(lastChild.getId());
        lastChild.setNextFocusDownId(firstChild.getId());

        popupWindow.showAsDropDown(v, 0, VSApplication.application.getResources().getDimensionPixelOffset(R.dimen.dp_16));
        popItemOne.setSelected(true);
        popItemTwo.setSelected(true);
        popItemThree.setSelected(true);

        // The current order's row gets focus and its check icon; the other icons keep their layout
        // visibility.
        switch (defaultSortIndex) {
            case SortedBy.ADD_TIME:
                popItemOne.requestFocus();
                popIvOne.setVisibility(VISIBLE);
                break;
            case SortedBy.TITLE:
                popItemTwo.requestFocus();
                popIvTwo.setVisibility(VISIBLE);

                break;
            case SortedBy.RATING:
                popItemThree.requestFocus();
                popIvThree.setVisibility(VISIBLE);
                break;

        }

    }

    /**
     * Sets the order without calling onSorted; index must be 0..2, since genreArray holds three
     * labels.
     */
    public void setDeafaultSorted(int index) {
        LogUtils.i( "setDeafaultSorted to -> " + index);
        defaultSortIndex = index;
        btn_sorted.setText(genreArray[defaultSortIndex]);
    }

    public void setOnFilterListener(OnFilterListener listener) {
        this.onFilterListener = listener;
    }

    public interface OnFilterListener {
        void onSorted(int position);

        void onSearch(String text, boolean paused);
    }


    public boolean checkSearchFocus() {
        if (et_search == null) {
            return false;
        }

        // hasFocus is also true when a descendant of the field holds focus.
        if (et_search.hasFocus()) {
            return true;
        }

        return false;
    }

    /**
     * These constants are read from the application base context when the interface is first used,
     * so that context must already be set.
     */
    public interface SortedByStr {
        String add_time = VSApplication.applicationBaseContext.getString(R.string.sort_by_time);
        String title = VSApplication.applicationBaseContext.getString(R.string.sort_by_title);
        String rating = VSApplication.applicationBaseContext.getString(R.string.sort_by_rate);
    }
}
