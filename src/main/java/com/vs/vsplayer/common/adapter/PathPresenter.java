/*
 * Leanback presenter that shows each item, a path string, as a single text row. A click on a row
 * is reported to one optional ItemClickListener. The listener is read at click time, so setting it
 * after rows are bound still takes effect.
 */
package com.vs.vsplayer.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.vs.vsplayer.R;

public class PathPresenter extends Presenter {

    public static class PathViewHold extends Presenter.ViewHolder {
        private final TextView fileNameTv;

        public PathViewHold(View inflate) {
            super(inflate);
            fileNameTv = inflate.findViewById(R.id.tv_file_path);
        }
    }

    private ItemClickListener mClicKListener;

    public void setmClicKListener(ItemClickListener listener) {
        this.mClicKListener = listener;
    }

    public interface ItemClickListener {
        void click(Object item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.presenter_file_item, parent, false);
        return new PathViewHold(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Items must be Strings; any other type fails this cast.
        String path = (String) item;
        PathViewHold pathViewHold = (PathViewHold) viewHolder;
        pathViewHold.fileNameTv.setText(path);

        // Set again on each bind, so the click reports the item this recycled view currently
        // shows.
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mClicKListener){
                    mClicKListener.click(item);
                }
            }
        });
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        PathViewHold pathViewHold = (PathViewHold) viewHolder;
        // Clears the text so a recycled holder shows nothing stale before its next bind.
        pathViewHold.fileNameTv.setText("");
    }

}
