/*
 * Covers the splash screen: the loading image, caching the newest announcement in preferences, the
 * wait before the menu, and a tapped announcement opened by the menu. It also covers the
 * new-version dialog with its download failures, and the automatic login from saved credentials.
 * Tests that rely on the timer sleep in real time and then idle the looper so the delayed post
 * runs; others call timeout() directly. next() asserts that the splash started MainActivity_ and
 * returns the intent so the menu can be built from it.
 */
package net.cybetor.zxtstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends AppTest {

	private static Intent next(SplashActivity_ splash) {
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void splashShowsLoadingCachesNewestAdThenOpensMenu() throws Exception {
		// Only create() runs, so the image is checked first; idle() then runs the posted answers
		// of the background requests.
		SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).create().get();
		ImageView image = (ImageView) splash.findViewById(R.id.imageView1);
		assertEquals(R.drawable.loading, shadowOf(image.getDrawable()).getCreatedFromResId());
		idle();
		// The announcement's id, title and page link are all stored.
		assertEquals(2, prefs().getInt("ad_id", 0));
		assertEquals("元旦练车安排", prefs().getString("ad_title", ""));
		assertEquals(server.root.replace("/api", "/page/ad2.html"), prefs().getString("ad_link", ""));

		// The switch to the menu is delayed in real time, so the test sleeps a little over five
		// seconds and then idles so the timer's post runs.
		Thread.sleep(5500);
		idle();
		Intent next = next(splash);
		// The default of true means the extra must be present and false when no announcement was
		// tapped.
		assertFalse(next.getBooleanExtra("adclick", true));
		assertTrue(splash.isFinishing());
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
		assertEquals(6, main.getListView().getAdapter().getCount());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void tapOnAnnouncementOpensItInBrowser() {
		SplashActivity_ splash = Robolectric.setupActivity(SplashActivity_.class);
		// The splash itself starts no browser; the menu built from its next intent does, reading
		// the title and link from preferences.
		splash.findViewById(R.id.imageView1).performClick();
		splash.timeout();
		idle();
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next(splash)).setup().get();
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(BrowserActivity_.class.getName(), browser.getComponent().getClassName());
		assertEquals("元旦练车安排", browser.getStringExtra("title"));
		assertEquals(prefs().getString("ad_link", "-"), browser.getStringExtra("url"));

		// an announcement without a title opens as 广告
		prefs().edit().putString("ad_title", "").commit();
		// An intent with only adclick set is enough, since the menu reads the title and link from
		// preferences.
		main = Robolectric.buildActivity(MainActivity_.class, new Intent().putExtra("adclick", true)).setup().get();
		assertEquals("广告", shadowOf(main).getNextStartedActivity().getStringExtra("title"));
	}

	@Test
	public void newVersionLaterGoesOnToMenu() throws Exception {
		server.version.version = "2.0";
		SplashActivity_ splash = Robolectric.setupActivity(SplashActivity_.class);
		assertEquals("发现新版本,是否现在更新？", dialogTitle());
		// Declining starts nothing at once; the menu still follows after the usual wait, here a
		// little over three seconds.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(shadowOf(splash).getNextStartedActivity());
		Thread.sleep(3500);
		idle();
		next(splash);
	}

	@Test
	public void newVersionNowDownloadsRejectsUnsignedFileAndGoesOn() {
		server.version.version = "2.0";
		SplashActivity_ splash = Robolectric.setupActivity(SplashActivity_.class);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The downloaded file fails the check, so it is deleted and the splash goes on to the
		// menu.
		assertEquals("更新文件校验失败,请稍后重试", toast());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "download/zxtstudent.apk").exists());
		next(splash);
	}

	/**
	 * Shared by both failure cases: the progress dialog is closed, the failure toast is shown, and
	 * the menu still starts.
	 */
	private void updateFails(String apkurl) {
		server.version.apkurl = apkurl;
		SplashActivity_ splash = Robolectric.setupActivity(SplashActivity_.class);
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("下载更新失败,请稍后重试", toast());
		next(splash);
	}

	@Test
	public void failedOrCutDownloadClosesProgressAndGoesOn() throws Exception {
		server.version.version = "2.0";
		updateFails("/missing.apk");
		// a server that announces 4096 bytes and closes after 100
		HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Declaring a longer body than is sent makes the client reach the end of the stream before
		// the announced length.
		cut.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 4096);
			exchange.getResponseBody().write(new byte[100]);
			exchange.getResponseBody().flush();
			exchange.close();
		});
		cut.start();
		try {
			// Port 0 let the system pick a free port, which is read back here.
			updateFails("http://127.0.0.1:" + cut.getAddress().getPort() + "/zxtstudent.apk");
		} finally {
			// Stopped in finally so the port is released even when an assertion fails.
			cut.stop(0);
		}
	}

	@Test
	public void versionAnswerAfterSplashHasClosedAsksNothingAndLogsIn() {
		prefs().edit().putString("username", ID1).putString("password", PWD1).commit();
		SplashActivity_ splash = Robolectric.setupActivity(SplashActivity_.class);
		app().setStudent(null);
		splash.timeout();
		idle();
		server.version.version = "2.0";
		// Runs the check again by hand after timeout() has moved on, with a newer version on
		// offer. No dialog may appear, yet the saved credentials still log in.
		splash.checkVersionAsync();
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("张伟", app().getStudent().stu_name);
	}

	@Test
	public void savedCredentialsLogInAtStart() {
		prefs().edit().putString("username", ID1).putString("password", PWD1).commit();
		SplashActivity_ splash = Robolectric.setupActivity(SplashActivity_.class);
		assertEquals("张伟", app().getStudent().stu_name);
		splash.timeout();
		idle();
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next(splash)).setup().get();
		assertEquals("东方驾校 张伟", ((TextView) main.findViewById(R.id.txtUser)).getText().toString());

		app().setStudent(null);
		// A wrong saved password logs nobody in at the next start.
		prefs().edit().putString("password", "wrong").commit();
		Robolectric.setupActivity(SplashActivity_.class);
		assertNull(app().getStudent());
	}
}
