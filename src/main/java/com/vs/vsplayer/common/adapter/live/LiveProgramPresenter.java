/*
 * Leanback presenter that renders each TXSProgramList channel as a row with icon, number and name,
 * and marks the row as playing, favorite, parental-locked or catch-up capable. The presenter hands
 * its two lock maps to every holder it creates, and Leanback then calls bind and unbind on those
 * holders as rows scroll in and out. The playing channel is read from CacheUtils on every bind, so
 * the highlight follows that cache rather than any state kept here.
 */
package com.vs.vsplayer.common.adapter.live;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.vs.vsplayer.R;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.ImgLoadUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class LiveProgramPresenter extends Presenter {
    /**
     * A category id locks its rows just by being a key here; the Boolean value is not read.
     */
    private Map<String, Boolean> groupId2ParentLock;
    /**
     * Locked category ids per account, keyed by the account id as text.
     */
    private Map<String, List<String>> lockMap;

    /**
     * Holders copy these map references when they are created, so this must run before rows are
     * created; holders made earlier keep the maps they were given, though changes made inside the
     * same map objects are still seen.
     */
    public void setGroupId2ParentLock(Map<String, Boolean> groupId2ParentLock, Map<String, List<String>> lockMap) {
        this.groupId2ParentLock = groupId2ParentLock;
        this.lockMap = lockMap;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.activity_program_list_item, viewGroup, false);
        return new ProgramViewHolder(view, this.groupId2ParentLock, this.lockMap);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        if (!(viewHolder instanceof ProgramViewHolder)) {
            return;
        }

        // Items of any other type are ignored and the row keeps what it showed before.
        if (item == null || !(item instanceof TXSProgramList)) {
            return;
        }
        ((ProgramViewHolder) viewHolder).bind((TXSProgramList) item);
    }


    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        if (!(viewHolder instanceof ProgramViewHolder)) {
            return;
        }
        ((ProgramViewHolder) viewHolder).unbind();
    }


    public static class ProgramViewHolder extends Presenter.ViewHolder {
        private Disposable lockDisposable;
        private final TextView mChannelNo;
        private final TextView mChannelName;
        private final ImageView mChannelIcon;
        private final LinearLayout liveItemLl;
        private final View lock;
        private final View iv_fav;

        private Map<String, Boolean> groupId2ParentLock;
        private Map<String, List<String>> lockMap;

        public ProgramViewHolder(View view, Map<String, Boolean> groupId2ParentLock, Map<String, List<String>> lockMap) {
            super(view);
            this.groupId2ParentLock = groupId2ParentLock;
            this.lockMap = lockMap;
            mChannelNo = view.findViewById(R.id.tv_channel_no);
            mChannelName = view.findViewById(R.id.tv_cahnnel_name);
            mChannelIcon = view.findViewById(R.id.iv_icon);
            liveItemLl = view.findViewById(R.id.live_live_item_ll);
            lock = view.findViewById(R.id.iv_lock);
            iv_fav = view.findViewById(R.id.iv_fav);
        }

        /**
         * Resets a recycled row so a view reused for another channel does not show the old icon,
         * text, lock or favorite mark before bind runs.
         */
        public void unbind() {
            mChannelIcon.setImageDrawable(null);
            mChannelName.setText(null);
            mChannelNo.setText(null);
            lock.setVisibility(View.GONE);
            iv_fav.setVisibility(View.GONE);
        }

        public void bind(TXSProgramList item) {
            String url = item.getProgramIcon();
            if (!TextUtils.isEmpty(url)) {
                ImgLoadUtils.loadImage(mChannelIcon, R.drawable.ic_live_icon, url);
            } else {
                // Cancels any Glide load still pending on this recycled view so it cannot later
                // replace the default icon.
                Glide.with(mChannelIcon.getContext()).clear(mChannelIcon);
                mChannelIcon.setImageResource(R.drawable.ic_live_icon);
            }

            mChannelName.setText(item.getProgramName());
            mChannelNo.setText(item.getProgramNumber());

            // A row counts as playing when its program id equals the cached current program's id;
            // with no cached program every row is drawn as not playing.
            TXSProgramList channelEntity = CacheUtils.getCurrentProgram(view.getContext());
            if (channelEntity != null) {
                updateItemTextStyle(channelEntity.getProgramId().equals(item.getProgramId()));
            } else {
                updateItemTextStyle(false);
            }

            // Favorite only when the flag is exactly the string "1"; null or any other value hides
            // the mark.
            if (item.getIsFavorite() != null && item.getIsFavorite().equals("1")) {
                iv_fav.setVisibility(View.VISIBLE);
            } else {
                iv_fav.setVisibility(View.GONE);
                mChannelNo.setVisibility(View.VISIBLE);
            }
            Account account = AccountDaoHelper.getIsActivieAccount();
            List<String> categoryIds = null;
            if (lockMap != null) {
                // The active account's id is turned into text to find that account's own locked
                // categories.
                categoryIds = lockMap.get("" + account.getAccountId());
            }


            // Locked if either source matches: category "12" shows the lock when "12" is a key of
            // groupId2ParentLock, or when the active account's list contains "12".
            if ((groupId2ParentLock != null && groupId2ParentLock.containsKey(item.getCategoryId())) ||
                    (categoryIds != null && categoryIds.contains("" + item.getCategoryId()))) {
                lock.setVisibility(View.VISIBLE);
            } else {
                lock.setVisibility(View.GONE);
            }
            Log.d("TAG", "bind: item.getCategoryId()==" + item.getCategoryId());


            if ("1".equals(item.getIsTvArchive())) {
                // setCompoundDrawables draws nothing without bounds, so the catch-up icon is first
                // given its minimum size.
                Drawable drawable = view.getResources().getDrawable(R.drawable.catchup);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mChannelName.setCompoundDrawables(drawable, null, null, null);
            } else {
                mChannelName.setCompoundDrawables(null, null, null, null);
            }
            // Mirrors focus onto the name's selected state; each bind replaces the listener set by
            // the previous one.
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    mChannelName.setSelected(hasFocus);
                }
            });
        }

        /**
         * Playing rows get the selected background, the checked colour and fake-bold text; other
         * rows go back to the plain colour and normal weight. Both branches set every property so
         * that a reused row never keeps the style from an earlier bind.
         */
        private void updateItemTextStyle(boolean isPlaying) {
            int green = view.getResources().getColor(R.color.checked_color);
            int white = view.getResources().getColor(R.color.color_ccffffff);
            if (isPlaying) {
                liveItemLl.setSelected(true);
                mChannelName.setTextColor(green);
                mChannelNo.setTextColor(green);
                mChannelNo.getPaint().setFakeBoldText(true);
                mChannelName.getPaint().setFakeBoldText(true);
            } else {
                liveItemLl.setSelected(false);
                mChannelName.setTextColor(white);
                mChannelNo.setTextColor(white);
                mChannelNo.getPaint().setFakeBoldText(false);
                mChannelName.getPaint().setFakeBoldText(false);
            }
        }
    }
}
