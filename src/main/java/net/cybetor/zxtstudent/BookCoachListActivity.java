/*
 * Lists the coaches returned for the student's group on the date passed in by
 * BookDateListActivity, and forwards the chosen coach together with that date to
 * BookTimeListActivity. init reads the date, wires the click handler and calls loadData, which
 * shows progress and fetches in the background; loadDataCallback hides the progress bar and binds
 * or refreshes the adapter, or shows the server message.
 */
package net.cybetor.zxtstudent;

import android.app.ListActivity;
import android.content.Intent;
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

import net.cybetor.zxtstudent.model.BookCoach;
import net.cybetor.zxtstudent.model.BookCoachList;
import net.cybetor.zxtstudent.services.ZxtService;

@EActivity(R.layout.activity_book_coach_list)
public class BookCoachListActivity extends ListActivity{
	
	@ViewById
	ActionBar actionbar;

	@RestService
	ZxtService restclient;
	
	private BookCoachAdapter _adapter;
	private List<BookCoach> _list;
	private String _date;
	
	@AfterViews
	void init(){
		
		// Must be read before loadData, since the background fetch and every click pass this date
		// on.
		_date=getIntent().getStringExtra("date");
		actionbar.setHomeAction(new LeftAction());
		actionbar.setTitle("选择教练");
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				intent.putExtra("date", _date);
				intent.putExtra("coach_id", _list.get(position).coach_id);
				intent.putExtra("coach_name", _list.get(position).coach_name);
				intent.setClass(BookCoachListActivity.this, BookTimeListActivity_.class);
				startActivity(intent);
			}
		});
		loadData();
	}
	
	private void loadData(){
		actionbar.setProgressBarVisibility(View.VISIBLE);
		loadDataAsync();
	}
	
	@Background
	void loadDataAsync(){
		BookCoachList list;
		try {
			// Coaches are requested per student group and date, with the session token of the
			// logged-in student.
			list = restclient.getBookCoachList(((ZxtApplication)getApplication()).getStudent().stu_group_id,_date,((ZxtApplication)getApplication()).getStudent().session);
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any exception becomes an unsuccessful list so the progress bar is still hidden.
			list = new BookCoachList();
			list.success = false;
		}
		loadDataCallback(list);
	}
	
	@UiThread
	void loadDataCallback(BookCoachList list){
		actionbar.setProgressBarVisibility(View.GONE);
		if(list.success){
			_list = list.list;
			// The adapter is created on the first successful load only; later loads notify the
			// existing one instead.
			if(_adapter == null){
				_adapter = new BookCoachAdapter(this, _list);
				getListView().setAdapter(_adapter);
			}else{
				_adapter.notifyDataSetChanged();
			}
		}else{
			Toast.makeText(this, list.message, Toast.LENGTH_LONG).show();
		}
	}
	
	private class LeftAction extends ActionBar.AbstractAction{

		public LeftAction() {
			super(R.drawable.top_back);
		}

		@Override
		public void performAction(View view) {
			finish();
		}
	}
}
