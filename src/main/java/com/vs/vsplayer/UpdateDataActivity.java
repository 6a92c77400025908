/*
 * Settings screen with two spinners that choose the auto-update mode for live channels and for
 * VOD/series. Each spinner offers three options: every time, every day and close. initView fills
 * both spinners through initSpinners, restores their positions from CacheUtils, and then installs
 * listeners. Each listener writes the chosen position (0 to 2) back through the matching
 * CacheUtils setter. initSpinners also makes the menu and centre keys open the drop-down, which
 * suits remote-control navigation.
 */
package com.vs.vsplayer;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.view.VsSpinner;

public class UpdateDataActivity extends BaseActivity {

    /**
     * Spinner for the VOD/series auto-update mode; its position is stored through the VodSeries
     * CacheUtils methods.
     */
    private VsSpinner spinner_vod_series;
    /**
     * Spinner for the live auto-update mode; its position is stored through the Live CacheUtils
     * methods.
     */
    private VsSpinner spinner_live;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_data);

        initView();
    }

    private void initView() {
        spinner_live = findViewById(R.id.spinner_live);
        spinner_vod_series = findViewById(R.id.spinner_vod_series);
        TextView tv_topbar = findViewById(R.id.tv_topbar);
        tv_topbar.setText(R.string.setting);
        // The array order defines the stored values: 0 = every time, 1 = every day, 2 = close.
        String[] list = {getString(R.string.update_source_everytime), getString(R.string.update_source_everyday), getString(R.string.update_source_close)};
        // The adapters must be set before setSelection, because a selection needs items to point
        // at.
        initSpinners(spinner_live, list);
        initSpinners(spinner_vod_series, list);
        // The stored value is used directly as a list position, so it has to be between 0 and 2.
        spinner_live.setSelection(CacheUtils.getLiveAutoUpdateProgram(this));
        spinner_vod_series.setSelection(CacheUtils.getVodSeriesAutoUpdateProgram(this));
        spinner_live.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                LogUtils.d("view==" + view + "position==" + i + "l==" + l);
                // Positions 0 to 2 are stored unchanged; any other position matches no case and
                // nothing is written.
                switch (i) {
                    case 0:
                        CacheUtils.setLiveAutoUpdateProgram(UpdateDataActivity.this, 0);
                        break;
                    case 1:
                        CacheUtils.setLiveAutoUpdateProgram(UpdateDataActivity.this, 1);
                        break;
                    case 2:
                        CacheUtils.setLiveAutoUpdateProgram(UpdateDataActivity.this, 2);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinner_vod_series.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                LogUtils.d("view==" + view + "position==" + i + "l==" + l);
                // Same position-to-value mapping as the live spinner, written to the VOD/series
                // setting.
                switch (i) {
                    case 0:
                        CacheUtils.setVodSeriesAutoUpdateProgram(UpdateDataActivity.this, 0);
                        break;
                    case 1:
                        CacheUtils.setVodSeriesAutoUpdateProgram(UpdateDataActivity.this, 1);
                        break;
                    case 2:
                        CacheUtils.setVodSeriesAutoUpdateProgram(UpdateDataActivity.this, 2);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void initSpinners(Spinner spinner, String[] list) {
        // Each row view returned by getView gets a key listener that only logs and returns false,
        // so key events keep their default handling.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                view.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int i, KeyEvent keyEvent) {
                        LogUtils.w(" xxxxxxxxxxxxxxxxxx ==========2333===========");
                        return false;
                    }
                });
                return view;
            }
        };
        // Popup rows use the drop-down layout, while the closed spinner uses simple_spinner_item.
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setPopupBackgroundResource(R.drawable.account_list_bg_white_shape);

        // open the drop-down with the remote's menu or center key
        spinner.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                LogUtils.w(" xxxxxxxxxxxxxxxxxx =====================");
                // Only the key-up event of MENU or DPAD_CENTER triggers this; performClick opens
                // the drop-down, and returning true consumes that up event. Key-down events and
                // other keys return false and get default handling.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && (i == KeyEvent.KEYCODE_MENU || i == KeyEvent.KEYCODE_DPAD_CENTER)) {
                    spinner.setSelected(true);
                    view.performClick();
                    return true;
                }
                return false;
            }
        });
    }


}
