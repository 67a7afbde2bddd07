/*
 * Shows the logged-in student's profile header above a list fetched from the REST service, on a
 * list screen with a back button. init runs once the views are bound: it prepares the image
 * loader, starts the list request, then fills the header from the student held by the application.
 * The request runs on a background thread and always ends in loadDataCallback on the UI thread.
 * That callback hides the progress indicator and either installs the adapter or shows the server's
 * message.
 */
package net.cybetor.zxtstudent;

import android.app.ListActivity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.annotations.rest.RestService;
import com.markupartist.android.widget.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.cybetor.zxtstudent.model.BookMydriver;
import net.cybetor.zxtstudent.model.BookMydriverList;
import net.cybetor.zxtstudent.model.Student;
import net.cybetor.zxtstudent.services.ZxtService;

@EActivity(R.layout.activity_book_mydriver_list)
public class BookMydriverActivity extends ListActivity {

	@ViewById
	ActionBar actionbar;

	@ViewById
	ImageView imgHead;

	@ViewById
	TextView stuName;

	@ViewById 
	TextView stuSex;
	
	@ViewById 
	TextView stuStatus;
	
	@ViewById 
	TextView stuType;
	
	@RestService
	ZxtService restclient;

	private List<BookMydriver> _list;
	
	private BookMydriverListAdapter _adapter;
	
	private Student _student;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	@AfterViews
	void init() {
		
		imageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
		// pixel instead of four.
		options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		
		actionbar.setHomeAction(new LeftAction());
		actionbar.setTitle("我的驾校");
		// loadData returns as soon as the background request is queued, so the header below is
		// filled while the list is still loading.
		loadData();
		initData();
		
	}
	private void initData() {
		_student=((ZxtApplication)getApplication()).getStudent();
		if (_student!=null){
			stuName.setText(_student.stu_name);
			// Any value other than "1", including null, shows the second label.
			if ("1".equals(_student.stu_sex)){
				stuSex.setText("男");
			}else {
				stuSex.setText("女");
			}
			// "C1" and "C2" get their own labels; any other car type code is shown as received.
			if ("C1".equals(_student.stu_cartype) ){
				stuType.setText("手动档");
			}else if ("C2".equals(_student.stu_cartype)){
				stuType.setText("自动档");
			}else {
				stuType.setText(_student.stu_cartype);
			}
			if(!TextUtils.isEmpty(_student.stu_photo)){
				imageLoader.displayImage(_student.stu_photo, imgHead,options);
			}
		}
		// -1 matches no case, so with no student or no status the status text keeps whatever the
		// layout set; a status of "5", for example, parses to 5 and selects case 5.
		int stu_status=-1;
		if (_student!=null && _student.stu_status!=null){
			stu_status=Integer.parseInt(_student.stu_status);
		}
		switch (stu_status) {
		case 0:
			// 0-已毕业

			stuStatus.setText("已毕业");
			break;
		case 1:
			// 1-已报名

			stuStatus.setText("已报名");
			break;
		case 2:
			// 2-体检未合格

			stuStatus.setText("体检未合格");
			break;
		case 3:
			// 3-体检已合格

			stuStatus.setText("体检已合格");
			break;
		case 4:
			// 4-科目一未合格

			stuStatus.setText("科目一未合格");
			break;
		case 5:
			// 5-科目一已合格

			stuStatus.setText("科目一已合格");
			break;
		case 6:
			// 6-科目二未合格

			stuStatus.setText("科目二未合格");
			break;
		case 7:
			// 7-科目二已合格

			stuStatus.setText("科目二已合格");
			break;
		case 8:
			// 8-科目三未合格

			stuStatus.setText("科目三未合格");
			break;
		case 9:
			// 9-科目三已合格

			stuStatus.setText("科目三已合格");
			break;
		case 10:
			// 10-已退学

			stuStatus.setText("已退学");
			break;
		case 11:
			// 11-欠费中

			stuStatus.setText("欠费中");
			break;
		case 12:
			// 12-优惠待审批

			stuStatus.setText("优惠待审批");
			break;
		case 13:
			// 13-退学待审批

			stuStatus.setText("退学待审批");
			break;
		case 14:
			// 14-退学申请成功

			stuStatus.setText("退学申请成功");
			break;
		case 15:
			// 15-代办单已收回

			stuStatus.setText("代办单已收回");
			break;

		default:
			break;
		}
	}
	
	private void loadData() {
		actionbar.setProgressBarVisibility(View.VISIBLE);
		loadDataAsync();
	}

	@Background
	void loadDataAsync() {
		BookMydriverList result = null;

		try {
			// Both the student id and the session come from the application's current student,
			// read again here on the background thread.
			result = restclient.getBookMydriverList(((ZxtApplication)getApplication()).getStudent().id, ((ZxtApplication)getApplication()).getStudent().session);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			// Any failure becomes an unsuccessful result, so the callback still runs and the
			// progress bar is hidden.
			result = new BookMydriverList();
			result.success = false;
		}

		loadDataCallback(result);
	}

	@UiThread
	void loadDataCallback(BookMydriverList result) {
		actionbar.setProgressBarVisibility(View.GONE);

		if (result.success) {
			_list = result.list;
			// The adapter is created once and attached to the list view; later successful loads
			// only notify it.
			if(_adapter  == null) {
				_adapter = new BookMydriverListAdapter(this, _list);
				getListView().setAdapter(_adapter);
			} 
			else {
				_adapter.notifyDataSetChanged();
			}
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
			
			BookMydriverActivity.this.finish();
		}
		
	}



}
