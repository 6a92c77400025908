/*
 * Serves as a leanback title view whose settings button widens when focused and shrinks back when
 * focus leaves, by animating its layout width. The layout is inflated straight into this view, so
 * the view leanback treats as the search affordance is this view itself. Each width change goes
 * through the one ValueAnimator, which is reconfigured on every run. Clicks and MENU key releases
 * on the settings button go to the single listener kept in onClickListener, which is also where
 * leanback's search click listener ends up.
 */
package com.vs.vsplayer.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.leanback.widget.TitleViewAdapter;

import com.vs.vsplayer.R;

public class AccountTitleView extends LinearLayout implements TitleViewAdapter.Provider {
    /**
     * Holds this view itself, because inflating with a root attaches the layout and returns that
     * root.
     */
    private final LinearLayout mSearchOrbView;
    private final TextView setting;
    /**
     * Reused for every width change of the settings button, so a new change replaces the previous
     * run's update listener.
     */
    private final ValueAnimator valueAnimator;
    /**
     * Set only through the overridden setOnClickListener, so this container never registers a
     * click listener of its own.
     */
    private View.OnClickListener onClickListener;

    private final TitleViewAdapter mTitleViewAdapter = new TitleViewAdapter() {
        @Override
        public View getSearchAffordanceView() {
            return mSearchOrbView;
        }

        @Override
        public void setOnSearchClickedListener(View.OnClickListener listener) {
            // mSearchOrbView is this view, so this call reaches the override below. Leanback's
            // search listener is therefore stored in onClickListener and fired by the settings
            // button.
            mSearchOrbView.setOnClickListener(listener);
        }

        @Override
        public void setBadgeDrawable(Drawable drawable) {

        }

        @Override
        public void setTitle(CharSequence titleText) {

        }

        @Override
        public void updateComponentsVisibility(int flags) {
            // bit 4 marks the search view as visible
            int visibility = (flags & TitleViewAdapter.SEARCH_VIEW_VISIBLE) == TitleViewAdapter.SEARCH_VIEW_VISIBLE
                    ? View.VISIBLE : View.INVISIBLE;
            // Because the search view is this whole title view, the flag shows or hides all of it.
            // INVISIBLE keeps its space in the layout.
            mSearchOrbView.setVisibility(visibility);
        }
    };

    public AccountTitleView(Context context) {
        this(context, null);
    }

    public AccountTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = LayoutInflater.from(context).inflate(R.layout.account_head_title, this);

        mSearchOrbView = (LinearLayout) inflate;
        valueAnimator = createValueAnimator();
        setting = inflate.findViewById(R.id.btn_setting);
        // Before the first layout the width reads 0, so this sets the button to the collapsed
        // dp_40 width.
        collpseForActionBtn(setting);
        setting.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                view.setSelected(b);
                if (b) {
                    ((TextView)view).setTextColor(getContext().getColor(R.color.selected_text_color));
                    ViewCompat.animate(view).scaleX(1.03f).scaleY(1.03f).setDuration(100).start();
                    // The expanded target is 300 raw pixels, not a dimension resource; it is
                    // compared with dp_240 to choose the animation duration.
                    tranlationXActionBtn(valueAnimator, view, 300);
                    view.setBackgroundResource(R.drawable.account_top_setting_bg_focused);
                } else {
                    ((TextView)view).setTextColor(getContext().getColor(R.color.color_eeeeee));
                    ViewCompat.animate(view).scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                    collpseForActionBtn(view);
                    view.setBackgroundResource(R.drawable.account_top_settings_normal_bg);

                }
            }
        });

        setting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });

        setting.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Acting only on key release means one MENU press fires the listener once. With no
                // listener set, the key returns false and passes on to other handlers.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_MENU) {
                        if (onClickListener != null) {
                            onClickListener.onClick(view);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * The 150 ms duration set here is replaced on every run by tranlationXActionBtn.
     */
    private ValueAnimator createValueAnimator() {
        final ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(150);
        return valueAnimator;
    }


    public void collpseForActionBtn(View view) {
        int collpseWidth = getResources().getDimensionPixelSize(R.dimen.dp_40);
        // Returning early avoids restarting the animator when the button is already at its
        // collapsed width.
        if (view.getWidth() == collpseWidth) {
            return;
        }
        tranlationXActionBtn(valueAnimator, view, collpseWidth);
    }


    /**
     * Animates the layout width from the current width to moveWidth. It takes 100 ms when
     * moveWidth is at least dp_240 in pixels; otherwise the duration is 0, so the width jumps at
     * once. If dp_240 resolves to 240 px, expanding to 300 animates while collapsing to dp_40 is
     * immediate.
     */
    public void tranlationXActionBtn(final ValueAnimator valueAnimator, final View view, int moveWidth) {
        int normalWidth = getResources().getDimensionPixelSize(R.dimen.dp_240);
        // Clears listeners from earlier runs so they do not resize a view alongside the new one.
        valueAnimator.removeAllUpdateListeners();
        valueAnimator.setIntValues(view.getWidth(), moveWidth);
        // No property is animated on a target; the update listener below writes the width itself.
        valueAnimator.setTarget(null);
        valueAnimator.setDuration(moveWidth >= normalWidth ? 100 : 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();
                // Only LinearLayout and RelativeLayout parameters are resized; a button under any
                // other parent keeps its width.
                if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = width;
                    view.setLayoutParams(layoutParams);
                    view.requestLayout();
                } else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = width;
                    view.setLayoutParams(layoutParams);
                    view.requestLayout();
                }
            }
        });
        valueAnimator.start();
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Returns this view, since mSearchOrbView is this.
     */
    public LinearLayout getHeadView() {
        return mSearchOrbView;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

    }

    @Override
    public TitleViewAdapter getTitleViewAdapter() {
        return mTitleViewAdapter;
    }
}
