package com.mivazo.home.utils

import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Taps on the rows: the listener gets the row, its adapter position and the tap in the row's
 * coordinates; returning true consumes the tap.
 */
fun RecyclerView.addItemClickListener(listener: (View, Int, Float, Float) -> Boolean) {
    val recyclerView = this
    val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val row = recyclerView.findChildViewUnder(e.x, e.y) ?: return false
            return listener(row, recyclerView.getChildAdapterPosition(row), e.x - row.left, e.y - row.top)
        }
    })
    addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = detector.onTouchEvent(e)
    })
}

fun View.findChildView(@IdRes id: Int): View? = findViewById(id)

/** This view's bounds in the coordinates of an ancestor. */
fun View.getRectInParent(parent: View): Rect {
    val rect = Rect(0, 0, width, height)
    var view: View = this
    while (view !== parent) {
        rect.offset(view.left, view.top)
        view = view.parent as? View ?: break
    }
    return rect
}
