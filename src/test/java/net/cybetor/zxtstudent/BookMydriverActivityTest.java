/*
 * Checks the student-info screen reached through menu item 0: the header texts built from the
 * logged-in Student, and the list of that student's bookings. The second test edits the Student
 * held by app() and opens the screen again. That shows the texts are read from that object each
 * time the screen is created.
 */
package net.cybetor.zxtstudent;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import net.cybetor.zxtstudent.services.ZxtService_;

import org.junit.Test;

public class BookMydriverActivityTest extends AppTest {

	private static String text(BookMydriverActivity_ screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void showsStudentAndBookingRecords() {
		login(ID1, PWD1);
		// One booking is added for the first account, so its list has exactly one row; the second
		// account starts with none.
		new ZxtService_().insertBook(2, 101, "2027-01-10", 21, app().getStudent().session);
		BookMydriverActivity_ screen = menu(0, BookMydriverActivity_.class);
		assertEquals("张伟", text(screen, R.id.stuName));
		assertEquals("男", text(screen, R.id.stuSex));
		assertEquals("手动档", text(screen, R.id.stuType));
		assertEquals("科目一已合格", text(screen, R.id.stuStatus));
		ListView records = screen.getListView();
		assertEquals(1, records.getAdapter().getCount());
		assertEquals("2027-01-10 09:00-10:00", row(records, 0, R.id.textView1));
		assertEquals("练车 王强 京A12345", row(records, 0, R.id.textView2));
	}

	@Test
	public void sexCarTypeAndStatusTexts() {
		login(ID2, PWD2);
		BookMydriverActivity_ screen = menu(0, BookMydriverActivity_.class);
		assertEquals("女", text(screen, R.id.stuSex));
		assertEquals("自动档", text(screen, R.id.stuType));
		assertEquals("科目二已合格", text(screen, R.id.stuStatus));
		assertEquals(0, screen.getListView().getAdapter().getCount());

		// Changes only the Student held in memory and sends no request. The car type code is shown
		// unchanged, and status 0 gets its own text.
		app().getStudent().stu_cartype = "B2";
		app().getStudent().stu_status = "0";
		screen = menu(0, BookMydriverActivity_.class);
		assertEquals("B2", text(screen, R.id.stuType));
		assertEquals("已毕业", text(screen, R.id.stuStatus));
	}
}
