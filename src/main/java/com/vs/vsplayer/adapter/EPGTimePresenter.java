/*
 * Shows the guide's day selector: each EPGTime item gives a weekday and a date, and the date is
 * reformatted with the stored date-format preference. The checked state of both texts mirrors the
 * item's flag. Key events on every row are passed to an optional listener supplied through
 * setmKeyListener. Focus changes scale the row and switch the text colours, and the flat
 * checked_color is applied only once no row in the list holds focus.
 */
package com.vs.vsplayer.adapter;

import android.content.res.ColorStateList;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.model.EPGTime;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.DateUtils;

import java.text.ParseException;

public class EPGTimePresenter extends Presenter {

    /**
     * Optional. While it is null, onKey returns false, so the event goes on to default handling.
     */
    private View.OnKeyListener mKeyListener;

    public void setmKeyListener(View.OnKeyListener mKeyListener) {
        this.mKeyListener = mKeyListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_time_list_item,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ((ViewHolder) viewHolder).bind(item);

        // The wrapper reads mKeyListener when a key arrives, so a listener set after binding still
        // takes effect.
        viewHolder.view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (mKeyListener != null) {
                    return mKeyListener.onKey(v, keyCode, event);
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    private static class ViewHolder extends Presenter.ViewHolder {

        private final CheckedTextView tv_week;
        private final CheckedTextView tv_date;

        public ViewHolder(View view) {
            super(view);
            tv_week = (CheckedTextView) view.findViewById(R.id.tv_week);
            tv_date = (CheckedTextView) view.findViewById(R.id.tv_date);
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    handleFocusState(v, hasFocus);
                }
            });
        }

        /**
         * 处理焦点状态
         */
        private void handleFocusState(View v, boolean hasFocus) {
            // The focused row grows by 2% in both directions and returns to 1.0 when it loses
            // focus.
            v.animate().scaleY(hasFocus ? 1.02f : 1.0f)
                    .scaleX(hasFocus ? 1.02f : 1.0f)
                    .start();
            ColorStateList colorStateList;

            if (hasFocus) {
                // The focused row's selected state is cleared, and the selector colour list drives
                // the text colour while the row has focus.
                v.setSelected(false);
                colorStateList = v.getContext().getColorStateList(R.color.epg_date_list_item_textcolor_selector);
                tv_week.setTextColor(colorStateList);
                tv_date.setTextColor(colorStateList);
            } else {
                // On focus loss the sibling rows are scanned. If any child of the parent reports
                // focus, the selector colours are kept. Only when none does (focus has left the
                // list) do both texts switch to checked_color. The parent must be a
                // VerticalGridView, or the cast throws ClassCastException.
                boolean hasSelectChild = false;
                VerticalGridView rootView = (VerticalGridView) v.getParent();
                for (int i = 0; i < rootView.getChildCount(); i++) {
                    if (rootView.getChildAt(i).isFocused()) {
                        hasSelectChild = true;
                        break;
                    }
                }
                if (!hasSelectChild) {
                    int normalColor = v.getContext().getColor(R.color.checked_color);
                    tv_week.setTextColor(normalColor);
                    tv_date.setTextColor(normalColor);
                }
            }
        }

        public void bind(Object item) {

            if (item instanceof EPGTime) {
                tv_week.setText(((EPGTime) item).getWeek());
                try {
                    // The item date is a yyyyMMdd string: it is parsed, then formatted with the
                    // pattern chosen by the date-format index. On a ParseException the raw string
                    // is shown instead.
                    String date = DateUtils.getDateFormat(CacheUtils.getDateformatIndex(VSApplication.application)).format(DateUtils.yyyyMMdd.parse(((EPGTime) item).getDate()));
                    tv_date.setText(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                    tv_date.setText(((EPGTime) item).getDate());
                }
                // Week and date take the same checked flag, so both texts of a day always share
                // one state.
                tv_date.setChecked(((EPGTime) item).isChecked());
                tv_week.setChecked(((EPGTime) item).isChecked());
            }
        }

    }

}
