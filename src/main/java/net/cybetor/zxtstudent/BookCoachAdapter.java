/*
 * Adapts a list of BookCoach entries to book_coach_list_item rows, each showing the coach photo or
 * a default head, the coach name, the car number and a booked-over-total count. The list is kept
 * by reference, not copied.
 */
package net.cybetor.zxtstudent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.cybetor.zxtstudent.model.BookCoach;

public class BookCoachAdapter extends BaseAdapter {
	private LayoutInflater _inflater;
	private List<BookCoach> _list;

	public BookCoachAdapter(Context context, List<BookCoach> list) {
		_inflater = LayoutInflater.from(context);
		_list = list;
	}

	@Override
	public int getCount() {
		// This throws if the constructor received a null list.
		return _list.size();
	}

	@Override
	public Object getItem(int position) {
		return _list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not record keys.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row view is reused when offered. All four fields are reset below, so recycled rows
		// show only the current coach.
		if (convertView == null)
			convertView = _inflater.inflate(R.layout.book_coach_list_item, parent, false);
		BookCoach item = _list.get(position);
		ImageView photo = (ImageView) convertView.findViewById(R.id.imageView1);
		// A null or empty coach_photo falls back to the main_head drawable; otherwise ImageLoader
		// fetches the URL into the view.
		if (!TextUtils.isEmpty(item.coach_photo))
			ImageLoader.getInstance().displayImage(item.coach_photo, photo);
		else
			photo.setImageResource(R.drawable.main_head);
		((TextView) convertView.findViewById(R.id.textView1)).setText(item.coach_name);
		((TextView) convertView.findViewById(R.id.textView2)).setText(item.car_no);
		((TextView) convertView.findViewById(R.id.textView3)).setText("已约" + item.over + "/" + item.total);
		return convertView;
	}
}
