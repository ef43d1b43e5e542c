package com.dradatro.menu.vermenu;

/**
 * The choice of how many screens the video is split into.
 */
public class PMSplitView {

    /** Hears the number of screens chosen. */
    public interface PMSplitDelegate {
        void sv_onClickSplitBtn(int screenNum);
    }
}
