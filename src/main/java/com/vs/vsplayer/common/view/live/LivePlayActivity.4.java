package com.vs.vsplayer.common.view.live;

import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import com.vs.vsplayer.R;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.adapter.live.LiveGroupPresenter;
import com.vs.vsplayer.common.adapter.live.LiveProgramPresenter;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.ChannelCounts;
import com.vs.vsplayer.db.entity.TXSCategory;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.gen.TXSCategoryDaoHelper;
import com.vs.vsplayer.db.gen.TXSProgramListDaoHelper;
import com.vs.vsplayer.entity.PageData;
import com.vs.vsplayer.helper.LockDataHelper;
import com.vs.vsplayer.http.retrofit.LivePagingUtils;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.video.EmptyControlVideo;
import com.vs.vsplayer.view.LiveChannelGridView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

//直播电视播放界面
public class LivePlayActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG;

    /*
     * Business
     */
    private Account account;
    public List<TXSCategory> categoryList;
    private List<TXSProgramList> mFavoriteList;
    public List<TXSProgramList> mAllTXSProgramList;

    public volatile static HashMap<String, List<String>> lockHashMap;

    private LiveProgramPresenter liveProgramPresenter;
    private LiveGroupPresenter liveGroupPresenter;

    //数据库操作对象
    private TXSCategoryDaoHelper<TXSCategory> categorehelper;
    private TXSProgramListDaoHelper<TXSProgramList> programListDaoHelper;

    /**
     * 分组id： 分组位置
     */
    private Map<String, Integer> groupId2PostionMap;
    /**
     * Only categories whose parent lock is "lock" are stored, always with the value true.
     */
    private Map<String, Boolean> groupId2ParentLock;
    private static Handler channelsInitLoadHandler;
    private boolean isFirstInitSelectSubCategory;
    private AtomicInteger currPlayingProgramPosition;
    private AtomicInteger currPlayingGroupPosition;
    private AtomicInteger mLastProgramClickedPos;

    // UI
    private Handler handler;
    private TextView btn_empty;
    private LiveChannelGridView mGroupVerticalGridView;
    private ArrayObjectAdapter mGroupAdatper;
    private EmptyControlVideo emptyControlVideo;

    // 中间频道列表
    private LiveChannelGridView mProgramVerticalGridView;
    private ArrayObjectAdapter mProgramAdapter;

    private TextView tv_guide;
    private TextView groupTitleGuideTv;
    private TextView groupTitleGuideNumTv;

    private boolean pageLoading;

    private void dealDataInit() {
        //初始化dao
        int accountType = CommUtils.getAccountType();
        categorehelper = new TXSCategoryDaoHelper<>(accountType);
        programListDaoHelper = new TXSProgramListDaoHelper<>(accountType);
        long queryTime = System.currentTimeMillis();
        categoryList = categorehelper.queryAll();
        LogUtils.d("categorylist==" + categoryList.size());
        LogUtils.i("TXSCategory db query spend -> " + (System.currentTimeMillis() - queryTime) + "ms");

        // The database queries above can take long, so the activity is checked again before any
        // field or view is touched.
        if (isDestroyed()) {
            LogUtils.w("Categories db query completed, but current activity destroyed");
            return;
        }

        // With no categories the cached count mode is cleared, and message 114 is sent instead of
        // building the lists.
        if (categoryList == null || categoryList.isEmpty()) {
            CacheUtils.setProgramCountMode(getApplicationContext(), null);
            handler.sendEmptyMessage(114);
            return;
        }

        // 一次查询出当前所有所有parent lock的值
        List<String> allParentLockCategoryID = LockDataHelper.getInstance().getAllParentIndexInActiviteAccount(account.getAccountId());
        // lockHashMap is static and shared, so it is emptied and then refilled with the current
        // account's entry only. Its key is the account id as a string, and its value is the list
        // of locked category ids.
        if (lockHashMap != null) {
            lockHashMap.clear();
        }

        if (allParentLockCategoryID != null && allParentLockCategoryID.size() > 0) {
            lockHashMap.put("" + account.getAccountId(), allParentLockCategoryID);
        }

        if (groupId2ParentLock != null && !groupId2ParentLock.isEmpty()) {
            groupId2ParentLock.clear();
        }

        long curr = System.currentTimeMillis();
        // The LinkedHashMap keeps the category order of categoryList as it was queried.
        groupId2PostionMap = new LinkedHashMap<>();
        int pos = 0;
        for (TXSCategory txsCategory : categoryList) {
            if ("lock".equals(txsCategory.getParentLock())) {
                groupId2ParentLock.put(txsCategory.getId(), true);
            }
            groupId2PostionMap.put(txsCategory.getId(), pos);
            pos++;
        }

        if (liveProgramPresenter != null) {
            liveProgramPresenter.setGroupId2ParentLock(groupId2ParentLock, lockHashMap);
        }
        if (liveGroupPresenter != null) {
            liveGroupPresenter.setGroudId2Lock(lockHashMap);
        }

        LogUtils.i("Group foreach spend -> " + (System.currentTimeMillis() - curr) + "ms");

        queryTime = System.currentTimeMillis();

        List<TXSProgramList> txsProgramListList = programListDaoHelper
                .queryAllAndCanceable(new TXSProgramListDaoHelper.OnCountListener() {
                    @Override
                    public void onCountQuery(long count) {
                        LogUtils.i("onCountQuery -> " + count);
                        if (count > 0) {
                            CacheUtils.setProgramCountMode(getApplicationContext(), new ChannelCounts(categoryList.size(), (int) count));
                        } else {
                            CacheUtils.setProgramCountMode(getApplicationContext(), null);
                        }
                    }
                });


        if (isDestroyed()) {
            LogUtils.w("Programs db query completed, but current activity destroyed");
            return;
        }

        LogUtils.i("TXSProgramList db query spend -> " + (System.currentTimeMillis() - queryTime) + "ms");
        if (txsProgramListList == null || txsProgramListList.isEmpty()) {
            LogUtils.w("send load failed for db query program list empty.");
            handler.sendEmptyMessage(114);
            return;
        }

        if (categoryList == null || categoryList.isEmpty()) {
            LogUtils.w("Category list is null or empty before opreate it.");
            return;
        }

        //添加ALL组
        categoryList.add(0, createCategory(null, getString(R.string.all), txsProgramListList.size(), "0"));

        //获取收藏
        mFavoriteList = programListDaoHelper.quertyFavorites();
        if (mFavoriteList == null) {
            //将结果集变成空数组，保证后续程序不会出现空指针
            mFavoriteList = Collections.emptyList();
        } else {
            sortCollection(mFavoriteList);

        }

        //添加收藏组
        long stampTime = System.currentTimeMillis();
        categoryList.add(1, createCategory(null, getString(R.string.favourite2), mFavoriteList.size(), "0"));

        LogUtils.i("Favourite categroy create spend -> " + (System.currentTimeMillis() - stampTime) + "ms");

        stampTime = System.currentTimeMillis();
        mAllTXSProgramList = txsProgramListList;
        // Program numbers that do not parse as integers count as 0, so they sort together with
        // program 0. Collections.sort is stable, so equal numbers keep their database order. For
        // example, "12" against "abc" compares 12 with 0, and "abc" goes first.
        Collections.sort(mAllTXSProgramList, new Comparator<TXSProgramList>() {
            @Override
            public int compare(TXSProgramList o1, TXSProgramList o2) {
                int id1 = 0;
                int id2 = 0;

                try {
                    id1 = Integer.parseInt(o1.getProgramNumber());
                } catch (Exception e) {

                }

                try {
                    id2 = Integer.parseInt(o2.getProgramNumber());
                } catch (Exception e) {

                }

                if (id1 > id2) {
                    return 1;
                } else if (id1 < id2) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        LogUtils.d("mAllTXSProgramList== " + mAllTXSProgramList.size());

        LogUtils.i("constructProgramList spend -> " + (System.currentTimeMillis() - stampTime) + "ms");

        // P OR N Device info account type
        if ("P".equals(account.getAccountType()) || "N".equals(account.getAccountType())) {
            LogUtils.d("categeory.size==" + categoryList.size());
            // All and Favourite are already inserted here, so a size of 3 means there is a single
            // real category. For account types P and N, that category is dropped when it is named
            // "Unknown".
            if (categoryList.size() == 3 && "Unknown".equals(categoryList.get(2).getName())) {
                categoryList.remove(2);
            }
        }

        TXSProgramList currProgram = CacheUtils.getCurrentProgram(LivePlayActivity.this);
        // indexOf relies on TXSProgramList equality and gives -1 when the cached program is not in
        // the list. A cached category position of 0 or less restores the program index within the
        // All group. Any other value sets a flag so that the first page load restores the
        // selection inside that group instead.
        int cachePosition = mAllTXSProgramList.indexOf(currProgram);
        int re = CacheUtils.getCurrentCategeroyPosition(LivePlayActivity.this);
        if (re <= 0) {
            LogUtils.d("cachePosition==" + cachePosition);
            if (cachePosition >= 0 && cachePosition < mAllTXSProgramList.size()) {
                currPlayingProgramPosition.set(cachePosition);
                currPlayingGroupPosition.set(0);
                mGroupVerticalGridView.setSelectedPosition(0);
            } else {
                currPlayingProgramPosition.set(0);
                currPlayingGroupPosition.set(0);
                mGroupVerticalGridView.setSelectedPosition(0);
            }
        } else {
            isFirstInitSelectSubCategory = true;
        }


        // Message 133 is sent only after all lists and positions are set up.
        handler.sendEmptyMessage(133);
    }

    /**
     * Every occurrence of the category id is removed, in case the list holds duplicates.
     */
    private void updateLockHashMap2Unlock(TXSProgramList program, Account account) {
        List<String> lockCategoryList = lockHashMap.get("" + account.getAccountId());
        if (lockCategoryList != null) {
            while (lockCategoryList.contains("" + program.getCategoryId())) {
                lockCategoryList.remove("" + program.getCategoryId());
            }
            lockHashMap.put("" + account.getAccountId(), lockCategoryList);
        }
    }

    private void updateLockHashMap2Locked(TXSProgramList program, Account account) {
        List<String> lockCategoryList = lockHashMap.get("" + account.getAccountId());
        Log.d(TAG, "updateLockHashMap2Locked: lockCategoryList");
        if (lockCategoryList != null) {
            // The id is added at most once, and the list is created when the account has no locked
            // categories yet.
            if (!lockCategoryList.contains("" + program.getCategoryId())) {
                lockCategoryList.add("" + program.getCategoryId());
                lockHashMap.put("" + account.getAccountId(), lockCategoryList);
            }
        } else {
            lockCategoryList = new ArrayList<>();
            lockCategoryList.add("" + program.getCategoryId());
            lockHashMap.put("" + account.getAccountId(), lockCategoryList);
        }
    }

    /**
     * 若当前未在录制，提示录制失败并结束录制
     */
    private void stopRecordAndRefreshUI(boolean isUserAction) {

        LogUtils.e("stopRecordAndRefreshUI isRecord==" + emptyControlVideo.isRecord());
        if (!emptyControlVideo.isRecord()) {
            ToastUtils.showToast(getString(R.string.record_failed));
            RecordEndOfAll(isUserAction, -1);
            return;
        }

    }

    private void showRightChannel(boolean isShow, int position) {
        btn_empty.setVisibility(isShow ? View.GONE : View.VISIBLE);
        mProgramVerticalGridView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (!isShow) {
            //空的页面的焦点处理
            btn_empty.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == event.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            return true;
                        }
                    }
                    return false;
                }

            });
            // Position 1 is the Favourite group. Any other value, such as the 100 passed by
            // switchChannelToEmpty, shows the generic empty text.
            if (position == 1) {
                btn_empty.setText(R.string.no_favourite_channel);
            } else {
                btn_empty.setText(R.string.data_empty);
            }
        }
    }


    /**
     * 显示分组名称及已加载/总频道数
     */
    private void setGroupMetaInfo(String name, int loadedNum, int totalNum) {
        if (tv_guide != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("Group: ");
            sb.append(name);
            sb.append("\n");
            sb.append("(");
            sb.append("loaded: ");
            sb.append(loadedNum);
            sb.append(", ");
            sb.append("total: ");
            sb.append(totalNum);
            sb.append(")");
            tv_guide.setText(sb.toString());
        }

        if(groupTitleGuideTv != null){
            groupTitleGuideTv.setText(name.toUpperCase());
        }

        if(groupTitleGuideNumTv != null){
            groupTitleGuideNumTv.setText(totalNum + "");
        }

        if (mProgramVerticalGridView != null) {
            mProgramVerticalGridView.setTotalItems(totalNum);
        }
    }

    /**
     * Clearing every pending callback means that when the group focus moves quickly, only the last
     * requested group is switched to, and only after the delay.
     */
    private void prepareSwitchGroup(int position, long delay) {
        channelsInitLoadHandler.removeCallbacksAndMessages(null);
        channelsInitLoadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Object result = mGroupAdatper.get(position);
                if (result != null && result instanceof TXSCategory) {
                    TXSCategory cate = (TXSCategory) result;
                    tv_guide.setText("Group:" + cate.getName());
                } else {
                    tv_guide.setText("Group:--");
                }
                switchGroup(position);
            }
        }, delay);
    }

    private void setProgramSelection(int selectionPosition) {
        // The selection is posted after 100 ms instead of being set at once, so it runs after the
        // adapter change that was just made.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mProgramVerticalGridView == null) {
                    return;
                }
                mProgramVerticalGridView.setSelectedPosition(selectionPosition);
            }
        }, 100);
    }

    private void switchGroup(int position) {

        // -1 is rejected with ArithmeticException before categoryList is indexed.
        if (position == -1) {
            throw new ArithmeticException("Group position(" + position + ") invalid");
        }

        LogUtils.i("switchGroup--> " + position);

        //Group item
        TXSCategory cate = categoryList.get(position);

        int currSelectionPosition = currPlayingProgramPosition.get();
        int currLastGroupPosition = currPlayingGroupPosition.get();

        LivePagingUtils.cancelRunningTask();
        // The switch stops here when this category's recorded position equals the current group
        // grid selection.
        if (checkPositionSwitched(cate.getId())) {
            LogUtils.w("Group position has switched to:  " + mGroupVerticalGridView.getSelectedPosition());
            return;
        }

        switch (position) {
            case 0:
                // All
                mProgramAdapter.clear();
                mProgramAdapter.addAll(0, mAllTXSProgramList);
                setGroupMetaInfo(cate.getName(), mProgramAdapter.size(), mProgramAdapter.size());
                showRightChannel(mProgramAdapter.size() > 0, position);

                //如果是播放的那个组，需要重新选中节目
                if (currLastGroupPosition == position && currSelectionPosition <= mProgramAdapter.size() - 1) {
                    LogUtils.i("[All]set to program selection -> " + currSelectionPosition);
                    setProgramSelection(currSelectionPosition);
                }
                break;
            case 1:
                // Favourite group
                if (mFavoriteList == null || mFavoriteList.isEmpty()) {
                    mProgramVerticalGridView.setVisibility(View.GONE);
                    setGroupMetaInfo(getString(R.string.no_favourite_channel), 0, 0);
                } else {
                    btn_empty.setVisibility(View.GONE);
                    mProgramVerticalGridView.setVisibility(View.VISIBLE);
                    mProgramAdapter.clear();
                    mProgramAdapter.addAll(0, mFavoriteList);
                    setGroupMetaInfo(cate.getName(), mProgramAdapter.size(), mProgramAdapter.size());

                    //如果是播放的那个组，需要重新选中节目
                    if (currLastGroupPosition == position && currSelectionPosition <= mProgramAdapter.size() - 1) {
                        LogUtils.i("[Favourite]set to program selection -> " + currSelectionPosition);
                        setProgramSelection(currSelectionPosition);
                    }
                }
                break;
            default:
                // Other channels group
                if (categoryList == null || position >= categoryList.size()) {
                    LogUtils.w("categoryList is null or position(" + position + ") invaid.");
                    return;
                }

                btn_empty.setVisibility(View.GONE);
                mProgramVerticalGridView.setVisibility(View.VISIBLE);

                TXSCategory category = categoryList.get(position);
                PageData pageData = LivePagingUtils.getPageDataByGroupId(category.getId());

                // The running paging task was cancelled above, so the flag is reset here.
                // Otherwise a load started for the previous group would make loadPagingData skip
                // this one.
                pageLoading = false;

                // Load from cache according groupId (category)
                boolean shouldLoadPage1 = (pageData == null);
                if (shouldLoadPage1) {
                    loadPagingData(category, 1, false);
                } else {
                    mProgramAdapter.clear();
                    LogUtils.i("==> get data from cache.");
                    mProgramAdapter.addAll(0, pageData.getData());
                    setGroupMetaInfo(cate.getName(), mProgramAdapter.size(), pageData.getTotalItem());
                    showRightChannel(mProgramAdapter.size() > 0, position);

                    //如果是播放的那个组，需要重新选中节目
                    if (currLastGroupPosition == position && currSelectionPosition <= mProgramAdapter.size() - 1) {
                        LogUtils.i("[Other]set to program selection -> " + currSelectionPosition);
                        setProgramSelection(currSelectionPosition);
                    }
                }
                break;
        }

        // -100 is a value no adapter index can take, so any earlier click position is forgotten
        // after a switch.
        mLastProgramClickedPos.set(-100);
        LogUtils.i("switch to group(" + position + ") finished.");
    }

    private boolean checkPositionSwitched(String categoryId) {
        // false is returned for categories missing from the map.
        if (!groupId2PostionMap.containsKey(categoryId)) {
            LogUtils.w("not found positon with categroyId(" + categoryId + ") in groupId2PostionMap");
            return false;
        }

        int loadGroupPosition = groupId2PostionMap.get(categoryId);
        int currSelectionPosition = mGroupVerticalGridView == null ? 0 : mGroupVerticalGridView.getSelectedPosition();

        LogUtils.i("loadGroupPosition: " + loadGroupPosition);
        LogUtils.i("currSelectionPosition: " + currSelectionPosition);

        return loadGroupPosition == currSelectionPosition;
    }

    /**
     * 分页加载分组频道，isNextPage为true时追加到列表
     */
    protected void loadPagingData(TXSCategory currentCategory, int page, boolean isNextPage) {
        LogUtils.i("loadPagingData --> " + page);
        // Only one page load runs at a time, and both callbacks clear the flag. Results and
        // failures are applied through runOnUiThread.
        if (pageLoading) {
            LogUtils.w("pageLoading is action.....igonre.");
            return;
        }

        pageLoading = true;
        LivePagingUtils.loadChannelsByPaging(currentCategory, page, mAllTXSProgramList, new LivePagingUtils.OnPageingLoadListener() {
            @Override
            public void onSuccess(List<TXSProgramList> data, int totalCount) {
                LogUtils.i("onSuccess");
                pageLoading = false;

                // The result is dropped when this category's recorded position equals the current
                // group grid selection.
                if (checkPositionSwitched(currentCategory.getId())) {
                    LogUtils.w("Group position switched to:  " + mGroupVerticalGridView.getSelectedPosition());
                    return;
                }
                dealPagingLoadResult(currentCategory, data, totalCount, isNextPage);
            }

            @Override
            public void onFailed(int code, String msg) {
                pageLoading = false;
                LogUtils.i("onFailed");
                LogUtils.e("onFailed(" + code + ") -> " + msg);
                // A failed next page leaves the loaded list as it is. A failed first page switches
                // the list to the empty state.
                if (!isNextPage) {
                    runOnUiThread(() -> switchChannelToEmpty(currentCategory.getName()));
                }
            }
        });
    }

    private void switchChannelToEmpty(String name) {
        if (mProgramAdapter != null) {
            mProgramAdapter.clear();
        }
        setGroupMetaInfo(name, 0, 0);
        // 100 is not 1, so the generic empty text is shown rather than the favourites text.
        showRightChannel(false, 100);
    }


    private void dealPagingLoadResult(final TXSCategory currentCategory, final List<TXSProgramList> data, final int totalCount, boolean isNextPage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isNextPage) {
                    refreshChannelUIList(currentCategory, totalCount, isNextPage, data);
                } else {
                    // An empty first page shows the empty state, while an empty next page still
                    // updates the totals.
                    if (data == null || data.isEmpty()) {
                        switchChannelToEmpty(currentCategory.getName());
                    } else {
                        refreshChannelUIList(currentCategory, totalCount, isNextPage, data);
                    }
                }
            }
        });
    }

    /**
     * 刷新频道列表UI
     */
    private void refreshChannelUIList(TXSCategory currentCategory, int totalCount, boolean isNextPage, List<? extends TXSProgramList> data) {
        if (mProgramVerticalGridView != null) {
            mProgramVerticalGridView.setTotalItems(totalCount);
        }

        // A next page is appended to the list, while a first page replaces it.
        if (isNextPage) {
            for (TXSProgramList programList : data) {
                mProgramAdapter.add(programList);
            }
        } else {
            //切换group时 需要清除之前的数据
            mProgramAdapter.clear();
            mProgramAdapter.addAll(0, data);
        }

        // The flag is cleared before the empty check, so only the first load after init gets the
        // chance to restore the cached program. If the cached program sits at adapter index 5, the
        // playing position becomes 5. If it is not found, the position becomes 0.
        if (isFirstInitSelectSubCategory) {
            isFirstInitSelectSubCategory = false;
            if (data == null || data.size() == 0) {
                return;
            }

            TXSProgramList currProgram = CacheUtils.getCurrentProgram(LivePlayActivity.this);
            int cachePosition = mProgramAdapter.indexOf(currProgram);
            if (cachePosition >= 0 && cachePosition < mProgramAdapter.size()) {
                currPlayingProgramPosition.set(cachePosition);
            } else {
                currPlayingProgramPosition.set(0);
            }
        }

        setGroupMetaInfo(currentCategory.getName(), mProgramAdapter.size(), totalCount);
    }

}
