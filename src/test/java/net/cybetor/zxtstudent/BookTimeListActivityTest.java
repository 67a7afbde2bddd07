/*
 * Walks the booking path from date list to coach list to time slots, and taps slots by answering
 * each confirm dialog. slots() asserts the counts and first rows along the way, so a change in the
 * server's data fails there first. The second test uses a second account through the service to
 * take a slot while the screen still shows it as free. It then checks the clash message, the
 * taken-slot message, the limit on bookings and cancelling.
 */
package net.cybetor.zxtstudent;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.ListView;

import net.cybetor.zxtstudent.model.Student;
import net.cybetor.zxtstudent.services.ZxtService_;

import org.junit.Test;

public class BookTimeListActivityTest extends AppTest {

	private static BookTimeListActivity_ slots() {
		ListView dates = menu(2, BookDateListActivity_.class).getListView();
		assertEquals(2, dates.getAdapter().getCount());
		assertEquals("2027-01-09", row(dates, 0, R.id.textView1));
		assertEquals("星期六", row(dates, 0, R.id.textView2));
		click(dates, 0);
		// The date screen is only held through its ListView, so the activity is taken back from
		// the view's context.
		BookCoachListActivity_ coaches = follow((BookDateListActivity_) dates.getContext(), BookCoachListActivity_.class);
		assertEquals(2, coaches.getListView().getAdapter().getCount());
		assertEquals("王强", row(coaches.getListView(), 0, R.id.textView1));
		assertEquals("已约0/3", row(coaches.getListView(), 0, R.id.textView3));
		click(coaches.getListView(), 0);
		return follow(coaches, BookTimeListActivity_.class);
	}

	/** Taps the slot, checks the dialog's title and answers it with its positive button. */
	private static void tap(BookTimeListActivity_ screen, int position, String title) {
		click(screen.getListView(), position);
		assertEquals(title, dialogTitle());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void freeSlotIsBookedThroughDateAndCoach() {
		login(ID1, PWD1);
		BookTimeListActivity_ screen = slots();
		assertEquals("可预约", row(screen.getListView(), 0, R.id.textView2));
		tap(screen, 0, "确定要预约2027-01-09 08:00-09:00的王强教练吗?");
		assertEquals("预约成功", toast());
		assertEquals("张伟 已预约", row(screen.getListView(), 0, R.id.textView2));
	}

	@Test
	public void limitTakenOthersAndOwnSlots() {
		login(ID1, PWD1);
		BookTimeListActivity_ screen = slots();
		ZxtService_ rest = new ZxtService_();
		Student other = rest.login(ID2, PWD2);
		// The other account books after the slots were shown, so the screen still lists this slot
		// as free and the clash only shows on confirm.
		rest.insertBook(3, other.id, "2027-01-09", 21, other.session);
		tap(screen, 2, "确定要预约2027-01-09 10:00-11:00的王强教练吗?");
		assertEquals("迟了一步,这个时段刚才已被李娜预约", dialogTitle());

		// The slot now shows as taken, so the same click gives a different title; this dialog is
		// left unanswered.
		click(screen.getListView(), 2);
		assertEquals("这个时段已经被其他人预约", dialogTitle());

		// Freeing the slot means the next three taps test the limit rather than the clash: with
		// slots 0 and 1 held, booking slot 2 is refused.
		rest.cancelBook(3, other.id, "2027-01-09", 21, other.session);
		tap(screen, 0, "确定要预约2027-01-09 08:00-09:00的王强教练吗?");
		tap(screen, 1, "确定要预约2027-01-09 09:00-10:00的王强教练吗?");
		assertEquals("预约成功", toast());
		tap(screen, 2, "确定要预约2027-01-09 10:00-11:00的王强教练吗?");
		assertEquals("预约失败,请检查您是否已预约了其他多个时段", dialogTitle());

		tap(screen, 1, "确定要取消预约吗");
		assertEquals("取消预约成功", toast());
		// A second idle lets the list finish reloading after the cancel before the row is read.
		idle();
		assertEquals("可预约", row(screen.getListView(), 1, R.id.textView2));
	}
}
