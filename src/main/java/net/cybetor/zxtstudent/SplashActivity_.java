/*
 * Subclass that puts SplashActivity's annotations into effect. onCreate sets the fullscreen window
 * flag and the REST client before the superclass runs, and each setContentView variant then binds
 * imageView1, attaches its click handler and calls init. Methods meant for the UI thread are
 * overridden to post onto handler_, and background methods are handed to BackgroundExecutor, so
 * callers on any thread return at once and the body runs later. Each wrapper catches and logs
 * RuntimeException so it does not reach the thread. IntentBuilder_ builds and fires Intents that
 * target this subclass.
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
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.googlecode.androidannotations.api.BackgroundExecutor;

import net.cybetor.zxtstudent.model.AdList;
import net.cybetor.zxtstudent.services.ZxtService_;

public final class SplashActivity_
    extends SplashActivity
{

    /**
     * Created along with the activity object, so it is bound to the main thread's looper and every
     * post below runs there.
     */
    private Handler handler_ = new Handler();

    public void onCreate(Bundle savedInstanceState) {
        // init_ comes before super.onCreate so the fullscreen flag is on the window before any
        // content is set, and restclient exists before init uses it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Dispatches to the override below, which is what triggers the view binding and init.
        setContentView(R.layout.activity_splash);
    }

    private void init_(Bundle savedInstanceState) {
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        restclient = new ZxtService_();
    }

    private void afterSetContentView_() {
        // The click listener is attached only when a view with that id is found in the layout.
        imageView1 = ((ImageView) findViewById(R.id.imageView1));
        View view = findViewById(R.id.imageView1);
        if (view!= null) {
            view.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    imageView1();
                }

            }
            );
        }
        // init runs last so imageView1 is already bound when it shows the ad.
        init();
    }

    /**
     * All three overloads run the same binding step, so each call to setContentView runs init
     * again, with a new timer and new background jobs.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    public static SplashActivity_.IntentBuilder_ intent(Context context) {
        return new SplashActivity_.IntentBuilder_(context);
    }

    /**
     * Posting happens even from the main thread, so the body always runs in a later message rather
     * than inline.
     */
    public void updateDone() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    SplashActivity_.super.updateDone();
                } catch (RuntimeException e) {
                    Log.e("SplashActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void updateFailed() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    SplashActivity_.super.updateFailed();
                } catch (RuntimeException e) {
                    Log.e("SplashActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * timeout is called from the Timer's own thread, so this post is what moves the Intent and
     * finish onto the main thread.
     */
    public void timeout() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    SplashActivity_.super.timeout();
                } catch (RuntimeException e) {
                    Log.e("SplashActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Posted once per chunk read in update; each posted run reads the shared counters when it
     * executes, not when it was posted.
     */
    public void showNow() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    SplashActivity_.super.showNow();
                } catch (RuntimeException e) {
                    Log.e("SplashActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * msg is final so the posted Runnable can capture it.
     */
    public void showError(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    SplashActivity_.super.showError(msg);
                } catch (RuntimeException e) {
                    Log.e("SplashActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void setMax() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    SplashActivity_.super.setMax();
                } catch (RuntimeException e) {
                    Log.e("SplashActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Called from checkVersionAsync's background thread; the post lets the dialog be built on the
     * main thread.
     */
    public void updateChoose() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    SplashActivity_.super.updateChoose();
                } catch (RuntimeException e) {
                    Log.e("SplashActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The list is captured as a final parameter so the callback sees the instance loadAd produced.
     */
    public void loadAdCallback(final AdList list) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    SplashActivity_.super.loadAdCallback(list);
                } catch (RuntimeException e) {
                    Log.e("SplashActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * update blocks on the network for the whole download, so it is always queued on the executor
     * instead of run by the caller.
     */
    public void update() {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    SplashActivity_.super.update();
                } catch (RuntimeException e) {
                    Log.e("SplashActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void loadAd() {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    SplashActivity_.super.loadAd();
                } catch (RuntimeException e) {
                    Log.e("SplashActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * initUser is reached from both background and UI-thread paths; the executor keeps the
     * blocking login call off the main thread either way.
     */
    public void initUser() {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    SplashActivity_.super.initUser();
                } catch (RuntimeException e) {
                    Log.e("SplashActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public void checkVersionAsync() {
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    SplashActivity_.super.checkVersionAsync();
                } catch (RuntimeException e) {
                    Log.e("SplashActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * The Intent targets SplashActivity_ rather than SplashActivity, so the wiring above applies
     * when the activity starts.
     */
    public static class IntentBuilder_ {

        private final Intent intent_;

        private Context context_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, SplashActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags already on the Intent instead of adding to them.
         */
        public SplashActivity_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * When the context is not an Activity it falls back to plain startActivity, so no result
         * is delivered in that case.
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
