/*
 * Panel lifecycle states shared by the touch, gesture and animation code.
 */
package com.meltalia.news.hd.widget;

enum PanelState {
    ABOUT_TO_ANIMATE, ANIMATING, READY, TRACKING, FLYING
}
