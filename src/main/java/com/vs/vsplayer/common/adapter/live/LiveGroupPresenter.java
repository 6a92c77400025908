/*
 * Leanback presenter for category rows; each row shows a category name and a lock icon, and the
 * name turns bold and selected while focused. A category shows as locked when its parent-lock
 * field equals "lock", or when its id appears in the lock map under the active account's id. The
 * map is handed to each holder when the holder is created, so it must be set through
 * setGroudId2Lock before rows are built.
 */
package com.vs.vsplayer.common.adapter.live;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.vs.vsplayer.R;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.TXSCategory;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.utils.LogUtils;

import java.util.List;
import java.util.Map;

public class LiveGroupPresenter extends Presenter {

    private static class KindViewHolder extends ViewHolder {

        /**
         * Reference to the presenter's map as it was at creation. Replacing the presenter's map
         * later does not reach existing holders, though changes made inside the same map do.
         */
        private final Map<String, List<String>> lockMapInViewHolder;
        private final TextView tv_category_name;
        private final ImageView lock;

        public KindViewHolder(View view, Map<String, List<String>> lockMap) {
            super(view);
            lockMapInViewHolder = lockMap;
            view.setBackgroundResource(R.drawable.action_item_bg_selector);
            tv_category_name = (TextView) view.findViewById(R.id.tv_category_name);
            lock = (ImageView) view.findViewById(R.id.lock);
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    LogUtils.i("onFocusChange --> " + hasFocus);
                    tv_category_name.setSelected(hasFocus);
                    tv_category_name.setTypeface(hasFocus ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            });
        }

        public void bind(TXSCategory txsCategory) {
            tv_category_name.setText(txsCategory.getName());
            // The active account is looked up on every bind, so a change of account takes effect
            // at the next bind.
            Account account = AccountDaoHelper.getIsActivieAccount();
            List<String> list;

            if (null != lockMapInViewHolder) {
                // Keys and values are strings: account id 7 and category id 12 match only if the
                // map holds "7" mapped to a list containing "12".
                list = lockMapInViewHolder.get(account.getAccountId() + "");
            } else {
                list = null;
            }
            // Either source is enough to show the lock; a null parentLock leaves the decision to
            // the map.
            if ((txsCategory.getParentLock() != null && txsCategory.getParentLock().equals("lock")) || (null != list && list.contains(txsCategory.getId() + ""))) {
                lock.setVisibility(View.VISIBLE);
            } else {
                lock.setVisibility(View.GONE);
            }
        }

        public void unbind() {
            // Clears the row so a recycled holder shows no stale name or lock.
            tv_category_name.setText(null);
            lock.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View item_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_category_list_item, parent, false);
        // Passes the current lockMap; with a null map, only parent locks are shown.
        return new KindViewHolder(item_view, lockMap);
    }

    private Map<String, List<String>> lockMap;

    public void setGroudId2Lock(Map<String, List<String>> lockMap) {
        this.lockMap = lockMap;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        if (!(viewHolder instanceof KindViewHolder)) return;

        // Items that are not categories are not drawn.
        if (item instanceof TXSCategory) {
            ((KindViewHolder) viewHolder).bind((TXSCategory) item);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        if (!(viewHolder instanceof KindViewHolder)) return;

        ((KindViewHolder) viewHolder).unbind();

    }

}
