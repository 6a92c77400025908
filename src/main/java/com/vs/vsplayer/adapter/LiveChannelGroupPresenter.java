/*
 * Presents ChannelItem entries as numbered rows showing each item's id and name, and forwards
 * clicks on the name to a listener. Only ChannelItem values are bound, so any other item leaves a
 * recycled row with its old text and old click target. Rows are dimmed to 0.6 alpha and brought to
 * full alpha while their title view holds focus, which makes tv_title both the focus and the click
 * target.
 */
package com.vs.vsplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.vs.vsplayer.R;
import com.vs.vsplayer.model.ChannelItem;

public class LiveChannelGroupPresenter extends Presenter {

    /**
     * Typed as LiveChannelPresenter's listener, so one listener instance can serve both
     * presenters. Null means clicks are ignored.
     */
    private LiveChannelPresenter.OnItemClickListener listener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.activity_live_left_channel_group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, final Object item) {
        if (item instanceof ChannelItem) {
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.bind((ChannelItem)item);
            // Set on each bind so the captured item follows the row through recycling.
            holder.tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, item);
                    }
                }
            });
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    public void setOnItemClickListener(LiveChannelPresenter.OnItemClickListener listener) {
        this.listener = listener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, Object item);
    }

    public static class ViewHolder extends Presenter.ViewHolder {
        private TextView tv_title;
        private final TextView tv_no;

        public ViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_no = (TextView) view.findViewById(R.id.tv_no);
            // Rows start dimmed. Focus on tv_title, not on the row root, sets the alpha of the
            // whole row.
            view.setAlpha(0.6f);
            tv_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    view.setAlpha(hasFocus ? 1f : 0.6f);
                }
            });
        }

        public void bind(ChannelItem item) {
            // The id is turned into text by concatenation because setText with an int would be
            // read as a string resource id.
            tv_no.setText(""+item.getId());
            tv_title.setText(item.getName());
        }
    }
}
