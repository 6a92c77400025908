/*
 * Binds TXSProgramList channels into grid rows with an icon, number and name plus favourite, lock
 * and catch-up marks, and highlights the channel that CacheUtils holds as current.
 * updateItemTextStyle applies or removes the highlight. The focus listener removes the highlight
 * while a row is focused and restores it on focus loss when that row is the current channel. Focus
 * changes are also forwarded to the shared focusListener.
 */
package com.vs.vsplayer.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.ImgLoadUtils;

public class ChannelGridAdapter extends BaseAdapter {

    /**
     * These fields are reassigned on every bind and so point at the last row bound;
     * updateItemTextStyle looks its views up from the holder instead.
     */
    private View itemView;
    private TextView mChannelNo;
    private TextView mChannelName;

    private ImageView mChannelIcon;
    private View lock;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_channel_list_item;
    }

    @Override
    protected void convertView(BaseViewHolder holder, final int position, Object item) {
        holder.itemView.findViewById(R.id.ovlay);
        mChannelNo = (TextView) holder.itemView.findViewById(R.id.tv_channel_no);
        mChannelName = (TextView) holder.itemView.findViewById(R.id.tv_cahnnel_name);
        mChannelIcon = (ImageView) holder.itemView.findViewById(R.id.iv_icon);
        lock = holder.itemView.findViewById(R.id.iv_lock);
        View fav = holder.itemView.findViewById(R.id.iv_fav);
        final TXSProgramList data = (TXSProgramList) item;
        holder.itemView.setAlpha(0.8f);
        String programIcon = data.getProgramIcon();

        // With no icon URL, any pending Glide load is cleared first, so that a reused row does not
        // later show the previous channel's image over the placeholder.
        if (!TextUtils.isEmpty(programIcon)) {
            ImgLoadUtils.loadImage(mChannelIcon, R.drawable.ic_live_icon, programIcon);
        } else {
            Glide.with(mChannelIcon.getContext()).clear(mChannelIcon);
            mChannelIcon.setImageResource(R.drawable.ic_live_icon);
        }
        mChannelName.setText(data.getProgramName());
        mChannelNo.setText(data.getProgramNumber() + "");

        // The row is highlighted when its programId equals that of the cached current program;
        // with no cached program every row is drawn in the normal style.
        TXSProgramList currentProgram = CacheUtils.getCurrentProgram(VSApplication.application);
        if (currentProgram != null) {
            if (currentProgram.getProgramId().equals(data.getProgramId())) {
                updateItemTextStyle(holder, true);
            } else {
                updateItemTextStyle(holder, false);
            }
        } else {
            updateItemTextStyle(holder, false);
        }

        // A favourite shows the fav mark; otherwise the mark is hidden and the number is made
        // visible. For favourites the number's visibility is left as it was.
        if (data.getIsFavorite().equals("1")) {
            fav.setVisibility(View.VISIBLE);
        } else {
            fav.setVisibility(View.GONE);
            mChannelNo.setVisibility(View.VISIBLE);
        }
        if (data.isLock().equals("lock")) {
            lock.setVisibility(View.VISIBLE);
        } else {
            lock.setVisibility(View.GONE);
        }
        // setCompoundDrawables draws with the drawable's bounds, so they are set to its minimum
        // size first; rows without archive clear the drawable so that a reused row loses it.
        if ("1".equals(data.getIsTvArchive())) {
            Drawable drawable = VSApplication.application.getResources().getDrawable(R.drawable.catchup);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mChannelName.setCompoundDrawables(drawable, null, null, null);
        } else {
            mChannelName.setCompoundDrawables(null, null, null, null);
        }
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A focused row always uses the normal style, even when it is the current channel.
                // On focus loss the highlight comes back only when a program is cached; otherwise
                // the normal style stays.
                if (hasFocus) {
                    Log.e("TAG", "onFocusChange: xxm focus");
                    updateItemTextStyle(holder, false);
                    focusListener.onItemFocus(v, item, position, holder);
                } else {
                    focusListener.onItemMissFocus(v, item, position, holder);
                    TXSProgramList playingChanel = CacheUtils.getCurrentProgram(VSApplication.application);
                    if (playingChanel != null) {
                        updateItemTextStyle(holder, playingChanel.getProgramId().equals(data.getProgramId()));
                    }
                }
            }
        });
    }

    /**
     * Styles the channel name and number views of the row held by holder.
     */
    private void updateItemTextStyle(BaseViewHolder holder, boolean isMatched) {
        TextView mChannelName = (TextView) holder.itemView.findViewById(R.id.tv_cahnnel_name);
        TextView mChannelNo = (TextView) holder.itemView.findViewById(R.id.tv_channel_no);
        int checkedColor = holder.itemView.getResources().getColor(R.color.checked_color);
        int normalColor = holder.itemView.getResources().getColor(R.color.light_text_color);
        if (isMatched) {
            mChannelName.setTextColor(checkedColor);
            mChannelNo.setTextColor(checkedColor);
            // Bold is faked through the text paint rather than set with a bold typeface.
            mChannelNo.getPaint().setFakeBoldText(true);
            mChannelName.getPaint().setFakeBoldText(true);
        } else {
            mChannelName.setTextColor(normalColor);
            mChannelNo.setTextColor(normalColor);
            mChannelNo.getPaint().setFakeBoldText(false);
            mChannelName.getPaint().setFakeBoldText(false);
        }
    }


}
