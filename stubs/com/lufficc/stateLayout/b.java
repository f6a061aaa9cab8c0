package com.lufficc.stateLayout;

/**
 * Stand-in for the state layout library's view-switch animation provider (the screens hand a new
 * one to StateLayout.a(b)). The stand-in switches views without animation.
 */
public class b {

    public b() {
    }
}
