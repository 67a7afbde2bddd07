package net.cybetor.zxtstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void splashShowsLoadingThenOpensMenu() throws Exception {
		SplashActivity_ splash = Robolectric.setupActivity(SplashActivity_.class);
		ImageView image = (ImageView) splash.findViewById(R.id.imageView1);
		assertEquals(R.drawable.loading, shadowOf(image.getDrawable()).getCreatedFromResId());

		Thread.sleep(5500);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
		assertEquals(6, main.getListView().getAdapter().getCount());
	}
}
