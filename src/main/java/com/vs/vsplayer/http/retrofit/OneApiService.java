/*
 * Declares the Retrofit endpoints used through NetWorkManager, each returning the raw response
 * body as an RxJava Observable.
 */
package com.vs.vsplayer.http.retrofit;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OneApiService {

    /**
     * Paths that start with "/" resolve against the host root, dropping any path in the base URL.
     */
    @GET("/switch/{switchpath}")
    Observable<ResponseBody> getSwitch(@Path("switchpath") String switchpath);

    /**
     * The Domain-Name header lets RetrofitUrlManager send this request to the host registered
     * under "ipaddress".
     */
    @Headers("Domain-Name: ipaddress")
    @GET("/api/index?ip=0&type=0")
    Observable<ResponseBody> getIpAddress();

    @POST("/player/api/stats/{reportpath}")
    Observable<ResponseBody> reportStatsPath(@Path("reportpath") String reportpath, @Body RequestBody requestBody);

    @POST("/player/yokatv/api/getInfo")
    Observable<ResponseBody> getDeviceIsUsInfo(@Body RequestBody requestBody);


    /**
     * With encoded = true the caller's path keeps its slashes unescaped, so any path can be
     * supplied at call time.
     */
    @POST("{defaultConfigPath}")
    Observable<ResponseBody> getDefaultConfigData(@Path(value = "defaultConfigPath", encoded = true) String defaultConfigPath, @Body RequestBody requestBody);


    @Headers("Domain-Name: ipaddress")
    @GET("{clientAccountPath}")
    Observable<ResponseBody> getClientAccount(@Header("api-key") String api_key,@Path(value = "clientAccountPath", encoded = true) String clientAccountPath, @Query("mac") String device_mac_address);
}
