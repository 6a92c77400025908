/*
 * Presents ChannelItem entries as numbered channel rows, binding each item's id and name. Clicks
 * on the name are forwarded to the listener set with setOnItemClickListener. Items that are not
 * ChannelItem are skipped, so a recycled row keeps its previous content and click target. A row is
 * dimmed until its title gains focus.
 */
package com.vs.vsplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.vs.vsplayer.R;
import com.vs.vsplayer.model.ChannelItem;

public class LiveChannelPresenter extends Presenter {

    /**
     * Read at click time, and null means clicks are ignored.
     */
    private OnItemClickListener listener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.activity_live_left_channel_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, final Object item) {
        if (item instanceof ChannelItem) {
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.bind((ChannelItem)item);
            // Replaced on each bind so the captured item follows the row through recycling.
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

    public void setOnItemClickListener(OnItemClickListener listener) {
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
            tv_title = view.findViewById(R.id.tv_title);
            tv_no = view.findViewById(R.id.tv_no);
            // Starts at 0.6 alpha. The title's focus listener raises the whole row to 1 while
            // focused.
            view.setAlpha(0.6f);
            tv_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    view.setAlpha(hasFocus ? 1f : 0.6f);
                }
            });
        }

        public void bind(ChannelItem item) {
            // Concatenation keeps the int id from being taken as a string resource id by setText.
            tv_no.setText(""+item.getId());
            tv_title.setText(item.getName());
        }
    }
}
