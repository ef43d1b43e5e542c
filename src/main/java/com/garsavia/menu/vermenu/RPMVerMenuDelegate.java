package com.garsavia.menu.vermenu;

/**
 * Presses on the portrait menu bar (RPMVerMenu).
 */
public interface RPMVerMenuDelegate {
    void vm_onClickSoundBtn(boolean isMute);

    void vm_onClickSplitBtn(int splitResouces);

    void vm_onClickStreamTypeBtn(int streamType, int level);

    void vm_onClickFullScreenBtn(boolean noUse);
}
