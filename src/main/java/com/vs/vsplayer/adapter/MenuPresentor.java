/*
 * Gives Leanback presenters an item width that splits the full screen width evenly among a set
 * item count.
 */
package com.vs.vsplayer.adapter;

import android.content.Context;

import androidx.leanback.widget.Presenter;

public abstract class MenuPresentor extends Presenter {


    private int mItemCount;

    public void setItemCount(int itemCount){

        this.mItemCount = itemCount;
    }


    /**
     * 在父容器内占整屏，平分所有itemCount
     */
    public int getItemWidth(Context context){
        // setItemCount must be called first with a positive value. A 1920-pixel screen with 4
        // items gives 480, while the default count of 0 makes this integer division throw
        // ArithmeticException.
        return context.getResources().getDisplayMetrics().widthPixels/mItemCount;
    }

}
