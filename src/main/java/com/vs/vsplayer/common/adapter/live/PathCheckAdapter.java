/*
 * ListView adapter that shows the path of each ImportPath in an EditText row. updateList swaps in
 * a new list and redraws, and getView reuses rows through the ViewHolder kept in the view's tag.
 */
package com.vs.vsplayer.common.adapter.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.vs.vsplayer.R;
import com.vs.vsplayer.common.view.usbimport.ImportPath;

import java.util.ArrayList;
import java.util.List;

public class PathCheckAdapter extends BaseAdapter {
	private final Context context;
	private final LayoutInflater mInflater;
	private List<ImportPath> list;
	public int pos=0;

	public PathCheckAdapter(Context context) {
		super();
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list = new ArrayList<>();
	}

	/**
	 * The given list replaces the current one by reference; getCount treats null as empty.
	 */
	public void updateList(List<ImportPath> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated against the parent without attaching, so the row keeps the layout params
			// from its item layout.
			convertView = LayoutInflater.from(context).inflate(R.layout.import_item, parent, false);
			holder.name = (EditText) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImportPath importPath = list.get(position);
		// Set on every call because a reused row still holds the text of its previous position.
		holder.name.setText(importPath.getPath());
		return convertView;
	}

	public static class ViewHolder{
		public EditText name;
	}

}
