/*
 * Presents each MenuItem as a dialog row with an icon, a title and a nested HorizontalGridView of
 * action names shown through MenuGridItemPresenter. Only the row whose index equals
 * selectedPosition shows its grid, and its title is made unfocusable so focus goes into the
 * actions. A click on an action reports the row index and the action name. An up or down key press
 * inside a grid makes the outer list rebind two neighbouring rows, and that rebind reads
 * selectedPosition again.
 */
package com.vs.vsplayer.adapter;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;
import com.vs.vsplayer.model.MenuItem;
import com.vs.vsplayer.util.DrawableUtils;

public class MenuPresenter extends Presenter {

    private final OnGridItemClickListener listener;
    /**
     * Read only in onBindViewHolder, so a new value affects rows only when they are next bound.
     */
    private int selectedPosition;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public MenuPresenter(OnGridItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_menu_item, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        if (item instanceof MenuItem) {
            ViewHolder vh = (ViewHolder) viewHolder;
            MenuItem menuItem = (MenuItem) item;
            vh.bind(menuItem, listener);
            // Non-selected rows hide their grid and keep the title focusable so focus can land on
            // the row itself.
            if (menuItem.getIndex() != selectedPosition) {
                vh.item_gridview.setVisibility(View.GONE);
                vh.tv_name.setFocusable(true);
            } else {
                vh.item_gridview.setVisibility(View.VISIBLE);
                vh.tv_name.setFocusable(false);
            }
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    /**
     * view is the row root. Its tag must hold the Integer index set in bind, and its parent must
     * be a VerticalGridView. On a key press, DPAD_DOWN refreshes rows position and position+1, and
     * DPAD_UP refreshes position-1 and position; for position 3 that is rows 3–4 or 2–3. This
     * treats the menu index as the adapter position. It always returns false, so the grid's own
     * navigation still happens.
     */
    private static boolean setKeyEvent(View view, int keyCode, KeyEvent event) {
        int position = (int) view.getTag();

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Logger.i("action down --->" + position);

            VerticalGridView rv = (VerticalGridView) view.getParent();
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                rv.getAdapter().notifyItemRangeChanged(position , 2);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                rv.getAdapter().notifyItemRangeChanged(position - 1, 2);
            }
        }

        return false;
    }

    public static class ViewHolder extends Presenter.ViewHolder {
        private final TextView tv_name;
        private final HorizontalGridView item_gridview;

        public ViewHolder(View view) {
            super(view);
            this.tv_name = (TextView) view.findViewById(R.id.tv_name);
            this.item_gridview = (HorizontalGridView) view.findViewById(R.id.item_gridview);
        }

        /**
         * Tags the row with its index for setKeyEvent. Each bind builds a new nested presenter and
         * adapter, so the action list and listeners always match the current MenuItem.
         */
        public void bind(MenuItem item, OnGridItemClickListener listener) {
            this.view.setTag(item.getIndex());
            this.tv_name.setText(item.getMenuName());
            Drawable drawable = this.view.getResources().getDrawable(item.getIconRes());
            // setCompoundDrawables uses the drawable's own bounds, so they must be set first or
            // the icon would have zero size.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            this.tv_name.setCompoundDrawables(drawable, null, null, null);
            int itemSpace = DrawableUtils.dip2px(this.view.getContext(), 16f);
            this.item_gridview.setHorizontalSpacing(itemSpace);
            MenuGridItemPresenter presenter = new MenuGridItemPresenter(new MenuGridItemPresenter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, String name) {
                    if (listener != null) {
                        listener.onItemClick(view, item.getIndex(), name);
                    }
                }
            }, new MenuGridItemPresenter.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Passes the row's root view, not the focused cell, so setKeyEvent reads the
                    // row's index tag and its parent list.
                    return setKeyEvent(ViewHolder.this.view, keyCode, event);
                }
            });
            ArrayObjectAdapter itemAdapter = new ArrayObjectAdapter(presenter);
            ItemBridgeAdapter itemsBridgeAdapter = new ItemBridgeAdapter(itemAdapter);
            this.item_gridview.setAdapter(itemsBridgeAdapter);
            itemAdapter.addAll(0, item.getActionNameList());
        }
    }

    public interface OnGridItemClickListener {
        void onItemClick(View view, int position, String name);
    }
}
