/*
 * A ChangeBounds transition that keeps the platform's bounds animation but gives it a fixed 500 ms
 * duration and fast-out-slow-in easing.
 */
package com.lorvotia.MusicMate.util;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.transition.ChangeBounds;
import android.transition.TransitionValues;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

@SuppressLint("NewApi")
public class CustomChangeBounds extends ChangeBounds{  
  
    @Override  
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues,  
            TransitionValues endValues) {  
        Animator changeBounds = super.createAnimator(sceneRoot, startValues, endValues);  
        // A null here tells the transition framework there is nothing to animate for this view,
        // which happens when either snapshot is missing or the parent class made no animator.
        if(startValues == null || endValues == null || changeBounds == null) {  
            return null;  
        } else {  
            // The interpolator is loaded through the scene root's context, so the same view tree
            // supplies both the resources and the animation.
            changeBounds.setDuration(500);  
            changeBounds.setInterpolator(  
                    AnimationUtils.loadInterpolator(sceneRoot.getContext(),  
                            android.R.interpolator.fast_out_slow_in));  
        }  
        return changeBounds;  
    }  
}
