/*
 * Generic RecyclerView adapter base for lists that use one row layout. Subclasses supply the
 * layout id and fill each row in convertView. The base inflates rows into BaseViewHolder and
 * routes focus, key and click events to optional listeners, passing each listener the row's item
 * and position. setData replaces the whole list. Listeners read the list as it is when the event
 * fires, using the position captured when the row was bound.
 */
package com.vs.vsplayer.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Null until setData is called; getItemCount reports 0 in that state.
     */
    private List<T> data;
    private OnItemClickListener clickListener;
    public OnItemFocusListener focusListener;
    private OnItemKeyListener keyListener;

    protected abstract int getLayoutResource();
    protected abstract void convertView(BaseViewHolder holder, int pos, T item);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(getLayoutResource(), parent, false);
        return new BaseViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Listeners are attached before convertView, so a subclass can replace any of them on the
        // same itemView inside convertView.
        initListener(holder, position);
        convertView(holder, position, data.get(position));
    }

    /**
     * pos is fixed at bind time; an event on this row indexes whatever list data holds when the
     * event fires.
     */
    private void initListener(BaseViewHolder holder, int pos) {
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusListener != null) {
                    if (hasFocus) {
                        focusListener.onItemFocus(v, data.get(pos), pos, holder);
                    } else {
                        // On focus loss after the list shrank past this row, the call is skipped
                        // rather than reading past the end of the list.
                        if (pos >= getItemCount()) return;
                        focusListener.onItemMissFocus(v, data.get(pos), pos, holder);
                    }
                }
            }
        });
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyListener != null) {
                    // The listener's return value decides whether the key is consumed; with no
                    // listener the key passes on.
                    return keyListener.onKey(v, keyCode, event, pos);
                }
                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, data.get(pos), pos);
                }
            }
        });
    }

    public void setData(List<T> data){
        this.data = data;
        // A full refresh: every visible row is rebound, with no per-item change tracking.
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public T getData(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public Object getItemData(int position){
        // Positions at or past the end return null instead of throwing; for example, position 5 on
        // a 5-item list gives null.
        if (position >= data.size()) return null;

        return data.get(position);
    }

    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setFocusListener(OnItemFocusListener focusListener){
        this.focusListener = focusListener;
    }

    public void setKeyListener(OnItemKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, Object o, int pos);
    }

    public interface OnItemFocusListener{
        void onItemFocus(View v, Object o, int pos, BaseViewHolder holder);

        void onItemMissFocus(View v, Object o, int pos, BaseViewHolder holder);
    }
    public interface OnItemKeyListener {
        public boolean onKey(View v, int keyCode, KeyEvent event, int pos);
    }
}
