/*
 * Gives every RecyclerView item a small bottom gap and left and right padding. Which side gets
 * which spacing value alternates with the parity of the item's adapter position.
 */
package com.vs.vsplayer.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;

public class AccountItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Side spacing in pixels, read once from the dp_10 dimension when the decoration is built.
     */
    private final int space;


    public AccountItemDecoration(){

        space = VSApplication.application.getResources().getDimensionPixelOffset(R.dimen.dp_10);

    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.bottom = VSApplication.application.getResources().getDimensionPixelOffset(R.dimen.dp_5);

        // Both branches end up with dp_10 on both sides, because space is also dp_10. A detached
        // view has position -1, and -1 % 2 is -1 in Java, so it takes the odd branch.
        if (position % 2 == 0) {//如果是偶数
            outRect.right = space;
            outRect.left  = VSApplication.application.getResources().getDimensionPixelOffset(R.dimen.dp_10);
        } else {//如果是奇数
            outRect.left = space;
            outRect.right  = VSApplication.application.getResources().getDimensionPixelOffset(R.dimen.dp_10);
        }

    }
}
