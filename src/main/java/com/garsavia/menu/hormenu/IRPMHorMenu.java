/*
 * Declares the calls a menu implementation receives to mirror playback state on its buttons.
 * Boolean setters switch a button between two states or show or hide it, int setters pick a split,
 * window style or stream type, and setBtnEnable takes one flag for enabling buttons.
 */
package com.garsavia.menu.hormenu;

import com.mobile.basesdk.bean.CGIDefinition;

public interface IRPMHorMenu {
    void setChannelListBtnState(boolean isChannel);

    void setSplitBtnState(int index,int tag);

    void setSoundBtnState(boolean isSound);
    void setFishEyeStyleState(boolean isFishStyle);
    void setTalkBtnState(boolean isTalking);

    void setVideoBlockState(boolean isVideoBlock);

    void setVideoBlockVisibility(boolean isVisible);

    void setWindowStyleState(int style);

    void setWindowStyleVisibility(boolean isShow);

    void setRecordBtnState(boolean isRecord);


    void setPTZBtnState(boolean isHide);

    void setPTZBtnVisibility(boolean visibility);

    void setFishEyeVisibility(boolean visibility);

    void setRoutesStyleVisibility(boolean visibility);

    /**
     * One call carries the selected stream type index, the number of available definitions and the
     * definition parameters, so the button can be redrawn from this call alone.
     */
    void setStreamTypeBtnState(int currSelectedStreamType, int availableDefinitionCount, CGIDefinition.DefinitionPara value);

    void setStreamTypeBtnEnable(boolean isEnable);

    void setTalkBtnEnable(boolean isEnable);

    void setSoftShutdownVisibility(boolean visibility);

    void setAudioAlertBtnShow(boolean visibility);

    void setBtnEnable(boolean enable);
}
