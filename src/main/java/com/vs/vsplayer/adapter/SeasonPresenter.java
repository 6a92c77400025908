/*
 * Presents season and episode titles in a Leanback row and forwards click, focus and key events to
 * optional listeners. onBindViewHolder picks the label by item type: the episode number for
 * SeriesData.Episodes, a formatted season label for CommSeason, or the string itself. It then
 * installs click, focus and key handlers on the item view, which call the listeners stored in
 * fields. The listeners are read when an event fires, so they may be set before or after binding.
 */
package com.vs.vsplayer.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.event.series.CommSeason;
import com.vs.vsplayer.event.series.SeriesData;

public class SeasonPresenter extends Presenter {

    private OnItemClickListener listener;
    private SeasonPresenter.OnItemFocusListener focusListener;
    private SeasonPresenter.OnItemKeyListener keyListener;
    @Override
    public SeasonPresenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.season_item_title, parent, false);
        return new SeasonPresenter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        SeasonPresenter.ViewHolder vh = (SeasonPresenter.ViewHolder) holder;
        if(item instanceof SeriesData.Episodes){
            // Concatenating with an empty string turns the episode number into text.
            vh.tvTitle.setText(""+((SeriesData.Episodes) item).getEpisode_num());
        }else if(item instanceof CommSeason){
            // The season_xx string resource is used as a format pattern, with the season number as
            // its argument. It is read from the application base context, not from the parent
            // view.
            String s = String.format(VSApplication.applicationBaseContext.getString(R.string.season_xx), ((CommSeason) item).getSeason_number());
            vh.tvTitle.setText(s);
        }else if(item instanceof String){
            vh.tvTitle.setText((String) item);
            // Only String items get this key handler. A key-down on the title marks the item view
            // selected when the key is DPAD down, and unselected for any other key. Returning
            // false lets the key go on to normal handling.
            vh.tvTitle.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if(event.getAction() == KeyEvent.ACTION_DOWN){
                        vh.view.setSelected(keyCode == KeyEvent.KEYCODE_DPAD_DOWN);
                    }
                    return false;
                }
            });
        }

        vh.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onItemClick(v,item);
                }
            }
        });

        // Focus gain and focus loss are reported through separate callbacks, each carrying the
        // bound item.
        vh.view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(focusListener != null) {
                    if (hasFocus) {
                        focusListener.onItemFocus(v, item);
                    }else{
                        focusListener.onItemMissFocus(v, item);
                    }
                }
            }
        });

        vh.view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // With no keyListener the key is reported as unhandled, so default focus
                // navigation goes ahead.
                boolean handled = false;
                if(keyListener != null) {
                    handled = keyListener.onKey(v,keyCode,event);
                }
                return handled;
            }
        });
    }



    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder holder) {
        SeasonPresenter.ViewHolder vh = (SeasonPresenter.ViewHolder) holder;
        // Clearing the text stops a recycled view from showing the previous item's label before it
        // is bound again.
        vh.tvTitle.setText(null);
    }


    public static class ViewHolder extends Presenter.ViewHolder {

        public TextView tvTitle;
        public ImageView iv;

        public ViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_season);
            iv = (ImageView) view.findViewById(R.id.iv_bottom);
        }
    }


    public interface OnItemClickListener {
        public void onItemClick(View view,Object item);
    }
    public  interface OnItemFocusListener {
        void onItemFocus(View view  , Object item);
        void onItemMissFocus(View view  , Object item);
    }

    public interface OnItemKeyListener{
        boolean onKey(View view, int keyCode, KeyEvent event);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setFocusListener(SeasonPresenter.OnItemFocusListener focusListener){
        this.focusListener = focusListener;
    }

    public void setKeyListener(SeasonPresenter.OnItemKeyListener keyListener){
        this.keyListener = keyListener;
    }
}
