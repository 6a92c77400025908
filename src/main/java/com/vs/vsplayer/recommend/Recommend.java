/*
 * Builds the app's single recommendation channel once. It clears existing channels, assembles a
 * channel model with one program, publishes it through MediaTVProvider and asks for it to be
 * browsable, then records completion in CacheUtils so that later calls do nothing.
 */
package com.vs.vsplayer.recommend;

import android.content.Context;
import android.util.Log;

import androidx.tvprovider.media.tv.TvContractCompat;

import com.vs.vsplayer.R;
import com.vs.vsplayer.recommend.model.DvbChannelModel;
import com.vs.vsplayer.recommend.model.DvbProgramModel;
import com.vs.vsplayer.utils.CacheUtils;

import java.util.ArrayList;

public class Recommend {

    private static final String TAG = Recommend.class.getSimpleName();
    private static long mChannelId;
    private static DvbChannelModel mChannel;
    private static int id = 50;
    private static final String card0 = "android.resource://com.vs.vsplayer/drawable/banner";

    public static void channelBuilder(Context context){

        Context appContext = context.getApplicationContext();
        // A stored value of 2 marks the channel as already built, and the empty branch skips all
        // work.
        if(CacheUtils.getRecommand()==2){
        }else {
            MediaTVProvider.deleteChannel(appContext);
            initChannel(appContext);
            // The mChannelId set by initChannel is replaced here by the provider row id, or by 0
            // if the insert failed.
            mChannelId = MediaTVProvider.addChannel(context, mChannel);
            TvContractCompat.requestChannelBrowsable(context, mChannelId);
            CacheUtils.setRecommend(2);
        }
    }

    private static void initChannel(Context context) {

        int tempId =id;

        String name ,description;
        String cardImage;
        name =  context.getString(R.string.app_name);
        description = context.getString(R.string.channel_desc);
        cardImage =card0;
        String category = "category " + "one";

        ArrayList<DvbProgramModel> programList = new ArrayList<>();
        DvbProgramModel model = new DvbProgramModel(name,description,cardImage,cardImage,category,Integer.toString(tempId),Integer.toString(0));
        programList.add(model);
        // With id starting at 50, the first call passes "50" into both models and leaves id at 51.
        mChannelId= id++;
        mChannel = new DvbChannelModel(name,programList,Long.toString(mChannelId));
        Log.v(TAG, "initChannel end:"+context.getCacheDir());
    }

}
