/*
 * Finds at most ten live TV order entries whose stream name contains the query and turns each into
 * a Search result that opens the live TV order list action.
 */
package com.vs.vsplayer.db.gen;

import com.vs.vsplayer.db.entity.stalker.TSLiveTvOrderList;
import com.vs.vsplayer.search.Search;

import java.util.ArrayList;
import java.util.List;

public class TSLiveTvOrderListDaoHelper {

    public static List<Search> searchKeyWords(String query) {
        // Wrapping the query in % makes this a substring match anywhere in the stream name, so
        // "News" matches "BBC News HD".
        List<TSLiveTvOrderList> tsLiveTvOrderLists = DBService.getTSLiveTvOrderListDao().queryBuilder()
                .where(TSLiveTvOrderListDao.Properties.StreamName.like("%"+query+"%"))
                .limit(10).list();
        List<Search> SearchItems = new ArrayList<>();
        for(TSLiveTvOrderList item: tsLiveTvOrderLists){
            Search search = new Search();
            search.setText1(item.getStreamName());
            search.setText2("live");
            search.setCard_image(item.getLogo());
            search.setIntent_action("com.vs.vsplayer.tslivetvorderlist");
            // The numeric table ID is passed as text; for example, 42 becomes "42".
            search.setIntentData(item.getTableID() + "");
            search.setExtraData("0");
            search.setContent_type("movie");
            search.setIs_live(false);
            search.setVideoWidth("");
            search.setVideoHeight("");
            search.setDuration("50");
            SearchItems.add(search);
        }
        return SearchItems;
    }
}
