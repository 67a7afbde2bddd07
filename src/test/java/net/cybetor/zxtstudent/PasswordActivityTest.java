/*
 * Checks the change-password screen. Each refused input gives its own toast and leaves the screen
 * open. A successful change becomes the old password for the next change, and the splash screen's
 * automatic login uses it.
 */
package net.cybetor.zxtstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PasswordActivityTest extends AppTest {

	private static PasswordActivity_ change(String old, String pwd, String pwd2) {
		PasswordActivity_ screen = Robolectric.setupActivity(PasswordActivity_.class);
		((EditText) screen.findViewById(R.id.editText1)).setText(old);
		((EditText) screen.findViewById(R.id.editText2)).setText(pwd);
		((EditText) screen.findViewById(R.id.editText3)).setText(pwd2);
		screen.findViewById(R.id.button1).performClick();
		idle();
		return screen;
	}

	@Test
	public void changedPasswordIsTheOneThatLogsInNext() {
		login(ID1, PWD1);
		assertTrue(change(PWD1, "abc123", "abc123").isFinishing());
		assertEquals("密码修改成功", toast());
		// the next change takes it as the old one, and the next start logs in with it
		assertTrue(change("abc123", "abc456", "abc456").isFinishing());
		app().setStudent(null);
		// With no student held, the splash screen logs in from the saved credentials, which must
		// now carry the new password.
		Robolectric.setupActivity(SplashActivity_.class);
		assertEquals("abc456", app().getStudent().password);

		assertFalse(login(ID1, PWD1).isFinishing());
		assertTrue(login(ID1, "abc456").isFinishing());
	}

	@Test
	public void eachCheckGivesItsToast() {
		login(ID1, PWD1);
		String[][] cases = { { "", "n", "n", "请填写旧密码" }, { PWD1, "", "", "请填写新密码" },
				{ PWD1, "n", "", "请填写确认密码" }, { PWD1, "n", "m", "两次密码填写不一致" },
				{ "bad", "n", "n", "填写的旧密码不正确" } };
		for (String[] c : cases) {
			assertFalse(change(c[0], c[1], c[2]).isFinishing());
			assertEquals(c[3], toast());
		}
		// None of the refused attempts changed the password, so the first one still logs in.
		assertTrue(login(ID1, PWD1).isFinishing());
	}
}
