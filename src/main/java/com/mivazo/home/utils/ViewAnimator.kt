/*
 * Plays a fade, with an optional slide, to show or hide a view. animate posts the work to the
 * view's queue, so the sizes are read after the call returns. runAnimation sets visibility first,
 * builds an alpha animation in the needed direction and adds the slide that
 * createTranslateAnimation sizes from the measured size plus 50 pixels. The set is then attached
 * to the view and started.
 */
package com.mivazo.home.utils

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation

object ViewAnimator {

    private fun runAnimation(view: View, state: AnimationState, duration: Long){
        // The extra 50 pixels carry the view past its own edge: a 200-pixel-tall view slides 250
        // pixels.
        val height: Int = view.measuredHeight + 50
        val width: Int = view.measuredWidth + 50
        var from = 0.0f
        var to = 1.0f
        when(state){
            AnimationState.STATE_HIDE ,
            AnimationState.STATE_HIDE_UP ,
            AnimationState.STATE_HIDE_DOWN ,
            AnimationState.STATE_HIDE_LEFT ,
            AnimationState.STATE_HIDE_RIGHT ->{
                // The view is marked INVISIBLE before the fade, yet its parent still draws it
                // while the animation runs; fillAfter then keeps alpha at 0.
                view.visibility = View.INVISIBLE
                to = 0.0f
                from = 1.0f
            }

            AnimationState.STATE_SHOW ,
            AnimationState.STATE_SHOW_UP ,
            AnimationState.STATE_SHOW_DOWN ,
            AnimationState.STATE_SHOW_LEFT ,
            AnimationState.STATE_SHOW_RIGHT ->{
                view.visibility = View.VISIBLE
                to = 1.0f
            }
        }
        // true makes both child animations share the set's interpolator.
        val animationSet = AnimationSet(true)
        val alphaAnimation = AlphaAnimation(from,to)
        alphaAnimation.duration = duration
        alphaAnimation.fillAfter = true
        animationSet.addAnimation(alphaAnimation)

        val translateAnimation = createTranslateAnimation(state, height.toFloat(), width.toFloat())
        translateAnimation?.let {
            animationSet.addAnimation(it)
        }

        animationSet.setAnimationListener(ClearAnimationListener(view))
        view.animation = animationSet
        animationSet.start()
    }

    fun animate(view: View, state: AnimationState, duration: Long){
        view.post {
            runAnimation(view, state, duration)
        }
    }

    /**
     * Positive y is downward in view coordinates, so both DOWN cases travel above the view's place
     * and both UP cases below it; the plain SHOW and HIDE cases get no slide.
     */
    private fun createTranslateAnimation(state: AnimationState, height: Float, width: Float): TranslateAnimation? {
        return when(state) {
            AnimationState.STATE_HIDE -> null
            AnimationState.STATE_HIDE_DOWN -> TranslateAnimation(0.0f, 0.0f, 0.0f, -height)
            AnimationState.STATE_HIDE_LEFT -> TranslateAnimation(0.0f, -width, 0.0f, 0.0f)
            AnimationState.STATE_HIDE_RIGHT -> TranslateAnimation(0.0f, width, 0.0f, 0.0f)
            AnimationState.STATE_HIDE_UP -> TranslateAnimation(0.0f, 0.0f, 0.0f, height)
            AnimationState.STATE_SHOW -> null
            AnimationState.STATE_SHOW_DOWN -> TranslateAnimation(0.0f, 0.0f, -height, 0.0f)
            AnimationState.STATE_SHOW_LEFT -> TranslateAnimation(-width, 0.0f, 0.0f, 0.0f)
            AnimationState.STATE_SHOW_RIGHT -> TranslateAnimation(width, 0.0f, 0.0f, 0.0f)
            AnimationState.STATE_SHOW_UP -> TranslateAnimation(0.0f, 0.0f, height, 0.0f)
            else -> null
        }
    }
}
