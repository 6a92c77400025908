/*
 * Searches a program list supplied through setData and lets the user pick a match. Every text
 * change, and the IME search action, calls doSearch. doSearch shows the loading view and starts a
 * new background thread that keeps the programs whose number plus name contains the key, ignoring
 * case. The thread then posts its result to the main thread, where only the post from the newest
 * thread refills the adapter. Clicking a row passes that program to OnItemCheckedListener. onStop
 * drops pending posts and interrupts the search, and onStart reruns any search left unpublished.
 */
package com.vs.vsplayer.common.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.ImgLoadUtils;
import com.vs.vsplayer.utils.KeyboardUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.view.VsEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProgramSearchDialog extends DialogFragment {
    public static final String TAG = "PromptDialog";
    private View tv_failed;
    private View loading;
    /**
     * Static, so all instances of the dialog share it; the removeCallbacksAndMessages(null) call
     * in onStop clears every post queued on it.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The full list that searches filter; it is only read, and result lists are built separately.
     */
    private List<TXSProgramList> data;
    /**
     * The newest search thread; posted results are compared against it to ignore older searches.
     */
    private Thread thread;
    /**
     * The key of a search whose result has not been applied yet; it is cleared when the result
     * lands, and onStart reruns it.
     */
    private String pendingKey;
    private ListView listView;
    private MyListAdapter adapter;
    private VsEditText et_search;
    public void setData(List<TXSProgramList> data) {
        this.data = data;
    }
    private OnItemCheckedListener mOnItemCheckedListener;

    public ProgramSearchDialog() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_style2);
    }

    public void setOnItemCheckedListener(OnItemCheckedListener onItemCheckedListener) {
        LogUtils.d("mOnItemCheckedListener==" + onItemCheckedListener);
        this.mOnItemCheckedListener = onItemCheckedListener;
    }

    /**
     * Shows exactly one of three views: loading while a search runs, otherwise the list when there
     * are results or the failure view when there are none.
     */
    private void showLoading(boolean show, boolean hasData) {
        if (show) {
            loading.setVisibility(View.VISIBLE);
            tv_failed.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            loading.setVisibility(View.GONE);

            if (hasData) {
                tv_failed.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                tv_failed.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_search_program_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.list_view);
        et_search = view.findViewById(R.id.et_search);

        ImageView icon_search = view.findViewById(R.id.icon_search);

        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                icon_search.setImageResource(hasFocus ? R.drawable.ic_search_icon_dark : R.drawable.ic_search_icon);
                et_search.setTextColor(hasFocus ? Color.parseColor("#202020") : VSApplication.application.getColor(R.color.color_999999));
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Uses the field's trimmed text rather than s; an empty key matches every program,
                // because contains("") is always true.
                doSearch(et_search.getText().toString().trim(), adapter);

            }
        });

        loading = view.findViewById(R.id.loading);
        tv_failed = view.findViewById(R.id.tv_failed);

        adapter = new MyListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<TXSProgramList> datas = adapter.getData();
                LogUtils.d("datas.size==" + datas.size() + "position==" + position);
                // Guards against a click arriving before any result has been set, or for a
                // position outside the current results.
                if (datas != null && datas.size() > 0 && position >= 0 && position <= datas.size() - 1) {
                    if (mOnItemCheckedListener != null) {
                        mOnItemCheckedListener.onItemClick(datas.get(position));
                    }
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action reruns the search with the untrimmed text and skips empty
                // text; returning false lets the default handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 搜索关键字逻辑
                    if (!TextUtils.isEmpty(v.getText())) {
                        doSearch(v.getText().toString(), adapter);
                    }
                    return false; // 表示我们不消费该事件
                }
                return false;
            }
        });

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                Log.d(TAG, "onKey: i==" + i + "keyEvent==" + keyEvent);
                // The green programme key dismisses on key-down only, so the matching key-up does
                // nothing; the keyboard is hidden either way, and returning false leaves the event
                // unconsumed.
                if (i == KeyEvent.KEYCODE_PROG_GREEN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (ProgramSearchDialog.this.getDialog() != null) {
                        dismiss();
                    }
                    KeyboardUtils.hintKeyBoards(et_search);
                }
                return false;
            }
        });
    }

    private void doSearch(String key, MyListAdapter adapter) {

        // Without data nothing happens: no loading view is shown and the previous results stay.
        if (data == null || data.isEmpty()) {
            return;
        }

        // The list stays hidden behind the loading view until this search's result is posted.
        showLoading(true, false);

        // interrupt only sets a flag, and the loop below never checks it. An older search can
        // still finish and post, but only the post of the current thread sets the list.
        pendingKey = key;
        if (thread != null) {
            if (thread.isAlive()) {
                thread.interrupt();
            }
        }

        // Filter on a background thread, then publish the result on the main thread
        thread = new Thread(() -> {

            // Captured so the posted Runnable can check whether this thread is still the newest
            // search.
            Thread self = Thread.currentThread();
            long start = System.currentTimeMillis();
            List<TXSProgramList> result = new ArrayList<>();
            LogUtils.i("quer start -->");
            int size = data.size();
            for (int i = 0; i < size; i++) {
                TXSProgramList program = data.get(i);
                // Number and name are joined before matching: number 12 and name News give 12News,
                // so a key of "2n" matches.
                String name = program.getProgramNumber() + program.getProgramName();
                if (name.toLowerCase(Locale.ENGLISH).contains(key.toLowerCase(Locale.ENGLISH))) {
                    result.add(program);
                }
            }
            LogUtils.i("query spend -> " + (System.currentTimeMillis() - start) + "ms");
            LogUtils.i("size ->  " + result.size());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A newer search replaced the thread field, so this older result is dropped
                    // and the loading view stays for the newer one.
                    if (thread != self) {
                        return;
                    }
                    pendingKey = null;
                    // With no matches, the failure view shows and the adapter keeps its previous
                    // list, hidden.
                    showLoading(false, result != null && !result.isEmpty());
                    if (result != null && !result.isEmpty()) {
                        // clear empties the adapter's previous list, which is an earlier search
                        // result, never the full data list.
                        adapter.clear();
                        adapter.setData(result);
                        adapter.setKeyword(key);
                    }
                }
            });
        });
        thread.start();


    }

    @Override
    public void onStart() {
        super.onStart();
        // Fixes the window to the dp_520 by dp_280 dimensions each time the dialog starts.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();

        attributes.width = getResources().getDimensionPixelSize(R.dimen.dp_520);

        attributes.height = getResources().getDimensionPixelSize(R.dimen.dp_280);

        window.setAttributes(attributes);

        // Restarts a search whose result onStop discarded, since pendingKey is still set then.
        if (pendingKey != null && adapter != null) {
            doSearch(pendingKey, adapter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d("onStop for search dialog");

        // Stops a finished search from updating views while the dialog is stopped; pendingKey
        // stays set so onStart can rerun it.
        handler.removeCallbacksAndMessages(null);

        if (thread != null) {
            if (thread.isAlive()) {
                thread.interrupt();
                thread = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("onDestroy for search dialog");
    }


    public void show(FragmentManager fm) {
        show(fm, TAG);

        // show only commits a fragment transaction, so the view may not exist yet; showKeyboard
        // does nothing while et_search is still null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // 延迟200 再打开键盘
                showKeyboard();
            }
        }, 200);
    }

    /**
     * Makes the search field focusable, focuses it and asks the input method to show the soft
     * keyboard for it.
     */
    public void showKeyboard() {
        if (et_search != null) {
            et_search.setFocusable(true);
            et_search.setFocusableInTouchMode(true);
            et_search.requestFocus();
            InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_search, 0);
        }
    }

    public interface OnItemCheckedListener {

        void onItemClick(TXSProgramList programList);
    }

    /**
     * Holds the current search results; getItem returns null and getItemId returns 0, so the click
     * handler reads rows through getData.
     */
    public static class MyListAdapter extends BaseAdapter {
        private List<TXSProgramList> data;
        private String keyword;

        public MyListAdapter() {
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public List<TXSProgramList> getData() {
            return data;
        }

        /**
         * Empties the held list in place, then notifies even when it was already empty or null.
         */
        public void clear() {
            if (data != null && !data.isEmpty()) {
                data.clear();
            }
            notifyDataSetChanged();
        }

        /**
         * Stores the given list as it is and refreshes the rows.
         */
        public void setData(List<TXSProgramList> p) {
            this.data = p;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.dialog_channel_search_list_item, viewGroup, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rows without an icon URL show the default live icon directly; otherwise the same
            // icon is passed to the image loader along with the URL.
            String iconUrl = data.get(position).getProgramIcon();
            if (!TextUtils.isEmpty(iconUrl)) {
                ImgLoadUtils.loadImage(holder.mChannelIcon, R.drawable.ic_live_icon_black, iconUrl);
            } else {
                holder.mChannelIcon.setImageResource(R.drawable.ic_live_icon_black);
            }

            holder.mChannelName.setText(data.get(position).getProgramName());
            holder.mChannelNumber.setText(data.get(position).getProgramNumber());

            // The row whose programId equals the cached current program's is drawn in fake bold;
            // all others are drawn normally, since the holder is reused.
            TXSProgramList currentProgram = CacheUtils.getCurrentProgram(viewGroup.getContext());
            if (currentProgram != null) {
                updateItemTextStyle(holder, currentProgram.getProgramId().equals(data.get(position).getProgramId()));
            } else {
                updateItemTextStyle(holder, false);
            }
            return convertView;
        }

        private void updateItemTextStyle(ViewHolder holder, boolean isChecked) {
            int noChooseColor = holder.mChannelName.getResources().getColor(R.color.checked_color);
            int chooseColor = holder.mChannelName.getResources().getColor(R.color.category_selected_color);
            if (isChecked) {
                holder.mChannelName.getPaint().setFakeBoldText(true);
            } else {
                holder.mChannelName.getPaint().setFakeBoldText(false);
            }
        }


        /**
         * Caches the three row views so recycled rows skip findViewById.
         */
        public static class ViewHolder {
            private final TextView mChannelNumber;
            private final TextView mChannelName;
            private final ImageView mChannelIcon;

            public ViewHolder(View itemView) {

                mChannelNumber = itemView.findViewById(R.id.tv_channel_number);
                mChannelName = itemView.findViewById(R.id.tv_cahnnel_name);
                mChannelIcon = itemView.findViewById(R.id.iv_icon);
            }
        }
    }

}
