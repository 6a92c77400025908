/*
 * Shows the user's favourite live channels, movies and series as three horizontal leanback rows,
 * with an empty-state panel shown when no row has items. onViewCreated binds the views, hides
 * every row and forces a reload. Movie and series favourites load through TaskUtils.runOnQueue
 * into their shared list singletons, while live favourites are queried from a DAO on a private
 * single-thread executor. Each result is posted to the main-thread handler, which fills its row,
 * toggles the row's title and container, and rechecks the empty panel across all three adapters.
 * An EventBus subscription held from onCreate to onDestroy reloads everything when favourites
 * change.
 */
package com.vs.vsplayer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;
import com.vs.vsplayer.SeriesDetailActivity;
import com.vs.vsplayer.VodDetailActivity;
import com.vs.vsplayer.adapter.BottomChannelPresenter;
import com.vs.vsplayer.adapter.CollectPresenter;
import com.vs.vsplayer.base.BaseFragment;
import com.vs.vsplayer.common.view.live.LivePlayActivity;
import com.vs.vsplayer.common.view.series.SeriesDataList;
import com.vs.vsplayer.common.view.vod.MoveDataList;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.gen.DataBaseUtils;
import com.vs.vsplayer.db.gen.TXSProgramListDaoHelper;
import com.vs.vsplayer.event.FavouriteHistoryEvent;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.model.SeriesData;
import com.vs.vsplayer.model.VodData;
import com.vs.vsplayer.util.DrawableUtils;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.TaskUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectFragment extends BaseFragment {

  /**
   * Registration lives for the fragment's whole lifetime, from onCreate to onDestroy, so it spans
   * view recreation rather than following the view.
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanabceState) {
    super.onCreate(savedInstanabceState);
    EventBus.getDefault().register(this);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater
                               inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.fragment_favourite, container, false);
  }

  private View layout_no_data;
  private View layout_content;
  private TextView tv_title_live;


  private HorizontalGridView live_gridview;
  private HorizontalGridView vod_gridview;
  private HorizontalGridView series_gridview;
  private TextView tv_title_vod;
  private TextView tv_title_series;
  private View layout_live;
  private View layout_vod;
  private View layout_series;
  private ArrayObjectAdapter liveArrayDataAdapter;
  private ArrayObjectAdapter vodArrayDataAdapter;
  private ArrayObjectAdapter seriesDataArrayAdapter;
  /**
   * Keys are grid view ids and values are the overlay views from initView, so the selection
   * listener can find a row's overlay from parent.getId().
   */
  private Map<Integer, View> ovlay2Map;

  /**
   * Bound to the main looper so background loads can hand their results back to the UI thread,
   * where the adapters and views must be changed.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // initView must run first because every later step dereferences the view fields; rows then
    // stay hidden until their data arrives.
    initView(view);
    setLiveVisable(false);
    setVodVisible(false);
    setSeriesVisible(false);
    initListener();
    // true forces a storage reload even when the singletons or the live list already hold data.
    initData(true);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FavouriteHistoryEvent event) {
    // ThreadMode.MAIN delivers this on the UI thread; only the "collect_state_changed" id triggers
    // a forced reload, and any other id is just logged.
    Logger.i("event --> " + event);
    if ("collect_state_changed".equals(event.getEventId())) {
      initData(true);
    }
  }

  private void initListener() {
    live_gridview.setOnChildViewHolderSelectedListener(selectedListener);
    vod_gridview.setOnChildViewHolderSelectedListener(selectedListener);
    series_gridview.setOnChildViewHolderSelectedListener(selectedListener);
  }

  // Shows the row's edge overlay once the selection has moved past the first items
  private OnChildViewHolderSelectedListener selectedListener = new OnChildViewHolderSelectedListener() {

    @Override
    public void onChildViewHolderSelected(@NonNull RecyclerView parent, @Nullable RecyclerView.ViewHolder
        child, int position, int subposition) {
      // The series row keeps its overlay hidden for one more item: series position 2 gives GONE
      // and position 3 gives VISIBLE, while the live and movie rows switch at position 2.
      if (parent.getId() == R.id.series_gridview) {
        ovlay2Map.get(parent.getId()).setVisibility(position < 3 ? View.GONE : View.VISIBLE);
      } else {
        ovlay2Map.get(parent.getId()).setVisibility(position < 2 ? View.GONE : View.VISIBLE);
      }
    }
  };

  /**
   * The three loads finish independently, so the rows may fill in any order; each setup method
   * rechecks the empty panel on its own.
   */
  private void initData(boolean isForce) {
    updateVodCollectData(isForce);
    updateSeriesCollectData(isForce);
    updateLiveCollectData(isForce);
  }

  /**
   * Cached data is rendered at once only when isForce is false and the cache is non-empty. For
   * example, isForce false with zero cached movies still queues a reload.
   */
  private void updateVodCollectData(boolean isForce) {
    List<VodData> favData = MoveDataList.getInstance().getFavData();
    Logger.d("favourite movie data......" + (favData == null ? 0 : favData.size()));
    if (isForce || favData == null || favData.isEmpty()) {
      TaskUtils.runOnQueue(() -> {
        DataBaseUtils.loadVodFavList();
        // Reads the singleton right after loadVodFavList returns on the queue thread, so the list
        // seen is whatever that call left in MoveDataList.
        List<VodData> vodData = MoveDataList.getInstance().getFavData();
        handler.post(new Runnable() {

          @Override
          public void run() {
            setupVodUI(vodData);
          }
        });
      });
    } else {
      setupVodUI(favData);
    }
  }

  /**
   * Same cache-or-reload rule as the movie row, using SeriesDataList and loadSeriesFavList.
   */
  private void updateSeriesCollectData(boolean isForce) {
    List<SeriesData> favData = SeriesDataList.getInstance().getFavData();
    Logger.d("colction series data......" + (favData == null ? 0 : favData.size()));
    if (isForce || favData == null || favData.isEmpty()) {
      TaskUtils.runOnQueue(() -> {
        DataBaseUtils.loadSeriesFavList();
        List<SeriesData> serisData = SeriesDataList.getInstance().getFavData();
        handler.post(new Runnable() {

          @Override
          public void run() {
            setupSeriesUI(serisData);
          }
        });
      });
    } else {
      setupSeriesUI(favData);
    }
  }

  /**
   * Holds the last live query result; a non-forced call reuses it when it is non-empty instead of
   * querying again.
   */
  private List<TXSProgramList> mLiveCollectList;
  /**
   * One worker thread runs the live queries in submission order, so back-to-back forced reloads do
   * not overlap; it is shut down in onDestroy.
   */
  private final ExecutorService liveExecutor = Executors.newSingleThreadExecutor();
  private void updateLiveCollectData(boolean isForce) {
    int accountType = CommUtils.getAccountType();
    // The helper is built on each call with the current account type, so the query follows
    // whichever account is active at that moment.
    TXSProgramListDaoHelper programListDaoHelper =
        new TXSProgramListDaoHelper(accountType);
    if (isForce || mLiveCollectList == null || mLiveCollectList.isEmpty()) {
      // The load runs on the fragment's single-thread executor. The result field is written on that
      // worker and read in the posted runnable.
      liveExecutor.submit(new Runnable() {

        @Override
        public void run() {
          mLiveCollectList = programListDaoHelper.quertyFavorites();
          handler.post(new Runnable() {

            @Override
            public void run() {
              setupLiveUI();
            }
          });
        }
      });
    } else {
      setupLiveUI();
    }
  }

  /**
   * Reads mLiveCollectList rather than taking a parameter, unlike the movie and series setups.
   */
  private void setupLiveUI() {
    if (mLiveCollectList != null && !mLiveCollectList.isEmpty()) {
      setLiveVisable(true);
      live_gridview.setVisibility(View.VISIBLE);
      // The adapter, presenter and click listener are created once, on the first non-empty result;
      // later calls only replace the contents.
      if (liveArrayDataAdapter == null) {
        BottomChannelPresenter liveCollectPresenter =
            new BottomChannelPresenter() {

              @Override
              public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
                super.onBindViewHolder(viewHolder, item);
                BottomChannelPresenter.ViewHolder holder = (BottomChannelPresenter.ViewHolder) viewHolder;
                // Titles rest at 0.6 alpha and go to full opacity while focused; the focus
                // listener is set again on every bind because holders are recycled.
                holder.tvTitle.setAlpha(0.6f);
                holder.tvTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                  @Override
                  public void onFocusChange(View v, boolean hasFocus) {
                    holder.tvTitle.setAlpha(hasFocus ? 1f : 0.6f);
                  }
                });
              }
            };
        liveArrayDataAdapter = new ArrayObjectAdapter(liveCollectPresenter);
        ItemBridgeAdapter mItemBridgeAdapter = new ItemBridgeAdapter(liveArrayDataAdapter);
        live_gridview.setAdapter(mItemBridgeAdapter);
        liveCollectPresenter.setOnItemClickListener(new BottomChannelPresenter.OnItemClickListener() {

          @Override
          public void onItemClick(View view, Object itemData) {
            TXSProgramList programList = (TXSProgramList) itemData;
            // The chosen program is saved through CacheUtils, and LivePlayActivity is started with
            // no extras, so the program reaches the player only through that cache.
            CacheUtils.saveCurrentProgram(getActivity(), programList);
            Intent skipIntent = new Intent(getActivity(), LivePlayActivity.class);
            startActivity(skipIntent);
          }
        });
      }
      // clear then addAll replaces the whole row, so removed favourites disappear and duplicates
      // are not appended.
      liveArrayDataAdapter.clear();
      liveArrayDataAdapter.addAll(0, mLiveCollectList);
    } else {
      Logger.i("live collect data is empty...");
      // Clearing stale items lets checkIsAllDataEmpty count this row as empty after the last
      // favourite is removed.
      if (liveArrayDataAdapter != null && liveArrayDataAdapter.size() > 0) {
        liveArrayDataAdapter.clear();
      }
      setLiveVisable(false);
    }
    checkIsAllDataEmpty();
  }

  /**
   * Each VodData group contributes its movie list to one flat row. For example, groups of 3 and 2
   * movies give 5 cards.
   */
  final void setupVodUI(List<VodData> favData) {
    if (favData != null && !favData.isEmpty()) {
      setVodVisible(true);
      List<Movie> list = new ArrayList<>();
      for (VodData vodData : favData) {
        list.addAll(vodData.getList());
      }
      if (vodArrayDataAdapter == null) {
        CollectPresenter vodCollectPresenter =
            new CollectPresenter();
        vodArrayDataAdapter = new ArrayObjectAdapter(vodCollectPresenter);
        ItemBridgeAdapter mItemBridgeAdapter = new ItemBridgeAdapter(vodArrayDataAdapter);
        vod_gridview.setAdapter(mItemBridgeAdapter);
        // The presenter reuses BottomChannelPresenter's click listener type; the item is cast to
        // Movie before opening the detail screen.
        vodCollectPresenter.setOnItemClickListener(new BottomChannelPresenter.OnItemClickListener() {

          @Override
          public void onItemClick(View view, Object itemData) {
            VodDetailActivity.enter(getActivity(), (Movie) itemData);
          }
        });
      }
      vodArrayDataAdapter.clear();
      vodArrayDataAdapter.addAll(0, list);
    } else {
      if (vodArrayDataAdapter != null && vodArrayDataAdapter.size() > 0) {
        vodArrayDataAdapter.clear();
      }
      setVodVisible(false);
    }
    checkIsAllDataEmpty();
  }

  /**
   * Flattens series groups the same way the movie row does; each card opens SeriesDetailActivity
   * with the cast Series.
   */
  final void setupSeriesUI(List<SeriesData> favData) {
    if (favData != null && !favData.isEmpty()) {
      setSeriesVisible(true);
      List<Series> list = new ArrayList<>();
      for (SeriesData seriesData : favData) {
        list.addAll(seriesData.getList());
      }
      if (seriesDataArrayAdapter == null) {
        CollectPresenter seriesCollectPresenter =
            new CollectPresenter();
        seriesDataArrayAdapter = new ArrayObjectAdapter(seriesCollectPresenter);
        ItemBridgeAdapter mItemBridgeAdapter = new ItemBridgeAdapter(seriesDataArrayAdapter);
        series_gridview.setAdapter(mItemBridgeAdapter);
        seriesCollectPresenter.setOnItemClickListener(new BottomChannelPresenter.OnItemClickListener() {

          @Override
          public void onItemClick(View view, Object itemData) {
            SeriesDetailActivity.enter(getActivity(), (Series) itemData);
          }
        });
      }
      seriesDataArrayAdapter.clear();
      seriesDataArrayAdapter.addAll(0, list);

    } else {
      if (seriesDataArrayAdapter != null && seriesDataArrayAdapter.size() > 0) {
        seriesDataArrayAdapter.clear();
      }
      setSeriesVisible(false);
    }
    checkIsAllDataEmpty();
  }

  private void checkIsAllDataEmpty() {
    // A null adapter means the row never received data and counts as empty. For example, live 0
    // and movies 4 shows the content panel.
    if ((liveArrayDataAdapter == null || liveArrayDataAdapter.size() <= 0)
        && (vodArrayDataAdapter == null || vodArrayDataAdapter.size() <= 0)
        && (seriesDataArrayAdapter == null || seriesDataArrayAdapter.size() <= 0)) {
      layout_content.setVisibility(View.GONE);
      layout_no_data.setVisibility(View.VISIBLE);
    } else {
      layout_content.setVisibility(View.VISIBLE);
      layout_no_data.setVisibility(View.GONE);
    }
  }

  /**
   * The title and its container are always toggled together, so a header never shows without its
   * row.
   */
  private void setLiveVisable(boolean isVisable) {
    tv_title_live.setVisibility(isVisable ? View.VISIBLE : View.GONE);
    layout_live.setVisibility(isVisable ? View.VISIBLE : View.GONE);
  }

  private void setVodVisible(boolean isVisable) {
    tv_title_vod.setVisibility(isVisable ? View.VISIBLE : View.GONE);
    layout_vod.setVisibility(isVisable ? View.VISIBLE : View.GONE);
  }

  private void setSeriesVisible(boolean isVisable) {
    tv_title_series.setVisibility(isVisable ? View.VISIBLE : View.GONE);
    layout_series.setVisibility(isVisable ? View.VISIBLE : View.GONE);
  }

  private void initView(View view) {
    layout_no_data = view.findViewById(R.id.layout_no_data);
    layout_content =  view.findViewById(R.id.layout_content);
    // The shared empty-state layout has an account-switch button that this screen hides, and its
    // message is set to the no-favourites text.
    view.findViewById(R.id.btn_change_account).setVisibility(View.GONE);
    TextView tv_error_name = (TextView) view.findViewById(R.id.tv_error_name);
    tv_error_name.setText(R.string.no_favourite_data);
    tv_title_live = (TextView) view.findViewById(R.id.tv_title_live);
    layout_live = view.findViewById(R.id.layout_live);
    layout_vod = view.findViewById(R.id.layout_vod);
    layout_series = view.findViewById(R.id.layout_series);
    tv_title_vod = (TextView) view.findViewById(R.id.tv_title_vod);
    tv_title_series = (TextView) view.findViewById(R.id.tv_title_series);
    live_gridview = (HorizontalGridView) view.findViewById(R.id.live_gridview);
    vod_gridview = (HorizontalGridView) view.findViewById(R.id.vod_gridview);
    series_gridview = (HorizontalGridView) view.findViewById(R.id.series_gridview);

    // dp values are converted to pixels: 14 dp between live cards and 12 dp in the movie and
    // series rows.
    live_gridview.setHorizontalSpacing(DrawableUtils.dip2px(getActivity(), 14));
    vod_gridview.setHorizontalSpacing(DrawableUtils.dip2px(getActivity(), 12));
    series_gridview.setHorizontalSpacing(DrawableUtils.dip2px(getActivity(), 12));

    // Must be filled before any selection callback fires, since the listener looks up the overlay
    // without a null check.
    ovlay2Map = new HashMap<>();
    ovlay2Map.put(live_gridview.getId(), view.findViewById(R.id.ovlay1));
    ovlay2Map.put(vod_gridview.getId(), view.findViewById(R.id.ovlay2));
    ovlay2Map.put(series_gridview.getId(), view.findViewById(R.id.ovlay3));
    
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregistering stops further reload events. shutdown lets an already submitted live query
    // finish but rejects new ones.
    EventBus.getDefault().unregister(this);
    liveExecutor.shutdown();
  }
}
