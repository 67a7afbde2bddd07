/*
 * Shows a web page in a WebView, taking the URL and the action bar title from the intent extras
 * "url" and "title". The progress indicator stays visible until a page finishes loading, and the
 * back action closes the screen.
 */
package net.cybetor.zxtstudent;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.markupartist.android.widget.ActionBar;

@EActivity(R.layout.activity_browser)
public class BrowserActivity extends Activity {
	@ViewById
	ActionBar actionbar;
	@ViewById
	WebView webview;

	@AfterViews
	void init() {
		actionbar.setHomeAction(new LeftAction());
		actionbar.setTitle(getIntent().getStringExtra("title"));

		actionbar.setProgressBarVisibility(View.VISIBLE);

		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
		// An initial scale of 100 shows the page at 100 percent, and zooming is supported.
		webview.setInitialScale(100);
		// Setting a WebViewClient keeps links loading inside this WebView and gives the hook that
		// hides the progress bar when a page finishes.
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url)  {
				actionbar.setProgressBarVisibility(View.GONE);
			}

		});
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	private class LeftAction extends ActionBar.AbstractAction {

		public LeftAction() {
			super(R.drawable.top_back);
		}

		@Override
		public void performAction(View view) {

			BrowserActivity.this.finish();

		}

	}
}
