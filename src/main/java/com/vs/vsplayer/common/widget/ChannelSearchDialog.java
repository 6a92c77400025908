/*
 * A dialog that lets the user search the active account's channels by name, lists the matches, and
 * hands the tapped channel to a listener. onCreate reads the account and registers for
 * AllEpgEvent. onViewCreated wires the list and the search box, and every text change queries the
 * database, re-indexes the results and replaces the adapter data. EPG events only switch the
 * spinner and failure text. onStart re-registers and sizes the window, onStop unregisters, and
 * show opens the dialog and then requests the soft keyboard after a delay.
 */
package com.vs.vsplayer.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.TPLiveStreamListDaoHelper;
import com.vs.vsplayer.event.AllEpgEvent;
import com.vs.vsplayer.http.entity.xsteam.live.Epg;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.ImgLoadUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChannelSearchDialog extends DialogFragment {
    /**
     * show passes this as the fragment tag, so a lookup by this tag on the same FragmentManager
     * finds the dialog.
     */
    public static final String TAG = "PromptDialog";
    private EditText et_search;
    private View loading;
    /**
     * Read once in onCreate; afterTextChanged calls getAccountId on it, so it has to be non-null
     * before the user types.
     */
    private Account account;
    private TextView tv_failed;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_style2);
        account = AccountDaoHelper.getIsActivieAccount();
        // EventBus throws if an object is registered twice, which is why onStart checks
        // isRegistered before registering again after this first registration.
        EventBus.getDefault().register(this);
    }

    /**
     * onItemClick calls the listener without a null check, so it must be set before the user can
     * tap a row.
     */
    public void setOnItemCheckedListener(OnItemCheckedListener l) {
        mOnItemCheckedListener = l;
    }

    /**
     * Runs on the main thread so it can change views directly. A null event or state 1 shows the
     * failure text, state 0 shows it only when the EPG list is null or empty, and any other state
     * changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnAllEpgEvent(AllEpgEvent event) {
        // state 1: failed, state 0: finished
        if (event == null || event.getState() == 1) {
            showLoading(false, false);
        } else if (event.getState() == 0) {
            List<Epg> bts = event.getEpgList();
            if (bts != null && bts.size() > 0) {
                showLoading(false, true);
            } else {
                showLoading(false, false);
            }
        }
    }

    /**
     * With isLoading true the spinner shows and the failure text hides. With false the spinner
     * hides and the failure text shows only when success is false, so (false, true) leaves both
     * hidden.
     */
    private void showLoading(boolean isLoading, boolean success) {
        if (isLoading) {
            loading.setVisibility(View.VISIBLE);
            tv_failed.setVisibility(View.GONE);
        } else {
            loading.setVisibility(View.GONE);
            tv_failed.setVisibility((success ? View.GONE : View.VISIBLE));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_search_program_list, container, false);
        // 250 out of 255 leaves the inflated background almost opaque.
        view.getBackground().setAlpha(250);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = view.findViewById(R.id.list_view);
        et_search = view.findViewById(R.id.et_search);
        loading = view.findViewById(R.id.loading);
        tv_failed = view.findViewById(R.id.tv_failed);

        // Declared final so the click listener and the text watcher below can share this one
        // adapter.
        final MyListAdapter adapter = new MyListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<TXSProgramList> programLists = adapter.getData();
                // Accepts only valid indexes into the adapter's current data; for three results,
                // positions 0 to 2 pass and anything else is ignored.
                if (programLists != null && programLists.size() > 0 && position >= 0 && position <= programLists.size() - 1) {
                    mOnItemCheckedListener.onItemClick(programLists.get(position));
                }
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
                // Each edit, including one that clears the box, runs a fresh database query with
                // the full text as the name key.
                Logger.d("search key --> " + s.toString());
                List<TXSProgramList> programLists = new ArrayList<TXSProgramList>();
                List<TXSProgramList> searchLists = TPLiveStreamListDaoHelper.queryByName(account.getAccountId(), s.toString());
                for (TXSProgramList program : searchLists) {
                    programLists.add(program);
                }
                // An empty result comes back as null, and the adapter's getCount turns null into
                // zero rows.
                programLists = constructProgramList(programLists, 0);
                adapter.setData(programLists);
                adapter.setKeyword(s.toString());
            }
        });
    }

    /**
     * Returns null for null or empty input. Otherwise it calls init on each program and stamps its
     * position and the given parentIndex, so three results get index 0, 1 and 2 with parentIndex
     * 0. The same objects are changed in place and collected into a new list.
     */
    private List<TXSProgramList> constructProgramList(List<TXSProgramList> programLists, int parentIndex) {
        if (programLists == null || programLists.size() <= 0) {
            return null;
        }
        List<TXSProgramList> newList = new ArrayList<>();
        for (int i = 0; i < programLists.size(); i++) {
            TXSProgramList program = programLists.get(i);
            program.init();
            program.index = i;
            program.parentIndex = parentIndex;
            newList.add(program);
        }
        return newList;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The dialog window exists by onStart, so sizing happens here rather than in onCreate. The
        // width is a fixed dimension, and the height is the display height minus twice dp100: a
        // 1080 px display with dp100 at 100 px gives 880.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getResources().getDimensionPixelSize(R.dimen._900dp);
        params.height = (int) (getActivity().getWindowManager().getDefaultDisplay().getHeight() - getResources().getDimension(R.dimen.dp100) * 2);
        window.setAttributes(params);
    }

    private OnItemCheckedListener mOnItemCheckedListener;

    @Override
    public void onStop() {
        super.onStop();
        Logger.d("onStop for search dialog");
        // Pairs with the registration in onStart, so events posted while the dialog is stopped are
        // not received.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("onDestroy for search dialog");
    }

    public interface OnItemCheckedListener {
        void onItemClick(TXSProgramList data);
    }


    /**
     * show commits the fragment asynchronously, so et_search does not exist yet. The 200 ms delay
     * gives the view time to be created, and showKeyboard's null check covers the case where it
     * still has not been. The no-argument Handler binds to the calling thread's looper.
     */
    public void show(FragmentManager manager) {
        show(manager, TAG);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 200);

    }

    /**
     * The field has to be focusable and hold focus before showSoftInput, otherwise the input
     * method has no target to attach to.
     */
    public void showKeyboard() {
        if (et_search != null) {
            et_search.setFocusable(true);
            et_search.setFocusableInTouchMode(true);
            et_search.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(et_search, 0);
        }
    }

    /**
     * Holds the search results as a plain list; the click handler reads it directly through
     * getData instead of getItem.
     */
    public static class MyListAdapter extends BaseAdapter {
        private List<TXSProgramList> data;
        private String keyword;

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public MyListAdapter() {
        }

        public MyListAdapter(List<TXSProgramList> data) {
            this.data = data;
        }

        public List<TXSProgramList> getData() {
            return data;
        }

        /**
         * Replaces the reference rather than copying it, and accepts null, which getCount treats
         * as an empty list.
         */
        public void setData(List<TXSProgramList> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Reuses recycled rows through the ViewHolder stored in the view's tag. Every visual
         * property is set again on each bind, so a reused row carries nothing over from its
         * previous channel.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            int position = i;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_channel_search_list_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Without a logo the placeholder is set explicitly; otherwise a recycled row would
            // keep the previous channel's image.
            String logo = data.get(position).getProgramIcon();
            if (!TextUtils.isEmpty(logo)) {
                ImgLoadUtils.loadImage(holder.mChannelIcon, R.drawable.item_placeholder, logo);
            } else {
                holder.mChannelIcon.setImageResource(R.drawable.item_placeholder);
            }
            String name = data.get(position).getProgramName();
            holder.mChannelName.setText(name);
            // The displayed number is the 1-based position in the current results, not a stored
            // channel number, so the top match always shows "1".
            holder.mChannelNo.setText(position + 1 + "");

            // highlight the channel that is currently playing
            TXSProgramList currentChannel = CacheUtils.getCurrentProgram(viewGroup.getContext());
            // The playing channel is matched by programId against the cached current program, and
            // with no cached program every row is drawn unhighlighted.
            if (currentChannel != null) {
                boolean isChecked = (currentChannel.getProgramId()
                        .equals(data.get(position).getProgramId()));
                updateItemTextStyle(holder, isChecked);
            } else {
                updateItemTextStyle(holder, false);
            }

            // A value of "1" puts the favourite drawable to the right of the number; anything else
            // clears it. setCompoundDrawables draws using the drawable's bounds, which is why they
            // are set from its minimum size first.
            if (data.get(position).isFavorite.equals("1")) {
                Drawable drawable = viewGroup.getContext().getDrawable(R.drawable.ic_collect_checked);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mChannelNo.setCompoundDrawables(null, null, drawable, null);
            } else {
                holder.mChannelNo.setCompoundDrawables(null, null, null, null);
            }

            return view;
        }

        /**
         * Both branches set the icon visibility, both colours and both bold flags, so switching a
         * recycled row between playing and not playing fully resets it.
         */
        private void updateItemTextStyle(MyListAdapter.ViewHolder holder, boolean isChecked) {

            int checkedChannelColor = holder.mPlayingIcon.getResources().getColor(R.color.checked_color);
            int textColor = holder.mPlayingIcon.getResources().getColor(R.color.category_selected_color);
            if (isChecked) {
                holder.mPlayingIcon.setVisibility(View.VISIBLE);
                holder.mChannelName.setTextColor(checkedChannelColor);
                holder.mChannelNo.setTextColor(checkedChannelColor);
                holder.mChannelNo.getPaint().setFakeBoldText(true);
                holder.mChannelName.getPaint().setFakeBoldText(true);
            } else {
                holder.mPlayingIcon.setVisibility(View.GONE);
                holder.mChannelName.setTextColor(textColor);
                holder.mChannelNo.setTextColor(textColor);
                holder.mChannelNo.getPaint().setFakeBoldText(false);
                holder.mChannelName.getPaint().setFakeBoldText(false);
            }
        }


        /**
         * Caches the four child views so getView avoids repeated findViewById calls on recycled
         * rows.
         */
        public static class ViewHolder {
            private TextView mChannelNo;
            private TextView mChannelName;
            private ImageView mChannelIcon;
            private View mPlayingIcon;

            public ViewHolder(View view) {
                mChannelNo = view.findViewById(R.id.tv_channel_no);
                // A new Typeface is loaded from the asset for every holder, that is, once for each
                // freshly inflated row.
                mChannelNo.setTypeface(Typeface.createFromAsset(mChannelNo.getContext().getAssets(), "fonts/Rokkitt-Light.ttf"));
                mChannelName = view.findViewById(R.id.tv_cahnnel_name);
                mChannelIcon = view.findViewById(R.id.iv_icon);
                mPlayingIcon = view.findViewById(R.id.iv_living_logo);
            }
        }
    }
}
