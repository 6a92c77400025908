package com.vs.vsplayer.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.vs.vsplayer.R;
import com.vs.vsplayer.common.BasePresenter;
import com.vs.vsplayer.common.BaseView;
import com.vs.vsplayer.common.widget.PromptDialog;
import com.vs.vsplayer.db.entity.TXSCategory;
import com.vs.vsplayer.utils.ActivityUtils;
import com.vs.vsplayer.utils.LogUtils;

/**
 * Base of the app's screens. It wraps the context in the chosen language, registers the screen
 * with ActivityUtils while it lives, builds the presenter from initPresenter(), keeps a main-thread
 * handler that is cleared on destroy, tracks whether the screen is visible, and offers the
 * "exit the app?" dialog.
 */
public class BaseActivity<P extends BasePresenter> extends FragmentActivity implements BaseView<P> {

    /** Presenter made by {@link #initPresenter()}; null for screens without one. */
    protected P mPresenter;

    /** Main-thread handler; its pending messages are dropped in onDestroy. */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /** True between onResume and onPause. */
    protected boolean isVisiableToUser;

    private PromptDialog exitDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new LanguageConfigurationManager().createWrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.getActivityManager().addActivity(this);
        mPresenter = initPresenter();
    }

    /** Subclasses with a presenter return it here; it is created once in onCreate. */
    public P initPresenter() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisiableToUser = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisiableToUser = false;
    }

    public boolean isVisiableToUser() {
        return isVisiableToUser;
    }

    /** Asks whether to leave the app; confirming closes every screen of the app. */
    protected void showEXitDialog() {
        if (exitDialog != null && exitDialog.isAdded()) {
            return;
        }
        exitDialog = PromptDialog.newInstance(getString(R.string.exit_app_tip),
                getString(R.string.confirm), getString(android.R.string.cancel));
        exitDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                ActivityUtils.getActivityManager().removeAllActivity();
            }
        });
        exitDialog.show(getFragmentManager());
    }

    /** Records a user action of this screen in the log. */
    protected void sendClickEvent(String event) {
        LogUtils.d(getClass().getSimpleName() + " click: " + event);
    }

    /**
     * Animates the width of an action button to the given width with the shared animator: 150 ms
     * when it grows to the expanded width (dp_180) or more, at once when it collapses.
     */
    public void tranlationXActionBtn(ValueAnimator valueAnimator, View view, int width) {
        int expandLen = getResources().getDimensionPixelSize(R.dimen.dp_180);
        animateWidth(valueAnimator, view, width, width >= expandLen ? 150 : 0);
    }

    /** Widens a focused icon button so its label shows next to the icon. */
    public void expandForActionBtn(ValueAnimator valueAnimator, TextView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = Math.max(view.getMeasuredWidth(), getResources().getDimensionPixelSize(R.dimen.dp_40));
        if (view.getWidth() != width) {
            animateWidth(valueAnimator, view, width, 150);
        }
    }

    /** Shrinks an icon button back to its icon (dp_40 wide) when it loses focus. */
    public void collpseForActionBtn(ValueAnimator valueAnimator, TextView view) {
        int width = getResources().getDimensionPixelSize(R.dimen.dp_40);
        if (view.getWidth() != width) {
            animateWidth(valueAnimator, view, width, 0);
        }
    }

    private void animateWidth(ValueAnimator valueAnimator, final View view, int width, long duration) {
        valueAnimator.cancel();
        valueAnimator.removeAllUpdateListeners();
        valueAnimator.setIntValues(view.getWidth(), width);
        valueAnimator.setTarget(null);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params != null) {
                    params.width = (int) animation.getAnimatedValue();
                    view.setLayoutParams(params);
                }
            }
        });
        valueAnimator.start();
    }

    /** A made-up channel group (all, favourites, locked) with its channel count. */
    protected TXSCategory createCategory(String id, String name, int count) {
        return createCategory(id, name, count, null);
    }

    /** As above; censoredKey "1" marks an adult group. */
    protected TXSCategory createCategory(String id, String name, int count, String censoredKey) {
        return new GroupCategory(id, name, count, censoredKey);
    }

    private static final class GroupCategory extends TXSCategory {
        private final String id;
        private final String name;
        private final int count;
        private final String censoredKey;
        private String parentLock;

        GroupCategory(String id, String name, int count, String censoredKey) {
            this.id = id;
            this.name = name;
            this.count = count;
            this.censoredKey = censoredKey;
        }

        @Override
        public Long getAutoTableId() {
            return null;
        }

        @Override
        public void setParentLock(String isLock) {
            this.parentLock = isLock;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public long getLoginAccountId() {
            return 0;
        }

        @Override
        public String getParentLock() {
            return parentLock;
        }

        @Override
        public String getCensoredKey() {
            return censoredKey;
        }

        @Override
        public String getType() {
            return null;
        }

        @Override
        public int getSubCount() {
            return count;
        }

        @Override
        public String getId() {
            return id;
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        ActivityUtils.getActivityManager().removeActivity(this);
        super.onDestroy();
    }
}
