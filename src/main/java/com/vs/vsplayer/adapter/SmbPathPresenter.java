/*
 * Shows SambaServerPath records as rows with the path URL and a check mark, and reports row clicks
 * to one optional listener. onBindViewHolder binds and wires clicks only for SambaServerPath
 * items. Any other item leaves the row as inflated, with no click handler. The listener is read
 * when a click happens.
 */
package com.vs.vsplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.vs.vsplayer.R;
import com.vs.vsplayer.db.entity.record.SambaServerPath;

public class SmbPathPresenter extends Presenter {

    private onItemListener listener;
    private View lastSelectView;

    public interface onItemListener{
        public void onClick(Object item);
    }

    public void setOnItemClickListener(onItemListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.presenter_smb_path, parent, false);
        return new SmbPathViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Object item) {
        if(item instanceof SambaServerPath){
            SmbPathViewHolder smbViewHolder = (SmbPathViewHolder) holder;
            smbViewHolder.bind((SambaServerPath) item);
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While no listener is set, clicks do nothing.
                    if(listener != null){
                        listener.onClick(item);
                    }
                }
            });
        }

    }

    public class SmbPathViewHolder extends ViewHolder{
        private TextView titleView;
        private ImageView imageView;

        public SmbPathViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tiltle);
            imageView = (ImageView) view.findViewById(R.id.radiobutton);
        }

        public void bind(SambaServerPath object) {
            titleView.setText(object.getUrl());
            // INVISIBLE rather than GONE keeps the mark's space, so titles stay aligned whether or
            // not a row is checked.
            imageView.setVisibility(object.getChecked() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder holder) {

    }
}
