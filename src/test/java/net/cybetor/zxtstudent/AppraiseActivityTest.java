/*
 * Checks the appraisal flow. A booking is made through the service before the list opens, a row
 * opens AppraiseActivity_, and saving sends both star ratings and the comment. saved() hands the
 * result back to the list so it reloads, and that reload is how the later row checks see the new
 * text. The second test also covers the rating labels, a missing rating, and editing an appraisal
 * that already exists.
 */
package net.cybetor.zxtstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import net.cybetor.zxtstudent.services.ZxtService_;

import org.junit.Before;
import org.junit.Test;

public class AppraiseActivityTest extends AppTest {
	private BookAppraiseListActivity_ list;

	@Before
	public void bookAndOpenList() {
		login(ID1, PWD1);
		// Booked straight through the service with the session of the account logged in above,
		// whose id is 101, so the list has one row when menu item 3 opens it.
		new ZxtService_().insertBook(1, 101, "2027-01-09", 22, app().getStudent().session);
		list = menu(3, BookAppraiseListActivity_.class);
	}

	private AppraiseActivity_ open() {
		click(list.getListView(), 0);
		return follow(list, AppraiseActivity_.class);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void rate(AppraiseActivity_ screen, int star, int star2, String content) {
		((RatingBar) screen.findViewById(R.id.star)).setRating(star);
		((RatingBar) screen.findViewById(R.id.star2)).setRating(star2);
		((EditText) screen.findViewById(R.id.content)).setText(content);
		screen.findViewById(R.id.save).performClick();
		idle();
	}

	/** Saves, checks the result, and lets the list reload as the app does. */
	private void saved(AppraiseActivity_ screen) {
		assertEquals("评价教练成功", toast());
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// Robolectric does not deliver results by itself, so the test hands the list the OK result
		// with the intent it used, which makes the list reload.
		shadowOf(list).receiveResult(screen.getIntent(), Activity.RESULT_OK, null);
		idle();
	}

	@Test
	public void bookingIsAppraisedAndListShowsIt() {
		ListView rows = list.getListView();
		assertEquals("评价", row(rows, 0, R.id.textView3));
		AppraiseActivity_ screen = open();
		assertEquals("2027-01-09 14:00-15:00", text(screen, R.id.start_date));
		assertEquals("赵敏", text(screen, R.id.coach_name));
		assertEquals("京A67890", text(screen, R.id.car_no));
		rate(screen, 4, 5, "很耐心");
		saved(screen);
		assertEquals("服务态度4星 教学水平5星 很耐心", row(list.getListView(), 0, R.id.textView2));
		assertEquals("已评价", row(list.getListView(), 0, R.id.textView3));
	}

	@Test
	public void labelsNoStarsAndUpdateByCid() {
		AppraiseActivity_ screen = open();
		String[] labels = { "很差", "差", "一般", "好", "很好" };
		// Each pass sets the two bars to opposite ratings. For example, i=2 gives star 2 and star2
		// 4, so over five passes both label views are checked against all five labels.
		for (int i = 1; i <= 5; i++) {
			((RatingBar) screen.findViewById(R.id.star)).setRating(i);
			((RatingBar) screen.findViewById(R.id.star2)).setRating(6 - i);
			assertEquals(labels[i - 1], text(screen, R.id.tstar));
			assertEquals(labels[5 - i], text(screen, R.id.tstar2));
		}
		// A zero on the first bar is refused before any request is sent: the screen stays open and
		// the stored row keeps its unappraised text.
		rate(screen, 0, 3, "x");
		assertEquals("请评分后再确定", toast());
		assertFalse(screen.isFinishing());
		assertEquals("评价", new ZxtService_().getBookAppraiseList(101, app().getStudent().session).list.get(0).appraise);

		rate(screen, 3, 3, "一般");
		saved(screen);
		// Reopening the same row shows the saved rating and text. The next save changes that
		// appraisal, and row 0 shows the new values.
		screen = open();
		assertEquals(3f, ((RatingBar) screen.findViewById(R.id.star)).getRating(), 0);
		assertEquals("一般", text(screen, R.id.content));
		rate(screen, 2, 1, "改了");
		saved(screen);
		assertEquals("服务态度2星 教学水平1星 改了", row(list.getListView(), 0, R.id.textView2));
	}
}
