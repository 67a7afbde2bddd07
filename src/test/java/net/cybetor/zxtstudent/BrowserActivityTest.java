/*
 * Opens BrowserActivity_ with title and url extras and checks the action bar and web view. The
 * bar's children are read by index: 0 is the home action, 1 shows the title, and 2 stays visible
 * until the web view client reports the page finished.
 */
package net.cybetor.zxtstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BrowserActivityTest extends AppTest {

	@Test
	public void showsTitleLoadsUrlUntilFinishedAndHomeCloses() {
		// Pages are served by the same server as the API, so the API path in the root is replaced
		// by the page path.
		String url = server.root.replace("/api", "/page/ad1.html");
		Intent intent = new Intent().putExtra("title", "秋季招生").putExtra("url", url);
		BrowserActivity_ browser = Robolectric.buildActivity(BrowserActivity_.class, intent).setup().get();
		ViewGroup bar = (ViewGroup) browser.findViewById(R.id.actionbar);
		assertEquals("秋季招生", ((TextView) bar.getChildAt(1)).getText().toString());
		WebView web = (WebView) browser.findViewById(R.id.webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, bar.getChildAt(2).getVisibility());

		// Robolectric loads nothing, so the finish event is sent to the activity's client by hand.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(View.GONE, bar.getChildAt(2).getVisibility());
		bar.getChildAt(0).performClick();
		assertTrue(browser.isFinishing());
	}
}
