/*
 * Lets the user pick several live channels of the active account and mark them as favourite or
 * not, or as locked or unlocked, in a full-screen list. The channels come from
 * EditManager.ALL_PROGRAM when it is set; otherwise they are loaded from the database on a worker
 * thread. Either way, the main-thread handler installs a fresh adapter and restores the saved
 * scroll position. Item clicks keep selectedItems and selectedPositionList in step under a lock on
 * selectedItems, the same lock the background tasks hold while they write to the database and
 * update the in-memory entries.
 */
package com.vs.vsplayer.common.view.m3u;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.adapter.live.ChannelEditListAdapter;
import com.vs.vsplayer.common.widget.CustomListView;
import com.vs.vsplayer.common.widget.UnlockChannelDialog;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.M3U8ProgramList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.TPLiveStreamListDaoHelper;
import com.vs.vsplayer.manager.EditManager;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ThreadManager;
import com.vs.vsplayer.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class M3u8EditActivity extends BaseActivity implements View.OnClickListener {
	private CustomListView mChannelListView;
	/**
	 * Selected entries. This list is also the monitor that guards both selection lists between the
	 * UI thread and the worker tasks.
	 */
	private final List<M3U8ProgramList> selectedItems = new ArrayList<>();
	/**
	 * Positions of the selected entries, used to update the in-memory list after a database write.
	 */
	private List<Integer> selectedPositionList;
	/**
	 * First visible position and its pixel offset, captured while scrolling so that UPDATE_UI can
	 * restore the view after rebuilding the adapter.
	 */
	private int listPos;
	private int offSetY;
	private ChannelEditListAdapter adapter;
	public static final int UPDATE_UI =51;
	private volatile List<M3U8ProgramList> mTXSProgramList;
	private UnlockChannelDialog dialog;
	/**
	 * True once the lock password has been accepted, either through the "locktype" extra or
	 * through the unlock dialog. While it is false, a lock change asks for the password first.
	 */
	private boolean hasLockedRecord;
	/**
	 * Bound to the main looper so worker threads can post UPDATE_UI. That message sets a new
	 * adapter holding the current list and scrolls back to listPos and offSetY.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_UI) {
				adapter = new ChannelEditListAdapter();
				mChannelListView.setAdapter(adapter);
				adapter.setData(mTXSProgramList);
				mChannelListView.setSelectionFromTop(listPos, offSetY);
			}

		}
	};
	private Account account;
	/**
	 * Prevents a second lock task or favourite task from starting while one is still running; the
	 * task callbacks clear these flags.
	 */
	private boolean isLockExecting = false;
	private boolean isFavExecting = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_edit);
		hasLockedRecord = getIntent().getBooleanExtra("locktype", false);
		account = AccountDaoHelper.getIsActivieAccount();
		setAsFullScreen();
		initView();
		initData();
		setListener();
		selectedPositionList = new ArrayList<>();
	}

	private void setAsFullScreen() {
		WindowManager manager = getWindowManager();
		int width = manager.getDefaultDisplay().getWidth();
		int height = manager.getDefaultDisplay().getHeight();
		getWindow().setLayout(width, height);
		View contentPanlView = findViewById(R.id.content_panel);
		// A background alpha of 250 out of 255 keeps the panel almost opaque.
		contentPanlView.getBackground().setAlpha(250);
	}

	private void setListener() {
		mChannelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Flips the row's checked flag, then mirrors the new state into both selection
				// lists under the shared lock.
				adapter.getStateCheckedMap().put(position, !adapter.getStateCheckedMap().get(position));
				adapter.notifyDataSetChanged();
				synchronized (selectedItems) {
					if (adapter.getStateCheckedMap().get(position)) {
						selectedItems.add(mTXSProgramList.get(position));
						selectedPositionList.add(position);
					} else {
						selectedItems.remove(mTXSProgramList.get(position));
						// Boxing to Integer makes this remove by value; a plain int would remove
						// by index.
						selectedPositionList.remove(Integer.valueOf(position));
					}
				}
			}
		});

		mChannelListView.setCustomScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					Log.e("BaseActivity", "scoll  first");
					ViewGroup tempView = (ViewGroup) mChannelListView.getChildAt(0);
					// When scrolling stops, the top of the first visible child gives the pixel
					// offset used with listPos to restore the position. For example, -30 means
					// that row sits 30 pixels above the top of the list.
					offSetY = tempView.getTop();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				listPos = firstVisibleItem;
			}
		});
	}

	private void initData() {
		// Reuses the program list EditManager already holds. Otherwise the active account's
		// streams are read on a one-thread executor.
		if (EditManager.ALL_PROGRAM != null) {
			LogUtils.e(" xxm in static ");
			if (selectedItems != null && selectedItems.size() > 0) selectedItems.clear();
			mTXSProgramList = (List<M3U8ProgramList>) EditManager.ALL_PROGRAM;
			handler.sendEmptyMessage(UPDATE_UI);
		} else {
			LogUtils.e(" xxm not in static ");
			ExecutorService executor = Executors.newFixedThreadPool(1);
			executor.submit(new Runnable() {
				@Override
				public void run() {
					List<M3U8ProgramList> programLists = new ArrayList<>();
					for (M3U8ProgramList program : TPLiveStreamListDaoHelper.getTpLiveStreamListByAccountId
							(AccountDaoHelper.getIsActivieAccount().getAccountId())) {
						programLists.add(program);
					}
					if (programLists.size() > 0) {
						// Entries get their index and a parent index of 0 before being shown. An
						// empty result closes the screen with a toast instead.
						mTXSProgramList = constructProgramList(programLists, 0);
						if (selectedItems != null && selectedItems.size() > 0)
							selectedItems.clear();
						handler.sendEmptyMessage(UPDATE_UI);
					} else {
						ToastUtils.showToast(getString(R.string.tip_no_program_found));
						finish();
					}
				}
			});
			// shutdown lets the submitted task finish and then releases the thread.
			executor.shutdown();
		}

	}

	/**
	 * Runs inside the worker task after the database write, so the list redraws without reloading.
	 * For example, selected positions [2, 5] with isLock and updateState both true set entries 2
	 * and 5 to "lock". The selection is then cleared and UPDATE_UI is posted.
	 */
	private void updateUi(boolean isLock, boolean updateState) {
		if (isLock) {
			for (Integer integer : selectedPositionList) {
				mTXSProgramList.get(integer).isLock = updateState ? "lock" : "unlock";
			}
		} else {
			for (Integer integer : selectedPositionList) {
				mTXSProgramList.get(integer).isFavorite = updateState ? "1" : "0";
			}
		}

		//reset data to origin.
		if (selectedPositionList != null && selectedPositionList.size() > 0)
			selectedPositionList.clear();
		if (selectedItems != null && selectedItems.size() > 0)
			selectedItems.clear();
		handler.sendEmptyMessage(UPDATE_UI);
	}

	/**
	 * Stamps each entry with its position as index and with pos as parent index. Returns the same
	 * list, or null when the list is null or empty.
	 */
	private List<M3U8ProgramList> constructProgramList(List<M3U8ProgramList> channelList, int pos) {
		if (channelList != null && channelList.size() > 0) {
			for (int i = 0; i < channelList.size(); i++) {
				M3U8ProgramList channel = channelList.get(i);
				channel.init();
				channel.index = i;
				channel.parentIndex = pos;
			}
			return channelList;
		}
		return null;
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		mChannelListView = (CustomListView) findViewById(R.id.channel_list);
		findViewById(R.id.btn_add_fav).setOnClickListener(this);
		findViewById(R.id.btn_remove_from_fav).setOnClickListener(this);
		findViewById(R.id.btn_lock).setOnClickListener(this);
		findViewById(R.id.btn_unlock).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every action needs at least one selected channel; otherwise only a toast is shown.
		if (selectedItems != null && selectedItems.size() > 0) {
			switch (v.getId()) {
				case R.id.btn_add_fav:
					toggleFavourite(true);
					break;
				case R.id.btn_remove_from_fav:
					toggleFavourite(false);
					break;
				case R.id.btn_lock:
					toggleLockState(true);
					break;
				case R.id.btn_unlock:
					toggleLockState(false);
					break;
				default:
					break;
			}
		} else {
			ToastUtils.showToast(getString(R.string.selected_one_items));
		}

	}

	/**
	 * Without a prior password check, the task body does nothing and its updateUI callback opens
	 * the password dialog. With a prior check, the database and the list are updated directly.
	 */
	private void toggleLockState(final boolean toLock) {
		if (isLockExecting) {
			LogUtils.w("toggleLockState is execting");
			return;
		}
		isLockExecting = true;
		ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
			@Override
			protected void running() throws InterruptedException {
				if (hasLockedRecord) {
					synchronized (selectedItems) {
						TPLiveStreamListDaoHelper.updateLockListSate(selectedItems, toLock);
						updateUi(true, toLock);
					}
				}
			}

			@Override
			protected void updateUI() {
				super.updateUI();
				isLockExecting = false;
				if (!hasLockedRecord) {
					showInputPwdDialog(toLock);
				}
			}

			@Override
			protected void onError(Exception e) {
				super.onError(e);
				isLockExecting = false;
			}
		});


	}

	/**
	 * Dismissing the dialog releases the lock guard. Passing the check records that the password
	 * was accepted, so later lock changes skip the dialog, and then performs the change.
	 */
	private void showInputPwdDialog(final boolean toLock) {
		dialog = new UnlockChannelDialog();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				isLockExecting = false;
			}
		});
		dialog.setOnCheckedPassedListener(() -> {
			hasLockedRecord = true;
			lockAction(toLock);
		});
		dialog.show(getFragmentManager());
	}

	/**
	 * Performs the same database and list update as the checked branch of toggleLockState, started
	 * once the password check passes.
	 */
	private void lockAction(final boolean toLock){
		ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
			@Override
			protected void running() throws InterruptedException {
				synchronized (selectedItems) {
					TPLiveStreamListDaoHelper.updateLockListSate(selectedItems, toLock);
					updateUi(true, toLock);
				}
			}
			@Override
			protected void updateUI() {
				super.updateUI();
				isLockExecting = false;
			}
			@Override
			protected void onError(Exception e) {
				super.onError(e);
				isLockExecting = false;
			}
		});
	}

	/**
	 * Writes the favourite flag for all selected channels and updates the list the same way;
	 * isFavExecting prevents overlapping runs.
	 */
	private void toggleFavourite(final boolean isFavorite) {
		if (isFavExecting) {
			LogUtils.w("toggleFavourite execting.");
			return;
		}
		isFavExecting = true;
		ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
			@Override
			protected void running() throws InterruptedException {
				synchronized (selectedItems) {
					TPLiveStreamListDaoHelper.updateFavoriteListSate(selectedItems, isFavorite);
					updateUi(false, isFavorite);
				}
			}

			@Override
			protected void updateUI() {
				super.updateUI();
				isFavExecting = false;
			}

			@Override
			protected void onError(Exception e) {
				super.onError(e);
				isFavExecting = false;
			}
		});
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				Intent it = new Intent();
				it.putExtra("locktype", hasLockedRecord);
				setResult(RESULT_OK, it);
				finish();
				return true;
			default:
				return super.onKeyUp(keyCode, event);
		}
	}
}
