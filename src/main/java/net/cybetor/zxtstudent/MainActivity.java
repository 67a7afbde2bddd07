/*
 * Shows the home screen: a header with the signed-in student's photo and name, and a list of menu
 * entries that open other screens. init builds six fixed entries and wires list taps, then
 * initData reads the student held by ZxtApplication and adds or removes a trailing logout entry to
 * match. The login screen is started for a result, and a successful return calls initData again so
 * the header and list catch up. logout clears the student both in the application and in stored
 * preferences, and updates the same views and list.
 */
package net.cybetor.zxtstudent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.cybetor.zxtstudent.model.Menu;
import net.cybetor.zxtstudent.model.Student;

@EActivity(R.layout.activity_main)
public class MainActivity extends ListActivity {
	/**
	 * Menu entries in display order; the logout entry, when present, is always the last item, and
	 * every check for it looks only at the final position.
	 */
	private List<Menu> _list;
	private MainAdapter _adapter;
	/**
	 * Student held by ZxtApplication, or null when nobody is signed in; set by initData and
	 * cleared by logout, and tested on each tap.
	 */
	private Student _student;
	/**
	 * Drawables indexed by init; the menu order does not follow the array order, and the logout
	 * entry reuses the first icon.
	 */
	private int[] _icons = { R.drawable.main_1, R.drawable.main_2,
			R.drawable.main_3, R.drawable.main_4, R.drawable.main_5,
			R.drawable.main_6 };

	@ViewById
	ImageView imgHead;
	@ViewById
	TextView txtUser;

	// image loader
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	SharedPreferences settings;

	@AfterViews
	void init() {

		settings = PreferenceManager.getDefaultSharedPreferences(this);
		// When started with the "adclick" extra, a browser screen opens straight away for the
		// stored ad link, with a fixed fallback title if no ad title is stored.
		if (getIntent().getBooleanExtra("adclick", false)) {

			String title = settings.getString("ad_title", "");
			String link = settings.getString("ad_link", "");
			Intent it = new Intent();
			if (TextUtils.isEmpty(title))
				it.putExtra("title", "广告");
			else
				it.putExtra("title", title);
			it.putExtra("url", link);
			it.setClass(MainActivity.this, BrowserActivity_.class);
			startActivity(it);
		}

		// 初始化图片加载
		imageLoader = ImageLoader.getInstance();
		// Student photos are kept in the memory and disc caches and decoded as RGB_565.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		_list = new ArrayList<Menu>();

		Menu m = new Menu();
		m.title = "我的驾校";
		m.detail = "查看培训及考试信息";
		m.icon = _icons[0];
		m.needLogin = true;
		m.go = BookMydriverActivity_.class;
		_list.add(m);

		Menu m1 = new Menu();
		m1.title = "未读消息";
		m1.detail = "暂无未读消息";
		m1.icon = _icons[3];
		m1.needLogin = true;
		_list.add(m1);

		Menu m2 = new Menu();
		m2.title = "预约练车";
		m2.detail = "无需排队,先预约后练车,一人一车";
		m2.icon = _icons[1];
		m2.needLogin = true;
		m2.go = BookDateListActivity_.class;
		_list.add(m2);

		Menu m3 = new Menu();
		m3.title = "评价教练";
		m3.detail = "";
		m3.icon = _icons[2];
		m3.needLogin = true;
		m3.go = BookAppraiseListActivity_.class;
		_list.add(m3);

		Menu m4 = new Menu();
		m4.title = "修改密码";
		m4.detail = "";
		m4.icon = _icons[4];
		m4.needLogin = true;
		m4.go = PasswordActivity_.class;
		_list.add(m4);

		Menu m5 = new Menu();
		m5.title = "系统设置";
		m5.detail = "";
		m5.icon = _icons[5];
		m5.needLogin = false;
		_list.add(m5);

		// The adapter holds the same list object, so later add or remove calls on _list show up
		// after notifyDataSetChanged.
		_adapter = new MainAdapter(this, _list);

		this.getListView().setAdapter(_adapter);

		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The logout title is matched first, so that entry logs out even though it is not
				// login-gated and has a target class set. For example, a guest tapping the booking
				// entry (needLogin true, _student null) gets the login screen instead of the
				// booking screen.
				if (_list.get(position).title.equals("退出登录")) {
					logout();
				} else if (_list.get(position).needLogin
						&& _student == null) {
					login();
				} else if (_list.get(position).go != null) {
					startActivity(new Intent(MainActivity.this,
							_list.get(position).go));
				} else {
					AlertDialog alertDialog = new AlertDialog.Builder(
							MainActivity.this)
							.setTitle("您目前使用的是测试版,暂时不能使用该功能")
							.setIcon(android.R.drawable.ic_menu_help)
							.setPositiveButton("我知道了",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}).create();
					alertDialog.show();
				}
			}
		});

		// Runs once the list and adapter exist, because initData reads the last list item and may
		// notify the adapter.
		initData();
	}

	private void initData() {
		_student = ((ZxtApplication) getApplication()).getStudent();

		if (_student != null) {
			txtUser.setText(_student.stu_school_name + " "
					+ _student.stu_name);
			if (!TextUtils.isEmpty(_student.stu_photo))
				imageLoader.displayImage(_student.stu_photo, imgHead, options);

			// Prevents a second logout entry when initData runs again after a later login.
			if (!_list.get(_list.size() - 1).title.equals("退出登录")) {
				Menu m7 = new Menu();
				m7.title = "退出登录";
				m7.icon = _icons[0];
				m7.needLogin = false;
				m7.go = LoginActivity_.class;
				_list.add(m7);
				_adapter.notifyDataSetChanged();
			}
		} else {
			if (_list.get(_list.size() - 1).title.equals("退出登录"))
				_list.remove(_list.size() - 1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Signs the student out in memory, in ZxtApplication and in preferences, where stu_id becomes
	 * 0 and the stored credentials become empty strings.
	 */
	private void logout() {
		_student = null;
		((ZxtApplication) getApplication()).setStudent(null);
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("stu_id", 0);
		editor.putString("username", "");
		editor.putString("password", "");
		editor.commit();

		imgHead.setImageResource(R.drawable.main_head);
		txtUser.setText("未登录");

		// Drops the trailing logout entry if it is there and refreshes the list.
		if (_list.get(_list.size() - 1).title.equals("退出登录")) {
			_list.remove(_list.size() - 1);
			_adapter.notifyDataSetChanged();
		}
		Toast.makeText(this, "已退出登录", Toast.LENGTH_LONG).show();
	}

	@Click
	void imgHead() {
		if (_student == null)
			login();
	}

	private void login() {
		// Request code 0 is the only one onActivityResult handles.
		startActivityForResult(new Intent(this, LoginActivity_.class), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with request code 0 reloads the student; a cancelled login leaves the
		// screen as it was.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				initData();
				break;
			}
		}
	}
}
