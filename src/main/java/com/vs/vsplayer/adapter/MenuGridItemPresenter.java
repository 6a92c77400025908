/*
 * Presents plain String items as text cells in a horizontal menu row, using the inflated TextView
 * itself as the view. A click passes the string to the item listener. Key events go to the
 * optional key listener, whose return value decides whether the event is consumed. Focus raises
 * both background and text opacity.
 */
package com.vs.vsplayer.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.vs.vsplayer.R;

public class MenuGridItemPresenter extends Presenter {
    private final OnItemClickListener listener;
    private final OnKeyListener keyListener;

    public MenuGridItemPresenter(OnItemClickListener listener, OnKeyListener keyListener) {
        this.listener = listener;
        this.keyListener = keyListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_grid_item, parent, false);
        return new ItemViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Non-String items are left unbound and get no listeners.
        if (item instanceof String) {
            ((ItemViewHolder) viewHolder).bind((String) item);
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, (String) item);
                    }
                }
            });
            viewHolder.view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyListener != null) {
                        // The listener's result is returned as is: true consumes the key, false
                        // lets default focus navigation run.
                        return keyListener.onKey(v, keyCode, event);
                    }

                    return false;
                }
            });

        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    public static class ItemViewHolder extends ViewHolder {
        private final TextView tv_name;

        public ItemViewHolder(View view) {
            super(view);
            // The layout's root must itself be a TextView, or this cast throws ClassCastException.
            this.tv_name = (TextView) view;
            // Unfocused, the background is 0x66 (102 of 255) and the text is at 0.8 alpha; focus
            // raises them to 0xff and 1.
            this.tv_name.getBackground().setAlpha(0x66);
            this.tv_name.setAlpha(0.8f);
            this.tv_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    tv_name.getBackground().setAlpha(hasFocus ? 0xff : 0x66);
                    tv_name.setAlpha(hasFocus ? 1f : 0.8f);
                }
            });
        }

        public void bind(String item) {
            this.tv_name.setText(item);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String name);
    }

    public interface OnKeyListener {
        boolean onKey(View v, int keyCode, KeyEvent event);
    }
}
