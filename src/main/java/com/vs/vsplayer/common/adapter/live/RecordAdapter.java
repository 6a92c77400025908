/*
 * ListView adapter that lists live recordings with file name, stream name, recording time, file
 * path and size on disk. getView reuses rows through tag-held holders, fills each from a
 * LiveRecorded and reads the file's length from storage when the file exists. formatSize,
 * dateToString and longToDate are helpers that build those text fields.
 */
package com.vs.vsplayer.common.adapter.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.db.entity.record.LiveRecorded;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordAdapter extends BaseAdapter {
	private final Context context;
	private final LayoutInflater mInflater;
	private List<LiveRecorded> list;
	public int pos=0;
	public RecordAdapter(Context context) {
		super();
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list = new ArrayList<>();
	}

	public void updateList(List<LiveRecorded> list) {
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
			convertView = mInflater.inflate(R.layout.item_record,  parent, false);
			holder.name =  (TextView) convertView.findViewById(R.id.name);
			holder.programName =  (TextView) convertView.findViewById(R.id.program_name);
			holder.fileSize =  (TextView) convertView.findViewById(R.id.fileSize);
			holder.date =  (TextView) convertView.findViewById(R.id.date);
			holder.filePath =  (TextView) convertView.findViewById(R.id.filePath);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		LiveRecorded recording = list.get(position);


		// Name and stream name are written only when they are non-null.
		if (recording.getFileName()!=null) {
			holder.name.setText(recording.getFileName()+"");
		}
		if (recording.getLiveStreamName() != null) {
			holder.programName.setText(recording.getLiveStreamName());
		}

		// The record time is held as text with a millisecond count since the epoch and parsed into
		// a Date.
		Date date = longToDate(Long.parseLong(recording.getRecordDateTime()));


		holder.date.setText(dateToString(date));

		// Size and path are cleared first, so a reused row shows blanks when the path is null or
		// the file does not exist.
		holder.fileSize.setText("");
		holder.filePath.setText("");
		if (recording.getFilePath()!=null) {
			holder.filePath.setText(recording.getFilePath());
			File file = new File(recording.getFilePath());
			if (file.exists()) {
				holder.fileSize.setText(formatSize(file.length()));
			}
		}
		return convertView;
	}
	/**
	 * Chooses the unit by powers of 1024. For example, 1536 bytes is 1536 / 1024 = 1.5, shown as
	 * "1.50kb", and 3221225472 bytes is 3.0 after dividing by 1073741824, shown as "3.00G". Below
	 * 1024 the raw count is shown with "b".
	 */
	private String formatSize(long fileS) {
		long size = 1024*1024*1024;
		String sizeText = null;
		if (fileS < 1024) {
			sizeText = fileS + "b";
		} else if (fileS < 1048576) {
			sizeText = formatDouble4(((double) fileS) / 1024) + "kb";
		} else if (fileS < 1073741824) {
			sizeText = formatDouble4(((double) fileS) / 1048576) + "m";
		} else {
			sizeText = formatDouble4(((double) fileS) / size) + "G";
		}
		return sizeText;
	}
	/**
	 * The "#.00" pattern always gives two decimals, so 2.5 becomes "2.50".
	 */
	public static String formatDouble4(double d) {
		return new DecimalFormat("#.00").format(d);
	}
	public static class ViewHolder{
		public TextView name;
		public TextView programName;
		public TextView date;
		public TextView fileSize;
		public TextView filePath;
	}
	/**
	 * Formats in the default time zone as year-month-day and 24-hour time with seconds.
	 */
	public String dateToString(Date date) {
		String format = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}
	public Date longToDate(long currentTime) {
		return new Date(currentTime);
	}
}
