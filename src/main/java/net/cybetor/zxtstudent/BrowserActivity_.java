/*
 * Hosts a WebView screen on top of BrowserActivity. onCreate inflates activity_browser, the action
 * bar and webview fields are bound, and then init() runs, so the superclass configures the page
 * with views already in place. No REST client or thread hand-off is involved. IntentBuilder_
 * builds and starts the launch Intent.
 */
package net.cybetor.zxtstudent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.markupartist.android.widget.ActionBar;

public final class BrowserActivity_
    extends BrowserActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Kept before super.onCreate like the other screens. This screen has no fields to prepare,
        // so init_ does nothing.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * The webview is bound before init(), so init() can load content into it. Calling
     * setContentView again rebinds it and repeats init().
     */
    private void afterSetContentView_() {
        actionbar = ((ActionBar) findViewById(R.id.actionbar));
        webview = ((WebView) findViewById(R.id.webview));
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Produces a single Intent aimed at BrowserActivity_. get() returns that instance.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, BrowserActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces all earlier flags.
         */
        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * A non-Activity context cannot return a result, so this falls back to startActivity and
         * drops requestCode.
         */
        public void startForResult(int requestCode) {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
