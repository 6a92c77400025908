/*
 * List adapter whose first two positions get their own view types, so subclasses can return a
 * different layout for each type. Otherwise the flow is the same as BaseAdapter: inflate into
 * BaseViewHolder, attach focus, key and click listeners that use the bind-time position, then call
 * convertView with the item. setData swaps the list and refreshes every row.
 */
package com.vs.vsplayer.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseWithHeaderAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private List<T> data;
    private OnItemClickListener clickListener;
    public OnItemFocusListener focusListener;
    private OnItemKeyListener keyListener;

    /**
     * Receives TYPE_HEADER, TYPE_HEADER2 or TYPE_NORMAL, as returned by getItemViewType.
     */
    protected abstract int getLayoutResource(int viewType);
    protected abstract void convertView(BaseViewHolder holder, int pos, T item);

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_HEADER2 = 1;
    public static final int TYPE_NORMAL = 2;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(getLayoutResource(viewType), parent, false);
        return new BaseViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        initListener(holder, position);
        // Header rows are still entries of data: positions 0 and 1 read data.get(0) and
        // data.get(1), so the list itself must hold the header items.
        convertView(holder, position, data.get(position));
    }

    private void initListener(BaseViewHolder holder, int pos) {
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(focusListener != null){
                    // Focus gains and losses for a position no longer inside data are both
                    // dropped; for example, row 4 after the list shrinks to 3 items.
                    if(data.size() <= pos){
                        return;
                    }
                    if(hasFocus) {
                        focusListener.onItemFocus(v, data.get(pos), pos, holder);
                    }else {
                        focusListener.onItemMissFocus(v, data.get(pos), pos, holder);
                    }
                }
            }
        });

        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyListener != null){
                    return keyListener.onKey(v, keyCode, event, pos);
                }
                return false;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if(clickListener != null){
                    clickListener.onItemClick(v, data.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    public void setData(List<T> data){
        this.data = data;
        notifyDataSetChanged();
    }

    public Object getItemData(int position){
        // Positions at or past the end yield null rather than an exception.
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
        public void onItemClick(View v, Object o, int pos);
    }

    public interface OnItemFocusListener{
        public void onItemFocus(View v, Object o, int pos, BaseViewHolder holder);

        public void onItemMissFocus(View v, Object o, int pos, BaseViewHolder holder);

    }
    public interface OnItemKeyListener {
        public boolean onKey(View v, int keyCode, KeyEvent event, int pos);
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 1) return TYPE_HEADER2;
        if(position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }
}
