/*
 * Interface through which the track dialog and adapter read a player's tracks, switch tracks and
 * query the selected one.
 */
package com.vs.vsplayer.vs_player.fragments;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public interface ITrackHolder {
    public ITrackInfo[] getTrackInfo();

    public void selectTrack(int stream);
    public void deselectTrack(int stream);

	// trackType: e.g. ITrackInfo.MEDIA_TRACK_TYPE_AUDIO, ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE
	public int getSelectedTrack(int trackType);
}
