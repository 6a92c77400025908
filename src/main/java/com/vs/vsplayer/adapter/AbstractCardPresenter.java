package com.vs.vsplayer.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

/**
 * Base class for Card Presenter. Leanback Card includes ImageCardView, TextCardView, etc.
 */
public abstract class AbstractCardPresenter<T extends BaseCardView> extends Presenter {

    private static final String TAG = "AbstractCardPresenter";

    private final Context mContext;

    public AbstractCardPresenter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Must return a view of type T, because the final bind and unbind methods cast holder views to
     * T without checking.
     */
    protected abstract T onCreateView();

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        T cardView = onCreateView();
        return new ViewHolder(cardView);
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Item and view are passed in reverse order to the typed overload.
        onBindViewHolder(item, (T) viewHolder.view);
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        onUnbindViewHolder((T) viewHolder.view);
    }

    /**
     * Abstract method to be overloaded
     *
     * @param p a placeholder for an arbitrary object to be persisted (i.e. Movie placeholder). To
     *          be passed later on to onBindViewHolder.
     * @param v an instance of BaseCardView or ImageCardView
     */
    public abstract void onBindViewHolder(Object p, T v);

    /**
     * Abstract method to be overloaded
     * @param v an instance of BaseCardView or ImageCardView
     */
    public void onUnbindViewHolder(T v) {}
}
