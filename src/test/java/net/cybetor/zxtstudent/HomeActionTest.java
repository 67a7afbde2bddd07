/*
 * Logs in, starts each screen that has an action bar, taps the bar's first child and checks that
 * the screen finishes.
 */
package net.cybetor.zxtstudent;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActionTest extends AppTest {

	@Test
	public void homeActionClosesEachScreenWithActionBar() {
		login(ID1, PWD1);
		Class<?>[] screens = { PasswordActivity_.class, AppraiseActivity_.class, BookAppraiseListActivity_.class,
				BookCoachListActivity_.class, BookDateListActivity_.class, BookMydriverActivity_.class,
				BookTimeListActivity_.class };
		for (Class<?> type : screens) {
			// The cast is needed because the array holds Class<?> while setupActivity takes a
			// Class of an Activity type.
			@SuppressWarnings("unchecked")
			Activity screen = Robolectric.setupActivity((Class<Activity>) type);
			((ViewGroup) screen.findViewById(R.id.actionbar)).getChildAt(0).performClick();
			assertTrue(type.getName(), screen.isFinishing());
		}
	}
}
