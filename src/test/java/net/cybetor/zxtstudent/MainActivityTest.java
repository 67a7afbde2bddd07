/*
 * Checks the main menu before and after login. Signed out, it has six items: items 0 to 4 and the
 * header image start LoginActivity_, and item 5 shows a test-version dialog. A login through the
 * result path refreshes the header and adds a seventh item that logs out, clearing app() and the
 * saved preferences. Signed in, items 0, 2, 3 and 4 open their screens, item 1 shows a dialog, and
 * the header image starts nothing.
 */
package net.cybetor.zxtstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import net.cybetor.zxtstudent.model.Menu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class MainActivityTest extends AppTest {

	private static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void loginFromMenuRefreshesHeaderAndLogoutClearsIt() {
		MainActivity_ main = Robolectric.setupActivity(MainActivity_.class);
		TextView user = (TextView) main.findViewById(R.id.txtUser);
		ListView list = main.getListView();
		click(list, 0);
		// While signed out, item 0 starts login for a result; the same intent is handed back
		// below, as it would be on return.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity_.class.getName(), request.intent.getComponent().getClassName());

		// A separate login screen does the work; the menu only learns of it through receiveResult.
		LoginActivity_ login = login(ID1, PWD1);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertEquals("东方驾校 张伟", user.getText().toString());
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("退出登录", ((Menu) list.getAdapter().getItem(6)).title);

		click(list, 6);
		assertEquals("已退出登录", toast());
		assertEquals("未登录", user.getText().toString());
		assertEquals(6, list.getAdapter().getCount());
		assertNull(app().getStudent());
		// The defaults differ from the expected values, which proves the keys are written as empty
		// or zero rather than left unread.
		assertEquals("", prefs().getString("username", "-"));
		assertEquals("", prefs().getString("password", "-"));
		assertEquals(0, prefs().getInt("stu_id", -1));
	}

	@Test
	public void itemsNeedLoginOrOpenTheirScreenOrShowTestVersionDialog() {
		MainActivity_ main = Robolectric.setupActivity(MainActivity_.class);
		ListView list = main.getListView();
		for (int i : new int[] { 0, 1, 2, 3, 4 }) {
			click(list, i);
			assertEquals(LoginActivity_.class.getName(), started(main));
		}
		main.findViewById(R.id.imgHead).performClick();
		assertEquals(LoginActivity_.class.getName(), started(main));
		click(list, 5);
		assertEquals("您目前使用的是测试版,暂时不能使用该功能", dialogTitle());
		assertNull(shadowOf(main).getNextStartedActivity());

		// With a student already in app(), a newly built menu shows the signed-in list without
		// going through the result path.
		login(ID1, PWD1);
		main = Robolectric.setupActivity(MainActivity_.class);
		list = main.getListView();
		Class<?>[] screens = { BookMydriverActivity_.class, null, BookDateListActivity_.class,
				BookAppraiseListActivity_.class, PasswordActivity_.class };
		for (int i = 0; i < screens.length; i++) {
			click(list, i);
			Intent next = shadowOf(main).getNextStartedActivity();
			if (screens[i] == null) {
				assertNull(next);
				assertTrue(dialog().isShowing());
			} else {
				assertEquals(screens[i].getName(), next.getComponent().getClassName());
			}
		}
		main.findViewById(R.id.imgHead).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
