/*
 * Lets the student pick, book or cancel a time slot for one coach on one date, both passed in the
 * starting intent. The slot list is loaded in the background and shown through a fresh adapter.
 * Tapping a slot opens a dialog whose choice depends on who holds the slot. Booking and cancelling
 * each run as a background request whose UI-thread callback hides the progress bar; a booking
 * reply carries the refreshed list, while a successful cancel triggers a new load. _student, _date
 * and _coach_id are read once in init and reused by every request.
 */
package net.cybetor.zxtstudent;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.annotations.rest.RestService;
import com.markupartist.android.widget.ActionBar;

import java.util.List;

import net.cybetor.zxtstudent.model.BaseModel;
import net.cybetor.zxtstudent.model.BookTime;
import net.cybetor.zxtstudent.model.BookTimeList;
import net.cybetor.zxtstudent.model.Student;
import net.cybetor.zxtstudent.services.ZxtService;

@EActivity(R.layout.activity_book_time_list)
public class BookTimeListActivity extends ListActivity {
	@ViewById
	ActionBar actionbar;

	@RestService
	ZxtService restclient;
	
	private Student _student;

	private String _date;

	private int _coach_id;
	private String _coach_name;
	
	private List<BookTime> _list;

	private BookTimeAdapter _adapter;
	@AfterViews
	void init() {

		_student = ((ZxtApplication)getApplication()).getStudent();
		
		_date = getIntent().getStringExtra("date");
		// A missing coach id falls back to 0.
		_coach_id = getIntent().getIntExtra("coach_id",0);
		_coach_name = getIntent().getStringExtra("coach_name");
		
		actionbar.setHomeAction(new LeftAction());
		actionbar.setTitle("选择时段");
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final int pos = position;
				// A slot's stu_id of 0 means it is free; clicks can only arrive after
				// loadDataCallback has set both _list and the adapter, so _list is filled here.
				if(_list.get(pos).stu_id == 0) {

					// The title combines the date, the slot's time and the coach name, asking the
					// student to confirm that booking.
					String _title = "确定要预约" + _date + " " + _list.get(pos).time + "的" + _coach_name + "教练吗?";

					AlertDialog alertDialog = new AlertDialog.Builder(BookTimeListActivity.this)
						.setTitle(_title)
						.setIcon(android.R.drawable.ic_menu_help)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								// The slot's no, not its list position, identifies it to the
								// server.
								book(_list.get(pos).no);
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						})
						.create();
					alertDialog.show();
				}
				else {
					// Ids are compared against the student captured in init; a slot held by
					// someone else only gets an informational dialog, while the student's own slot
					// offers cancellation.
					if(_list.get(pos).stu_id != _student.id) {
						AlertDialog alertDialog = new AlertDialog.Builder(BookTimeListActivity.this)
							.setTitle("这个时段已经被其他人预约")
							.setIcon(android.R.drawable.ic_menu_help)
							.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							})
							.create();
						alertDialog.show();
					}
					else {
						AlertDialog alertDialog = new AlertDialog.Builder(BookTimeListActivity.this)
							.setTitle("确定要取消预约吗")
							.setIcon(android.R.drawable.ic_menu_help)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									cancelbook(_list.get(pos).no);
								}
							})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							})
							.create();
						alertDialog.show();

					}
				}
			}
		});
		
		loadData();
	}
	
	private void loadData() {
		actionbar.setProgressBarVisibility(View.VISIBLE);
		loadDataAsync();

	}
	
	@Background
	void loadDataAsync() {
		BookTimeList result = null;

		try {
			// The slot list is requested by the student's group, the date, the coach and the
			// session.
			result = restclient.getBookTimeList(_student.stu_group_id, _date, _coach_id, _student.session);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			result = new BookTimeList();
			result.success = false;
		}

		loadDataCallback(result);
	}

	@UiThread
	void loadDataCallback(BookTimeList result) {
		actionbar.setProgressBarVisibility(View.GONE);

		if (result.success){
			_list = result.list;
			
			// A new adapter replaces the previous one on every successful load.
			_adapter = new BookTimeAdapter(this, _list);
			
			getListView().setAdapter(_adapter);
		}
		else {
			Toast.makeText(this, result.message, Toast.LENGTH_LONG).show();
		}
	}



	private void book(int no) {
		actionbar.setProgressBarVisibility(View.VISIBLE);
		bookAsync(no);
	}
	
	
	private void cancelbook(int no) {
		actionbar.setProgressBarVisibility(View.VISIBLE);
		cancelbookAsync(no);
	}
	
	
	@Background
	void bookAsync(int no) {
		BookTimeList result = null;

		try {
			result = restclient.insertBook(no, ((ZxtApplication)getApplication()).getStudent().id, 
					_date, _coach_id, ((ZxtApplication)getApplication()).getStudent().session);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			result = new BookTimeList();
			result.success = false;
		}

		// The slot number travels with the result so the callback can look that slot up in the
		// returned list.
		bookCallback(result, no);
	}

	@UiThread
	void bookCallback(BookTimeList result, int no) {
		actionbar.setProgressBarVisibility(View.GONE);

		if (result.success) {
			_list = result.list;
			
			_adapter = new BookTimeAdapter(this, _list);
			
			getListView().setAdapter(_adapter);

			// The returned list tells the outcome. The slot holds this student's id on success. It
			// is still 0 when the server refused the booking, and the dialog asks whether other
			// slots are already booked. It holds another student's id when someone booked it
			// first, and that student's name is shown.
			if(result.getByNo(no).stu_id == _student.id) {
				Toast.makeText(this, "预约成功", Toast.LENGTH_LONG).show();
			}
			else if(result.getByNo(no).stu_id == 0 ) {

				AlertDialog alertDialog = new AlertDialog.Builder(BookTimeListActivity.this)
					.setTitle("预约失败,请检查您是否已预约了其他多个时段")
					.setIcon(android.R.drawable.ic_menu_help)
					.setPositiveButton("好的", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.create();
				alertDialog.show();
			}
			else {
				AlertDialog alertDialog = new AlertDialog.Builder(BookTimeListActivity.this)
					.setTitle("迟了一步,这个时段刚才已被" + result.getByNo(no).stu_name + "预约")
					.setIcon(android.R.drawable.ic_menu_help)
					.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.create();
				alertDialog.show();
			}
		}
		else {
			Toast.makeText(this, result.message, Toast.LENGTH_LONG).show();
		}
	}

	@Background
	void cancelbookAsync(int no) {
		// If the call throws, this freshly built object is what reaches the callback.
		BaseModel result = new BaseModel() ;

		try {
			result = restclient.cancelBook(no, ((ZxtApplication)getApplication()).getStudent().id, 
					_date, _coach_id, ((ZxtApplication)getApplication()).getStudent().session);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		cancelbookCallback(result, no);
	}

	@UiThread
	void cancelbookCallback(BaseModel result, int no) {
		actionbar.setProgressBarVisibility(View.GONE);

		if (result.success) {
			Toast.makeText(this, "取消预约成功", Toast.LENGTH_LONG).show();
			// The cancel reply carries no list, so the slots are fetched again to show the freed
			// slot.
			loadData();
		}
		else {
			Toast.makeText(this, result.message, Toast.LENGTH_LONG).show();
		}
	}



	/**
	 * Back button in the action bar; tapping it closes this screen.
	 */
	private class LeftAction extends ActionBar.AbstractAction {

		public LeftAction() {
			super(R.drawable.top_back);
		}

		@Override
		public void performAction(View view) {
			
			BookTimeListActivity.this.finish();
		}
		
	}

}
