package com.mobile.commonlibrary.common.common;

import com.mobile.commonlibrary.R;

/**
 * The page transitions the modules hand to ARouter's withTransition.
 */
public class AnimConfig {
    public static final int SLIDE_IN_FROM_RIGHT = R.anim.cl_slide_in_from_right;
    public static final int SLIDE_IN_FROM_BOTTOM = R.anim.cl_slide_in_from_bottom;
    public static final int SLIDE_NO_ANIM = R.anim.cl_no_anim;
}
