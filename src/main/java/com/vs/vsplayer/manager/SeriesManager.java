/*
 * Holds the current series and splits its episodes into numbered pages. composeEpisodeDataList
 * orders the episodes, cuts them into pages keyed from 1 and records the current episode's
 * position. getEpisodeCountList builds range labels such as "1-30", and the two position getters
 * turn the position into a page and an index within that page. Paged mode applies when the active
 * account's seriesInMovie flag is 1 and the series field is null, empty or not all digits. In
 * paged mode the page size comes from PageData, and missing pages are fetched and reported through
 * episodeUpdatable. Otherwise pages of EPISODE_COUNT are used.
 */
package com.vs.vsplayer.manager;

import android.util.Log;

import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.entity.PageData;
import com.vs.vsplayer.event.series.CommSeason;
import com.vs.vsplayer.event.series.SeriesData;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.util.EpisodeLoadUtils;
import com.vs.vsplayer.utils.VodSeriesPageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SeriesManager {

    /**
     * Page size outside paged mode, also used as the step of the range labels.
     */
    public static final int EPISODE_COUNT = 30;

    private SeriesData seriesData;
    private Series currentSeries;

    private PageData pageData;

    private CommSeason commonSeason;


    /**
     * Episode list set by setEpisodes. Only its size is read here, to build labels outside paged
     * mode.
     */
    private List<SeriesData.Episodes> episodes;
    /**
     * Notified when a page fetched in paged mode arrives. While it is null, fetched pages are
     * neither cached nor delivered.
     */
    private episodeUpdatable episodeCallback;
    /**
     * Index of the current episode, counted from the end of the ordered list, which holds the
     * lowest episode number. It is set by startComposeEpisodeDataList or setPosition.
     */
    private int position;
    /**
     * Page size chosen by the last composeEpisodeDataList call. It stays 0 until then.
     */
    private int pageSize;

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, thread-safely and
     * without explicit locking.
     */
    private static class SingleInstance {
        private static final SeriesManager instance = new SeriesManager();
    }

    /**
     * Pages of episodes keyed by page number from 1. They are filled by composition, by
     * saveEpisodeDaaByPage and by paged-mode fetches. The map rejects null values, so a null page
     * can never be stored.
     */
    private final ConcurrentHashMap<Integer, List<SeriesData.Episodes>> episodeDataSparseList = new ConcurrentHashMap<>();

    private SeriesManager() {
    }

    /**
     * Returns one label per page, or null when the data its mode needs has not been set. Callers
     * must handle null.
     */
    public List<String> getEpisodeCountList() {
        List<String> episodes = new ArrayList<>();
        if (AccountDaoHelper.getIsActivieAccount().getSeriesInMovie() == 1) {
            // Paged mode builds its labels from the server page size and total count rather than
            // from the local list.
            if (currentSeries.getSeries() == null || currentSeries.getSeries().isEmpty() || !currentSeries.getSeries().matches("^[0-9]*$")) {
                if (pageData == null) {
                    Log.e(" xxm ", "  page data is null   ");
                    return null;
                }
                int toalNumber = pageData.getTotalItem();
                episodes = getEpisodeCount(pageData.getMaxItem(), toalNumber);
            } else {
                if (this.episodes == null) {
                    return null;
                }
                // Example: 65 episodes give the labels 1-30, 31-60 and 61-65.
                episodes = getEpisodeCount(EPISODE_COUNT, this.episodes.size());
            }
        } else {
            if (this.episodes == null) {
                return null;
            }
            episodes = getEpisodeCount(EPISODE_COUNT, this.episodes.size());
        }
        return episodes;
    }

    /**
     * Ceiling division gives the page count, and only the last label shrinks to the remainder.
     * maxItem must be positive or the division throws. A totalItem of 0 gives an empty list.
     */
    private ArrayList<String> getEpisodeCount(int maxItem, int totalItem) {
        int count = totalItem / maxItem;
        int count_remainder = totalItem % maxItem;
        if (count_remainder != 0) {
            // 如果数据不能被maxItem 整除  需要多余生成一页
            count++;
        }
        ArrayList<String> episode_count_list = new ArrayList<>();
        int current_index = 0;
        // first episode number of the current range
        int startIndex = 1;
        for (int i = 0; i < count; i++) {
            String episode_count;
            current_index++;
            // On the last page startIndex has already moved past the previous pages, so only the
            // end number is computed. Example: 5 left over from 61 gives 61-65.
            if (current_index == count) {
                if (count_remainder == 0) {
                    episode_count = startIndex + "-" + (startIndex + maxItem - 1);
                } else {
                    // 如果不能被maxItem 整除,则最有一项缩小范围
                    episode_count = startIndex + "-" + (count_remainder - 1+startIndex);
                }
            } else {
                int currentIndex = startIndex;
                startIndex += maxItem;
                episode_count = currentIndex + "-" + (startIndex - 1);
            }
            episode_count_list.add(episode_count);
        }
        return episode_count_list;
    }

    /**
     * Rebuilds every page from scratch, discarding any cached or fetched pages first. response
     * must not be empty, because element 0 is read unconditionally.
     */
    public void composeEpisodeDataList(List<SeriesData.Episodes> response, int current) {
        episodeDataSparseList.clear();
        //source data
        SeriesData.Episodes episodeFirst = response.get(0);
        if (episodeFirst != null && response.size() > 1) {
            SeriesData.Episodes episodeSecond = response.get(1);
            // 当前存储格式为倒序
            if (episodeSecond.getEpisode_num() > episodeFirst.getEpisode_num()) {
                Log.e("xxm", " collect s revserse ");
                Collections.reverse(response);
            }
        }
        // This test is the same one getEpisodeCountList uses, so the page size and the labels stay
        // aligned.
        if (AccountDaoHelper.getIsActivieAccount().getSeriesInMovie() == 1) {
            if (currentSeries.getSeries() == null || currentSeries.getSeries().isEmpty() || !(currentSeries.getSeries().matches("^[0-9]*$"))) {
                // pageData must already be set, since unlike getEpisodeCountList this path does
                // not check it.
                int maxItem = pageData.getMaxItem();
                pageSize = maxItem;
                startComposeEpisodeDataList(response, maxItem, current);
            } else {
                pageSize = EPISODE_COUNT;
                startComposeEpisodeDataList(response, EPISODE_COUNT, current);
            }
        } else {
            pageSize = EPISODE_COUNT;
            startComposeEpisodeDataList(response, EPISODE_COUNT, current);
        }

    }

    /**
     * Walks the descending list from its end, so pages fill in ascending episode order. The
     * episode whose number equals current sets position to its index in this walk. If none
     * matches, position keeps its previous value.
     */
    private void startComposeEpisodeDataList(List<SeriesData.Episodes> response, int maxItem, int current) {
        List<SeriesData.Episodes> currentDataList = new ArrayList<>();
        int splitPosition = 1;
        int key = 1;
        for (int i = response.size() - 1; i >= 0; i--) {
            if (current == response.get(i).getEpisode_num()) {
                position = response.size() - 1 - i;

            }
            currentDataList.add(response.get(i));
            // Every maxItem-th element closes a page. With 65 episodes and 30 per page, keys 1 and
            // 2 get 30 episodes each.
            if (splitPosition % maxItem == 0) {
                episodeDataSparseList.put(key, currentDataList);
                key++;
                currentDataList = new ArrayList<>();
            }
            // At the last element a partial page is stored, here key 3 with 5 episodes. A page
            // that ends on an exact multiple was already stored above.
            if (i - 1 < 0) {
                if (splitPosition % maxItem != 0) {
                    episodeDataSparseList.put(key, currentDataList);
                }
            }
            splitPosition++;
        }
    }

    /**
     * Returns the cached page. In paged mode a missing page starts a fetch and null is returned at
     * once; the fetched page arrives later through episodeCallback.
     */
    public List<SeriesData.Episodes> getEpisodeDataSparseList(final int index) {
        Log.e("TAG", "getEpisodeDataSparseList:  xxm current index is "+index );
        if (AccountDaoHelper.getIsActivieAccount().getSeriesInMovie() == 1) {
            if (currentSeries.getSeries() == null || currentSeries.getSeries().isEmpty() || !(currentSeries.getSeries().matches("^[0-9]*$"))) {
                List<SeriesData.Episodes> sparseDatas = episodeDataSparseList.get(index);
                if (sparseDatas == null) {
                    Log.e(" xxm ", "  page data satrt step 1   ");

                    // Nothing marks a page as pending, so each call for the same missing page
                    // starts another request.
                    EpisodeLoadUtils.loadEpisodeByPage(currentSeries.getCategoryId(),
                            currentSeries.getSeries_id(),
                            commonSeason.getId(),
                            commonSeason.getSeason_number(),
                            index,
                            new VodSeriesPageUtils.OnSubDataListener() {
                                @Override
                                public void onSuccess(List<?> data, long total) {
                                    Log.e(" xxm ", "  page data satrt step 2   " + data);
                                    // The page is cached only while a callback is registered.
                                    if (episodeCallback != null) {
                                        episodeDataSparseList.put(index, (List<SeriesData.Episodes>) data);
                                        episodeCallback.update((List<SeriesData.Episodes>)data, index);
                                    }
                                }

                                @Override
                                public void onFailed(int code, String msg) {
                                    // Failures are only logged. The page stays missing, so a later
                                    // call requests it again.
                                    Log.e(" xxm ", "  page data satrt step 3   ");
                                }
                            }
                    );
                }else {
                    Log.e("TAG", "getEpisodeDataSparseList: xxm list size "+sparseDatas.size() );
                }
                // Here null means a fetch was started, not that the page is empty.
                return sparseDatas;
            } else {
                return episodeDataSparseList.get(index);
            }
        } else {
            return episodeDataSparseList.get(index);
        }
    }

    /**
     * Stores or replaces one page by its key without recomposing the others.
     */
    public void saveEpisodeDaaByPage(int key, List<SeriesData.Episodes> episodes) {
        episodeDataSparseList.put(key, episodes);
    }

    public int getEpisodePosition() {
        // Returns before the modulo, so position 0 also works while pageSize is still 0.
        if (position == 0) {
            return 0;
        }
        // Index within its page. Example: position 65 with pageSize 30 gives 5.
        return position % pageSize;
    }

    /**
     * Unlike getEpisodePosition this has no zero guard, so pageSize must be set by
     * composeEpisodeDataList first or the division throws.
     */
    public int getEpisodeListPosition() {
        // Grid index of the episode's page, from 0. Example: position 65 with pageSize 30 gives 2.
        return position / pageSize;
    }


    public static SeriesManager getInstance() {
        return SingleInstance.instance;
    }

    public void setCommonSeason(CommSeason commonSeason) {
        this.commonSeason = commonSeason;
    }

    public CommSeason getCommonSeason() {
        return commonSeason;
    }

    /**
     * Replaces the list used for labels outside paged mode. The pages are not rebuilt until
     * composeEpisodeDataList runs.
     */
    public void setEpisodes(List<SeriesData.Episodes> episodes) {
        this.episodes = episodes;
    }

    public List<SeriesData.Episodes> getEpisodes() {
        return episodes;
    }

    public void setPageData(PageData pageData) {
        this.pageData = pageData;
    }

    public PageData getPageData() {
        return this.pageData;
    }


    public SeriesData getSeriesData() {
        return seriesData;
    }

    public void setSeriesData(SeriesData seriesData) {
        this.seriesData = seriesData;
    }

    public Series getCurrentSeries() {
        return currentSeries;
    }

    public void setCurrentSeries(Series currentSeries) {
        this.currentSeries = currentSeries;
    }

    public void setEpisodeCallback(episodeUpdatable episodeCallback) {
        this.episodeCallback = episodeCallback;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Overrides the composed position. The position getters read it against the current pageSize.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Receives a fetched page together with its page key.
     */
    public interface episodeUpdatable {
        void update(List<SeriesData.Episodes> dataList, int key);
    }
}
