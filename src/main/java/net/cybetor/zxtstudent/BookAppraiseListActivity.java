/*
 * Lists the student's bookings that can be rated and opens the rating screen for a tapped one.
 * init wires the click handler and starts loadData, which shows the progress bar and fetches in
 * the background; loadDataCallback hides the bar and binds a new adapter or shows the server
 * message. The rating screen is started for a result, and the list reloads whenever it returns.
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

import net.cybetor.zxtstudent.model.BookAppraise;
import net.cybetor.zxtstudent.model.BookAppraiseList;
import net.cybetor.zxtstudent.services.ZxtService;

@EActivity(R.layout.activity_book_appraise_list)
public class BookAppraiseListActivity extends ListActivity{
	
	@ViewById
	ActionBar actionbar;
	
	@RestService
	ZxtService restclient;
	
	private BookAppraiseAdapter _adapter;
	private List<BookAppraise> _list;
	
	@AfterViews
	void init(){
		actionbar.setHomeAction(new LeftAction());
		actionbar.setTitle("评价教练");
		// Copies every field of the tapped booking into extras that AppraiseActivity reads by the
		// same keys; _list is only set after a successful load, and before that the list has no
		// rows to tap.
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				intent.putExtra("car_no", _list.get(position).car_no);
				intent.putExtra("coach_name", _list.get(position).coach_name);
				intent.putExtra("coach_id", _list.get(position).coach_id);
				intent.putExtra("start_date", _list.get(position).start_date);
				intent.putExtra("star", _list.get(position).star);
				intent.putExtra("star2", _list.get(position).star2);
				intent.putExtra("content", _list.get(position).content);
				intent.putExtra("cid",_list.get(position).cid);
				intent.putExtra("appraise", _list.get(position).appraise);
				// AppraiseActivity_ is the subclass that AndroidAnnotations generates from
				// AppraiseActivity.
				intent.setClass(BookAppraiseListActivity.this,AppraiseActivity_.class);
				startActivityForResult(intent, 0);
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
		BookAppraiseList list;
		try {
			list = restclient.getBookAppraiseList(((ZxtApplication)getApplication()).getStudent().id,((ZxtApplication)getApplication()).getStudent().session);
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure becomes an unsuccessful list so the callback still hides the progress
			// bar.
			list = new BookAppraiseList();
			list.success = false;
		}
		loadDataCallback(list);
	}
	
	@UiThread
	void loadDataCallback(BookAppraiseList list){
		actionbar.setProgressBarVisibility(View.GONE);
		if(list.success){
			_list = list.list;
			// A fresh adapter is built on every successful load, so a reload after rating replaces
			// all rows.
			_adapter = new BookAppraiseAdapter(this, _list);
			getListView().setAdapter(_adapter);
		}else{
			Toast.makeText(this, list.message, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both branches reload, so the list refreshes whether the rating was saved or the user
		// backed out.
		if (resultCode == RESULT_OK) { // 此处的 RESULT_OK 是系统自定义得一个常量
			loadData();
		}else{
			loadData();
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
