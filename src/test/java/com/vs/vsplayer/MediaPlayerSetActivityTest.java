/*
 * Opens the player settings screen after a fresh install and checks that the movie-player spinner
 * starts on position 1. It then calls the spinner's own selection listener for position 0 and
 * checks that Settings stores IjkMediaPlayer as the VOD player type and 0 as the VOD index.
 */
package com.vs.vsplayer;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.vs.vsplayer.host.Host;
import com.vs.vsplayer.vs_player.application.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerSetActivityTest {

    @Test
    public void showsTheSavedPlayersAndStoresTheOneChosen() throws Exception {
        Host.freshInstall();
        MediaPlayerSetActivity screen = Robolectric.buildActivity(MediaPlayerSetActivity.class).setup().get();
        Settings settings = Settings.getInstance(screen);
        Spinner movies = screen.findViewById(R.id.spinner_vod);
        // Lets 200 ms of queued work run, so the saved selection is in place before the spinner is
        // read.
        Host.pump(200);
        // The default movie player (IjkExo) is the second of the listed players.
        assertEquals(1, movies.getSelectedItemPosition());
        // The user picks the first listed player.
        movies.getOnItemSelectedListener().onItemSelected(movies, movies.getAdapter().getView(0, null, movies), 0, 0);
        assertEquals(Settings.PV_PLAYER__IjkMediaPlayer, settings.getPlayerTypeForVod());
        assertEquals(0, settings.getVodIndex(screen));
    }
}
