/*
 * Holds one row of the track list (its list position, the file stream index and the track info)
 * and packs or unpacks a track type plus a signed index in a single int. The packed form puts the
 * type in bits 16–23, a sign flag in bits 8–15 and the magnitude in the low bits.
 */
package com.vs.vsplayer.vs_player.fragments;

import android.util.Log;

import java.util.Locale;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class TrackItem {
    private static final String TAG = "TrackItem";
    public int mIndex = -1; // position in popup list box
    /**
     * -1 marks a row with no stream behind it, which the dialog turns into an "off" choice.
     */
    public int mFileStreamIndex = -1;
    private int mTrackGroupIndex;
    public ITrackInfo mTrackInfo;
    public String mInfoInline;

    public TrackItem(int index, int fileStream, ITrackInfo ijkTrackInfo) {
        mIndex = index;
        mFileStreamIndex = fileStream;
        mTrackInfo = ijkTrackInfo;
        // Without track info mInfoInline stays null.
        if (ijkTrackInfo != null) {
            mInfoInline = String.format(Locale.US, "# %d: %s",
                    mIndex,
                    mTrackInfo.getLanguage());
        }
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
     * The type is masked to 8 bits. Magnitudes above 255 spill into the sign byte and won't decode
     * back. Example: sub_index -1 gives (type << 16) + 0x100 + 1, and sub_index 2 gives (type <<
     * 16) + 2.
     */
    public static int getOneIndexFromType(int track_type,int sub_index)
    {
        int negative_index = 0;
        int index_abs = sub_index;
        if(sub_index < 0)
        {
            negative_index = 1;
            index_abs *= -1;
        }
        Log.d("TrackItem","getOneIndexFromType() track_type="+track_type);
        Log.d("TrackItem","getOneIndexFromType() sub_index="+sub_index);
        Log.d("TrackItem","getOneIndexFromType() negative_index="+negative_index);
        Log.d("TrackItem","getOneIndexFromType() index_abs="+index_abs);

        int true_track_type = track_type << 16 & 0x00FF0000;
        int true_negative_index = negative_index << 8 & 0x0000FF00;
        int final_stream = true_track_type + true_negative_index + index_abs;

        Log.d("TrackItem","getOneIndexFromType() final_stream="+final_stream);

        return final_stream;
    }

    public static int getTypeFromOneIndex(int fix_out_stream)
    {
        // Reads bits 16–23, where getOneIndexFromType put the type.
        int real_track_type = fix_out_stream >> 16 & 0x000000FF;
        Log.d("TrackItem","getTypeFromOneIndex() track_type="+real_track_type);
        return real_track_type;
    }

    public static int getSubIndexFromOneIndex(int fix_out_stream)
    {
        // Only the low 8 bits hold the magnitude; a sign byte of exactly 1 restores the minus, so
        // the -1 packed above decodes to -1 again.
        int sub_index  = fix_out_stream & 0x000000FF;
        int real_negative_index = fix_out_stream >> 8 & 0x000000FF;
        if(real_negative_index == 1)
        {
            sub_index *= -1;
        }
        Log.d("TrackItem","getSubIndexFromOneIndex() sub_index="+sub_index);

        return sub_index;
    }

    @Override
    public String toString() {
        return "TrackItem{" +
                "mIndex=" + mIndex +
                ", mFileStreamIndex=" + mFileStreamIndex +
                ", mTrackGroupIndex=" + mTrackGroupIndex +
                ", mTrackInfo=" + mTrackInfo +
                ", mInfoInline='" + mInfoInline + '\'' +
                '}';
    }
}
