/*
 * Shows plain String items as titled rows and reports clicks on them. Each bind sets the title,
 * with null shown as empty. It also installs a click handler that passes the item and the row's
 * title and right-icon views to the registered OnClicListener.
 */
package com.vs.vsplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.vs.vsplayer.R;

public class AccountTypePresenter extends Presenter {
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new AccountTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.presenter_server_type,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ((AccountTypeViewHolder)viewHolder).onBind(item);
        // The listener field is read when the click happens, so a listener set after binding still
        // receives clicks; without one, clicks are ignored.
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null){
                    mClickListener.click((String) item,((AccountTypeViewHolder)viewHolder).ivRight,((AccountTypeViewHolder)viewHolder).tvTitle);
                }
            }
        });
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    public static class AccountTypeViewHolder extends ViewHolder{
        public TextView tvTitle;
        public ImageView ivRight;
        public AccountTypeViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_type);
            ivRight = view.findViewById(R.id.iv_right);
        }


        /**
         * Items are cast to String, so any other type fails with a ClassCastException.
         */
        public void onBind(Object item){
            String title = (String) item;
            tvTitle.setText(title == null ? "" : title);
        }
    }

    private OnClicListener mClickListener;

    public void setmClickListener(OnClicListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public interface OnClicListener{
        void click(String item, View rightView, TextView tvTitle);
    }
}
