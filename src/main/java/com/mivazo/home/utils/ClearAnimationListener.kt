/*
 * Animation listener that detaches the current animation from its view on each repeat, and does
 * nothing on start or end.
 */
package com.mivazo.home.utils

import android.view.View
import android.view.animation.Animation

class ClearAnimationListener(private val view: View) : Animation.AnimationListener {
 override fun onAnimationStart(animation: Animation?) {
 }

 override fun onAnimationEnd(animation: Animation?) {
 }

 override fun onAnimationRepeat(animation: Animation?) {
  view.clearAnimation()
 }


}
