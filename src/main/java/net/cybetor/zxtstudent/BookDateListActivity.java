/*
 * Fetches the booking dates for the student's group and opens BookCoachListActivity with the
 * tapped date. init wires the click handler and calls loadData, which shows the progress bar and
 * fetches on a background thread; loadDataCallback runs on the UI thread, hides the bar and binds
 * the list or shows the server's message.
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

import net.cybetor.zxtstudent.model.BookDate;
import net.cybetor.zxtstudent.model.BookDateList;
import net.cybetor.zxtstudent.services.ZxtService;

@EActivity(R.layout.activity_book_date_list)
public class BookDateListActivity extends ListActivity{
	
	@ViewById
	ActionBar actionbar;

	@RestService
	ZxtService restclient;
	
	private BookDateAdapter _adapter;
	private List<BookDate> _list;
	
	@AfterViews
	void init(){
		
		actionbar.setHomeAction(new LeftAction());
		actionbar.setTitle("选择日期");
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				// Only the date string is passed; the next screen uses it both for its coach query
				// and for the screen it opens.
				intent.putExtra("date", _list.get(position).date);
				intent.setClass(BookDateListActivity.this, BookCoachListActivity_.class);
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
		BookDateList list;
		try {
			list = restclient.getBookDateList(((ZxtApplication)getApplication()).getStudent().stu_group_id,((ZxtApplication)getApplication()).getStudent().session);
		} catch (Exception ex) {
			ex.printStackTrace();
			// A failed request becomes an unsuccessful list so the callback still runs and hides
			// the progress bar.
			list = new BookDateList();
			list.success = false;
		}
		loadDataCallback(list);
	}
	
	@UiThread
	void loadDataCallback(BookDateList list){
		actionbar.setProgressBarVisibility(View.GONE);
		if(list.success){
			_list = list.list;
			// Built on the first successful load; later ones only notify the existing adapter.
			if(_adapter == null){
				_adapter = new BookDateAdapter(this, _list);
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
