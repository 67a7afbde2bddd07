/*
 * Checks LoginActivity_. Good credentials finish the screen with RESULT_OK, keep the Student in
 * app() and write its id, user name and password to default preferences. Empty fields and a wrong
 * password leave the screen open with a toast and no student.
 */
package net.cybetor.zxtstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;

public class LoginActivityTest extends AppTest {

	@Test
	public void goodCredentialsAreKeptAndSaved() {
		LoginActivity_ login = login(ID1, PWD1);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(101, app().getStudent().id);
		assertEquals(PWD1, app().getStudent().password);
		assertEquals(101, prefs().getInt("stu_id", 0));
		assertEquals(ID1, prefs().getString("username", ""));
		assertEquals(PWD1, prefs().getString("password", ""));
	}

	@Test
	public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
		server.stop(); // an empty field sends nothing: a request would fail and leave no toast of its own
		assertFalse(login("", PWD1).isFinishing());
		assertEquals("请输入身份证号", toast());
		assertFalse(login(ID1, "").isFinishing());
		assertEquals("请输入密码", toast());

		// Reassigns server, so stopServer later stops this new one.
		startServer();
		LoginActivity_ login = login(ID1, "wrong");
		assertFalse(login.isFinishing());
		assertEquals("身份证号或密码错误", toast());
		assertNull(app().getStudent());
	}
}
