/*
 * Keeps the default item offsets and adds a bottom gap of the dp_8 dimension below every
 * RecyclerView item.
 */
package com.vs.vsplayer.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vs.vsplayer.R;

public class HistoryItemDecoratic  extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The base call resets the rect to zero, so afterwards only the bottom is set.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = view.getResources().getDimensionPixelOffset(R.dimen.dp_8);
    }
}
