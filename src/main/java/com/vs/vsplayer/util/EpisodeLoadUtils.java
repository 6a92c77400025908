/*
 * Caches paged episode lists in a process-wide map keyed by season id. loadEpisodeByPage requests
 * one page from the Stalker client, merges it into the cache through saveData2Map, and then
 * forwards that page to the listener. getPageData reads the cached pages, and clearAllEpisodes
 * empties the whole cache.
 */
package com.vs.vsplayer.util;

import com.vs.vsplayer.entity.PageData;
import com.vs.vsplayer.http.retrofit.StalkerHttpUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.VodSeriesPageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class EpisodeLoadUtils {
    /**
     * ConcurrentHashMap rejects null keys, which is why getPageData checks seasonId before any
     * lookup.
     */
    private static final ConcurrentHashMap<String, PageData> searsonId2EpisodeMap = new ConcurrentHashMap<>();

    public static void clearAllEpisodes(){
        searsonId2EpisodeMap.clear();
    }

    public static PageData getPageData(String seasonId){
        // containsKey(null) on a ConcurrentHashMap would throw, so a null seasonId logs a warning
        // and returns null instead.
        if(seasonId==null){
            LogUtils.w("getPageData, seasonId == null");
            return null;
        }

        if(!searsonId2EpisodeMap.containsKey(seasonId))
            return null;
        else
            return searsonId2EpisodeMap.get(seasonId);
    }

    public static void loadEpisodeByPage(String accountId, String categoryId, String seasonId, String sort, int page, VodSeriesPageUtils.OnSubDataListener listener){
        StalkerHttpUtils.getInstance()
                .getEpisodeListForSeasonPage(accountId,categoryId,seasonId,sort, page, new StalkerHttpUtils.EpisodeLoadListener() {
                    @Override
                    public void onSuccess(int total, int maxPageItems, List<?> list) {
                        // The cache is updated before the listener runs, so a listener that calls
                        // getPageData already sees this page.
                        saveData2Map(searsonId2EpisodeMap, seasonId, page, list, total, maxPageItems);
                        // The listener receives only this page's items, with 0 as the second
                        // argument for every page.
                        if(listener!=null)
                            listener.onSuccess(list, 0);
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        if(listener!=null)
                            listener.onFailed(errorCode, message);
                    }
                });
    }

    private static void saveData2Map(ConcurrentHashMap<String, PageData> map, String key, int curPage, List<?> list, int total, int maxPageItems){
        // An existing entry only takes the page right after the stored one; for example, with page
        // 2 stored, page 3 is merged, while a repeated page 2 or a skipped-to page 4 is dropped.
        if(map.containsKey(key)){
            //当前新数据页不是下一页，数据不同步
            if(map.get(key).getPage()+1!=curPage){
                return;
            }
            map.get(key).setPage(curPage);
            map.get(key).setTotalItem(total);
            map.get(key).setMaxItem(maxPageItems);
            map.get(key).setHasMore(hasMore(list, maxPageItems));
            if(!map.get(key).getData().contains(list)){
                map.get(key).getData().addAll(list);
            }
        }else {
            // The first page seen is copied into a new list, so later appends never touch the
            // caller's list; whatever page number arrives first becomes the base for later pages.
            List<Object> tmpDataList=new ArrayList<>();
            tmpDataList.addAll(list);
            PageData pageData=new PageData(curPage, tmpDataList);
            pageData.setTotalItem(total);
            pageData.setMaxItem(maxPageItems);
            pageData.setHasMore(hasMore(list, maxPageItems));
            map.put(key, pageData);
        }
    }

    private static boolean hasMore(List<?> list, int maxPageItems){
        // A full page means more may follow; for example, with a maximum of 14 items, a page of 14
        // gives true and a page of 9 gives false. An empty page is always false.
        if(list!=null&&!list.isEmpty()&&list.size()>=maxPageItems){
            return true;
        }
        return false;
    }
}
