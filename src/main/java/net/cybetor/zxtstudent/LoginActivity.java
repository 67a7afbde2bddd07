/*
 * Logs a student in with an ID card number and a password. The click handler checks both fields,
 * and the REST call then runs on a background thread. The callback on the UI thread stores the
 * returned student in the application and in default shared preferences, then finishes with
 * RESULT_OK for the caller.
 */
package net.cybetor.zxtstudent;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.annotations.rest.RestService;

import net.cybetor.zxtstudent.model.Student;
import net.cybetor.zxtstudent.services.ZxtService;

import org.springframework.web.client.RestClientException;

@EActivity(R.layout.activity_login)
public class LoginActivity extends Activity {

	@ViewById
	EditText txtUsername;

	@ViewById
	EditText txtPassword;

	@RestService
	ZxtService restclient;

	@Click
	void btnLogin() {
		String username = txtUsername.getText().toString();
		// An empty field stops the login with a short prompt, and no request is sent.
		if(TextUtils.isEmpty(username)) {
			Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
			return;
		}

		String password = txtPassword.getText().toString();
		if(TextUtils.isEmpty(password)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			return;
		}

		login(username, password);
	}

	@Background
	void login(String username, String password) {
		Student result = null;

		try {
			result = restclient.login(username, password);
		}
		catch(RestClientException ex) {
			// Only RestClientException is turned into a failed Student here.
			ex.printStackTrace();
			result = new Student();
			result.success = false;
		}

		loginCallback(result, password);
	}

	@UiThread
	void loginCallback(Student result, String password) {
		if(result.success) {
			// The typed password is put on the student object, because the server's reply becomes
			// the stored student.
			result.password = password;
			((ZxtApplication)getApplication()).setStudent(result);

			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("stu_id", result.id);
			// The stored username is the ID card number returned by the server, not the typed
			// text.
			editor.putString("username", result.stu_idcard_no);
			editor.putString("password", password);
			// commit writes synchronously, so the values are saved before the screen finishes.
			editor.commit(); 

			setResult(RESULT_OK);
			finish();
		}
		else if(!TextUtils.isEmpty(result.message)) {
			Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();
		} 
	}
}
