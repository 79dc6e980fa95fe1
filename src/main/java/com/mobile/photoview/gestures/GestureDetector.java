/*
 * Contract for consuming MotionEvents and passing recognised gestures to an OnGestureListener.
 */
package com.mobile.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
