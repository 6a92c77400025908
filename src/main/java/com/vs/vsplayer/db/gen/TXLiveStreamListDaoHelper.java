/*
 * Searches live streams by name and turns up to ten matching rows into Search entries tagged as
 * live content.
 */
package com.vs.vsplayer.db.gen;

import com.vs.vsplayer.db.entity.xsteam.TXLiveStreamList;
import com.vs.vsplayer.search.Search;

import java.util.ArrayList;
import java.util.List;

public class TXLiveStreamListDaoHelper {
    public static List<Search> searchKeyWords(String keyWords) {
        // The keyword is wrapped as %keyWords% for a substring LIKE match. A null keyword becomes
        // the text "null" through string concatenation.
        List<TXLiveStreamList> txLiveStreamLists = DBService.getTXLiveStreamListDao().queryBuilder().
                where(TXLiveStreamListDao.Properties.StreamName.like("%" +keyWords+"%")).
                limit(10).list();
        List<Search> list = new ArrayList<>();
        for (TXLiveStreamList txLiveStreamList : txLiveStreamLists) {
            Search search = new Search();

            search.setText1(txLiveStreamList.getStreamName());
            search.setText2("live");
            search.setCard_image(txLiveStreamList.getStreamIcon());
            search.setIntent_action("com.vs.vsplayer.txlivestreamlist");
            // The row's tableId, converted to a string, is passed as intent data alongside the
            // fixed action string.
            search.setIntentData(txLiveStreamList.getTableId()+"");
            search.setExtraData(0+"");
            search.setContent_type("live");
            search.setIs_live(false);
            search.setVideoWidth("");
            search.setVideoHeight("");
            search.setDuration("50");
            list.add(search);
        }
        return list;
    }
}
