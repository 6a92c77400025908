package com.vs.vsplayer.util;

import com.vs.vsplayer.event.series.CommSeason;
import com.vs.vsplayer.event.series.SeriesData;
import com.vs.vsplayer.http.entity.xsteam.series.Season;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Puts the seasons of an Xtream series in order and finds the season an episode group belongs
 * to.
 */
public class EpisodesSortUtils {

    /**
     * The season of the list whose season_number equals the "season" of the group's episodes;
     * when the episodes name no season, the season at the group's position. Null when neither
     * gives one (the caller then drops the group).
     */
    public static Season matchSeasonNum(List<SeriesData.Episodes> episodes, List<Season> seasons, int position) {
        if (seasons == null || seasons.isEmpty()) {
            return null;
        }
        String number = null;
        if (episodes != null) {
            for (SeriesData.Episodes episode : episodes) {
                if (episode != null) {
                    number = String.valueOf(episode.getSeason()).trim();
                    if (!number.isEmpty()) {
                        break;
                    }
                }
            }
        }
        if (number != null && !number.isEmpty()) {
            for (Season season : seasons) {
                if (season != null && sameNumber(number, String.valueOf(season.getSeason_number()))) {
                    return season;
                }
            }
            return null;
        }
        if (position >= 0 && position < seasons.size()) {
            return seasons.get(position);
        }
        return null;
    }

    /**
     * Orders the seasons by number, ascending (2 before 10); seasons without a numeric number
     * go last, in text order.
     */
    public static void sort(List<CommSeason> seasons) {
        if (seasons == null || seasons.size() < 2) {
            return;
        }
        Collections.sort(seasons, new Comparator<CommSeason>() {
            @Override
            public int compare(CommSeason a, CommSeason b) {
                String na = String.valueOf(a.getSeason_number()).trim();
                String nb = String.valueOf(b.getSeason_number()).trim();
                Long la = toLong(na);
                Long lb = toLong(nb);
                if (la != null && lb != null) {
                    return la.compareTo(lb);
                }
                if (la != null) {
                    return -1;
                }
                if (lb != null) {
                    return 1;
                }
                return na.compareTo(nb);
            }
        });
    }

    private static boolean sameNumber(String a, String b) {
        Long la = toLong(a);
        Long lb = toLong(b.trim());
        if (la != null && lb != null) {
            return la.equals(lb);
        }
        return a.equalsIgnoreCase(b.trim());
    }

    private static Long toLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
