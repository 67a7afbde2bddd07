/*
 * Hosts the booking-date list on top of BookDateListActivity. onCreate creates restclient,
 * inflates activity_book_date_list, binds the action bar and calls init(). loadDataAsync runs the
 * superclass's loader on a BackgroundExecutor thread. Its BookDateList result is posted through
 * handler_ by loadDataCallback, so UI work happens on the main thread. Errors in both hops are
 * logged only.
 */
package net.cybetor.zxtstudent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.markupartist.android.widget.ActionBar;

import net.cybetor.zxtstudent.model.BookDateList;
import net.cybetor.zxtstudent.services.ZxtService_;

public final class BookDateListActivity_
    extends BookDateListActivity
{

    /**
     * Bound to the main thread's Looper because the activity is constructed there;
     * loadDataCallback depends on that.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The REST client is assigned before super.onCreate so that it is ready for init() and any
        // loading.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_date_list);
    }

    private void init_(Bundle savedInstanceState) {
        restclient = new ZxtService_();
    }

    /**
     * The action bar is looked up first, so init() can use it. Each setContentView overload
     * re-runs this.
     */
    private void afterSetContentView_() {
        actionbar = ((ActionBar) findViewById(R.id.actionbar));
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
     * Posting moves the superclass's handling off the worker thread. A RuntimeException it throws
     * is logged under this class's tag.
     */
    @Override
    public void loadDataCallback(final BookDateList list) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    BookDateListActivity_.super.loadDataCallback(list);
                } catch (RuntimeException e) {
                    Log.e("BookDateListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Returns at once; the load happens later on a background thread. A RuntimeException ends that
     * work silently except for the log.
     */
    @Override
    public void loadDataAsync() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    BookDateListActivity_.super.loadDataAsync();
                } catch (RuntimeException e) {
                    Log.e("BookDateListActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The builder keeps one Intent for BookDateListActivity_ and mutates it in place.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, BookDateListActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * Overwrites previously set flags.
         */
        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * The fallback for non-Activity contexts starts the screen without result delivery.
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
