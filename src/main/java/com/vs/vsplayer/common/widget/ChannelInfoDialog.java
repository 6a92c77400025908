/*
 * Dialog showing details of the channel being played: programme title, time and description, then
 * channel, group, archive and EPG values. initData hands the caller's item to the dialog's own
 * item through CopyClass. The views are bound in onCreateView and filled from that item in
 * onActivityCreated, so initData must run before that point. Empty title and description fall back
 * to string resources, an empty time hides its line, and the remaining fields show "-" only when
 * null. onStart sizes the window, the yellow programme key closes the dialog, and focus lands on
 * the description once it resumes.
 */
package com.vs.vsplayer.common.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.vs.vsplayer.R;
import com.vs.vsplayer.entity.ChannelInfoItem;

public class ChannelInfoDialog extends DialogFragment {
    private static final String TAG = "ChannelInfoDialog";

    /**
     * Bound by initView while the view is created, then filled once in onActivityCreated.
     */
    private TextView tv_current_playing, tv_current_playing_time, tv_program_desc, tv_channel_name,
            tv_channel_no, tv_group_name, tv_group_no, tv_archive_name, tv_archive_duration,
            tv_epg_id, tv_epg_channel_id, tv_epg_number;

    /**
     * Created empty and never replaced; initData passes the caller's item to CopyClass on this
     * object, and the dialog only ever reads this object.
     */
    private final ChannelInfoItem fr_ChannelInfoItem = new ChannelInfoItem();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_style2);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_channelinfo, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_current_playing = view.findViewById(R.id.tv_current_playing);
        tv_current_playing_time = view.findViewById(R.id.tv_current_playing_time);

        tv_program_desc = view.findViewById(R.id.tv_program_desc);

        tv_channel_name = view.findViewById(R.id.tv_channel_name);
        tv_channel_no = view.findViewById(R.id.tv_channel_no);

        tv_group_name = view.findViewById(R.id.tv_group_name);
        tv_group_no = view.findViewById(R.id.tv_group_no);

        tv_archive_name = view.findViewById(R.id.tv_archive_name);
        tv_archive_duration = view.findViewById(R.id.tv_archive_duration);

        tv_epg_id = view.findViewById(R.id.tv_epg_id);
        tv_epg_channel_id = view.findViewById(R.id.tv_epg_channel_id);
        tv_epg_number = view.findViewById(R.id.tv_epg_number);

        //添加跑马灯效果
        tv_epg_id.setSelected(true);
        tv_epg_channel_id.setSelected(true);
        tv_epg_number.setSelected(true);
    }


    /**
     * Only data copied before onActivityCreated appears on screen; a later call changes the held
     * item but not the shown texts.
     */
    public void initData(ChannelInfoItem line) {
        fr_ChannelInfoItem.CopyClass(line);
    }

    /**
     * Width and height come from the dp_640 and dp_400 dimensions and are applied before
     * super.onStart.
     */
    @Override
    public void onStart() {
        //设置对话框的宽高
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值;
        lp.width = getActivity().getResources().getDimensionPixelSize(R.dimen.dp_640);
        lp.height = getActivity().getResources().getDimensionPixelSize(R.dimen.dp_400);
        dialogWindow.setAttributes(lp);
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A yellow programme key-down dismisses the dialog. The listener returns false for every
        // key, so other keys such as back keep their normal handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_PROG_YELLOW) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (getDialog() != null) {
                            dismiss();
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * A missing title or description becomes a placeholder string. The remaining channel fields
     * fall back to "-" only when null, so an empty string is shown as empty text.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String title = fr_ChannelInfoItem.getTitles();
        if (TextUtils.isEmpty(title)) {
            title = getActivity().getString(R.string.no_program_name);
        }
        tv_current_playing.setText(String.format(getString(R.string.playing_xx), title));
        String time = fr_ChannelInfoItem.getTimes();
        if (TextUtils.isEmpty(time)) {
            tv_current_playing_time.setVisibility(View.GONE);
        } else {
            tv_current_playing_time.setText(time);
            tv_current_playing_time.setVisibility(View.VISIBLE);
        }
        String descs = fr_ChannelInfoItem.getDescs();
        if (TextUtils.isEmpty(descs)) {
            descs = getActivity().getString(R.string.tip_no_description);
        }
        tv_program_desc.setText(descs);

        String name_channel = fr_ChannelInfoItem.getProgram_name();
        // Example: a null programme name is formatted into the channel_name string as "-".
        tv_channel_name.setText(
                String.format(getString(R.string.channel_name), name_channel == null ? "-" : name_channel));
        name_channel = fr_ChannelInfoItem.getProgram_number();
        tv_channel_no.setText(String.format(getString(R.string.channel_number), name_channel == null ? "-" : name_channel));

        String group_name = fr_ChannelInfoItem.getCategory_name();
        tv_group_name.setText(
                String.format(getString(R.string.group_name), group_name == null ? "-" : group_name));
        String group_id = fr_ChannelInfoItem.getCategory_id();
        tv_group_no.setText(String.format(getString(R.string.group_no), group_id == null ? "-" : group_id));

        String archive_name = fr_ChannelInfoItem.getTv_archive();
        tv_archive_name.setText(
                String.format(getString(R.string.tv_archive_xx), archive_name == null ? "-" : archive_name));

        String duration = fr_ChannelInfoItem.getTv_archive_duration();
        // The archive duration line is filled only when the value is non-null. size starts at 0
        // and changes only for account type "S": "72" becomes 3 and "50" becomes 2 through integer
        // division. A non-numeric value is logged and shows 0, and any other account type also
        // shows 0.
        if (duration != null) {
            int size = 0;
            // duration is given in hours for "S" accounts; shown in days
            if (fr_ChannelInfoItem.getAccountType().equals("S")) {
                try {
                    size = Integer.valueOf(duration);
                    size /= 24;
                } catch (Exception e) {
                    Log.e(TAG, "onStart() err_msg =" + e.getMessage());
                }
            }
            tv_archive_duration.setText(
                    String.format(getString(R.string.tv_archive_duration_xx), size));
        }

        // The EPG id is set as raw text, while the EPG channel id and number go through their
        // format strings.
        tv_epg_id.setText(fr_ChannelInfoItem.getEpg_id() == null ? "-" : fr_ChannelInfoItem.getEpg_id());
        tv_epg_channel_id.setText(String.format(getString(R.string.tv_epg_channel_id), fr_ChannelInfoItem.getEpg_channel_id() == null ? "-" : fr_ChannelInfoItem.getEpg_channel_id()));
        tv_epg_number.setText(String.format(getString(R.string.tv_epg_number), fr_ChannelInfoItem.getEpg_number() == null ? "-" : fr_ChannelInfoItem.getEpg_number()));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Puts focus on the description view each time the dialog resumes.
        tv_program_desc.requestFocus();
    }
}
