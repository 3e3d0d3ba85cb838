/*
 * Styleable attribute id arrays for three custom views, each paired with index constants that name
 * a slot in its array.
 */
package com.meltalia.news.feed;

/**
 * Styleable attribute ids and their indices for the custom views.
 */
public final class StyleAttrs {

    public static final int[] ContentPanel = {
        0x7f010004
    };

    /**
     * ContentPanel has a single attribute, so its only index is 0.
     */
    public static final int ContentPanel_leftBlankWidth = 0x00000000;
    
    public static final int[] Panel = {
        0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
        0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c
    };

    /**
     * Each index is a position in the Panel array; for example, Panel_handle is 2, the third id
     * listed.
     */
    public static final int Panel_animationDuration = 0x00000000;

    public static final int Panel_position = 0x00000001;

    public static final int Panel_handle = 0x00000002;

    public static final int Panel_content = 0x00000003;

    public static final int Panel_linearFlying = 0x00000004;

    public static final int Panel_weight = 0x00000005;

    public static final int Panel_openedHandle = 0x00000006;

    public static final int Panel_closedHandle = 0x00000007;

    public static final int[] RoundedImageView = {
        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
    };

    /**
     * The corner radii follow array order: top-left 0, top-right 1, bottom-left 2, bottom-right 3.
     */
    public static final int RoundedImageView_topLeftRadius = 0x00000000;

    public static final int RoundedImageView_topRightRadius = 0x00000001;

    public static final int RoundedImageView_bottomLeftRadius = 0x00000002;

    public static final int RoundedImageView_bottomRightRadius = 0x00000003;

}
