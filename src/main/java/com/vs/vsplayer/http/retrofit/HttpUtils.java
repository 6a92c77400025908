/*
 * Contract for a protocol backend; no implementation is shown. Apart from apiBaseUrl and
 * getRequest, every method returns void, so implementers must deliver results by side effects or
 * callbacks, not return values.
 */
package com.vs.vsplayer.http.retrofit;

import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;

import java.util.HashMap;

public interface HttpUtils {

    /**
     * Returns only a String, so callers get the base URL as text.
     */
    String apiBaseUrl();

    void getLiveCount();

    void getVodCount();

    void getSeriesCount();
    void initSeriesData();
    void initVodData();

    void insertProgramListFromHttp();
    void insertCategoryFromHttp();

    void requestShortEpg(int streamID,String mode);

    void doAuth(int verifyMode, Account account);


    void getSeriesDetailsData(Series s);
    void getVodDetailsData(Movie m);

    void cancelProgramLoad();

    void getVodVideoIDData(Movie m);

    void editVerify(int verfyMode, Account account, HashMap<String, String> requestMap);

    void resetRetrofitWithError(Account account);

    void resetRetrofit();

    void getStaklerPlayUrl(String commonPrefixPlayUrl,String prefixPlayUrl);

    /**
     * Exposes the HttpApi proxy, so callers can build the Retrofit requests declared there
     * directly.
     */
    HttpApi getRequest();

    void getEpisodeListInOneSeasonForSeriesInMovie(String category_id,String series_id,String season_id,String playerUrl);
    void getVideoIDInfoOfEpisodeForSeriesInMovie(String category_id,String series_id,String episode_id,String playerUrl);
}
