/*
 * Retrofit declarations for POST calls that add or remove a device account and fetch server info
 * by device; each sends a String body and emits the String reply as an Observable.
 */
package com.vs.vsplayer.http.retrofit;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserManagerApi {
    @POST("/player/vstrodeviceaccount/addAccount")
    Observable<String> addAccount(@Body String body);

    @POST("/player/vstrodeviceaccount/removeAccount")
    Observable<String> deleteAccount(@Body String body);

    @POST("/player/vstroserverinfo/getInfoByDevice")
    Observable<String> getInfoByDevice(@Body String body);

}
