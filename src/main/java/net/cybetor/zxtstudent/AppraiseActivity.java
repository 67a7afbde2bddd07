/*
 * Shows a form for rating one coach booking, fills it from the launching intent, and sends the
 * rating to the server. init copies the extras into private fields and the views. save reads the
 * two ratings and the text back, then saveAppraise calls the service off the main thread, and
 * saveAppraiseCallback reports the result on the UI thread. The appraise extra decides between
 * inserting a new rating and updating the one identified by cid. On success the activity returns
 * RESULT_OK so its caller can reload.
 */
package net.cybetor.zxtstudent;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.annotations.rest.RestService;
import com.markupartist.android.widget.ActionBar;

import net.cybetor.zxtstudent.model.BaseModel;
import net.cybetor.zxtstudent.model.Student;
import net.cybetor.zxtstudent.services.ZxtService;

import org.springframework.web.client.RestClientException;

@EActivity(R.layout.activity_appraise)
public class AppraiseActivity extends Activity{
	
	@ViewById
	ActionBar actionbar;
	
	@ViewById
	EditText car_no;
	@ViewById
	EditText coach_name;
	@ViewById
	EditText start_date;
	@ViewById
	EditText content;
	
	@ViewById
	RatingBar star;
	@ViewById
	RatingBar star2;
	@ViewById
	TextView tstar;
	@ViewById
	TextView tstar2;
	
	@RestService
	ZxtService restclient;
	
	/**
	 * Values taken from the intent in init; save overwrites the two star strings and the content
	 * before each submission.
	 */
	private Student _student;
	private String _start_date;
	private int _coach_id;
	private String _coach_name;
	private String _car_no;
	private String _star;
	private String _star2;
	private String _content;
	private int _cid;
	private String _appraise;
	
	@AfterViews
	void init(){
		actionbar.setHomeAction(new LeftAction());
		
		// The logged-in student supplies the id and session token sent with each request.
		_student=((ZxtApplication)getApplication()).getStudent();
		
		// Ratings arrive as ints and are kept as strings; a missing extra gives "0", which parses
		// to an empty bar.
		_star=getIntent().getIntExtra("star", 0)+"";
		_star2=getIntent().getIntExtra("star2", 0)+"";
		_coach_id=getIntent().getIntExtra("coach_id", 0);
		_cid=getIntent().getIntExtra("cid", 0);
		_content=getIntent().getStringExtra("content");
		_start_date=getIntent().getStringExtra("start_date");
		_coach_name=getIntent().getStringExtra("coach_name");
		_car_no=getIntent().getStringExtra("car_no");
		_appraise=getIntent().getStringExtra("appraise");
		
		car_no.setText(_car_no);
		coach_name.setText(_coach_name);
		start_date.setText(_start_date);
		content.setText(_content);
		
		star.setRating(Float.parseFloat(_star));
		star2.setRating(Float.parseFloat(_star2));

		// Registered after the initial setRating calls, so the label only changes when the rating
		// changes later. The float is truncated: 3.5 maps to case 3, and anything below 1 leaves
		// the label as it was.
		star.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()   //星级点击事件
		 { 
	        public void onRatingChanged(RatingBar ratingBar, float rating, 
	             boolean fromUser)  //rating变化时触发这个事件
	         { 
	        	int drating=(int)rating;
	            switch(drating) 
	             { 
	                 case 1: 
	                	 tstar.setText("很差");
	                     break; 
	                 case 2: 
	                	 tstar.setText("差");
	                     break; 
	                 case 3: 
	                	 tstar.setText("一般");
	                     break; 
	                 case 4: 
	                	 tstar.setText("好");
	                     break; 
	                 case 5: 
	                	 tstar.setText("很好");
	                     break; 
	                     	
	             } 
	        }
		 });
		
		// Same mapping for the second rating bar and its label.
		star2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()   //星级点击事件
		 { 
	        public void onRatingChanged(RatingBar ratingBar, float rating, 
	             boolean fromUser)  //rating变化时触发这个事件
	         { 
	        	int drating=(int)rating;
	            switch(drating) 
	             { 
	                 case 1: 
	                	 tstar2.setText("很差");
	                     break; 
	                 case 2: 
	                	 tstar2.setText("差");
	                     break; 
	                 case 3: 
	                	 tstar2.setText("一般");
	                     break; 
	                 case 4: 
	                	 tstar2.setText("好");
	                     break; 
	                 case 5: 
	                	 tstar2.setText("很好");
	                     break; 
	                     	
	             } 
	        }
		 });
	}
	
	@Click
	void save(){
		// Ratings are truncated to whole stars before sending, e.g. 4.5 is sent as "4".
		float rating=star.getRating();
		float rating2=star2.getRating();
		_star=String.valueOf((int) rating);
		_star2=String.valueOf((int) rating2);
		_content=content.getText().toString();
		saveAppraise(_content, _start_date, _coach_name, _car_no, _star, _star2, _coach_id, _cid, _appraise);
	}
	
	@Background
	void saveAppraise(String content,String start_date,String coach_name,String car_no,String star,String star2,int coach_id,int cid,String appraise){
		BaseModel ret;
		try {
			// A first rating of "0" means the user has not rated, so no request is made and a
			// local result carries the prompt that the callback shows.
			if(!"0".equals(star)){
				// An appraise extra equal to this label inserts a new rating with all booking
				// details; any other value updates the existing rating by cid with only stars and
				// content.
				if("评价".equals(appraise)){
					ret = restclient.insertAppraise(_student.id,content,start_date,coach_name,car_no,star,star2, coach_id, cid, _student.session);
				}else{
					ret = restclient.updateAppraise(cid, star, star2, content, _student.session);
				}
			}else{
				ret = new BaseModel();
				ret.message = "请评分后再确定";
			}
		} catch (RestClientException e) {
			e.printStackTrace();
			ret = new BaseModel();
			ret.success=false;
		}
		saveAppraiseCallback(ret);
	}
	
	@UiThread
	void saveAppraiseCallback(BaseModel ret){
		if(ret.success){
			Toast.makeText(this, "评价教练成功", Toast.LENGTH_LONG).show();
			// Tells the list that started this screen for a result that a rating was saved.
			setResult(Activity.RESULT_OK);
			finish();
		}else{
			Toast.makeText(this, ret.message, Toast.LENGTH_LONG).show();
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
