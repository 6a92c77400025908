/*
 * Declares the Retrofit endpoints the player calls, in three groups: query-map GETs on the
 * relative path player_api.php plus a few one-off paths, fixed /play/b2c/v1 routes, and GETs whose
 * whole relative path the caller supplies through {base_url}. Retrofit turns the interface into a
 * proxy in which each method builds one request from its annotations. Nothing is sent until the
 * returned Observable is subscribed, or until the returned Call is executed or enqueued; the
 * Observable return types need an RxJava 2 call adapter on the Retrofit instance. Many methods
 * share one URL and signature, so the request the server sees is set only by the query-map
 * entries, while the declared return type only picks the model the converter fills.
 */
package com.vs.vsplayer.http.retrofit;

import com.vs.vsplayer.http.entity.OneStream.AuthResponseInfo;
import com.vs.vsplayer.http.entity.OneStream.EpgItemInfo;
import com.vs.vsplayer.http.entity.OneStream.GetCategoryListResponse;
import com.vs.vsplayer.http.entity.OneStream.SeriesInfoItem;
import com.vs.vsplayer.http.entity.OneStream.UserInfoResponseItem;
import com.vs.vsplayer.http.entity.OneStream.VodInfoItem;
import com.vs.vsplayer.http.entity.stalker.EpgWeekDay;
import com.vs.vsplayer.http.entity.stalker.Js;
import com.vs.vsplayer.http.entity.stalker.JsList;
import com.vs.vsplayer.http.entity.stalker.LinkInfo;
import com.vs.vsplayer.http.entity.stalker.ModulesInfo;
import com.vs.vsplayer.http.entity.stalker.OrderList;
import com.vs.vsplayer.http.entity.stalker.Profile2;
import com.vs.vsplayer.http.entity.stalker.Token;
import com.vs.vsplayer.http.entity.stalker.live.Genres;
import com.vs.vsplayer.http.entity.stalker.live.SLiveInfo;
import com.vs.vsplayer.http.entity.stalker.live.StalkerEpg;
import com.vs.vsplayer.http.entity.stalker.series.SSeriesCategories;
import com.vs.vsplayer.http.entity.stalker.series.SSeriesEpisodeInfo;
import com.vs.vsplayer.http.entity.stalker.series.SSeriesInfo;
import com.vs.vsplayer.http.entity.stalker.series.SSeriesSeasonInfo;
import com.vs.vsplayer.http.entity.stalker.vod.SVodInfo;
import com.vs.vsplayer.http.entity.stalker.vod.SVodVideoIDInfo;
import com.vs.vsplayer.http.entity.stalker.vod.SvodCategories;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.IpInfoItem;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamUrl.StreamUrlItem;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamUrlRequestItem;
import com.vs.vsplayer.http.entity.xsteam.live.Epg;
import com.vs.vsplayer.http.entity.xsteam.live.EpgListing;
import com.vs.vsplayer.http.entity.xsteam.live.LiveCategories;
import com.vs.vsplayer.http.entity.xsteam.playerapi.PlayerApi;
import com.vs.vsplayer.http.entity.xsteam.playerapi.ServerInfo;
import com.vs.vsplayer.http.entity.xsteam.playerapi.UserInfo;
import com.vs.vsplayer.http.entity.xsteam.series.EpisodesInfo;
import com.vs.vsplayer.http.entity.xsteam.series.Season;
import com.vs.vsplayer.http.entity.xsteam.series.SeasonInfo;
import com.vs.vsplayer.http.entity.xsteam.series.SeasonsListing;
import com.vs.vsplayer.http.entity.xsteam.series.SeriesCategories;
import com.vs.vsplayer.http.entity.xsteam.vod.Info;
import com.vs.vsplayer.http.entity.xsteam.vod.MovieData;
import com.vs.vsplayer.http.entity.xsteam.vod.VodCategories;
import com.vs.vsplayer.http.entity.xsteam.vod.VodInfo;
import com.vs.vsplayer.model.LiveCatchupEPGRoot;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/** 请求用到的接口都汇总到这里 */
public interface HttpApi {
    // <--------------------------------------- Xstream Start----------------------------------------------------------
    String xsteeamAPI ="player_api.php";
    /**
     * Like the other path constants, this is relative to the Retrofit base URL, and the trailing
     * slash keeps it a directory: a base path /x/ resolves to /x/json/.
     */
    String IPInfoApiUrl ="json/";

    /**
     * Every method on xsteeamAPI sends a GET to the same URL, so the caller's map must carry every
     * entry the server needs to tell these requests apart. Retrofit throws if a key or value in
     * the map is null.
     */
    @GET(xsteeamAPI)
    Observable<LiveCatchupEPGRoot> getCatchupEPGXtream(@QueryMap HashMap<String, String> requestParam);

    /**
     * The body is bound straight to a list. An empty JSON array gives an empty list, while a body
     * that is not an array makes the converter throw, and the Observable then emits an error.
     */
    @GET(xsteeamAPI)
    Observable<List<LiveCategories>> getLiveCategories(@QueryMap HashMap<String, String> requestParam);

    /**
     * The request matches getLiveCategories except for the map entries; only the element type
     * differs.
     */
    @GET(xsteeamAPI)
    Observable<List<VodCategories>> getVodCategories(@QueryMap HashMap<String, String> requestParam);

    /**
     * The body is returned raw, not bound to a model, so the caller reads and parses it itself and
     * must close the ResponseBody when done.
     */
    @GET(xsteeamAPI)
    Observable<ResponseBody> getLiveSteams(@QueryMap HashMap<String, String> requestParam);

    /**
     * Raw like getLiveSteams, with the same duty to read and close the body.
     */
    @GET(xsteeamAPI)
    Observable<ResponseBody> getVodStreams(@QueryMap HashMap<String, String> requestParam);

    /**
     * Retrofit reads the generic return type at runtime, so the fixed arguments Info and MovieData
     * tell the converter which classes fill VodInfo's two type slots.
     */
    @GET(xsteeamAPI)
    Observable<VodInfo<Info, MovieData>> getVodInfo(@QueryMap HashMap<String, String> requestParam);

    /**
     * Bound to PlayerApi<UserInfo, ServerInfo> in one response, with the same generic resolution
     * as getVodInfo.
     */
    @GET(xsteeamAPI)
    Observable<PlayerApi<UserInfo, ServerInfo>> playerapi(@QueryMap HashMap<String, String> requestParam);

    /**
     * This path is relative too, so it lands under the same base URL as the GET paths.
     */
    String GetStreamUrlCA01ApiUrl ="api";

    /**
     * This is a POST that both appends the map to the URL as a query and has the converter
     * serialize streamUrlRequestItem as the request body.
     */
    @POST(GetStreamUrlCA01ApiUrl)
    Observable<StreamUrlItem> getStreamUrlInfo(@QueryMap HashMap<String, String> requestParam , @Body StreamUrlRequestItem streamUrlRequestItem);

    /**
     * The method takes no parameters, so the request is fixed apart from the base URL and any
     * client-wide settings.
     */
    @GET(IPInfoApiUrl)
    Observable<IpInfoItem> getIpInfo();

    /**
     * Same endpoint and map rules as the other xsteeamAPI calls, bound to a list of
     * SeriesCategories.
     */
    @GET(xsteeamAPI)
    Observable<List<SeriesCategories>> getSeriesCategories(@QueryMap HashMap<String, String> requestParam);

    /**
     * The three type arguments tell the converter how to bind the nested parts of the response.
     */
    @GET(xsteeamAPI)
    Observable<SeasonsListing<Season, SeasonInfo, EpisodesInfo>> getSeriesInfo(@QueryMap HashMap<String, String> requestParam);

    /**
     * Raw body, which the caller parses and closes.
     */
    @GET(xsteeamAPI)
    Observable<ResponseBody> getSeriesSteams(@QueryMap HashMap<String, String> requestParam);
    
    /**
     * Goes to xmltv.php instead of player_api.php, still relative to the base URL, with the map as
     * its only input.
     */
    @GET("xmltv.php")
    Observable<VodInfo<Info, MovieData>> getxmltv(@QueryMap HashMap<String, String> requestParam);

    /**
     * The EpgListing is bound with Epg entries; the equivalent method in the /play group further
     * down binds EpgItemInfo instead.
     */
    @GET(xsteeamAPI)
    Observable<EpgListing<Epg>> getEpgInfo(@QueryMap HashMap<String, String> requestParam);



    /**
     * 1StreamAPI
     */
    @HTTP(method = "POST", path = "play/b2c/v1/auth", hasBody = true)
    Observable<AuthResponseInfo> OneStreamHttpOfAuth(
            @HeaderMap HashMap<String, String> headerMap,
            @Body RequestBody body
    );

    /**
     * A leading slash makes Retrofit resolve the path from the host root and drop any path in the
     * base URL. With a base path /p/ this still requests /play/b2c/v1/user-info. The auth path
     * above has no leading slash, so it is appended to the base path instead.
     */
    @GET("/play/b2c/v1/user-info")
    Observable<UserInfoResponseItem> OneStreamHttpOfGetUserInfo(@QueryMap HashMap<String, String> requestParam);

    /**
     * Returns the same GetCategoryListResponse type as the vod and series category calls below.
     */
    @GET("/play/b2c/v1/categories/live")
    Observable<GetCategoryListResponse> OneStreamHttpOfGetLiveCategories(@QueryMap HashMap<String, String> requestParam);

    /**
     * The body is returned raw, so the caller parses and closes it.
     */
    @GET("/play/b2c/v1/content/live")
    Observable<ResponseBody> OneStreamHttpOfGetLiveSteams(@QueryMap HashMap<String, String> requestParam);

    /**
     * stream_id goes into the path without percent-encoding, so a value such as 12/a stays two
     * segments instead of becoming 12%2Fa. A null value makes Retrofit throw while building the
     * request.
     */
    @GET("/play/b2c/v1/epg/{stream_id}")
    Observable<EpgListing<EpgItemInfo>> OneStreamHttpOfGetStreamAllEpgInfo(@Path(value = "stream_id",encoded = true) String stream_id ,@QueryMap HashMap<String, String> requestParam);

    /**
     * The path and encoding rules match the full-EPG call, with the extra /short segment appended
     * after the id.
     */
    @GET("/play/b2c/v1/epg/{stream_id}/short")
    Observable<EpgListing<EpgItemInfo>> OneStreamHttpOfGetStreamShortEpgInfo(@Path(value = "stream_id",encoded = true) String stream_id ,@QueryMap HashMap<String, String> requestParam);

    /**
     * Same response type as the live categories request, for a different path.
     */
    @GET("/play/b2c/v1/categories/vod")
    Observable<GetCategoryListResponse> OneStreamHttpOfGetVodCategories(@QueryMap HashMap<String, String> params);

    /**
     * Raw body, read and closed by the caller.
     */
    @GET("/play/b2c/v1/content/vod")
    Observable<ResponseBody> OneStreamHttpOfGetVodStreams(@QueryMap HashMap<String, String> params);

    /**
     * The id is inserted unencoded, as in the EPG paths, and the response is bound to VodInfoItem.
     */
    @GET("/play/b2c/v1/content/vod/{stream_id}")
    Observable<VodInfoItem> OneStreamHttpOfGetVodInfo(@Path(value = "stream_id",encoded = true) String stream_id ,@QueryMap HashMap<String, String> requestParam);

    /**
     * Shares GetCategoryListResponse with the live and vod category calls.
     */
    @GET("/play/b2c/v1/categories/series")
    Observable<GetCategoryListResponse> OneStreamHttpOfGetSeriesCategories(@QueryMap HashMap<String, String> params);

    /**
     * Raw body, parsed and closed by the caller.
     */
    @GET("/play/b2c/v1/content/series")
    Observable<ResponseBody> OneStreamHttpOfGetSeriesSteams(@QueryMap HashMap<String, String> requestParam);

    /**
     * series_id follows the same unencoded path rule as stream_id.
     */
    @GET("/play/b2c/v1/content/series/{series_id}")
    Observable<SeriesInfoItem> OneStreamHttpOfGetSeriesInfo(@Path(value = "series_id",encoded = true) String series_id ,@QueryMap HashMap<String, String> requestParam);

    /**
     * The only route in this group for the xml-epg path, and it is bound to VodInfo<Info,
     * MovieData>.
     */
    @GET("/play/b2c/v1/xml-epg")
    Observable<VodInfo<Info, MovieData>> OneStreamHttpOfGetxmltv(@QueryMap HashMap<String, String> params);


    /**
     * Stalker
     *
     */

    @GET("{base_url}")
    Observable<Js<Token>> stalker(@Path(value="base_url",encoded = true) String base_url,
                                  @QueryMap HashMap<String, String> requestParam,
                                  @HeaderMap HashMap<String, String> headerParam
    );
    /**
     * base_url is the entire relative path and is inserted unencoded, so one method serves any
     * portal path. The map is marked encoded as well, so the caller must percent-encode its keys
     * and values, or a space or & in a value would break the query string.
     */
    @GET("{base_url}")
    Observable<Js<Profile2>> stalkerGetProfile(@Path(value="base_url",encoded = true) String base_url, @QueryMap(encoded = true) HashMap<String, String> requestParam, @HeaderMap HashMap<String, String> headerParam);

    /**
     * Builds the same request as stalkerGetProfile but returns a Call for execute() on a
     * background thread or enqueue(). A Call runs only once; retrying needs clone().
     */
    @GET("{base_url}")
    Call<Js<Profile2>> stalkerGetProfileCall(@Path(value="base_url",encoded = true) String base_url,
                                             @QueryMap(encoded = true) HashMap<String, String> requestParam,
                                             @HeaderMap HashMap<String, String> headerParam
    );
    /**
     * Same signature and return type as staklerGetVodCategories below, so only requestParam
     * decides which list the server returns.
     */
    @GET("{base_url}")
    Observable<JsList<SvodCategories>> stalkerGetTvAspects(@Path(value="base_url",encoded = true) String base_url, @QueryMap HashMap<String, String> requestParam, @HeaderMap HashMap<String, String> headerParam);

    /**
     * The query map here is not marked encoded, so Retrofit percent-encodes the values itself and
     * callers must pass them unencoded.
     */
    @GET("{base_url}")
    Observable<JsList<SvodCategories>> staklerGetVodCategories(@Path(value="base_url",encoded = true) String base_url,
                                                                @QueryMap HashMap<String, String> requestParam,
                                                                @HeaderMap HashMap<String, String> headerParam
    );

    /**
     * The nested generic Js<OrderList<SVodInfo>> is resolved from the declared return type, so the
     * converter fills SVodInfo elements.
     */
    @GET("{base_url}")
    Observable<Js<OrderList<SVodInfo>>> stalkerGetVodOrderList(@Path(value="base_url",encoded = true) String base_url,
                                                        @QueryMap HashMap<String, String> requestParam,
                                                        @HeaderMap HashMap<String, String> headerParam
    );

    /**
     * Same request shape as the vod category call, bound to SSeriesCategories.
     */
    @GET("{base_url}")
    Observable<JsList<SSeriesCategories>> staklerGetSeriesCategories(@Path(value="base_url",encoded = true) String base_url,
                                                                @QueryMap HashMap<String, String> requestParam,
                                                                @HeaderMap HashMap<String, String> headerParam
    );

    /**
     * Bound to an OrderList of SSeriesInfo; the method below sends the same kind of request but
     * expects season entries.
     */
    @GET("{base_url}")
    Observable<Js<OrderList<SSeriesInfo>>> stalkerGetSeriesOrderList(@Path(value="base_url",encoded = true) String base_url,
                                                                                 @QueryMap HashMap<String, String> requestParam,
                                                                                 @HeaderMap HashMap<String, String> headerParam
    );
    /**
     * If the server answers with a shape other than Js<OrderList<SSeriesSeasonInfo>>, the
     * converter throws and the Observable emits an error.
     */
    @GET("{base_url}")
    Observable<Js<OrderList<SSeriesSeasonInfo>>> stalkerGetSeriesOrderListForSeriesInMovie(@Path(value="base_url",encoded = true) String base_url,
                                                                                 @QueryMap HashMap<String, String> requestParam,
                                                                                 @HeaderMap HashMap<String, String> headerParam
    );
    /**
     * Returns a JsList of Genres built from the same base_url, query and header inputs.
     */
    @GET("{base_url}")
    Observable<JsList<Genres>> stalkerGetGenres(@Path(value="base_url",encoded = true) String base_url,
                                                               @QueryMap HashMap<String, String> requestParam,
                                                               @HeaderMap HashMap<String, String> headerParam
    );

    /**
     * Bound to an OrderList of SLiveInfo.
     */
    @GET("{base_url}")
    Observable<Js<OrderList<SLiveInfo>>> stalkerGetLiveOrderList(@Path(value="base_url",encoded = true) String base_url,
                                                                @QueryMap HashMap<String, String> requestParam,
                                                                @HeaderMap HashMap<String, String> headerParam
    );

    /**
     * The full channel response stays raw, and the caller must parse and close it.
     */
    @GET("{base_url}")
    Observable<ResponseBody> stalkerGetLiveAllChannel(@Path(value="base_url",encoded = true) String base_url,
                                                                @QueryMap HashMap<String, String> requestParam,
                                                                @HeaderMap HashMap<String, String> headerParam
    );



    /**
     * Takes the same inputs as stalkerGetEpgObs below but expects the Js<OrderList> wrapper;
     * choosing the method whose type does not match the reply fails in the converter.
     */
    @GET("{base_url}")
    Observable<Js<OrderList<StalkerEpg>>> stalkerGetAllEpgObs(
            @Path(value="base_url",encoded = true) String  base_url,
            @QueryMap HashMap<String, String> requestParam,
            @HeaderMap HashMap<String, String> headerParam
    );

    /**
     * Expects a JsList of StalkerEpg instead of an OrderList.
     */
    @GET("{base_url}")
    Observable<JsList<StalkerEpg>> stalkerGetEpgObs(
            @Path(value="base_url",encoded = true) String  base_url,
            @QueryMap HashMap<String, String> requestParam,
            @HeaderMap HashMap<String, String> headerParam
    );

    /**
     * The payload is bound as a plain List of EpgWeekDay inside Js.
     */
    @GET("{base_url}")
    Observable<Js<List<EpgWeekDay>>> stalkerGetWeekDayObs(
            @Path(value="base_url",encoded = true) String  base_url,
            @QueryMap HashMap<String, String> requestParam,
            @HeaderMap HashMap<String, String> headerParam
    );
        
    /**
     * The map is sent exactly as given, with no encoding by Retrofit, so values holding spaces,
     * slashes or & must be encoded by the caller first.
     */
    @GET("{base_url}")
    Observable<Js<LinkInfo>> stalkerGetLivingLink(
            @Path(value="base_url",encoded = true) String  base_url,
            @QueryMap(encoded = true) HashMap<String, String> requestParam,
            @HeaderMap HashMap<String, String> headerParam
    );
    /**
     * Same encoded-map rule as stalkerGetLivingLink, with the same LinkInfo result.
     */
    @GET("{base_url}")
    Observable<Js<LinkInfo>> stalkerGetSeriesLink(
            @Path(value="base_url",encoded = true) String  base_url,
            @QueryMap(encoded = true) HashMap<String, String> requestParam,
            @HeaderMap HashMap<String, String> headerParam
    );

    /**
     * Same as the other two link calls; only the caller's map entries tell them apart.
     */
    @GET("{base_url}")
    Observable<Js<LinkInfo>> stalkerGetVodLink(
            @Path(value="base_url",encoded = true) String  base_url,
            @QueryMap(encoded = true) HashMap<String, String> requestParam,
            @HeaderMap HashMap<String, String> headerParam
    );

    /**
     * The map is encoded by Retrofit here, unlike the link calls.
     */
    @GET("{base_url}")
    Observable<Js<OrderList<SSeriesEpisodeInfo>>> stalkerGetSeriesEpisodeListForSeriesInMovie(
            @Path(value="base_url",encoded = true) String  base_url,
            @QueryMap HashMap<String, String> requestParam,
            @HeaderMap HashMap<String, String> headerParam
    );

    /**
     * Same return type as stalkerGetVodVideoIDData below, so only the query map tells the two
     * requests apart.
     */
    @GET("{base_url}")
    Observable<Js<OrderList<SVodVideoIDInfo>>> stalkerGetVideoIDInfoOfEpisodeForSeriesInMovie(@Path(value="base_url",encoded = true) String base_url, @QueryMap HashMap<String, String> requestParam, @HeaderMap HashMap<String, String> headerParam);

    /**
     * Bound to an OrderList of SVodVideoIDInfo.
     */
    @GET("{base_url}")
    Observable<Js<OrderList<SVodVideoIDInfo>>> stalkerGetVodVideoIDData(
            @Path(value="base_url",encoded = true) String  base_url,
            @QueryMap HashMap<String, String> requestParam,
            @HeaderMap HashMap<String, String> headerParam
    );

    /**
     * Bound to a single ModulesInfo object inside Js.
     */
    @GET("{base_url}")
    Observable<Js<ModulesInfo>> stalkerGetModulesInfo(
            @Path(value="base_url",encoded = true) String  base_url,
            @QueryMap HashMap<String, String> requestParam,
            @HeaderMap HashMap<String, String> headerParam
    );

    /**
     * The payload is bound as a plain String.
     */
    @GET("{base_url}")
    Observable<Js<String>> stalkerDoAuth(
            @Path(value="base_url",encoded = true) String  base_url,
            @QueryMap HashMap<String, String> requestParam,
            @HeaderMap HashMap<String, String> headerParam
    );

    /**
     * Blocking or enqueued Call form of stalkerDoAuth, with identical inputs.
     */
    @GET("{base_url}")
    Call<Js<String>> stalkerDoAuthSync(
            @Path(value="base_url",encoded = true) String  base_url,
            @QueryMap HashMap<String, String> requestParam,
            @HeaderMap HashMap<String, String> headerParam
    );
    /**
     * Call form of the Token request, for code that needs the result before going on on its own
     * thread.
     */
    @GET("{base_url}")
    Call<Js<Token>> stalkerHandShakeCall(
            @Path(value="base_url",encoded = true) String  base_url,
            @QueryMap HashMap<String, String> requestParam,
            @HeaderMap HashMap<String, String> headerParam
    );

    /**
     * Unlike its neighbours it takes no header map, so this request carries no per-call headers.
     */
    @GET("{base_url}")
    Observable<Object> getCatchupEPGStalker(
            @Path(value="base_url",encoded = true) String base_url,
            @QueryMap HashMap<String, String> requestParam
    );
    @FormUrlEncoded
    @POST("{base_url}")
    Observable<Js<Profile2>> stalkerGetProfileByPost(
            @Path(value="base_url",encoded = true) String base_url,
            @FieldMap HashMap<String, String> requestParam,
            @HeaderMap HashMap<String, String> headerParam
    );


    /**
     * Declared as Object, so no typed model is bound and callers receive whatever untyped value
     * the converter produces.
     */
    @GET("{base_url}")
    Observable<Object> stalkerWatchDogGetEvent(
            @Path(value="base_url",encoded = true) String base_url,
            @QueryMap HashMap<String, String> requestParam,
            @HeaderMap HashMap<String, String> headerParam
    );
   

}
