/*
 * Adds an episode list to the playback menu dialog for series playback. Callers pass in the
 * current episode and the episode list, and initEpisodeListData fills a leanback
 * ArrayObjectAdapter bound to the episode grid. It marks the episode equal to the current one as
 * checked and stores its row in mCurrentPlayingIndex. The grid may not exist when data or the
 * load-more listener arrives, so both are stored and applied again in onViewCreated. addAll
 * appends paged results, updateEpisodeItem moves the checked mark, and setEpisodeSelection moves
 * grid focus back to the playing row whenever the grid is shown or hidden.
 */
package com.vs.vsplayer.menu;

import android.os.Bundle;
import android.view.View;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;

import com.vs.vsplayer.adapter.DialogEpisodeListPresentor;
import com.vs.vsplayer.event.series.SeriesData;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.view.EpisodesListGridView;

import java.util.List;

public class SeriesPlaybackMenuDialog extends PlaybackMenuDialog {

    /**
     * Episode being played; getCurrentEpisodeNum reports -1 while this is null, and list loading
     * compares rows to it with equals to choose the checked row.
     */
    private SeriesData.Episodes mCurrentEpisode;
    /**
     * The same list object passed to setEpisodeList; addAll appends into it, so it must be mutable
     * and must be set before addAll runs.
     */
    private List<SeriesData.Episodes> mEpisodesList;

    // On EPISODE menu.
    private DialogEpisodeListPresentor mEpisodePresentor;
    /**
     * Created once by initEpisodeListData and reused after that; it stays null until a grid view
     * and a non-empty list have both been seen, and addAll uses it without a null check.
     */
    private ArrayObjectAdapter mEpisodeDataAdapter;
    /**
     * Adapter row of the checked episode; it starts at -1, which setEpisodeSelection ignores, so
     * no selection is made until a match is found.
     */
    private int mCurrentPlayingIndex = -1;

    /**
     * Kept so onViewCreated can attach it to a grid that did not exist yet when
     * setOnLoadMoreListener was called.
     */
    private EpisodesListGridView.OnLoadMoreListener mLoadMoreListener;
    private OnEpisodeItemViewClickListener mOnEpisodeItemViewClickListener;

    @Override
    protected int getCurrentEpisodeNum() {
        return mCurrentEpisode == null ? -1 : mCurrentEpisode.getEpisode_num();
    }

    /**
     * The argument must not be null, because its episode number is read at once to update the
     * option menu; this does not move the checked mark in the list, which updateEpisodeItem does.
     */
    public void setCurrentEpisode(SeriesData.Episodes episodes) {
        LogUtils.i("setCurrentEpisode: " + episodes );
        this.mCurrentEpisode = episodes;
        updateEpisodeOnOptionMenu(episodes.getEpisode_num());
    }

    public void setEpisodeList(List<SeriesData.Episodes> episodesList) {
        LogUtils.i("setEpisodeList: " + (episodesList == null ? "null" : episodesList.size()));
        this.mEpisodesList = episodesList;

        // If the grid is not created yet this only stores the list, and onViewCreated loads it
        // later.
        initEpisodeListData(mEpisodesList);
    }

    /**
     * Appends only items not already in mEpisodesList by equals, keeping the list and the adapter
     * in step: with [1,2,3] stored and [3,4] passed in, only 4 is added to both. setEpisodeList
     * with a non-null list and a prior adapter load are required first.
     */
    public void addAll(List<SeriesData.Episodes> episodesList) {
        if (null == episodesList || episodesList.isEmpty()) {
            LogUtils.w("addAll, but episodesList is null or empty.");
            return;
        }
        for (SeriesData.Episodes item : episodesList) {
            if (!mEpisodesList.contains(item)) {
                mEpisodesList.add(item);
                mEpisodeDataAdapter.add(item);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loads the stored list again after the parent's setup, since an earlier setEpisodeList
        // call may have returned early with no grid.
        initEpisodeListData(mEpisodesList);

        if (null != getEpisodeGridView() && null != mLoadMoreListener) {
            getEpisodeGridView().setOnLoadMoreListener(mLoadMoreListener);
        }
    }

    /**
     * Stores the listener for onViewCreated and also attaches it at once when the grid already
     * exists, so either call order works.
     */
    public void setOnLoadMoreListener(final EpisodesListGridView.OnLoadMoreListener loadMoreListener) {
        this.mLoadMoreListener = loadMoreListener;
        if (null != getEpisodeGridView()) {
            getEpisodeGridView().setOnLoadMoreListener(loadMoreListener);
        }
    }

    @Override
    protected void onEpisodeGridViewShown() {
        // Restore the selection.
        setEpisodeSelection(mCurrentPlayingIndex);
    }

    @Override
    protected void onEpisodeGridViewHidden() {
        // Restore the current playing.
        setEpisodeSelection(mCurrentPlayingIndex);
    }

    @Override
    protected boolean supportSeries() {
        return true;
    }

    /**
     * Returns with no change when the grid or the list is missing. Otherwise it builds the
     * presenter and adapter once, clears the adapter, binds a new ItemBridgeAdapter to the grid
     * and adds every episode again. Only the episode equal to mCurrentEpisode is checked, and its
     * index is recorded. Example: with five episodes and the current one at index 2, rows 0, 1, 3
     * and 4 are unchecked, mCurrentPlayingIndex becomes 2 and the selection moves to row 2.
     */
    public void initEpisodeListData(List<SeriesData.Episodes> episodesList) {
        LogUtils.d("initEpisodeListData, data size: " + (null == episodesList ? 0 : episodesList.size()));
        if (null == getEpisodeGridView()) {
            LogUtils.w("initEpisodeMenuData, but getEpisodeGridView() == null");
            return;
        }
        if (null == episodesList || episodesList.isEmpty()) {
            LogUtils.w("initEpisodeMenuData, episodesList is null or empty.");
            return;
        }

        if (null == mEpisodePresentor) {
            // Each bound row gets a click handler that forwards that row's episode. The listener
            // field is read at click time, so a listener set after binding still receives clicks.
            mEpisodePresentor = new DialogEpisodeListPresentor() {
                @Override
                public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
                    super.onBindViewHolder(holder, item);
                    holder.view.setOnClickListener(v -> {
                        if (null != mOnEpisodeItemViewClickListener) {
                            mOnEpisodeItemViewClickListener.onItemClick(v, (SeriesData.Episodes) item);
                        }
                    });
                }
            };
        }

        if (null == mEpisodeDataAdapter) {
            mEpisodeDataAdapter = new ArrayObjectAdapter(mEpisodePresentor);
        }
        // Clearing before re-adding keeps repeated loads from duplicating rows.
        mEpisodeDataAdapter.clear();
        getEpisodeGridView().setAdapter(new ItemBridgeAdapter(mEpisodeDataAdapter));

        for (int i = 0; i < episodesList.size(); i++) {
            SeriesData.Episodes episodes = episodesList.get(i);
            if (null != mCurrentEpisode && mCurrentEpisode.equals(episodes)) {
                mCurrentPlayingIndex = i;
                episodes.setChecked(true);
            } else {
                episodes.setChecked(false);
            }
            mEpisodeDataAdapter.add(episodes);
        }

        setEpisodeSelection(mCurrentPlayingIndex);
    }

    /**
     * Ignores negative values, a missing grid and an empty adapter, and only applies values from 0
     * to size-1: with 10 rows, 9 moves the selection and 10 is dropped without effect.
     */
    public void setEpisodeSelection(int selection) {
        LogUtils.d("setEpisodeSelection： " + selection);
        if (null != getEpisodeGridView() && selection > -1) {

            LogUtils.i("EpisodeGridView is shown -> " + getEpisodeGridView().isShown());
            if (null == mEpisodeDataAdapter || mEpisodeDataAdapter.size() <= 0) {
                LogUtils.w("mEpisodeDataAdapter==null or empty.");
                return;
            }

            if (selection >= 0 && selection <= mEpisodeDataAdapter.size() - 1) {
                // Set selection to current playing item.
                LogUtils.i("exec set selection to: " + selection);
                getEpisodeGridView().setSelectedPosition(selection);
            }
        } else {
            LogUtils.w("getEpisodeGridView() == null || selection <= -1");
        }
    }

    /**
     * Checks the adapter row equal to item and unchecks all others, then reports a change over the
     * full range so every row rebinds, and moves the selection there. If no row matches, every row
     * ends unchecked and mCurrentPlayingIndex keeps its earlier value.
     */
    public void updateEpisodeItem(SeriesData.Episodes item) {
        LogUtils.w("updateEpisodeItem, item:" + (null == item ? "null" : item.getEpisode_num()));

        if (null == mEpisodeDataAdapter || mEpisodeDataAdapter.size() <= 0) {
            LogUtils.w("updateEpisodeItem, episode addapter is empty.");
            return;
        }

        if (null == item) {
            LogUtils.w("updateEpisodeItem, item==null");
            return;
        }

        for (int i = 0; i < mEpisodeDataAdapter.size(); i++) {
            SeriesData.Episodes episodes = (SeriesData.Episodes) mEpisodeDataAdapter.get(i);
            if (item.equals(episodes)) {
                mCurrentPlayingIndex = i;
                episodes.setChecked(true);
            } else {
                episodes.setChecked(false);
            }
        }
        mEpisodeDataAdapter.notifyItemRangeChanged(0, mEpisodeDataAdapter.size());
        setEpisodeSelection(mCurrentPlayingIndex);
    }

    public void setOnEpisodeItemViewClickListener(OnEpisodeItemViewClickListener onEpisodeItemViewClickListener) {
        this.mOnEpisodeItemViewClickListener = onEpisodeItemViewClickListener;
    }

    /**
     * Receives the clicked row view and the episode bound to it.
     */
    public interface OnEpisodeItemViewClickListener {
        void onItemClick(View clicked, SeriesData.Episodes episodes);
    }
}
