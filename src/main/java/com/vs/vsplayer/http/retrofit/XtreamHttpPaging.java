/*
 * Loads VOD and series catalogues from an Xtream-style server through XstreamHttpUtils and turns
 * the returned category and stream lists into TXCategory, Movie and Series objects. Each request
 * subscribes on the io scheduler. Every result, empty list or error is then posted through the
 * inherited handler, so listener callbacks run on that handler's thread rather than the io thread.
 * Stream queries are not really paged: page 0 or 1 fetches the whole category in one call, and any
 * later page fails at once. The filtered page queries do nothing.
 */
package com.vs.vsplayer.http.retrofit;

import com.facebook.stetho.common.LogUtil;
import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.db.entity.xsteam.TXCategory;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.http.entity.xsteam.series.SeriesCategories;
import com.vs.vsplayer.http.entity.xsteam.series.SeriesSteam;
import com.vs.vsplayer.http.entity.xsteam.vod.VodCategories;
import com.vs.vsplayer.http.entity.xsteam.vod.VodStream;
import com.vs.vsplayer.http.lisener.HttpCategoryListener;
import com.vs.vsplayer.http.lisener.HttpSubDataListener;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.utils.CommUtils;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XtreamHttpPaging extends HttpPaging {

    @Override
    public void getAllVodCategory(final HttpCategoryListener listener) {
        // A null listener throws ArithmeticException synchronously, before any request starts.
        if (listener == null) {
            throw new ArithmeticException("HttpCategoryListener can't be null");
        }
        // The observer's onSuccess and onFail run on an io thread, so they only build lists and
        // hand the listener calls to the handler.
        XstreamHttpUtils.getInstance().getVodCategories().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseObserver<List<VodCategories>>() {
            @Override
            public void onSuccess(final List<VodCategories> vodCategories) {
                // A null or empty reply is reported as failure code -100 with the data_empty
                // string, not as an empty success.
                if (vodCategories == null || vodCategories.isEmpty()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(-100, VSApplication.application.getString(R.string.data_empty));
                        }
                    });
                    return;
                }
                final List<TXCategory> categories = new ArrayList<>();
                // Each category is stamped with the active account's id, looked up once per entry.
                // It gets "1" in the field that series categories fill with "2", and starts as
                // "unlock".
                for (VodCategories vod : vodCategories) {
                    categories.add(new TXCategory(null, AccountDaoHelper.getIsActivieAccount().getAccountId(), "1", vod.getCategory_id(), vod.getCategory_name(), vod.getParent_id(), "unlock"));
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(categories);
                    }
                });
            }

            @Override
            public void onFail(final int code, final String msg) {
                // Only this failure path logs the message, as "msg(code)", before forwarding it.
                LogUtil.e(msg + "(" + code + ")");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed(code, msg);
                    }
                });
            }
        });
    }

    @Override
    public void getVodsOfCategroyPage(final long categoryId, final int category_page, final HttpSubDataListener dataListener) { //null为全部, positive id 才为具体目录
        if (dataListener == null) {
            throw new ArithmeticException("HttpSubDataListener must not be null");
        }
        // Any page after 1 fails immediately with -111 and no_more_data. This call is made
        // directly on the caller's thread instead of through the handler, so page 2 never reaches
        // the server; the first page already held every stream.
        if (category_page > 1) {
            dataListener.onFailed(-111, VSApplication.application.getString(R.string.no_more_data));
            return;
        }
        // The id -1 is sent as null, which the inline note marks as all categories. Any other id
        // is sent as its decimal text, so 12 becomes "12".
        XstreamHttpUtils.getInstance().getVodStreams(categoryId == -1 ? null : categoryId + "").subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseObserver<List<VodStream>>() {
            @Override
            public void onSuccess(final List<VodStream> vodStreams) {
                if (vodStreams == null || vodStreams.isEmpty()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dataListener.onFailed(-100, VSApplication.application.getString(R.string.data_empty));
                        }
                    });
                    return;
                }
                final List<Movie> items = new ArrayList<>();
                for (VodStream vod : vodStreams) {
                    // createVodItem always builds a new Movie, so each stream yields exactly one
                    // item, in server order.
                    Movie movie = createVodItem(vod, CommUtils.findMovieById(Collections.<Movie>emptyList(), vod.getStream_id()), categoryId);
                    items.add(movie);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The stream count is passed as the total, which equals items.size()
                        // because the loop adds one movie per stream.
                        dataListener.onSuccess(vodStreams.size(), items);
                    }
                });
            }

            @Override
            public void onFail(final int code, final String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dataListener.onFailed(code, msg);
                    }
                });
            }
        });

    }

    @Override
    public void getAllSeriesCategory(final HttpCategoryListener listener) {
        if (listener == null) {
            throw new ArithmeticException("HttpCategoryListener can't be null");
        }
        XstreamHttpUtils.getInstance().getSeriesCategories().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseObserver<List<SeriesCategories>>() {
            @Override
            public void onSuccess(final List<SeriesCategories> seriesCategories) {
                if (seriesCategories == null || seriesCategories.isEmpty()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(-100, VSApplication.application.getString(R.string.data_empty));
                        }
                    });
                    return;
                }
                final List<TXCategory> categories = new ArrayList<>();
                for (SeriesCategories series : seriesCategories) {
                    // Same mapping as the VOD categories, but with "2" in the type field.
                    categories.add(new TXCategory(null, AccountDaoHelper.getIsActivieAccount().getAccountId(), "2", series.getCategory_id(), series.getCategory_name(), series.getParent_id(), "unlock"));
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(categories);
                    }
                });
            }

            @Override
            public void onFail(final int code, final String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed(code, msg);
                    }
                });
            }
        });

    }

    @Override
    public void getSeriesOfCategoryPage(final long categoryId, final int category_page, final HttpSubDataListener listener) {
        if (listener == null) {
            throw new ArithmeticException("HttpSubDataListener must not be null");
        }
        // As with the VOD query, only page 0 or 1 contacts the server; later pages fail
        // synchronously with -111.
        if (category_page > 1) {
            listener.onFailed(-111, VSApplication.application.getString(R.string.no_more_data));
            return;
        }
        // The series query uses the same rule: -1 is sent as null, other ids as their decimal
        // text.
        XstreamHttpUtils.getInstance().getSeriesSteams(categoryId == -1 ? null : categoryId + "").subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseObserver<List<SeriesSteam>>() {
            @Override
            public void onSuccess(final List<SeriesSteam> seriesSteams) {
                if (seriesSteams == null || seriesSteams.isEmpty()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(-100, VSApplication.application.getString(R.string.data_empty));
                        }
                    });
                    return;
                }
                final List<Series> items = new ArrayList<>();
                if (seriesSteams != null) {
                    for (SeriesSteam seriesSteam : seriesSteams) {
                        Series seriesItem = CommUtils.findSeriesById(Collections.<Series>emptyList(), seriesSteam.getSeries_id());
                        // The backdrop list goes to createSeriesItem, which uses only its first
                        // entry.
                        List<String> backdropPaths = seriesSteam.getBackdrop_path2();
                        Series movie = createSeriesItem(seriesSteam, seriesItem, backdropPaths, categoryId);

                        items.add(movie);
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Here the total is items.size(), one entry per returned series.
                        listener.onSuccess(items.size(), items);
                    }
                });
            }

            @Override
            public void onFail(final int code, final String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed(code, msg);
                    }
                });
            }
        });

    }

    /**
     * Builds a fresh Series from one stream, with favourite, watch progress and season/episode
     * counters reset to zero and lock set to "unlock". The cover goes into the video URL.
     * Background and card images both take the first backdrop path, so ["a.jpg","b.jpg"] gives
     * "a.jpg", while a null or empty list gives null. The category id is stored as text, so -1
     * becomes "-1".
     */
    private com.vs.vsplayer.model.Series createSeriesItem(SeriesSteam seriesSteam, com.vs.vsplayer.model.Series seriesItem, List<String> backdropPaths, final long categoryId) {
        seriesItem = new com.vs.vsplayer.model.Series();
        seriesItem.setVideoUrl(seriesSteam.getCover());
        seriesItem.setBgImageUrl(backdropPaths == null ? null : (backdropPaths.size() == 0 ? null : backdropPaths.get(0)));
        seriesItem.setCardImageUrl(backdropPaths == null ? null : (backdropPaths.size() == 0 ? null : backdropPaths.get(0)));
        seriesItem.setDescription(seriesSteam.getPlot());
        seriesItem.setSeries_id(seriesSteam.getSeries_id());
        seriesItem.setIsFav("0");
        seriesItem.setLock("unlock");
        seriesItem.setStudio("");
        seriesItem.setTitle(seriesSteam.getName());
        seriesItem.setWatchedPosition(0);
        seriesItem.setWatchedTime(0);
        seriesItem.setDuration(0);
        seriesItem.setCategoryId(categoryId + "");
        seriesItem.setRating(CommUtils.parseRating(seriesSteam.getRating()));
        seriesItem.setWatchedSeasonNum(0);
        seriesItem.setWatchedEspNum(0);
        return seriesItem;
    }

    /**
     * Builds a fresh Movie from one VOD stream: video, background and card URLs all take the
     * stream icon, the description takes the direct source, and watch progress starts at zero.
     * Rating is parsed by CommUtils; added time and year are copied as they are.
     */
    private Movie createVodItem(VodStream seriesSteam, Movie seriesItem, final long categoryId) {
        seriesItem = new Movie();
        seriesItem.setVideoUrl(seriesSteam.getStream_icon());
        seriesItem.setBackgroundImageUrl(seriesSteam.getStream_icon());
        seriesItem.setCardImageUrl(seriesSteam.getStream_icon());
        seriesItem.setDescription(seriesSteam.getDirect_source());
        seriesItem.setVod_id(seriesSteam.getStream_id());
        seriesItem.setIsFav("0");
        seriesItem.setTitle(seriesSteam.getName());
        seriesItem.setCategoryId(categoryId + "");
        seriesItem.setWatchedPosition(0);
        seriesItem.setWatchedTime(0);
        seriesItem.setDuration(0);
        seriesItem.setRating(CommUtils.parseRating(seriesSteam.getRating()));
        seriesItem.setAddtime(seriesSteam.getAdded());
        seriesItem.setYear(seriesSteam.getYear());
        return seriesItem;
    }

    /**
     * Filtered queries are not served for this source, so the listener is never called.
     */
    @Override
    public void getVodsForPageQueryFilter(long categoryId, int category_page, String filterKey, String filterValue, HttpSubDataListener dataListener) {
        //ignore
    }

    /**
     * Same as the VOD filter: no request and no callback.
     */
    @Override
    public void getSeriesForPageQueryFilter(long categoryId, int category_page, String filterKey, String filterValue, HttpSubDataListener dataListener) {
        //ignore
    }
}
