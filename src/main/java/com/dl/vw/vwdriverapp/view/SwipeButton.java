/*
 * A slide-to-confirm control: a rounded container holds centred white text and a 150 px arrow
 * button pinned to its left edge. One touch listener on the whole container moves the button to
 * follow the finger during ACTION_MOVE and fades the text as it goes. On ACTION_UP the button's
 * right edge is checked against 85% of the container width. Past that point the device vibrates
 * and the ISwipeCompleted callback fires, and on every release moveButtonBack slides the button
 * back to x = 0 and restores the text. mInitialX, mInitialButtonWidth and mActive are shared
 * between the listener and the animation methods.
 */
package com.dl.vw.vwdriverapp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dl.vw.vwdriverapp.R;

public class SwipeButton extends RelativeLayout {
    /**
     * Holds a single listener; setSwipeCompletedEvent replaces it and removeSwipeCompleted clears
     * it, and ACTION_UP checks it for null before calling it.
     */
    private ISwipeCompleted mSwipeCompleted;

    /**
     * The button's resting x, read lazily during the first move while the field is still 0; once a
     * nonzero value is stored it is never reset.
     */
    private float mInitialX;
    /**
     * Recorded on each ACTION_UP that is not in the active state, and used by collapseButton as
     * the target width.
     */
    private int mInitialButtonWidth;
    /**
     * Decides on ACTION_UP whether the button collapses or the swipe is evaluated; collapseButton
     * sets it back to false when its animation ends.
     */
    private boolean mActive;

    private ImageView mSlidingButton;
    private TextView mCenterText;

    public SwipeButton(Context context) {
        super(context);
        init(context, null, -1, -1);
    }

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1, -1);
    }

    public SwipeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, -1);
    }

    /**
     * Set event for swipe completed
     */
    public void setSwipeCompletedEvent(ISwipeCompleted swipeCompleted) {
        this.mSwipeCompleted = swipeCompleted;
    }

    public void removeSwipeCompleted() {
        this.mSwipeCompleted = null;
    }

    /**
     * The defStyle and defStyleRes arguments are accepted but not read; the children are built in
     * code rather than inflated. The text is added first, so the button added second is drawn on
     * top of it.
     */
    private void init(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        setBackground(ContextCompat.getDrawable(context, R.drawable.shape_rounded));

        mCenterText = new TextView(context);
        RelativeLayout.LayoutParams centerTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerTextParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mCenterText.setTextColor(Color.WHITE);
        mCenterText.setTextSize(18);
        addView(mCenterText, centerTextParams);

        mSlidingButton = new ImageView(context);
        mSlidingButton.setBackground(ContextCompat.getDrawable(context, R.drawable.swipe_button_round_corner));
        mSlidingButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_right));
        mSlidingButton.setPadding(30,30,30,30);
        // The 150 px width here must match the width that moveButtonBack restores, or the button
        // would change size after the first swipe.
        RelativeLayout.LayoutParams slidingButtonParams = new RelativeLayout.LayoutParams(150, ViewGroup.LayoutParams.WRAP_CONTENT);
        slidingButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        slidingButtonParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        mSlidingButton.setMinimumHeight(140);
        addView(mSlidingButton, slidingButtonParams);


        // The listener is attached to the container, not to the button, so event.getX() below is
        // measured in container coordinates.
        setOnTouchListener(getButtonTouchListener());
    }

    /**
     * Attaches a fresh listener, so calling enable twice is harmless; disable removes it and the
     * control stops reacting to touches.
     */
    public void enable() {
        setOnTouchListener(getButtonTouchListener());
    }

    public void disable() {
        setOnTouchListener(null);
    }

    public void setCenterText(String text) {
        mCenterText.setText(text);
    }

    private OnTouchListener getButtonTouchListener() {
        // Returning true for DOWN, MOVE and UP keeps the gesture; without true on ACTION_DOWN the
        // later MOVE and UP events would not be delivered here.
        return new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (mInitialX == 0) {
                            mInitialX = mSlidingButton.getX();
                        }

                        //This code will control the max left and right of Swipe Button
                        //Not allowing it to go out of the SwipeButton
                        if (event.getX() > mInitialX + mSlidingButton.getWidth() / 2 && event.getX() + mSlidingButton.getWidth() / 2 < getWidth()) {
                            // The finger is kept at the button's centre. Example with container
                            // 1000 and button 150: finger at 400 gives x = 325, and text alpha = 1
                            // − (325 + 150) × 1.3 / 1000 ≈ 0.38, so the text has fully faded
                            // before the button reaches the right end.
                            mSlidingButton.setX(event.getX() - mSlidingButton.getWidth() / 2);
                            mCenterText.setAlpha(1 - (mSlidingButton.getX() + mSlidingButton.getWidth()) * 1.3f / getWidth());
                        }

                        // When the finger passes the right limit, the button snaps flush to the
                        // right edge at width − button width (850 in the example above), provided
                        // it is not already there.
                        if (event.getX() + mSlidingButton.getWidth() / 2 > getWidth() && mSlidingButton.getX() + mSlidingButton.getWidth() / 2 < getWidth()) {
                            mSlidingButton.setX(getWidth() - mSlidingButton.getWidth());
                        }

                        // Likewise, when the finger moves left of half a button width, the button
                        // snaps back to x = 0.
                        if (event.getX() < mSlidingButton.getWidth() / 2 && mSlidingButton.getX() > 0) {
                            mSlidingButton.setX(0);
                        }

                        break;
                    case MotionEvent.ACTION_UP:

                        if (mActive) {
                            collapseButton();
                        } else {
                            mInitialButtonWidth = mSlidingButton.getWidth();
                            // Completion needs the right edge past 85% of the width. With a width
                            // of 1000 the threshold is 850, so x = 725 (edge 875) completes and x
                            // = 325 (edge 475) does not.
                            if (mSlidingButton.getX() + mSlidingButton.getWidth() > getWidth() * .85) {
                                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                                vibrator.vibrate(100);
                                if (mSwipeCompleted != null) {
                                    // The callback runs before the return animation starts, so the
                                    // button is still at its far position while the listener
                                    // executes.
                                    mSwipeCompleted.onSwipeCompleted();
                                }
                                // The button returns to the start whether or not the swipe
                                // completed, so the control is ready to be used again.
                                moveButtonBack();
                            } else {
                                moveButtonBack();
                            }
                        }
                        break;
                    default:
                        // Other actions, such as ACTION_CANCEL, are not consumed, and no return
                        // animation runs for them.
                        return false;
                }

                return true;
            }
        };
    }

    /**
     * Shrinks the button from its current width back to mInitialButtonWidth while fading the text
     * to full opacity. mActive is cleared only when the width animation ends, so a touch released
     * during the animation still takes the collapse branch.
     */
    private void collapseButton() {
        final ValueAnimator widthAnimation = ValueAnimator.ofInt(mSlidingButton.getWidth(), mInitialButtonWidth);
        widthAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = mSlidingButton.getLayoutParams();
                params.width = (int) widthAnimation.getAnimatedValue();
                mSlidingButton.setLayoutParams(params);
            }
        });

        widthAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mActive = false;
            }
        });

        ObjectAnimator centerTextFadeIn = ObjectAnimator.ofFloat(mCenterText, "alpha", 1f);

        AnimatorSet collapseSet = new AnimatorSet();
        collapseSet.playTogether(centerTextFadeIn, widthAnimation);
        collapseSet.start();
    }

    private void expandButton() {
        final ValueAnimator positionAnimator = ValueAnimator.ofFloat(mSlidingButton.getX(), 0);
        positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) positionAnimator.getAnimatedValue();
                mSlidingButton.setX(x);
            }
        });

        final ValueAnimator widthAnimation = ValueAnimator.ofInt(mSlidingButton.getWidth(), getWidth());
        widthAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = mSlidingButton.getLayoutParams();
                params.width = (int) widthAnimation.getAnimatedValue();
                mSlidingButton.setLayoutParams(params);
            }
        });

        AnimatorSet expandSet = new AnimatorSet();
        expandSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mActive = true;
            }
        });

        expandSet.playTogether(positionAnimator, widthAnimation);
        expandSet.start();
    }

    /**
     * The width is reset at once to 150 px before the position is animated, so only x changes
     * during the 200 ms slide back. The text fade starts from whatever alpha the drag left behind.
     */
    private void moveButtonBack() {
        ViewGroup.LayoutParams params = mSlidingButton.getLayoutParams();
        params.width = 150;
        mSlidingButton.setLayoutParams(params);

        final ValueAnimator positionAnimator = ValueAnimator.ofFloat(mSlidingButton.getX(), 0);
        positionAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) positionAnimator.getAnimatedValue();
                mSlidingButton.setX(x);
            }
        });
        ObjectAnimator centerTextFadeIn = ObjectAnimator.ofFloat(mCenterText, "alpha", 1f);

        positionAnimator.setDuration(200);

        // Both animators start together; the fade uses the AnimatorSet default duration, while the
        // slide is fixed at 200 ms.
        AnimatorSet backSet = new AnimatorSet();
        backSet.playTogether(centerTextFadeIn, positionAnimator);
        backSet.start();
    }
}
