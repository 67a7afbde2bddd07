/*
 * Runs a splash screen that shows an ad image for a few seconds and then opens MainActivity_,
 * while background jobs refresh the cached ad, check for a different app version and log in with
 * saved credentials. init shows the cached ad, starts a 5-second timer and launches two jobs:
 * loadAd, which hands its result to loadAdCallback, and checkVersionAsync, which leads either to
 * updateChoose or straight to initUser. Accepting the update prompt runs update, which streams the
 * package file to external storage and ends in updateDone or updateFailed. The shared _timer field
 * decides who moves on: whichever path cancels it takes over calling timeout.
 */
package net.cybetor.zxtstudent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Fullscreen;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.annotations.rest.RestService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import net.cybetor.zxtstudent.model.Ad;
import net.cybetor.zxtstudent.model.AdList;
import net.cybetor.zxtstudent.model.Student;
import net.cybetor.zxtstudent.model.Version;
import net.cybetor.zxtstudent.services.ZxtService;

import org.springframework.web.client.RestClientException;

@EActivity(R.layout.activity_splash)
@Fullscreen
public class SplashActivity extends Activity {


	/**
	 * Created only when the user accepts the update; setMax, showNow, updateDone and updateFailed
	 * all assume it already exists.
	 */
	private ProgressDialog _updateDialog;
	private File _downLoadFile;
	/**
	 * Running byte count written by update, compared with _fileLength both to end the read loop
	 * and to compute the shown percentage.
	 */
	private int _downedFileLength = 0;
	private int _fileLength;
	/**
	 * Set by tapping the ad image and forwarded to MainActivity_ as the "adclick" extra when
	 * timeout runs.
	 */
	private Boolean _clickAd = false;
	/**
	 * Taken from the server's Version reply in checkVersionAsync and read by update as the
	 * download address.
	 */
	private String apkurl;

	@RestService
	ZxtService restclient;

	String username;
	String password;
	/**
	 * Pending move to the next screen; set to null once cancelled so later checks in timeout and
	 * updateChoose skip it.
	 */
	private Timer _timer;

	SharedPreferences settings;

	@ViewById
	ImageView imageView1;

	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private Ad _ad = new Ad();

	@AfterViews
	void init() {
		settings = PreferenceManager.getDefaultSharedPreferences(this);

		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		username = settings.getString("username", "");
		password = settings.getString("password", "");

		// An id of 0, the default when nothing has been saved, means no cached ad, so the
		// placeholder drawable is shown instead.
		_ad.id = settings.getInt("ad_id", 0);
		_ad.title = settings.getString("ad_title", "");
		_ad.photo = settings.getString("ad_photo", "");
		_ad.link = settings.getString("ad_link", "");

		if (_ad.id > 0) {
			imageLoader.displayImage(_ad.photo, imageView1, options);
		} else {
			imageView1.setImageResource(R.drawable.loading);
		}
		// Fallback exit: after 5000 ms the splash moves on even if the background jobs have not
		// finished; the timer thread calls timeout, which is routed to the UI thread.
		_timer = new Timer();
		_timer.schedule(new TimerTask() {

			@Override
			public void run() {
				timeout();
			}
		}, 5000);

		// Both jobs run on background threads at the same time and neither waits for the other.
		loadAd();
		checkVersionAsync();
	}

	@UiThread
	void timeout() {
		// Clearing the field stops updateChoose from cancelling a timer that has already been
		// handled.
		if (_timer != null) {
			_timer.cancel();
			_timer = null;
		}
		Intent intent = new Intent();
		intent.putExtra("adclick", _clickAd);
		intent.setClass(this, MainActivity_.class);
		startActivity(intent);
		finish();
	}

	@Background
	void checkVersionAsync() {
		Version version = new Version();
		String currVer = "";
		try {
			currVer = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			// Only the first entry of the server's list is used; an empty list or a failed request
			// throws here, is caught, and leaves the fresh Version in place.
			version = restclient.getVersion().list.get(0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Any difference counts, not only a higher number: server "1.2" against installed "1.3"
		// still shows the prompt. If either string is empty, the prompt is skipped and login runs.
		if (!TextUtils.isEmpty(version.version) 
				&& !TextUtils.isEmpty(currVer)
				&& !version.version.equals(currVer)) {
			apkurl = version.apkurl;
			updateChoose();
		} else {
			initUser();
		}
	}

	@Background
	void initUser() {
		// Login is tried only when both saved values are present; otherwise no Student is set on
		// the application.
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			try {
				Student stu = restclient.login(username, password);//login service
				if (stu.success) {
					// The password from settings is copied onto the Student before it is stored on
					// the application object.
					stu.password = password;
					((ZxtApplication) getApplication()).setStudent(stu);
				}
			} catch (RestClientException e) {
				showError("登录失败,请检查您的网络");
			}
		}
	}

	@Background
	void loadAd() {
		AdList list;
		try {
			list = restclient.getAdList();
		} catch (RestClientException ex) {
			ex.printStackTrace();
			// A failed AdList makes loadAdCallback's success check fail first, so its list field
			// is never read.
			list = new AdList();
			list.success = false;
			list.message = "网络异常,请重试";
		}
		loadAdCallback(list);
	}

	@UiThread
	void loadAdCallback(AdList list) {
		// Replaces the ad only when the server's first ad has a different id: cached id 7 and
		// server id 9 shows ad 9 and saves it, so the next launch displays it at once.
		if (list.success && list.list.size() > 0 && _ad.id != list.list.get(0).id) {
			_ad = list.list.get(0);
			imageLoader.displayImage(_ad.photo, imageView1, options);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("ad_id", list.list.get(0).id);
			editor.putString("ad_title", list.list.get(0).title);
			editor.putString("ad_photo", list.list.get(0).photo);
			editor.putString("ad_link", list.list.get(0).link);
			editor.commit();
		}
	}

	@Click
	void imageView1() {
		_clickAd = true;
	}

	@UiThread
	void showError(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	@UiThread
	void updateChoose() {
		// If the splash has already timed out and is finishing, no dialog is shown and only the
		// login runs.
		if (isFinishing()) {
			initUser();
			return;
		}
		// Cancelling keeps the splash open for as long as the user takes to decide.
		if (_timer != null) {
			_timer.cancel();
			_timer = null;
		}
		AlertDialog aDialog = new AlertDialog.Builder(this)
				.setTitle("发现新版本,是否现在更新？")
				.setIcon(android.R.drawable.ic_menu_help)
				.setPositiveButton("现在更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						_updateDialog = new ProgressDialog(SplashActivity.this);
						_updateDialog.setMessage("正在等待下载新版本...");
						_updateDialog.setIndeterminate(true);
						_updateDialog.setCancelable(false);
						_updateDialog.setCanceledOnTouchOutside(false);
						_updateDialog.show();
						update();
					}
				})
				.setNegativeButton("下次更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Declining restores a shorter 3000 ms delay before moving on, while the
						// login runs.
						_timer = new Timer();
						_timer.schedule(new TimerTask() {

							@Override
							public void run() {
								timeout();
							}
						}, 3000);
						initUser();
					}
				}).create();
		aDialog.show();
	}

	@Background
	void update() {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			URL url = new URL(apkurl);
			URLConnection connection = url.openConnection();
			connection.connect();
			inputStream = connection.getInputStream();

			String savePath = Environment.getExternalStorageDirectory()
					+ "/download";

			// The download directory is created if missing so the file below can be created in it.
			File file = new File(savePath);
			if (!file.exists()) {
				file.mkdir();
			}

			String savePathString = Environment.getExternalStorageDirectory()
					+ "/download/zxtstudent.apk";
			_downLoadFile = new File(savePathString);
			// Any earlier download at the same path is removed so the new file starts empty.
			if (_downLoadFile.exists()) {
				_downLoadFile.delete();
			}
			_downLoadFile.createNewFile();
			outputStream = new FileOutputStream(_downLoadFile);
			// The reported length sets both the dialog maximum and the loop bound below.
			_fileLength = connection.getContentLength();
			setMax();
			byte[] buffer = new byte[128];
			while (_downedFileLength < _fileLength) {
				int numRead = inputStream.read(buffer);
				// A stream that ends before the reported length raises EOFException, which the
				// IOException handler turns into updateFailed.
				if (numRead == -1)
					throw new EOFException();
				_downedFileLength += numRead;
				outputStream.write(buffer, 0, numRead);
				showNow();
			}
			outputStream.close();
			updateDone();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			updateFailed();
		} catch (IOException e) {
			e.printStackTrace();
			updateFailed();
		} finally {
			try {
				if (outputStream != null)
					outputStream.close();
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@UiThread
	void updateFailed() {
		_updateDialog.dismiss();
		if (_downLoadFile != null)
			_downLoadFile.delete();
		showError("下载更新失败,请稍后重试");
		initUser();
		// After a failed download the flow still logs in and then leaves the splash.
		timeout();
	}

	@UiThread
	void setMax() {
		_updateDialog.setMax(_fileLength);
	}

	@UiThread
	void showNow() {
		// 100L makes the multiply use long: 30,000,000 bytes times 100 is 3,000,000,000, beyond
		// int range; as long, 7,500,000 of 30,000,000 gives 25.
		int percent = (int) (_downedFileLength * 100L / _fileLength);
		_updateDialog.setMessage("正在下载，已完成" + percent + "%");
	}

	@UiThread
	void updateDone() {
		_updateDialog.setMessage("下载完成！");
		_updateDialog.dismiss();
		// The file goes to the installer only after this check; on failure it is deleted and the
		// flow logs in and moves on.
		if (!isSignedLikeThisApp(_downLoadFile)) {
			_downLoadFile.delete();
			showError("更新文件校验失败,请稍后重试");
			initUser();
			timeout();
			return;
		}
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(_downLoadFile), type);
		startActivity(intent);
	}

	/**
	 * Returns true only when the archive parses, declares this app's package name, and its
	 * signature array equals the installed one element by element in the same order.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return installed.signatures != null
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
