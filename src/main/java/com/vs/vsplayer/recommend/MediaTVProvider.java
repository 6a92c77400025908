/*
 * Publishes this app's preview channel and its recommendation cards to the Android TV provider,
 * and later removes or edits them. addChannel inserts one preview channel, writes its logo, then
 * inserts three preview programs built from the channel model's first program. It stores the
 * provider-assigned ids back into the models so deleteProgram and updateMediaProgram can find the
 * rows again. Channel and program rows are addressed through TvContractCompat URIs built from
 * those ids. Card images come either from the model's URL or from drawable resources turned into
 * android.resource URIs.
 */
package com.vs.vsplayer.recommend;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import androidx.tvprovider.media.tv.Channel;
import androidx.tvprovider.media.tv.ChannelLogoUtils;
import androidx.tvprovider.media.tv.PreviewProgram;
import androidx.tvprovider.media.tv.TvContractCompat;

import com.vs.vsplayer.R;
import com.vs.vsplayer.common.view.SplashActivity;
import com.vs.vsplayer.recommend.model.DvbChannelModel;
import com.vs.vsplayer.recommend.model.DvbProgramModel;

import java.util.List;

public class MediaTVProvider {

    private static final String TAG = "MediaTVProvider";
    public static final String FROM_RECOMMEND = "source_from_recommend";
    /**
     * Extra key put on the launch Intent of cards B and C, with ENTRE_VOD or ENTRE_SERIES as its
     * value.
     */
    public static final String INTENT_RECOMMEND = "vstro_player_recommend_enter";
    /*Uri for getting preview program information*/
    private static final Uri PREVIEW_PROGRAMS_CONTENT_URI = Uri.parse("content://android.media.tv/preview_program");
    public static final int ENTRE_VOD = 2222;
    public static final int ENTRE_SERIES = 1111;


    /**
     * The input id names SplashActivity as the channel's input component.
     */
    private static String createInputId(Context context) {
        return TvContractCompat.buildInputId(new ComponentName(context, SplashActivity.class.getName()));
    }

    /**
     * Method that will add a channel and its programs to the content provider.
     * @param context The context to use.
     * @param channel The channel model object.
     * @return long channelId or 0 if failed.
     */
    static long addChannel(Context context, DvbChannelModel channel) {

        Uri uri = null;
        // Create a channel and build a URI
        String inputId = createInputId(context);
        Log.i("addChannel", inputId);

        // The model's media channel id is stored as the internal provider id, which links the
        // provider row back to the model.
        Channel ourChannel = new Channel.Builder()
                .setDisplayName(channel.getName())
                .setDescription(channel.getDescription())
                .setType(TvContractCompat.Channels.TYPE_PREVIEW)
                .setInputId(inputId)
                .setAppLinkIntentUri(Uri.parse("intent:#Intent;launchFlags=0x10000000;component=com.vs.vsplayer/.common.view.SplashActivity;end"))
                //设置Google频道Icon响应事件
                .setInternalProviderId(channel.getMediaChannelId())     //系统数据表_ID:与DvbProgramModel中mediaChannelId一致
                .setAppLinkColor(context.getResources().getColor(R.color.colorAccent))
                .build();


        // Insert the channel in the database.
        try {
            // Any exception from the insert is printed and leaves uri null, so it is treated below
            // like a failed insert and 0 is returned.
            uri = context.getContentResolver().insert(TvContractCompat.Channels.CONTENT_URI,
                    ourChannel.toContentValues());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both a null URI and Uri.EMPTY count as failure, and then no logo or programs are
        // written.
        if (uri == null || uri.equals(Uri.EMPTY)) {
            Log.e(TAG, "addChannel Insert channel failed");

            return 0;
        }

        // The new row id is the last path segment of the returned URI, so .../channel/7 gives 7.
        // It is kept on the model as well as returned.
        long channelId = ContentUris.parseId(uri);
        channel.setChannelId(channelId);

        //Once we are ready, write a channel logo.
        writeChannelLogo(context, channelId, R.drawable.ic_launcher);


        List<DvbProgramModel> programs = channel.getPrograms();
        /*Programs have 3 different card designs*/
        for(int i= 0; i<3; i++){
            PreviewProgram program=null;
            int weight = 3 - i;                     //video weight:3 vod weight:2 series weight:1

            DvbProgramModel first= programs.get(0);
            String internalProgramId= first.getMediaProgramId();
            String contentId=first.getContentId();

            Log.e(TAG, "addChannel: xxm " + first.getDescription());

            /*Card A*/
            if(i<=0) {
                // Card A shows the model's own title, description and image URL, and it launches
                // SplashActivity through an intent URI string rather than an Intent object.
                program =new PreviewProgram.Builder()
                        .setChannelId(channelId)
                        .setTitle(first.getTitle())
                        .setPosterArtUri(Uri.parse(first.getCardImageUrl()))
                        .setIntentUri(Uri.parse("intent:#Intent;launchFlags=0x10000000;component=com.vs.vsplayer/.common.view.SplashActivity;end"))
                        .setDescription(first.getDescription())
                        .setInternalProviderId(internalProgramId)
                        .setContentId(contentId)
                        .setWeight(weight)
                        .setType(TvContractCompat.PreviewProgramColumns.TYPE_TV_SERIES)
                        .setAuthor("Author")
                        .setDurationMillis(30000)
                        .build();
            }
            /*Card B*/
            else if(i == 1){
                // Card B uses the VOD strings and banner drawable, and its Intent carries
                // ENTRE_VOD under INTENT_RECOMMEND.
                Intent intent = new Intent(context, SplashActivity.class);
                intent.putExtra(INTENT_RECOMMEND,ENTRE_VOD);
                program= new PreviewProgram.Builder()
                        .setChannelId(channelId)
                        .setTitle(context.getResources().getString(R.string.vod))
                        .setDescription(context.getResources().getString(R.string.banner_vod_description))
                        .setPosterArtUri(getDrawableUri(context,R.drawable.banner_vod))
                        .setIntent(intent)
                        .setInternalProviderId(internalProgramId)
                        .setContentId(contentId)
                        .setWeight(weight)
                        .setType(TvContractCompat.PreviewProgramColumns.TYPE_TV_SERIES)
                        .setAuthor("Author")
                        .build();
            }
            /*Card C*/
            else if(i==2){
                Intent intent = new Intent(context, SplashActivity.class);
                intent.putExtra(INTENT_RECOMMEND,ENTRE_SERIES);
                // Card C uses the series strings, and its Intent carries ENTRE_SERIES under
                // INTENT_RECOMMEND.
                program = new PreviewProgram.Builder()
                        .setChannelId(channelId)
                        .setTitle(context.getResources().getString(R.string.series))
                        .setDescription(context.getResources().getString(R.string.banner_series_description))
                        .setPosterArtUri(Uri.parse(first.getCardImageUrl()))
                        .setIntent(intent)
                        .setPosterArtUri(getDrawableUri(context,R.drawable.banner_series))
                        .setInternalProviderId(internalProgramId)
                        .setContentId(contentId)
                        .setWeight(weight)
                        .setType(TvContractCompat.PreviewProgramColumns.TYPE_TV_SERIES)
                        .setAuthor("Author")
                        .setDurationMillis(30000)
                        .build();
            }
            // Exceptions from this insert are not caught here and propagate to the caller.
            Uri programUri = context.getContentResolver().insert(PREVIEW_PROGRAMS_CONTENT_URI,
                    program.toContentValues());

            if (programUri == null || programUri.equals(Uri.EMPTY)) {
                Log.e(TAG, "addChannel Insert program failed");
            }else {
                // Each successful insert overwrites the first program's id, so afterwards the
                // model holds the id of the last card inserted, normally card C. A failed insert
                // is only logged.
                first.setProgramId(ContentUris.parseId(programUri));

            }
        }
        return channelId;
    }



    /**
     * Deletes every channel this app has in the TV provider.
     * @param context Context to use.
     */
    static void deleteChannel(Context context) {

        // Every channel row the query returns is read with no selection, and each is rebuilt with
        // Channel.fromCursor only to get its id for the delete URI.
        Cursor cursor = context.getContentResolver()
                .query(TvContractCompat.Channels.CONTENT_URI, null, null, null, null);

        if (cursor != null) {
            try {
                if (cursor.getCount() != 0) {

                    while (cursor.moveToNext()) {
                        Channel channel = Channel.fromCursor(cursor);
                        context.getContentResolver()
                                .delete(TvContractCompat.buildChannelUri(channel.getId()),
                                        null, null);

                        // getCount reflects the cursor as queried, so this logs the same number on
                        // every pass, not the rows left.
                        Log.e(TAG, "deleteChannel:xxm cursor count " + cursor.getCount());
                    }
                }
            } finally {
                // Closing in finally releases the cursor even if a delete throws.
                cursor.close();
            }
        }
    }

    /**
     * Method to delete a specific channel by ID.
     * @param context //The context to use.
     * @param channelId //The ID or the channel you want to delete.
     */
    static void deleteChannel(Context context, long channelId) {
        // Fewer than one deleted row means no channel had that id, and that is only logged.
        int rowsDeleted = context.getContentResolver()
                .delete(TvContractCompat.buildChannelUri(channelId), null, null);
        if (rowsDeleted < 1) {
            Log.e(TAG, "Delete channel failed");
        }
    }


    /**
     * Deletes a program from the Internal Content Provider Data.
     * @param context The context to use.
     * @param program The DVB program model object.
     */
    public static void deleteProgram(Context context, DvbProgramModel program) {
        // Delegates with the provider id that addChannel stored on the model.
        deleteProgram(context, program.getProgramId());
    }


    /**
     * Deletes a program from the Internal Content Provider Data.
     * @param context The context to use.
     * @param programId THe ID of the program you want to delete.
     */
    static void deleteProgram(Context context, long programId) {
        int rowsDeleted = context.getContentResolver().delete(
                TvContractCompat.buildPreviewProgramUri(programId), null, null);
        if (rowsDeleted < 1) {
            Log.e(TAG, "Delete program failed");
        }
    }

    /**
     * Stores the given drawable resource as the logo of the channel.
     */
    private static void writeChannelLogo(
            Context context, long channelId, int logoResourceId) {
        // The resource is decoded to a Bitmap first because storeChannelLogo takes a Bitmap.
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), logoResourceId);
        ChannelLogoUtils.storeChannelLogo(context, channelId, logo);
    }


    /**
     * Updates the title of a stored preview program from the model.
     */
    static void updateMediaProgram(Context context, DvbProgramModel programModel) {
        Uri uri = TvContractCompat.buildPreviewProgramUri(programModel.getProgramId());
        // try-with-resources closes the cursor on every path, including the early return.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (!cursor.moveToFirst()) {
                Log.e(TAG, "Update program failed");
                return;
            }
            PreviewProgram program = PreviewProgram.fromCursor(cursor);
            // The builder is seeded from the stored row, so every other column is kept and only
            // the title changes.
            PreviewProgram.Builder builder = new PreviewProgram.Builder(program).setTitle(programModel.getTitle());
            int rowsUpdated = context.getContentResolver()
                    .update(uri, builder.build().toContentValues(), null, null);
            if (rowsUpdated < 1) {
                Log.e(TAG, "Update program failed");
            }
        }
    }

    private static Uri getDrawableUri(Context context,int resId){
        Resources res = context.getResources();
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + res.getResourcePackageName(resId)
                + '/' + res.getResourceTypeName(resId)
                + '/' + res.getResourceEntryName(resId));
    }

}
