/*
 * Turns raw touch events on a view into tap, double-tap, long-press and four-direction swipe
 * callbacks. onTouch passes every event to a GestureDetector. The detector's inner listener
 * classifies each gesture and calls the matching hook method of the outer class.
 */
package com.belsalin.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

    private GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result is returned as the consumed flag. Since onDown returns true, each
        // down event is consumed and the view keeps sending the rest of the gesture here.
        return gestureDetector.onTouchEvent(event);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Both thresholds must be strictly exceeded on the dominant axis: more than 100 pixels of
         * travel and more than 100 pixels per second.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onClick();
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            onDoubleClick();
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            onLongClick();
            super.onLongPress(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // The larger absolute difference picks the axis, and its sign picks the direction.
                // A fling from (100,200) to (300,240) at velocityX 500 has diffX 200 against diffY
                // 40, so it is horizontal, passes both thresholds and calls onSwipeRight.
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // check whether its a horizontal or vertical swipe
                if(Math.abs(diffX) > Math.abs(diffY)) {
                    // check if its a left or right swipe
                    if(Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if(diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                    }
                }
                // swipe is either up or down
                else if(Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    // check if its an up or down swipe
                    if(diffY > 0) {
                        onSwipeDown();
                    } else {
                        onSwipeUp();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // False is returned even when a swipe hook ran, so the fling is reported as not
            // consumed.
            return false;
        }

    }

    private void onClick(){

    }

    private void onDoubleClick(){

    }

    private void onLongClick(){

    }

    public void onSwipeRight(){

    }

    public void onSwipeLeft(){}

    private void onSwipeUp(){}

    private void onSwipeDown(){}

}
