/*
 * Shows a five-column grid of live channels (type 0), VOD (type 1) or series (type 2), chosen by
 * the bundle argument, and filters it with the search box owned by the hosting SearchActivity.
 * After the view is built, initData shows the loading view and loads the full list on a one-off
 * background executor. Live channels come from the program list DAO; VOD and series come from the
 * in-memory singletons or, when those are empty, from the database. Results are posted back
 * through the handler, which fills the adapter and switches to the grid or the no-data view.
 * Keywords filter the cached full list by substring, and clearing the box restores it.
 */
package com.vs.vsplayer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;
import com.vs.vsplayer.SearchActivity;
import com.vs.vsplayer.SeriesDetailActivity;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.VodDetailActivity;
import com.vs.vsplayer.adapter.BottomChannelPresenter;
import com.vs.vsplayer.adapter.RelatedVodPresenter;
import com.vs.vsplayer.base.BaseFragment;
import com.vs.vsplayer.base.VodSeriesBase;
import com.vs.vsplayer.common.view.live.LivePlayActivity;
import com.vs.vsplayer.common.view.series.SeriesDataList;
import com.vs.vsplayer.common.view.vod.MoveDataList;
import com.vs.vsplayer.db.entity.ChannelCounts;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.gen.DataBaseUtils;
import com.vs.vsplayer.db.gen.TXSProgramListDaoHelper;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.util.DrawableUtils;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.VodSeriesPageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Search result cover fragment.
 * Support for live Tv search and data search for VOD and series
 */
public class SearchFragment extends BaseFragment {
	private final static String BUNDLE_KEY_TYPE = "type";
	private View layout_loading;
	private View layout_no_data;
	private EditText edit_search;
	private VerticalGridView result_gridview;
	private ArrayObjectAdapter liveArrayDataAdapter;
	/**
	 * Created without a looper argument, so it binds to the thread that constructs the fragment;
	 * the background loaders post every adapter and view change through it.
	 */
	private Handler handler=new Handler();
	// Data obtained from the database
	private List<TXSProgramList> txLiveStreamLists;
	/**
	 * Read from the arguments in onCreate; it decides which adapter initGridView creates and which
	 * loader and filter run.
	 */
	private int searchType;// 0 is live,1 is vod,2 is series
	private ArrayObjectAdapter vodSeriesArrayAdapter;
	// In VOD and Series, all the acquired data merges
	private List<Object> vodSeriesData;
	/**
	 * Type-to-label map used for the search hint and the no-data message.
	 */
	private Map<Integer,String> searchText;
	/**
	 * Last keyword entered for each type, or "" once cleared; updateSearchInit reads it back into
	 * the search box.
	 */
	private Map<Integer,String> inputedSearchMap=new HashMap<>();
	private TextView tv_title;
	private TextWatcher searchWatcher;
	/**
	 * Create a Fragment
	 * @param type
	 * 0 is live,1 is vod,2 is series
	 * @return SearchFragment object
	 */
	public static SearchFragment newInstance(int type) {
		SearchFragment  fragment = new SearchFragment();
		Bundle args = new Bundle();
		args.putInt(BUNDLE_KEY_TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle=getArguments();
		// Falls back to live (0) when the key is absent from the arguments.
		searchType=bundle.getInt(BUNDLE_KEY_TYPE,0);
		searchText=new HashMap<>();
		searchText.put(0,getString(R.string.live));
		searchText.put(1,getString(R.string.vod));
		searchText.put(2,getString(R.string.series));
		// Every type starts with an empty keyword, so restoring the box before any search yields
		// empty text.
		inputedSearchMap.put(0,"");
		inputedSearchMap.put(1,"");
		inputedSearchMap.put(2,"");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_serach,container,false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Order matters: initView finds the search box and builds the adapters, and the listener
		// and loaders that follow both use them.
		initView(view);
		initListener();
		initData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The search box belongs to the activity and outlives this view, so the watcher is
		// detached here; otherwise later edits would still reach this fragment's applySearch.
		if(edit_search!=null&&searchWatcher!=null){
			edit_search.removeTextChangedListener(searchWatcher);
		}
	}

	/**
	 * Load data
	 */
	private void initData() {
		// Loading state comes first; each async path later replaces it with the grid or the
		// no-data view.
		setStateView(true,false);
		if(searchType==0){
			//Get live data
			initLiveData();
		}else {
			loadDataFromLocal(searchType==1);
		}
	}
	/**
	 * Obtain data from the database and update the UI
	 * @param isVod
	 * True: vod, false: series
	 */
	private void loadDataFromLocal(boolean isVod) {
		List<? extends VodSeriesBase> vodSeriesListSrc;
		if (isVod) {
			vodSeriesListSrc = MoveDataList.getInstance().getData();
		}else{
			vodSeriesListSrc=SeriesDataList.getInstance().getData();
		}
		Logger.d((isVod?"vod":"series") + " data......"+(vodSeriesListSrc==null?0:vodSeriesListSrc.size()));
		// When the in-memory list is null or empty, the count is cached and the list loaded from
		// the database off the main thread. The UI is then rebuilt from the singleton on the
		// handler. If the singleton is still empty, the no-data view is shown.
		if (vodSeriesListSrc == null||vodSeriesListSrc.isEmpty()) {
			//No data in memory yet, load it in the background
			ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.submit(new Runnable() {
				@Override
				public void run() {
					if(isVod) {
						// The total count is stored before the list load runs, on the same
						// background thread.
						CacheUtils.setPresfsKeyVodData((int) VodSeriesPageUtils.queryCountForAll(true));
						DataBaseUtils.getVodData();
						handler.post(new Runnable() {
							@Override
							public void run() {
								updateVodSeriesUI(MoveDataList.getInstance().getData());
							}
						});
					}else{
						CacheUtils.setPresfsKeySeriesData((int) VodSeriesPageUtils.queryCountForAll(false));
						DataBaseUtils.seriesLoadData();
						handler.post(new Runnable() {
							@Override
							public void run() {
								updateVodSeriesUI(SeriesDataList.getInstance().getData());
							}
						});
					}
				}
			});
			// Shutdown lets the one submitted task finish and then ends the thread; each call
			// builds a new executor.
			executor.shutdown();
		}else {
			updateVodSeriesUI(vodSeriesListSrc);
		}
	}

	/**
	 * Update the UI data of VOD and Series
	 * @param vodSeriesListSrc
	 */
	private void updateVodSeriesUI(List<? extends VodSeriesBase> vodSeriesListSrc) {
		// Flattens every group's getData() into vodSeriesData, the full list later filtered by
		// searchByVodSeries. For example, groups of 3 and 4 items give 7 entries, and an empty or
		// null source shows the no-data view instead.
		if(vodSeriesListSrc==null||vodSeriesListSrc.isEmpty()){
			setStateView(false,false);
		}else {
			setStateView(false,true);
			vodSeriesData = new ArrayList<Object>();
			for (int i = 0; i < vodSeriesListSrc.size(); i++) {
				VodSeriesBase vodSeriesBase = vodSeriesListSrc.get(i);
				List<?> list=vodSeriesBase.getData();
				vodSeriesData.addAll(list);
			}
			//If there is any data on the adapter, pull the data out,
			if(vodSeriesArrayAdapter.size()>0){
				// Cleared before adding so a reload replaces the items rather than appending a
				// second copy.
				vodSeriesArrayAdapter.clear();
			}
			vodSeriesArrayAdapter.addAll(0, vodSeriesData);
		}
	}

	/**
	 * Get live data
	 */
	private void initLiveData() {
		// Queries all channels for the current account type off the main thread. txLiveStreamLists
		// is written here and read on the main thread by the posted update, by searches and by the
		// selection listener.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.submit(new Runnable() {
			@Override
			public void run() {
				int accountType=CommUtils.getAccountType();
				TXSProgramListDaoHelper helper= new TXSProgramListDaoHelper(accountType);
				txLiveStreamLists=helper.queryAll();
				if(txLiveStreamLists!=null&&!txLiveStreamLists.isEmpty()){
					handler.post(new Runnable() {
						@Override
						public void run() {
							setStateView(false,true);
							if(liveArrayDataAdapter.size()>0){
								liveArrayDataAdapter.clear();
							}
							liveArrayDataAdapter.addAll(0, txLiveStreamLists);
						}
					});
					// Runs on the background thread right after the UI update is posted, storing
					// the channel count through CacheUtils.
					CacheUtils.setProgramCountMode(getActivity(),  new ChannelCounts(1,txLiveStreamLists.size()));
				}else{
					handler.post(new Runnable() {
						@Override
						public void run() {
							setStateView(false,false);
						}
					});
				}
			}
		});
		executor.shutdown();
	}


	private void initListener() {
		searchWatcher = new TextWatcher() {
			// 输入完后
			@Override
			public void afterTextChanged(Editable text) {
				// Only edits made while the box has focus run a search; text set on an unfocused
				// box, as updateSearchInit may do, is ignored.
				if(edit_search.isFocused()){
					applySearch(text.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		};
		edit_search.addTextChangedListener(searchWatcher);
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search action is always consumed; with an empty box nothing else happens.
				if(actionId== EditorInfo.IME_ACTION_SEARCH){
					//If you click the search button on the soft keyboard
					if (!TextUtils.isEmpty(edit_search.getText())) {
						String keywords = edit_search.getText().toString();
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(edit_search,
								InputMethodManager.SHOW_FORCED);
						// The keyboard is hidden before the search runs.
						imm.hideSoftInputFromWindow(edit_search
										.getWindowToken(),
								0);
						//Perform search
						applySearch(keywords);
					}
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Get input and set data
	 * @param keyword,Key word
	 */
	private void applySearch(String keyword) {
		// Returns early when this fragment is not visible, so edits in the activity's search box
		// only filter a grid that is on screen.
		if(!isVisible()){
			return;
		}
		// A non-empty keyword is saved for this type, the list is filtered and the title becomes
		// the search-result text; an empty one resets the title and refills the adapter with the
		// full cached list.
		if(!TextUtils.isEmpty(keyword)){
			inputedSearchMap.put(searchType,keyword);
			searchData(keyword);
			tv_title.setText(R.string.search_result);
		}else{
			inputedSearchMap.put(searchType,"");
			//If it is empty, it is filled with all of the above data
			resetTitleText();
			if (searchType == 0) {
				if (liveArrayDataAdapter.size() > 0) {
					liveArrayDataAdapter.clear();
				}
				if (txLiveStreamLists != null&& !txLiveStreamLists.isEmpty()) {
					liveArrayDataAdapter.addAll(0, txLiveStreamLists);
				}
			} else {
				if (vodSeriesArrayAdapter.size() > 0) {
					vodSeriesArrayAdapter.clear();
				}
				if (vodSeriesData != null && !vodSeriesData.isEmpty()) {
					vodSeriesArrayAdapter.addAll(0, vodSeriesData);
				}
			}
		}
	}
	
	/**
	 * Search for data according to different search types
	 * @param keyword,Key word
	 */
	protected void searchData(String keyword) {
		// Types 1 and 2 share one filter because vodSeriesData holds whichever list was loaded;
		// any other type does nothing.
		switch (searchType) {
		case 0:
			searchByLive(keyword);
			break;
		case 1:
		case 2:
			searchByVodSeries(keyword);
			break;
		}
	}
	
	/**
	 * search for live data
	 * @param keyword,key word
	 */
	private void searchByLive(String keyword) {
		// Before the live load completes there is nothing to filter, so the grid is left
		// unchanged.
		if(txLiveStreamLists==null){
			return;
		}
		List<TXSProgramList> programs=new ArrayList<TXSProgramList>();
		// Matching is case-sensitive String.contains on the program name: "News" matches "World
		// News HD" but not "news24".
		for(int i=0;i<txLiveStreamLists.size();i++){
			//The matching rules are: if the content of the input contains all the contents of the targeted character.
			if(txLiveStreamLists.get(i).getProgramName().contains(keyword)){
				programs.add(txLiveStreamLists.get(i));
			}
		}
		// The adapter is replaced with the matches even when there are none, which leaves an empty
		// grid rather than the no-data view.
		liveArrayDataAdapter.clear();
		liveArrayDataAdapter.addAll(0, programs);
	}
	
	/**
	 * Search for VOD and series data
	 * @param keyword,Key word
	 */
	private void searchByVodSeries(String keyword) {
		// Nothing is filtered until updateVodSeriesUI has built the full list.
		if(vodSeriesData==null||vodSeriesData.isEmpty()){
			return;
		}
		List<Object> vodSeriesList = new ArrayList<Object>();
		for(int i=0;i<vodSeriesData.size();i++){
			Object object=vodSeriesData.get(i);
			String name = null;
			// Items that are neither Movie nor Series keep a null name and never match.
			if(object instanceof Movie){
				Movie movie=(Movie)object;
				name=movie.getTitle();
			}else if(object instanceof Series){
				Series series=(Series)object;
				name=series.getTitle();
			}
			if(name!=null&&name.contains(keyword)){
				vodSeriesList.add(vodSeriesData.get(i));
			}
		}
		vodSeriesArrayAdapter.clear();
		vodSeriesArrayAdapter.addAll(0, vodSeriesList);
	}

	/**
	 * Three states: loading hides the grid and the no-data view and ignores isSuccess; otherwise
	 * exactly one of the grid and the no-data view is shown.
	 */
	private void setStateView(boolean isLoading, boolean isSuccess) {
		if (isLoading) {
			layout_loading.setVisibility(View.VISIBLE);
			result_gridview.setVisibility(View.GONE);
			layout_no_data.setVisibility(View.GONE);
		} else {
			layout_loading.setVisibility(View.GONE);
			if (isSuccess) {
				result_gridview.setVisibility(View.VISIBLE);
				layout_no_data.setVisibility(View.GONE);
			} else {
				result_gridview.setVisibility(View.GONE);
				layout_no_data.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initView(View view) {
		 layout_loading = view.findViewById(R.id.layout_loading);
		ProgressBar progressbar=(ProgressBar)view.findViewById(R.id.progressbar);
		progressbar.setIndeterminate(true);
		TextView tv_progress_text=(TextView) view.findViewById(R.id.tv_progress_text);
		tv_progress_text.setVisibility(View.VISIBLE);
		tv_progress_text.setText(R.string.initing);
		layout_no_data = view.findViewById(R.id.layout_no_data);
		TextView tv_error_name=((TextView) view.findViewById(R.id.tv_error_name));
		// The no-data message is formatted with the label of the current type.
		tv_error_name.setText(String.format(getString(R.string.this_is_no_data_for_xx),searchText.get(searchType)));
		view.findViewById(R.id.btn_change_account).setVisibility(View.GONE);
		// The host must be a SearchActivity; the search box is taken from it rather than inflated
		// here.
		edit_search = ((SearchActivity) getActivity()).getSearchEdit();
		updateSearchInit();
		result_gridview = (VerticalGridView) view.findViewById(R.id.result_gridview);
		tv_title=(TextView) view.findViewById(R.id.tv_title);
		resetTitleText();
		initGridView(view);
	}

	/**
	 * Sets the search hint and restores the text entered for the current search type
	 */
	public  void updateSearchInit(){
		// The hint is the search string plus a space and the type label; the text restored is the
		// last keyword saved for this type.
		if(edit_search!=null&&searchText!=null&&!searchText.isEmpty()){
			edit_search.setHint(VSApplication.application.getString(R.string.search)+" "+searchText.get(searchType));
		}
		if(edit_search!=null&&!inputedSearchMap.isEmpty()){
			edit_search.setText(inputedSearchMap.get(searchType));
		}
	}

	private void resetTitleText() {
		// Any type other than 0, 1 or 2 leaves the title unchanged.
		if(searchType==1){
			tv_title.setText(R.string.all_vods);
		}else if(searchType==2){
			tv_title.setText(R.string.all_series);
		}else if(searchType==0){
			tv_title.setText(R.string.all_live_tv);
		}
	}

	/**
	 * Only the adapter for the current type is created and the other stays null, so the live paths
	 * and the VOD/series paths each touch only their own adapter.
	 */
	private void initGridView(View view) {
		final View oval_top=view.findViewById(R.id.oval_top);
		oval_top.setVisibility(View.GONE);
		// Five columns are assumed by the shadow thresholds below: 20 items are four rows and 5
		// items are one row.
		result_gridview.setNumColumns(5);//search grid 5 columns
		if(searchType==0) {
			result_gridview.setHorizontalSpacing(DrawableUtils.dip2px(getActivity(), 14.0F));
			result_gridview.setVerticalSpacing(DrawableUtils.dip2px(getActivity(), 14.0F));
			 BottomChannelPresenter channelPresenter=new BottomChannelPresenter();
			channelPresenter.setFromSearch(true);
			liveArrayDataAdapter = new ArrayObjectAdapter(channelPresenter);
			ItemBridgeAdapter adapter = new ItemBridgeAdapter(liveArrayDataAdapter);
			result_gridview.setAdapter(adapter);
			channelPresenter.setOnItemClickListener(new BottomChannelPresenter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, Object item) {
					// The tapped channel is saved through CacheUtils before LivePlayActivity
					// starts.
					CacheUtils.saveCurrentProgram(getActivity(), (TXSProgramList) item);
					startActivity(new Intent(getActivity(), LivePlayActivity.class));
				}
			});
			//Hide the upward shadow in the top row
			result_gridview.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
				@Override
				public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
					if(txLiveStreamLists!=null&&!txLiveStreamLists.isEmpty()&&txLiveStreamLists.size()>20){
						// With more than 20 channels loaded, the top shadow appears once the
						// selected position is 20 or higher, which is the fifth row onward;
						// position 19 hides it and position 20 shows it.
						oval_top.setVisibility(position>=20?View.VISIBLE:View.GONE);
					}
				}
			});
		}else{
			result_gridview.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.dp_10));
			 RelatedVodPresenter vodPresenter=new RelatedVodPresenter();
			vodSeriesArrayAdapter = new ArrayObjectAdapter(vodPresenter);
			ItemBridgeAdapter adapterVodSeries = new ItemBridgeAdapter(vodSeriesArrayAdapter);
			result_gridview.setAdapter(adapterVodSeries);
			vodPresenter.setOnItemClickListener(new BottomChannelPresenter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, Object item) {
					// Series are checked before movies; any other item type is ignored.
					if (item instanceof Series) {
						SeriesDetailActivity.enter(getActivity(), (Series) item);
					} else if (item instanceof Movie) {
						VodDetailActivity.enter(getActivity(), (Movie) item);
					}
				}
			});
			//Hide the upward shadow in the top row
			result_gridview.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
				@Override
				public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
					if(vodSeriesData!=null&&!vodSeriesData.isEmpty()&&vodSeriesData.size()>5){
						// With more than 5 items loaded, the shadow appears once the selection
						// leaves the first row of five, so position 4 hides it and position 5
						// shows it.
						oval_top.setVisibility(position>=5?View.VISIBLE:View.GONE);
					}
				}
			});
		}
	}

}
