/*
 * Holds one row of a track list: a list index, a file stream index and its ITrackInfo, with a "#
 * index: info" label. Static helpers pack a track type and a signed sub index into one int and
 * unpack it, which lets SubtitleTrackDlg hand a type-tagged index to selectTrack.
 */
package com.media.vs_player.fragments;

import android.util.Log;

import java.util.Locale;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class TrackItem {
    private static final String TAG="TrackItem";
    public ITrackInfo mTrackInfo;
    /**
     * Position label shown in mInfoInline, and the value some players receive when the row is
     * chosen.
     */
    public int mIndex;
    /**
     * Stream index in the media file; -1 marks an item with no stream.
     */
    public int mFileStreamIndex;
    public String mInfoInline;
    private int mTrackGroupIndex;

    public TrackItem(int index, int fstreamindex, ITrackInfo trackInfo)
    {
        mIndex = index;
        mFileStreamIndex = fstreamindex;
        mTrackInfo = trackInfo;
        // mInfoInline stays null when trackInfo is null.
        if (trackInfo != null)
            mInfoInline = String.format(Locale.US, "# %d: %s", mIndex,
                    mTrackInfo.getInfoInline());
    }
    public String getInfoInline() {
        return mInfoInline;
    }
    public void setTrackGroupIndex(int trackGroupIndex) {
        mTrackGroupIndex = trackGroupIndex;
    }
    public int getTrackGroupIndex() {
        return mTrackGroupIndex;
    }

    /**
     * For example, track_type 2 with sub_index -3 gives 0x20000 + 0x100 + 3 = 131331.
     */
    public static int getOneIndexFromType(int track_type, int sub_index)
    {
        // packed index:
        // bits 16-23: track_type, bits 8-15: negative flag (1: negative), bits 0-7: absolute sub index

        int ret = 0;
        int negative_index = 0;
        int index_abs = sub_index;
        if( sub_index < 0 )
        {
            negative_index = 1;
            index_abs = -1 * sub_index;
        }
        Log.d(TAG, "getOneIndexFromType() track_type=" + track_type);
        Log.d(TAG, "getOneIndexFromType() sub_index=" + sub_index);
        Log.d(TAG, "getOneIndexFromType() negative_index=" + negative_index);
        Log.d(TAG, "getOneIndexFromType() index_abs=" + index_abs);
        // The result round-trips only while track_type fits in 8 bits and the absolute index is at
        // most 255; larger values spill into the neighbouring fields.
        ret = (track_type << 16 & 0x00FF0000) + (negative_index << 8 & 0x0000FF00) + index_abs;
        Log.d(TAG, "getOneIndexFromType() final_stream=" + ret);
        return ret;
    }

    public static int getTypeFromOneIndex(int stream_index)
    {
        // packed index:
        // bits 16-23: track_type, bits 8-15: negative flag (1: negative), bits 0-7: absolute sub index
        int ret = 0;
        // Decoding 131331 gives (131331 >> 16) & 0xFF = 2.
        ret = (stream_index >> 16) & 0x000000FF;
        Log.d(TAG, "getTypeFromOneIndex() track_type=" + ret);
        return ret;
    }

    public static int getSubIndexFromOneIndex(int stream_index)
    {
        // packed index:
        // bits 16-23: track_type, bits 8-15: negative flag (1: negative), bits 0-7: absolute sub index
        int ret = 0;
        int negative_index_flag = 0;
        // Decoding 131331 gives 3 in the low byte and a flag byte of 1, so the method returns -3.
        ret = stream_index & 0x000000FF;
        negative_index_flag = (stream_index >> 8) & 0x000000FF;
        if( negative_index_flag == 1 )
            ret *= -1;

        Log.d(TAG, "getSubIndexFromOneIndex() sub_index=" + ret);
        return ret;
    }
}
