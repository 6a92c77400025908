/*
 * Shows a dialog listing a series' episodes in a nine-column grid, with the current episode
 * highlighted. The constructor takes the list, setCurrEpsodes and setOnItemClick supply the
 * highlight and click handler, and onCreate builds the layout, presenter and adapter during the
 * first show. The title gives the range of episode numbers, and show stretches the window to the
 * full display width.
 */
package com.vs.vsplayer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.adapter.EpisodePresenter;
import com.vs.vsplayer.event.series.SeriesData;
import com.vs.vsplayer.util.DrawableUtils;

import java.util.List;

public class SeriesNumDialog extends Dialog {

    private VerticalGridView verticalGridView;
    private List<SeriesData.Episodes> data;
    private EpisodePresenter presenter;
    private TextView tv_title;
    /**
     * Compared on every bind, so it must be set before the dialog is shown or the grid rebinds.
     */
    private SeriesData.Episodes currEpsodes;
    private EpisodePresenter.OnItemClickListener onItemClick;

    public void setCurrEpsodes(SeriesData.Episodes currEpsodes) {
        this.currEpsodes = currEpsodes;
    }

    public SeriesNumDialog(Context context, List<SeriesData.Episodes> data) {
        super(context, R.style.dialog_style);
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_series_num);
        tv_title=findViewById(R.id.tv_title);
        // Alpha 240 of 255 leaves the panel background about 94% opaque.
        findViewById(R.id.root).getBackground().setAlpha(240);
        verticalGridView = findViewById(R.id.verticalGridView);
        int space = DrawableUtils.dip2px(getContext(), 18f);
        verticalGridView.setVerticalSpacing(space);
        verticalGridView.setHorizontalSpacing(space);
        // With nine columns, 20 episodes lay out as rows of 9, 9 and 2.
        verticalGridView.setNumColumns(9);
        initTitleGroup();
    }


    private void initTitleGroup() {
        presenter = new EpisodePresenter() {
            @Override
            public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
                super.onBindViewHolder(viewHolder, item);
                EpisodePresenter.ViewHolder holder = (EpisodePresenter.ViewHolder) viewHolder;
                SeriesData.Episodes episodes = (SeriesData.Episodes) item;
                // Only the item whose number equals the current episode's gets the checked colour
                // and fixed background; every other item keeps the state selector background.
                if (episodes.getEpisode_num()==currEpsodes.getEpisode_num()){
                    holder.tvTitle.setTextColor(getContext().getColor(R.color.checked_color));
                    holder.view.setBackgroundResource(R.drawable.season_num_item_checked_bg);
                }else {
                    holder.tvTitle.setTextColor(getContext().getColor(R.color.light_text_color));
                    holder.view.setBackgroundResource(R.drawable.series_num_item_bg_selector);
                }
            }
        };
        presenter.setOnItemClickListener(onItemClick);
        ArrayObjectAdapter groupAdapter = new ArrayObjectAdapter(presenter);
        ItemBridgeAdapter itemBridgeAdapter = new ItemBridgeAdapter(groupAdapter);
        verticalGridView.setAdapter(itemBridgeAdapter);
        groupAdapter.addAll(0, data);
        // Built from the first and last entries, so episodes numbered 1 to 12 give the anthology
        // string followed by 1-12; the list must not be empty.
        tv_title.setText(getContext().getString(R.string.anthology)+data.get(0).getEpisode_num()
        +"-"+data.get(data.size()-1).getEpisode_num());
    }


    /**
     * May be called before show; the presenter made in onCreate then takes the listener.
     */
    public void setOnItemClick(EpisodePresenter.OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
        if (presenter != null) {
            presenter.setOnItemClickListener(onItemClick);
        }
    }

    @Override
    public void show() {
        // Animations are set before super.show() so the opening uses them; the width is set
        // afterwards, once onCreate has run, so the window spans the display width.
        getWindow().setWindowAnimations(R.style.AlphaDialogAnimation);
        super.show();
        WindowManager.LayoutParams layoutParams =
                getWindow().getAttributes();
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        getWindow().setAttributes(layoutParams);
    }

}
