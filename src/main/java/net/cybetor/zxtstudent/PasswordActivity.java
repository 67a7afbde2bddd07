/*
 * Changes the signed-in student's password. button1 checks the three fields on the UI thread,
 * changePassword calls the REST service on a background thread, and changePasswordCallback reports
 * the outcome back on the UI thread. The student object comes from ZxtApplication, and its
 * password field is compared against and also updated.
 */
package net.cybetor.zxtstudent;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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

@EActivity(R.layout.activity_password)
public class PasswordActivity extends Activity {
    
	@ViewById
	ActionBar actionbar;
	 
    /**
     * Taken from ZxtApplication in init; button1 and changePassword read its fields with no null
     * check, so a signed-in student is required.
     */
    private Student _student;
    @RestService
    ZxtService restclient;
    
    @ViewById
    EditText editText1;
    @ViewById
    EditText editText2;
    @ViewById
    EditText editText3;
    
    @AfterViews
    void init() {
    	_student = ((ZxtApplication) getApplication()).getStudent();
    	
    	actionbar.setHomeAction(new LeftAction());
    	actionbar.setTitle("修改密码");
    }
    
    @Click
    void button1() {
    	String old = editText1.getText().toString();
    	String pwd = editText2.getText().toString();
    	// Checks run in this order: old password present, new present, confirmation present, new
    	// equals confirmation, then old equals the stored password. Only the first failing check
    	// is shown.
    	if(TextUtils.isEmpty(old))
    		Toast.makeText(this, "请填写旧密码", Toast.LENGTH_LONG).show();
    	else if(TextUtils.isEmpty(pwd))
    		Toast.makeText(this, "请填写新密码", Toast.LENGTH_LONG).show();
    	else{
    		String pwd2 = editText3.getText().toString();
    		if(TextUtils.isEmpty(pwd2))
    			Toast.makeText(this, "请填写确认密码", Toast.LENGTH_LONG).show();
    		else if(!pwd.equals(pwd2))
    			Toast.makeText(this, "两次密码填写不一致", Toast.LENGTH_LONG).show();
    		else if(!old.equals(_student.password))
    			Toast.makeText(this, "填写的旧密码不正确", Toast.LENGTH_LONG).show();
    		else
    			changePassword(pwd);
    	}
    }
    
    @Background
	void changePassword(String pwd){
		BaseModel ret;
		try {
			// The student's id and session go with the new password.
			ret = restclient.updatePassword(_student.id, pwd, _student.session);
		} catch (RestClientException exception) {
			exception.printStackTrace();
			// A network failure becomes a failed BaseModel, so the callback always receives a
			// result.
			ret = new BaseModel();
			ret.success = false;
		}
		if (ret.success) {
			// After success, the in-memory password and the stored "password" preference are both
			// updated, so later old-password checks use the new value.
			_student.password = pwd;
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("password", pwd).commit();
		}
		changePasswordCallback(ret);
	}
    
    @UiThread
    void changePasswordCallback(BaseModel ret){
    	// Success closes the screen; failure shows ret.message and keeps the form open.
    	if(ret.success){
    		Toast.makeText(PasswordActivity.this, "密码修改成功", Toast.LENGTH_LONG).show();
    		finish();
    	}else
    		Toast.makeText(PasswordActivity.this, ret.message, Toast.LENGTH_LONG).show();
    }
    
    /**
     * Home button in the action bar that closes the screen without saving anything.
     */
    private class LeftAction extends ActionBar.AbstractAction {
		public LeftAction() {
			super(R.drawable.top_back);
		}

		@Override
		public void performAction(View view) {
			PasswordActivity.this.finish();
		}
	}
}
