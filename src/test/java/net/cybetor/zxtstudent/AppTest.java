/*
 * Base for the screen tests. Each test gets a fresh ZxtServer, the app reads its root from a
 * system property, and BackgroundExecutor runs tasks on the calling thread. The static helpers
 * drive screens the way a user would: item clicks, running the main looper, the latest toast or
 * dialog, default preferences and the ZxtApplication. follow() and menu() chain screens by
 * replaying the intent that one screen started.
 */
package net.cybetor.zxtstudent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import net.cybetor.zxtstudent.server.ZxtServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the server stand-in for each test and points the app at it. @Background methods run
 * in place, so a test sees their effect once it lets the main looper run the @UiThread posts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final String ID1 = "110101199001011234", PWD1 = "123456";
	static final String ID2 = "110101199202025678", PWD2 = "654321";

	protected ZxtServer server;

	@Before
	public void startServer() throws Exception {
		server = new ZxtServer();
		// Cleared in stopServer, so a later test never reaches a server that is already stopped.
		System.setProperty("zxtstudent.rootUrl", server.root);
		// With this inline executor, a background task finishes before the call that queued it
		// returns, so only the Handler posts are left for idle() to run.
		BackgroundExecutor.setExecutor(new Executor() {
			public void execute(Runnable command) {
				command.run();
			}
		});
	}

	@After
	public void stopServer() {
		// Puts a thread pool back so the inline executor does not carry over past this test.
		BackgroundExecutor.setExecutor(Executors.newCachedThreadPool());
		System.clearProperty("zxtstudent.rootUrl");
		server.stop();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static String dialogTitle() {
		return String.valueOf(shadowOf(dialog()).getTitle());
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static ZxtApplication app() {
		return (ZxtApplication) RuntimeEnvironment.getApplication();
	}

	static void click(ListView list, int position) {
		// Passes null for the row view and uses the position as the id too, which matches
		// MainAdapter's ids.
		list.performItemClick(null, position, position);
	}

	/** Opens the activity that `from` started last, with the intent it was given. */
	static <T extends Activity> T follow(Activity from, Class<T> type) {
		// Takes the next started intent off the shadow's queue, so each call uses up one start. If
		// nothing was started this is null and the next line throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Taps the main menu's item at position and opens the screen it starts. */
	static <T extends Activity> T menu(int position, Class<T> type) {
		// A fresh main screen on each call, so the menu reflects whether app() already holds a
		// student.
		MainActivity_ main = Robolectric.setupActivity(MainActivity_.class);
		click(main.getListView(), position);
		return follow(main, type);
	}

	static String row(ListView list, int position, int id) {
		// Builds the row anew with no recycled view, so it shows the adapter's data at call time
		// even if the list was never laid out.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Logs in through LoginActivity_ as the menu would; returns the finished login screen. */
	static LoginActivity_ login(String username, String password) {
		LoginActivity_ login = Robolectric.setupActivity(LoginActivity_.class);
		((EditText) login.findViewById(R.id.txtUsername)).setText(username);
		((EditText) login.findViewById(R.id.txtPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		// The click only queues the request's callback; running the looper lets the toast, result
		// and finish take place before this returns.
		idle();
		return login;
	}
}
