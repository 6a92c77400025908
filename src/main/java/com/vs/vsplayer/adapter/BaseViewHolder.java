/*
 * RecyclerView holder that looks up each child view by id once and caches it in a SparseArray, so
 * later getView calls on the same row skip findViewById.
 */
package com.vs.vsplayer.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

  private final SparseArray<View> views = new SparseArray<View>();

  public BaseViewHolder(View itemView) {
    super(itemView);
  }

  public <T extends View> T getView(int id) {
    View v = views.get(id);
    if (v == null) {
      v = itemView.findViewById(id);
      views.put(id, v);
    }
    return (T) v;
  }

}
