/*
 * Feeds a ListView with BookAppraise records, filling each book_coach_list_item row with the coach
 * photo, a date/coach/car line, a two-rating summary with the optional remark, and the appraisal
 * text. The list is held by reference, so edits to it appear only after the adapter is told the
 * data changed.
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

import net.cybetor.zxtstudent.model.BookAppraise;

public class BookAppraiseAdapter extends BaseAdapter {
	private LayoutInflater _inflater;
	private List<BookAppraise> _list;

	public BookAppraiseAdapter(Context context, List<BookAppraise> list) {
		_inflater = LayoutInflater.from(context);
		_list = list;
	}

	@Override
	public int getCount() {
		// A null list passed to the constructor fails here with a NullPointerException.
		return _list.size();
	}

	@Override
	public Object getItem(int position) {
		return _list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled. Every view below is rewritten, including the fallback image, so a
		// reused row never keeps the previous item's content.
		if (convertView == null)
			convertView = _inflater.inflate(R.layout.book_coach_list_item, parent, false);
		BookAppraise item = _list.get(position);
		ImageView photo = (ImageView) convertView.findViewById(R.id.imageView1);
		// A null or empty picture URL shows the main_head drawable instead.
		if (!TextUtils.isEmpty(item.coach_picture))
			ImageLoader.getInstance().displayImage(item.coach_picture, photo);
		else
			photo.setImageResource(R.drawable.main_head);
		((TextView) convertView.findViewById(R.id.textView1)).setText(item.start_date + " " + item.coach_name + " " + item.car_no);
		((TextView) convertView.findViewById(R.id.textView2)).setText("服务态度" + item.star + "星 教学水平" + item.star2 + "星 " + (item.content == null ? "" : item.content));
		((TextView) convertView.findViewById(R.id.textView3)).setText(item.appraise);
		return convertView;
	}
}
