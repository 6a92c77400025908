/*
 * Lists the active account's live recordings grouped into day rows, and lets the user play them,
 * delete them, or view why one failed. update loads the records on a background queue, splits them
 * into consecutive same-day groups, and posts back to fill fileGV with one row per group. Each
 * row's own adapter is kept by RecordListItemPresenter. deleteAction removes the database row and
 * the file off the main thread, then removes the item from that row's adapter, and drops the row
 * once it is empty.
 */
package com.vs.vsplayer.common.view.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.adapter.RecordFilePresenter;
import com.vs.vsplayer.adapter.RecordListItemPresenter;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.adapter.live.RecordAdapter;
import com.vs.vsplayer.common.view.vod.PlaybackActivity;
import com.vs.vsplayer.common.widget.PromptDialog;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.record.LiveRecorded;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.LiveRecordDaoHelper;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.utils.ThreadManager;
import com.vs.vsplayer.view.RecordResultDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * It depends on the active account being available when onCreate runs, because update filters
 * recordings by its account id.
 */
public class RecordListActivity extends BaseActivity {
    private TextView mTitle;
    private VerticalGridView fileGV;
    private View empty;
    private RecordAdapter recordAdapter;
    /**
     * One inner list per day row, in the same order as the rows in mRecordListArrayObjectAdapter.
     * deleteAction uses an index into this list to find the matching row adapter.
     */
    private ArrayList<ArrayList<LiveRecorded>> mTimeRecordsLists;
    private ArrayList<LiveRecorded> liveRecordeds;
    private Account account;

    private ArrayObjectAdapter mRecordListArrayObjectAdapter;
    private RecordListItemPresenter recordListItemPresenter;
    private int mCurrentPresenter;
    /**
     * Every loaded record, flat; its emptiness decides whether the empty layout shows after
     * loading or after a delete.
     */
    private List<LiveRecorded> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);
        account = AccountDaoHelper.getIsActivieAccount();
        initView();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_topbar);
        mTitle.setText(R.string.record_file);
        empty = findViewById(R.id.layout_empty);

        recordAdapter = new RecordAdapter(this);
        fileGV = (VerticalGridView) findViewById(R.id.gv_files);

        recordListItemPresenter = new RecordListItemPresenter();

        update();
    }

    /**
     * Both the row list and the item action listener are set up here, so calling it again rebuilds
     * the rows and replaces the listener.
     */
    public void update() {
        TaskUtils.runOnQueue(() -> {
            list = LiveRecordDaoHelper.getAllListRecoord(account.getAccountId());
            mTimeRecordsLists = new ArrayList<>();
            ArrayList<LiveRecorded> addCurrentTimeArrayList = new ArrayList();
            // Only neighbouring records are grouped: each record is compared with the first record
            // of the group being built. For days D1, D1, D2, D1 the groups come out as [D1, D1],
            // [D2], [D1].
            for (int i = 0; i < list.size(); i++) {
                LiveRecorded currentRecorded = list.get(i);
                if (addCurrentTimeArrayList.size() <= 0) {
                    addCurrentTimeArrayList.add(currentRecorded);
                } else {
                    // Record times are stored as numeric strings. If either one fails to parse,
                    // the catch below skips the current record, so it is left out of every group.
                    String arrayListRecordTime = addCurrentTimeArrayList.get(0).getRecordDateTime();
                    String currentSaveRecordTime = currentRecorded.getRecordDateTime();
                    try {
                        long arrayListLongRecordTime = Long.parseLong(arrayListRecordTime);
                        long currentSaveLongRecordTime = Long.parseLong(currentSaveRecordTime);
                        String arrayListTime = DateUtils.stampToDate("yyyy-MM-dd", arrayListLongRecordTime);
                        String currentSaveTime = DateUtils.stampToDate("yyyy-MM-dd", currentSaveLongRecordTime);
                        //如果是同一天的//不是同一天说明当前需要更新新的日期集合去存储
                        if (arrayListTime.equals(currentSaveTime)) {
                            LogUtils.w("xxm current save record time is  " + currentRecorded.getRecordDateTime());
                            addCurrentTimeArrayList.add(currentRecorded);
                        } else {
                            mTimeRecordsLists.add(addCurrentTimeArrayList);
                            addCurrentTimeArrayList = new ArrayList<>();
                            addCurrentTimeArrayList.add(currentRecorded);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The last group is always appended, so an empty list still produces one empty group.
            // The UI post below checks list, not the groups, and shows the empty layout instead.
            mTimeRecordsLists.add(addCurrentTimeArrayList);
            TaskUtils.handler().post(() -> {
                // The adapter is created and attached only when records exist, so on an empty
                // result mRecordListArrayObjectAdapter stays null.
                if (list != null && list.size() > 0) {
                    empty.setVisibility(View.GONE);
                    mRecordListArrayObjectAdapter = new ArrayObjectAdapter(recordListItemPresenter);
                    ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(mRecordListArrayObjectAdapter);
                    fileGV.setAdapter(bridgeAdapter);
                    mRecordListArrayObjectAdapter.addAll(0, mTimeRecordsLists);
                } else {
                    empty.setVisibility(View.VISIBLE);
                }
            });
        });
        // Presenters call back into these actions with the record from the row that was clicked.
        recordListItemPresenter.setActionListener(new RecordFilePresenter.ActionClickListener() {
            @Override
            public void playAction(LiveRecorded liveRecorded) {
                Intent intent = new Intent(RecordListActivity.this, PlaybackActivity.class);
                intent.putExtra("url_stream", liveRecorded.getFilePath());
                Log.e("hcl", "list.get(position).getFilePath()==" + liveRecorded.getFilePath()
                );

                intent.putExtra("url_player", "live");
                startActivity(intent);
            }

            @Override
            public void delAction(LiveRecorded liveRecorded) {
                // The left button confirms and starts deleteAction, which dismisses the dialog
                // when it finishes; the right button only dismisses it.
                PromptDialog dialog =
                        PromptDialog.newInstance(RecordListActivity.this.getString(R.string.do_you_want_to_delete_record),
                                RecordListActivity.this.getString(R.string.action_exit_play_yes),
                                RecordListActivity.this.getString(R.string.action_exit_play_no));
                dialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteAction(liveRecorded, dialog);
                    }
                });
                dialog.show(RecordListActivity.this.getFragmentManager());
            }

            @Override
            public void onDetail(LiveRecorded liveRecorded) {
                // Only a record with a non-empty fail reason opens the dialog. The middle test
                // adds nothing beyond the last one, because an empty reason already satisfies
                // both.
                if (liveRecorded != null
                        && (liveRecorded.getRecordFailCode() == 0 || TextUtils.isEmpty(liveRecorded.getFailReason()))
                        && TextUtils.isEmpty(liveRecorded.getFailReason())) {
                    return;
                }
                //进入失败说明
                String recordReason = getRecordFailCodeReasonString(liveRecorded.getRecordFailCode());
                new RecordResultDialog(RecordListActivity.this, recordReason).show();
            }
        });

    }

    /**
     * Two known fail codes get their own message, and any other code, including 0, gets the
     * generic failure text.
     */
    private String getRecordFailCodeReasonString(long recordFailCode) {
        if (recordFailCode == 30001L) {
            return getResources().getString(R.string.record_failed_30001);
        }
        if (recordFailCode == 30002L) {
            return getResources().getString(R.string.record_failed_30002);
        }
        return getString(R.string.record_failed);
    }

    /**
     * The work runs on the ThreadManager pool in running(), and updateUI then changes the
     * adapters. updateUI needs mCurrentPresenter, which running() sets.
     */
    private void deleteAction(LiveRecorded liveRecorded, PromptDialog dialog) {
        dialog.showNextLoading();
        // Read on the main thread before the background task. Keys are the identity hash codes of
        // the day groups, so a group's adapter is found from mTimeRecordsLists.
        ConcurrentHashMap itemAdapterHashMap = recordListItemPresenter.getmChildMap();
        // The database row is removed before the file, so the record is gone from the list even if
        // deleting the file fails.
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            @Override
            protected void running() throws InterruptedException {
                //删除数据库链接
                LiveRecordDaoHelper.deleteListRecord(liveRecorded.getTableID());
                // Samba paths are removed through the player library's Samba calls. Any other path
                // is treated as a local File.
                if (liveRecorded.getFilePath().startsWith("smb://")) { //如果是smb路径则删除samba中的文件
                    try {
                        String smbPath = liveRecorded.getFilePath();
                        String smbPathTemp = smbPath.replace("smb://", "");
                        String domainServerStr = smbPathTemp.substring(0, smbPathTemp.indexOf("/"));
                        int colonIndex = domainServerStr.indexOf(":");
                        // Credentials are split out only when a ":" comes before an "@". With no
                        // "@", indexOf returns -1 and the test fails. The split values are only
                        // logged, and the password is masked.
                        if (colonIndex >= 0 && colonIndex < domainServerStr.indexOf("@")) {
                            String userStr = domainServerStr.substring(0, domainServerStr.indexOf(":"));
                            String passWdStr = domainServerStr.substring(userStr.length() + 1, domainServerStr.indexOf("@"));
                            domainServerStr = domainServerStr.substring(domainServerStr.indexOf("@") + 1);
                            LogUtils.d("domainServerStr==" + domainServerStr + "userStr==" + userStr + "passWdStr=="
                                    + (passWdStr.isEmpty() ? "" : "***"));
                        }


                        boolean smbFileIsExist = IjkMediaPlayer.sambaIsFileExist(smbPath);
                        LogUtils.d("smbFileIsExist==" + smbFileIsExist);
                        if (smbFileIsExist) {
                            int i = IjkMediaPlayer.sambaDelete(smbPath);
                            LogUtils.d("sambaDelete i==" + i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //删除文件
                    try {
                        File file = new File(liveRecorded.getFilePath());
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


                //删除list
                if (list.contains(liveRecorded)) {
                    list.remove(liveRecorded);
                }
                //range timeRecordLists
                for (int i = 0; i < mTimeRecordsLists.size(); i++) {
                    liveRecordeds = mTimeRecordsLists.get(i);
                    if (liveRecordeds.contains(liveRecorded)) {
                        mCurrentPresenter = i;
                        LogUtils.w(" arrayObjectAdapter mCurrentPresenter before ===> set  " + mCurrentPresenter);
                        break;
                    }
                }
                LogUtils.w(" arrayObjectAdapter mCurrentPresenter before ===>" + mCurrentPresenter);
            }

            @Override
            protected void updateUI() {
                super.updateUI();
                dialog.dismiss();
                // Depends on the focused row being the group of the record just deleted, since
                // that row is removed when its group empties.
                int position = fileGV.getSelectedPosition();
                // Turns the group object into its identity-hash key to fetch the adapter bound to
                // that row.
                ArrayObjectAdapter adapter = (ArrayObjectAdapter) itemAdapterHashMap.get(String.valueOf(System.identityHashCode(mTimeRecordsLists.get(mCurrentPresenter))));
                adapter.remove(liveRecorded);
                // Removes the whole day row once its last recording is gone.
                if (adapter.size() <= 0 && liveRecorded != null) {
                    mRecordListArrayObjectAdapter.removeItems(position, 1);
                }
                // Shows the empty layout after the last recording overall is deleted.
                if (list != null && list.size() <= 0) {
                    empty.setVisibility(View.VISIBLE);
                }
            }
        });

    }
}
