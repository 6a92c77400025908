/*
 * Lets the track adapters and dialog list, select, deselect and query tracks through one source.
 */
package com.media.vs_player.fragments;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public interface ITrackHolder 
{
    public ITrackInfo[] getTrackInfo();

    public void selectTrack(int stream);

    public void deselectTrack(int stream);

    public int getSelectedTrack(int trackType);
}
