package com.dradatro.menu.vermenu;

/**
 * Receives the clicks of the vertical playback menu ({@link PBMVerMenu}).
 */
public interface PBMVerMenuDelegate {

    void vm_onClickSoundBtn(boolean isPlaySound);

    void vm_onClickStreamTypeBtn(int currentStreamType);

    void vm_onClickFullScreenBtn(boolean isFullScreen);

    void vm_onClickSplitBtn(int type);
}
