/*
 * Settings screen where the user picks the player used for live, movie and series playback, plus
 * the subtitle size, colour and position. onCreate first builds every spinner with its adapter and
 * key handling. The init methods then select the entry that matches the stored Settings value and
 * attach a listener that writes the chosen entry back through Settings. Each spinner position is
 * an index into a value table (Constant arrays, FONT_COLOR_VALUES, FONT_POSITIONS), and the
 * matching get*Index method maps a stored value back to a position. The six focusable row
 * containers share this activity's focus listener, which enlarges the focused row.
 */
package com.vs.vsplayer;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.db.gen.Constant;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.vs_player.application.Settings;

/**
 * Acts as the single focus listener for all six row containers registered in initView.
 */
public class MediaPlayerSetActivity extends BaseActivity implements OnFocusChangeListener {

    /**
     * Colour written for each colour spinner position, as opaque ARGB ints: white, black, blue,
     * green. getColorIndex switches on the same four constants, so a change in order must be made
     * there and in the colour entries array too.
     */
    public static int[] FONT_COLOR_VALUES = {0xffffffff, 0xff000000,
            0xff0000ff, 0xff00ff00};
    /**
     * Value written for each subtitle position spinner entry. getPositionIndex maps 40, 50 and 60
     * back to 0, 1 and 2, so the two must change together.
     */
    public static int[] FONT_POSITIONS = {40, 50, 60};

    private Spinner spinner_live;
    private Spinner spinner_movie;
    private Spinner spinner_series;
    private Spinner spinner_size;
    private Spinner spinner_position;
    private Spinner spinner_color;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_player_set);
        // The spinner fields and their adapters must exist before the init methods below call
        // setSelection and attach listeners.
        initView();
        initLivePlayer();
        initVodPlayer();
        initSeriesPlayer();

        initSubtitleSize();
        initSubtitleColor();
        initSubtitlePosition();

    }

    private void initView() {
        TextView tv_title = findViewById(R.id.tv_page_title);
        tv_title.setText(getString(R.string.media_player));
        spinner_live = findViewById(R.id.spinner_live);
        spinner_movie = findViewById(R.id.spinner_vod);
        spinner_series = findViewById(R.id.spinner_series);
        spinner_size = findViewById(R.id.spinner_size);
        spinner_color = findViewById(R.id.spinner_color);
        spinner_position = findViewById(R.id.spinner_position);

        // Focus is tracked on the wrapping row layouts rather than on the spinners, so
        // onFocusChange scales the whole row.
        findViewById(R.id.ll_spinner_live).setOnFocusChangeListener(this);
        findViewById(R.id.ll_spinner_vod).setOnFocusChangeListener(this);
        findViewById(R.id.ll_spinner_series).setOnFocusChangeListener(this);
        findViewById(R.id.ll_spinner_size).setOnFocusChangeListener(this);
        findViewById(R.id.ll_spinner_color).setOnFocusChangeListener(this);
        findViewById(R.id.ll_spinner_position).setOnFocusChangeListener(this);

        // The three player spinners share one entries array, so a given position names the same
        // player in each of them.
        String[] live_values = getResources().getStringArray(
                R.array.pref_media_player_entries);
        initSpinners(spinner_live, live_values);

        String[] vod_values = getResources().getStringArray(
                R.array.pref_media_player_entries);
        initSpinners(spinner_movie, vod_values);

        String[] series_values = getResources().getStringArray(
                R.array.pref_media_player_entries);
        initSpinners(spinner_series, series_values);

        String[] font_size_values = getResources().getStringArray(
                R.array.pref_subtitle_size_entries);
        initSpinners(spinner_size, font_size_values);

        String[] color_values = getResources().getStringArray(
                R.array.pref_subtitle_color_entries);
        initSpinners(spinner_color, color_values);

        String[] position_values = getResources().getStringArray(
                R.array.pref_subtitle_position_entries);
        initSpinners(spinner_position, position_values);

        findViewById(R.id.ll_mediaplayer);
        findViewById(R.id.ll_subtitle);
    }

    private void setMedialyAreaBg(View title_bar, View... set_view) {
        for (View view : set_view) {
            view.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                }
            });
        }

    }

    /**
     * Gives a spinner its adapter, dropdown layout and popup background, and makes the MENU key
     * open it.
     */
    private void initSpinners(Spinner spinner, String[] values) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.simple_spinner_item, values) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // getView may hand back a reused convertView, so the MENU handler is set again on
                // each call and replaces the earlier one.
                view.setOnKeyListener(new OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Only the key release triggers the click; the matching press and every
                        // other key return false, so default handling such as D-pad navigation
                        // still runs.
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            if (keyCode == KeyEvent.KEYCODE_MENU) {
                                v.performClick();
                                return true;
                            }
                        }

                        return false;
                    }
                });

                return view;
            }
        };
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setPopupBackgroundResource(R.drawable.account_list_bg_white_shape);
        spinner.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_MENU) {
                        // performClick on a Spinner opens its dropdown, and returning true
                        // consumes the release.
                        v.performClick();
                        return true;
                    }
                }

                return false;
            }
        });

    }

    /**
     * 点播播放器设置
     */
    private void initSeriesPlayer() {
        // The stored value is selected before the listener is attached. The listener maps the
        // chosen position through Constant.MEDIA_PLAYER_TYPE_VALUES, so that table must line up
        // with the player entries array.
        spinner_series.setSelection(getSeriesIndex());
        spinner_series.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                int playerType = Constant.MEDIA_PLAYER_TYPE_VALUES[position];
                Settings.getInstance(view.getContext()).setPlayerTypeForSeries(
                        playerType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Delegates to Settings, passing this activity both to getInstance and as the argument.
     */
    private int getSeriesIndex() {
        return Settings.getInstance(MediaPlayerSetActivity.this)
                .getSeriesIndex(MediaPlayerSetActivity.this);
    }

    /**
     * 电影播放器设置
     */
    private void initVodPlayer() {
        LogUtils.d("initVodPlayer getVodIndex==" + getVodIndex());
        spinner_movie.setSelection(getVodIndex());
        spinner_movie.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Uses the same Constant table as the live and series spinners; only the Settings
                // setter differs.
                int playerType = Constant.MEDIA_PLAYER_TYPE_VALUES[position];
                Settings.getInstance(view.getContext()).setPlayerTypeForVod(
                        playerType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    private int getVodIndex() {
        return Settings.getInstance(MediaPlayerSetActivity.this).getVodIndex(
                MediaPlayerSetActivity.this);
    }

    /**
     * 直播播放器设置
     */
    private void initLivePlayer() {
        spinner_live.setSelection(getLiveIndex());
        spinner_live.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Uses the same position-to-type table as the movie and series spinners.
                int playerType = Constant.MEDIA_PLAYER_TYPE_VALUES[position];
                Settings.getInstance(view.getContext()).setPlayerTypeForLive(
                        playerType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    private int getLiveIndex() {
        int playerType = Settings.getInstance(MediaPlayerSetActivity.this).getPlayerTypeForLive();
        LogUtils.d("playerTypeForLive==" + playerType);
        // Stored player types outside 2..3 fall back to 3, and the result is shifted down by 2 to
        // give a spinner position. For example, a stored 2 gives position 0, while a stored 5 or 0
        // becomes 3 and gives position 1.
        if (playerType > 3 || playerType < 2) {
            playerType = 3;
        }
        return playerType - 2;
    }

    private void initSubtitlePosition() {
        spinner_position.setSelection(getPositionIndex());
        spinner_position.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The position entries array must not hold more items than FONT_POSITIONS, because
                // position indexes it directly.
                Settings.getInstance(view.getContext()).setSubtitlePos(
                        FONT_POSITIONS[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Reverse of FONT_POSITIONS. A stored value not in the list selects the middle entry,
     * 50.
     */
    private int getPositionIndex() {
        switch (Settings.getInstance(MediaPlayerSetActivity.this)
                .getSubtitlePos()) {
            case 40:
                return 0;
            case 50:
                return 1;
            case 60:
                return 2;
            default:
                return 1;
        }
    }

    private void initSubtitleColor() {
        spinner_color.setSelection(getColorIndex());
        spinner_color.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The colour entries array must not hold more items than FONT_COLOR_VALUES,
                // because position indexes it directly.
                Settings.getInstance(view.getContext()).setSubtitleFontColor(
                        FONT_COLOR_VALUES[position]);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * An unknown stored colour selects position 0, white. For example, a stored 0xff0000ff returns
     * 2 and selects blue.
     */
    private int getColorIndex() {
        switch (Settings.getInstance(MediaPlayerSetActivity.this)
                .getSubtitleFontColor()) {
            case 0xffffffff:
                return 0;
            case 0xff000000:
                return 1;
            case 0xff0000ff:
                return 2;
            case 0xff00ff00:
                return 3;
            default:
                return 0;
        }
    }

    private void initSubtitleSize() {
        spinner_size.setSelection(getFontSizeIndex());
        spinner_size.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The size entries array must line up with Constant.FONT_SIZE_VALUES, since the
                // selected position indexes it directly.
                Settings.getInstance(view.getContext()).setSubtitleFontSize(
                        Constant.FONT_SIZE_VALUES[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * The returned index becomes the spinner position, and the size listener writes
     * FONT_SIZE_VALUES at that position, so this conversion must agree with that table for a
     * stored size to round-trip.
     */
    private int getFontSizeIndex() {
        return Constant.TransferIndexBySubtitleFontSizeValue(Settings
                .getInstance(MediaPlayerSetActivity.this).getSubtitleFontSize());
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A focused row grows to 110% width and 105% height, and losing focus animates both scales
        // back to 1.
        v.animate().scaleX(hasFocus ? 1.1f : 1.0f).scaleY(hasFocus ? 1.05f : 1f)
                .start();
    }
}
