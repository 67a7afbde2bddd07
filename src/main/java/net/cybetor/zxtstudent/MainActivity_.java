/*
 * Extends MainActivity so that every setContentView overload first lets the base class install the
 * layout. It then looks up imgHead and txtUser, puts a click listener on imgHead that calls
 * imgHead(), and finally calls init(). onCreate runs init_ before super.onCreate and sets
 * activity_main only after it, so the bound views and init() exist only from that last step on.
 * The nested builder wraps an explicit Intent aimed at this class and starts it from any Context.
 */
package net.cybetor.zxtstudent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class MainActivity_
    extends MainActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ has an empty body, so this call only fixes the order of setup.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Runs after each setContentView. Fields are bound before init() so init() can read them, and
     * a second setContentView binds them again and calls init() again.
     */
    private void afterSetContentView_() {
        imgHead = ((ImageView) findViewById(R.id.imgHead));
        txtUser = ((TextView) findViewById(R.id.txtUser));
        {
            // A layout without imgHead gives null here, so no listener is set; the field cast
            // above also yields null in that case.
            View view = findViewById(R.id.imgHead);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        imgHead();
                    }

                }
                );
            }
        }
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

    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, MainActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * Only an Activity can receive a result. Any other Context just starts the screen, and
         * requestCode is dropped.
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
