package com.vs.vsplayer.common.widget;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.vs.vsplayer.R;
import com.vs.vsplayer.db.entity.record.SambaServerPath;
import com.vs.vsplayer.db.gen.SambaServerPathDaoHelper;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.TaskUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Asks before a live recording starts: the file name, how many minutes to record (preset to the
 * rest of the current programme) and where the file goes (the recording folder checked in
 * Settings, a local folder or an SMB share). The left button cancels, the right one starts; the
 * caller sets both actions and reads getPath(), getFileName() and getDurationTime().
 */
public class RecordDialog extends DialogFragment {
    private static final String DEFAULT_MINUTES = "60";

    private EditText fileNameEdit;
    private EditText durationEdit;
    private TextView pathTv;
    private View.OnClickListener leftOnClickListener;
    private View.OnClickListener rightOnClickListener;

    /** Minutes preset in the duration field. */
    private String defaultDuration = DEFAULT_MINUTES;
    private String fileName;
    /** Folder of the recording, ending with "/". */
    private String folder = defaultLocalFolder();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_style2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_record, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fileNameEdit = view.findViewById(R.id.et_record_file_name);
        durationEdit = view.findViewById(R.id.et_record_duration);
        pathTv = view.findViewById(R.id.tv_record_path);
        Button left = view.findViewById(R.id.btn_record_cancel);
        Button right = view.findViewById(R.id.btn_record_confirm);

        fileName = "record_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + ".ts";
        fileNameEdit.setText(fileName);
        durationEdit.setText(defaultDuration);
        pathTv.setText(folder);
        loadFolder();

        left.setOnClickListener(v -> {
            if (leftOnClickListener != null) leftOnClickListener.onClick(v);
            else dismiss();
        });
        right.setOnClickListener(v -> {
            if (rightOnClickListener != null) rightOnClickListener.onClick(v);
        });
        right.requestFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getResources().getDimensionPixelSize(R.dimen.dp_400);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setDimAmount(0.5f);
        }
    }

    /** The checked recording folder is read off the main thread. */
    private void loadFolder() {
        TaskUtils.runOnQueue(() -> {
            String checked = null;
            try {
                SambaServerPath path = SambaServerPathDaoHelper.getSambaServerPathWhichIsChecked();
                if (path != null && !TextUtils.isEmpty(path.getUrl())) {
                    checked = path.getUrl();
                }
            } catch (Exception e) {
                LogUtils.w("RecordDialog: no record path, " + e);
            }
            final String dir = checked == null ? defaultLocalFolder() : (checked.endsWith("/") ? checked : checked + "/");
            TaskUtils.runOnUiThread(() -> {
                folder = dir;
                if (pathTv != null) {
                    pathTv.setText(dir);
                }
            });
        });
    }

    /** Same default folder as the record-path settings. */
    private static String defaultLocalFolder() {
        if (Build.VERSION.SDK_INT >= 29) {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/yokatv/download/";
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/yokatv/download/";
    }

    /** Remaining time of the current programme in seconds; the duration is preset to it in minutes. */
    public void setRemainTime(long seconds) {
        long minutes = seconds <= 0 ? Long.parseLong(DEFAULT_MINUTES) : (seconds + 59) / 60;
        defaultDuration = String.valueOf(minutes);
        if (durationEdit != null) {
            durationEdit.setText(defaultDuration);
        }
    }

    public void setLeftOnClickListener(View.OnClickListener listener) {
        this.leftOnClickListener = listener;
    }

    public void setRightOnclickListener(View.OnClickListener listener) {
        this.rightOnClickListener = listener;
    }

    /** The typed file name; the preset one when the field is empty. */
    public String getFileName() {
        if (fileNameEdit != null && !TextUtils.isEmpty(fileNameEdit.getText().toString().trim())) {
            return fileNameEdit.getText().toString().trim();
        }
        return fileName;
    }

    /** Full path of the recording file: folder and file name. */
    public String getPath() {
        return folder + getFileName();
    }

    /** Minutes to record, digits only; the preset value when the field is empty or not a number. */
    public String getDurationTime() {
        if (durationEdit != null) {
            String text = durationEdit.getText().toString().trim();
            if (text.matches("\\d+") && Long.parseLong(text) > 0) {
                return text;
            }
        }
        return defaultDuration;
    }
}
