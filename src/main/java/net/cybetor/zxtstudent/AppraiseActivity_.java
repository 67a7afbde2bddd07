/*
 * Wires the appraisal form screen onto AppraiseActivity. It creates the REST client, inflates
 * activity_appraise, binds the action bar, text fields, rating bars and labels into inherited
 * fields, hooks the save button, and then calls init(). saveAppraise is pushed onto a
 * BackgroundExecutor thread, and saveAppraiseCallback is posted through handler_. The save request
 * therefore runs off the UI thread, and its result is handled back on the thread that built the
 * activity. IntentBuilder_ gives callers a fluent way to launch this screen.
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
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.markupartist.android.widget.ActionBar;

import net.cybetor.zxtstudent.model.BaseModel;
import net.cybetor.zxtstudent.services.ZxtService_;

public final class AppraiseActivity_
    extends AppraiseActivity
{

    /**
     * Handler() binds to the Looper of the thread that constructs the activity, which is the main
     * thread, so anything posted here may update views.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate, so restclient is already set if the superclass's
        // onCreate uses it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // This goes through the overridden setContentView below, which binds the views and then
        // calls init().
        setContentView(R.layout.activity_appraise);
    }

    private void init_(Bundle savedInstanceState) {
        restclient = new ZxtService_();
    }

    /**
     * Fields are assigned before init() so that init() sees bound views. An id absent from the
     * layout leaves its field null, because findViewById returns null.
     */
    private void afterSetContentView_() {
        actionbar = ((ActionBar) findViewById(R.id.actionbar));
        car_no = ((EditText) findViewById(R.id.car_no));
        coach_name = ((EditText) findViewById(R.id.coach_name));
        start_date = ((EditText) findViewById(R.id.start_date));
        content = ((EditText) findViewById(R.id.content));
        star = ((RatingBar) findViewById(R.id.star));
        star2 = ((RatingBar) findViewById(R.id.star2));
        tstar = ((TextView) findViewById(R.id.tstar));
        tstar2 = ((TextView) findViewById(R.id.tstar2));
        {
            View view = findViewById(R.id.save);
            // A layout without a save view simply gets no click handler instead of failing.
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        save();
                    }

                }
                );
            }
        }
        // Every setContentView overload ends here, so calling setContentView a second time rebinds
        // the views and runs init() again.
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
     * The result is posted rather than handled in place, because this call normally arrives from
     * the background thread used by saveAppraise. Only RuntimeException is caught, and it is
     * logged, so a failing callback does not crash the app but also shows nothing to the user.
     */
    @Override
    public void saveAppraiseCallback(final BaseModel ret) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    AppraiseActivity_.super.saveAppraiseCallback(ret);
                } catch (RuntimeException e) {
                    Log.e("AppraiseActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * This returns at once. The superclass's saveAppraise runs later on a BackgroundExecutor
     * thread, with all nine arguments captured as finals. Runtime exceptions there are logged and
     * swallowed, so the caller gets no error signal.
     */
    @Override
    public void saveAppraise(final String content, final String start_date, final String coach_name, final String car_no, final String star, final String star2, final int coach_id, final int cid, final String appraise) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    AppraiseActivity_.super.saveAppraise(content, start_date, coach_name, car_no, star, star2, coach_id, cid, appraise);
                } catch (RuntimeException e) {
                    Log.e("AppraiseActivity_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * Holds a single Intent aimed at AppraiseActivity_. get() returns that same instance, so later
     * flags() calls still change it.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, AppraiseActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags set earlier rather than adding to them.
         */
        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * A context that is not an Activity falls back to plain startActivity, so requestCode is
         * dropped and no result comes back.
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
