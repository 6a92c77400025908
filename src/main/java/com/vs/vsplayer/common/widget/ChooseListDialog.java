/*
 * Single-choice list dialog. newInstance copies the given strings into the argument bundle under
 * "data", together with an optional title. onViewCreated reads both back, builds a MyListAdapter,
 * marks the row at checkedPosition and scrolls to it. A click moves the mark and reports the
 * clicked row view and position to the listener. The dialog does not dismiss itself on a click,
 * and checkedPosition must be set before the view is created to take effect.
 */
package com.vs.vsplayer.common.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vs.vsplayer.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseListDialog extends DialogFragment {
    /**
     * The same tag string as ChangePasswordDialog uses; show passes it to the fragment manager.
     */
    public static final String TAG = "PromptDialog";

    private OnItemCheckedListener mOnItemCheckedListener;
    /**
     * Defaults to 0, so the first row is marked when never set; only onViewCreated reads it.
     */
    private int checkedPosition;

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_style2);
    }


    /**
     * Public and empty so the fragment manager can recreate the dialog. Callers use newInstance,
     * and restored instances keep their arguments, so the bundle is present when onViewCreated
     * reads it.
     */
    public ChooseListDialog() {

    }

    public void setOnItemCheckedListener(OnItemCheckedListener onItemCheckedListener) {
        mOnItemCheckedListener = onItemCheckedListener;
    }

    /**
     * With no title the dialog header falls back to the tips string.
     */
    public static ChooseListDialog newInstance(String[] data) {
        return newInstance(data, null);
    }

    /**
     * data must not be null, since the for-each loop throws on a null array. title may be null or
     * empty, and either case shows the tips string.
     */
    public static ChooseListDialog newInstance(String[] data, String title) {
        ChooseListDialog fragment = new ChooseListDialog();
        Bundle bundle = new Bundle();

        ArrayList<String> stringList = new ArrayList<>();
        for (String str : data) {
            stringList.add(str);
        }

        bundle.putStringArrayList("data", stringList);
        bundle.putString("title", title);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_choose_list, container, false);
        inflate.getBackground().setAlpha(250);
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = view.findViewById(R.id.list_view);
        TextView tvTitle = view.findViewById(R.id.tv_title);

        String title = getArguments().getString("title");
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText(getString(R.string.tips));
        } else {
            tvTitle.setText(title);
        }

        ArrayList<String> stringArrayList = getArguments().getStringArrayList("data");
        MyListAdapter myListAdapter = new MyListAdapter(stringArrayList);
        listView.setAdapter(myListAdapter);

        // A click only moves the mark and calls the listener; closing the dialog is left to the
        // listener.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myListAdapter.setCheckPosition(position);
                if (mOnItemCheckedListener != null) {
                    mOnItemCheckedListener.onItemClick(view, position);
                }
            }

        });

        // setSelection scrolls the list so the preselected row is visible when the dialog opens.
        myListAdapter.setCheckPosition(checkedPosition);
        listView.setSelection(checkedPosition);
    }

    /**
     * Fixes the width to the dp_400 dimension and lets the height wrap the rows.
     */
    @Override
    public void onStart() {
        super.onStart();
        //设置对话框的宽高
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值;
        lp.width = getResources().getDimensionPixelSize(R.dimen.dp_400);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    public void show(FragmentManager manager) {
        super.show(manager, TAG);
    }


    /**
     * Keeps the given list reference and draws a radio mark on the row at checkPosition. A
     * position outside the list marks no row. getItem returns null and getItemId returns 0, so
     * callers work with positions only.
     */
    public static class MyListAdapter extends BaseAdapter {
        private final List<String> data;
        private int checkPosition;

        public MyListAdapter(List<String> data) {
            this.data = data;
        }

        /**
         * Redraws every row so the old mark clears and the new one appears.
         */
        public void setCheckPosition(int checkPosition) {
            this.checkPosition = checkPosition;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled, so the mark's visibility is set on every call to clear state
            // left by an earlier row.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_choose_list_item, parent, false);
            }


            TextView tvTitle = convertView.findViewById(R.id.tiltle);
            View radioButton = convertView.findViewById(R.id.radiobutton);
            if (checkPosition == position) {
                radioButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the mark's space in the layout, so unmarked rows keep the same
                // width as marked ones.
                radioButton.setVisibility(View.INVISIBLE);
            }
            tvTitle.setText(data.get(position));

            return convertView;
        }
    }

    /**
     * Receives the clicked row view and its position each time a row is clicked, including the row
     * already marked.
     */
    public interface OnItemCheckedListener {
        void onItemClick(View view, int position);
    }
}
