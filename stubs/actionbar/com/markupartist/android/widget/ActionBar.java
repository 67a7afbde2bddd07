/*
 * Stand-in for the ActionBar widget library (com.markupartist.android.widget), which no package
 * registry serves. A small working bar built in code, without resources: a home button that shows
 * the home action's drawable and calls its performAction, a title, and an indeterminate progress
 * bar. Only the members that this app calls are here.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ActionBar extends LinearLayout {

    private final ImageButton mHomeButton;
    private final TextView mTitleView;
    private final ProgressBar mProgress;

    /**
     * Only the attrs passed to super are used here, so a title set in the layout XML is not shown,
     * unlike the library's ActionBar, which reads its title attribute in this constructor.
     */
    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFF1565C0);

        mHomeButton = new ImageButton(context);
        mHomeButton.setVisibility(GONE);
        addView(mHomeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(18);
        mTitleView.setPadding(16, 0, 16, 0);
        addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setIndeterminate(true);
        mProgress.setVisibility(GONE);
        addView(mProgress);
    }

    public void setHomeAction(final AbstractAction action) {
        mHomeButton.setImageResource(action.getDrawable());
        mHomeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                action.performAction(view);
            }
        });
        mHomeButton.setVisibility(VISIBLE);
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setProgressBarVisibility(int visibility) {
        mProgress.setVisibility(visibility);
    }

    public static abstract class AbstractAction {
        private final int mDrawable;

        public AbstractAction(int drawable) {
            mDrawable = drawable;
        }

        public int getDrawable() {
            return mDrawable;
        }

        public abstract void performAction(View view);
    }
}
