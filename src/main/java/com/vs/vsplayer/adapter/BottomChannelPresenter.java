/*
 * Leanback presenter for channel cards in a horizontal row. Each card shows a title, plus an icon
 * loaded with Glide when the item is a TXSProgramList. Binding attaches handlers to the title view
 * and passes each bound item along: clicks go to OnItemClickListener, Menu goes to
 * OnKeyMenuListener, and other keys go to a settable View.OnKeyListener. The view holder adds its
 * own focus scaling on the root view and recolors the title on up/down presses. The fromSearch
 * flag is read when holders are created and widens the cards.
 */
package com.vs.vsplayer.adapter;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.util.DrawableUtils;
import com.vs.vsplayer.utils.LogUtils;

public class BottomChannelPresenter extends Presenter {

    private OnItemClickListener listener;

    /**
     * Read only in onCreateViewHolder, so set it before holders are created; existing holders keep
     * the value they were built with.
     */
    private boolean fromSearch;
    private View.OnKeyListener mKeyListener;

    private OnKeyMenuListener menuListener;

    public OnKeyMenuListener getMenuListener() {
        return menuListener;
    }

    public void setMenuListener(OnKeyMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setFromSearch(boolean fromSearch) {
        this.fromSearch = fromSearch;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_live_bottom_channel_item, parent, false);
        return new ViewHolder(inflate, fromSearch);
    }

    public View.OnKeyListener getmKeyListener() {
        return mKeyListener;
    }

    public void setmKeyListener(View.OnKeyListener mKeyListener) {
        this.mKeyListener = mKeyListener;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ViewHolder vh = (ViewHolder) viewHolder;
        // Items that are neither String nor TXSProgramList leave the title untouched but still get
        // the listeners below.
        if(item instanceof String){
            vh.tvTitle.setText(item.toString());
        }
        else if (item instanceof TXSProgramList) {
            vh.bind((TXSProgramList) item);
        }

        vh.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i("click --> "+item);
                if (listener != null) {
                    listener.onItemClick(v, item);
                }
            }
        });

        vh.tvTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                    if(hasFocus){

                        // A focused title is deselected and drawn in color_222222; losing focus
                        // does not change the color here.
                        v.setSelected(false);
                        ((TextView)v).setTextColor(v.getResources().getColor(R.color.color_222222));
                    }

                // Focus on the title scales the whole card to 1.2, while the root view's own
                // listener uses 1.1, so the view that holds focus decides the size.
                vh.view.animate().scaleY(hasFocus?1.2f:1.0f).scaleX(hasFocus?1.2f:1.0f).start();
                vh.view.setAlpha(1.0f);

            }
        });

        // Menu key goes to the menu listener, other keys to the generic key listener
        vh.tvTitle.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // With no menu listener, Menu falls through to mKeyListener. Both key-down and
                // key-up events reach the listeners, which decide what to consume.
                if(keyCode == KeyEvent.KEYCODE_MENU){
                    if(menuListener!=null){
                        return menuListener.onKey(keyCode,event,item);
                    }
                }
                if(mKeyListener!=null){
                    return mKeyListener.onKey(v,keyCode,event);
                }
                return false;
            }
        });


    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ViewHolder vh = (ViewHolder) viewHolder;
        // Only the title is cleared; the icon keeps its image and visibility until the next bind
        // loads a new one.
        vh.tvTitle.setText(null);
    }

    public static class ViewHolder extends Presenter.ViewHolder {
        private final boolean fromSearch;
        public TextView tvTitle;
        public final ImageView icon;

        public ViewHolder(View itemView, boolean fromSearch) {
            super(itemView);
            this.fromSearch= fromSearch;
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            icon = itemView.findViewById(R.id.icon);
            // The icon stays hidden until Glide reports success or failure in bind, so the slot
            // does not show while the request is pending.
            icon.setVisibility(View.GONE);
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    LogUtils.e("  xxxm   test error focus ");
                        v.animate().scaleY(hasFocus?1.1f:1.0f).scaleX(hasFocus?1.1f:1.0f).start();
                        if(hasFocus){
                            LogUtils.e(" xxm boottom channel presenter ");
                            tvTitle.setTextColor(v.getResources().getColor(R.color.color_222222));
                        }else{
                            HorizontalGridView parentGrid = (HorizontalGridView) v.getParent();
                            for (int i = 0; i < parentGrid.getChildCount(); i++) {
                                if (parentGrid.getChildAt(i).isFocused()){
                                    break;
                                }

                            }
                        }
                }
            });

            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Up or down on key-down switches the title to checked_color as focus leaves
                    // the row; returning false lets navigation proceed.
                    if(event.getAction() == KeyEvent.ACTION_DOWN){
                        if(keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                            tvTitle.setTextColor(v.getResources().getColor(R.color.checked_color));
                        }
                    }
                    return false;
                }
            });

        }

        public void bind(TXSProgramList list) {
            // In search mode the card width is forced to dp_160 through its RecyclerView layout
            // params, so the card must sit inside a RecyclerView.
            if(fromSearch){
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                layoutParams.width = view.getResources().getDimensionPixelSize(R.dimen.dp_160);
                view.setLayoutParams(layoutParams);
            }
            tvTitle.setText(list.getProgramName());
            Logger.i("icon -> "+list.getProgramIcon());
            // The icon is requested at 26dp square with dp_2 corner rounding. Both callbacks
            // return false, so Glide still places either the loaded drawable or the ic_live_icon
            // error drawable into the view.
            Glide.with(view.getContext())
                    .load(list.getProgramIcon())
                    .placeholder(R.drawable.ic_live_icon)
                    .error(R.drawable.ic_live_icon)
                    .override(DrawableUtils.dip2px(view.getContext(),26f),DrawableUtils.dip2px(view.getContext(), 26f))
                    .transform(new RoundedCorners(view.getResources().getDimensionPixelSize(R.dimen.dp_2)))
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            icon.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            icon.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .into(icon);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object item);
    }
    public interface OnKeyMenuListener {
        boolean onKey(int keyCode, KeyEvent event, Object item);
    }
}
