package com.lufficc.stateLayout.animations;

/**
 * Stand-in for the state layout library's fade-and-scale view-switch animation (the screens hand
 * a new one to StateLayout.setViewSwitchAnimProvider). The stand-in switches views without
 * animation.
 */
public class FadeScaleViewAnimProvider {

    public FadeScaleViewAnimProvider() {
    }
}
