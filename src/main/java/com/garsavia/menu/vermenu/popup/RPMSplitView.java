/*
 * Shows a popup of split-screen buttons and reports taps to an RPMSplitDelegate. There is one
 * button for one panel, three for two panels in different styles, and one each for four, nine and
 * sixteen panels. Each constructor picks a horizontal or vertical layout once, from isHor.
 * onViewCreated then binds the seven image views and their click handlers, so setScreenBtnState,
 * setSupportSmallWindow, setSupportScreenUpDown and setLimitSplitChannelSize work only after the
 * views are bound. Two-panel buttons report a style type of 1, 0 or 2, and setScreenBtnState uses
 * the same values to tint the matching button.
 */
package com.garsavia.menu.vermenu.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.garsavia.R;

import razerdp.basepopup.BasePopupWindow;

public class RPMSplitView extends BasePopupWindow {

    /**
     * Null until onViewCreated binds them; mIvSixtyScreen is the button that reports and
     * highlights a count of 16.
     */
    private ImageView mIvOneScreen, mIvTwoScreen, mIvTwoScreenSmallWindow, mIvTwoScreenUpDown, mIvFourScreen, mIvNineScreen, mIvSixtyScreen;

    /**
     * Optional listener; every click handler and onDismiss check it for null, so taps do nothing
     * while it is unset.
     */
    RPMSplitDelegate mRPMSplitDelegate;
    private int selected;
    /**
     * Decides the layout in the constructors and whether tapping the translucent area dismisses;
     * calling setHor after construction changes only the flag, not the layout already set.
     */
    private boolean isHor;
    private Context mContext;
    //是否横向显示
    public boolean isHor() {
        return isHor;
    }

    public void setHor(boolean hor) {
        isHor = hor;
    }

    public RPMSplitDelegate getRPMTalkViewDelegate() {
        return mRPMSplitDelegate;
    }

    /**
     * Replaces the delegate; passing null silences every button callback and the close callback.
     */
    public void setRPMTalkViewDelegate(RPMSplitDelegate rPMSplitDelegate) {
        mRPMSplitDelegate = rPMSplitDelegate;
    }

    /**
     * Uses the horizontal layout when isHor is true, otherwise the vertical one, whose translucent
     * area onViewCreated wires to dismiss.
     */
    public RPMSplitView(Context context,boolean isHor) {
        super(context);
        this.isHor = isHor;
        this.mContext = context;
        setContentView(isHor ? R.layout.rm_hor_view_screens : R.layout.rm_view_screens);


    }

    /**
     * Same as the other constructor, but hands an explicit width and height to the popup base.
     */
    public RPMSplitView(Context context, int width, int heigh, boolean isHor) {
        super(context, width, heigh);
        this.isHor = isHor;
        this.mContext = context;
        setContentView(isHor ? R.layout.rm_hor_view_screens : R.layout.rm_view_screens);
    }

    /**
     * Clears all seven tints, then tints at most one button with the theme's Style_Color. For
     * example, count 2 with windowStyleType 0 tints the small-window button, while count 3, or
     * count 2 with type 5, leaves every button untinted. It needs the views bound by
     * onViewCreated.
     */
    public void setScreenBtnState(int count, int windowStyleType) {
        mIvOneScreen.clearColorFilter();
        mIvTwoScreen.clearColorFilter();
        mIvTwoScreenSmallWindow.clearColorFilter();
        mIvTwoScreenUpDown.clearColorFilter();
        mIvFourScreen.clearColorFilter();
        mIvNineScreen.clearColorFilter();
        mIvSixtyScreen.clearColorFilter();

        if (count == 1) {
            mIvOneScreen.setColorFilter(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
        } else if (count == 2) {
            // Type 1 maps to mIvTwoScreen, 0 to mIvTwoScreenSmallWindow and 2 to
            // mIvTwoScreenUpDown, the same values the two-panel click handlers send to
            // vm_onClickScreenStyleBtn.
            if (windowStyleType == 1) {
                mIvTwoScreen.setColorFilter(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
            } else if (windowStyleType == 0) {
                mIvTwoScreenSmallWindow.setColorFilter(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
            } else if (windowStyleType == 2) {
                mIvTwoScreenUpDown.setColorFilter(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
            }
        } else if (count == 4) {
            mIvFourScreen.setColorFilter(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
        } else if (count == 9) {
            mIvNineScreen.setColorFilter(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
        } else if (count == 16) {
            mIvSixtyScreen.setColorFilter(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
        }
    }

    @Override
    public void onViewCreated(View contentView) {
        setBackgroundColor(Color.TRANSPARENT);
        // Only the vertical layout's ll_translucent is wired; tapping it dismisses, which also
        // reaches sw_onClickCloseSplit through onDismiss.
        if (!isHor) {
            contentView.findViewById(R.id.ll_translucent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        mIvOneScreen = contentView.findViewById(R.id.iv_one_screen);
        mIvTwoScreen = contentView.findViewById(R.id.iv_two_screen);
        mIvTwoScreenSmallWindow = contentView.findViewById(R.id.iv_two_screen_small_window);
        mIvTwoScreenUpDown = contentView.findViewById(R.id.iv_two_screen_up_down);
        mIvFourScreen = contentView.findViewById(R.id.iv_four_screen);
        mIvNineScreen = contentView.findViewById(R.id.iv_nine_screen);
        mIvSixtyScreen = contentView.findViewById(R.id.iv_sixty_screen);

        // The one, four, nine and sixteen buttons report only their panel count, with no style
        // call.
        mIvOneScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMSplitDelegate != null) {
                    mRPMSplitDelegate.sv_onClickSplitBtn(1);
                }
            }
        });
        // The style is reported first, so the delegate receives style 1 before the split count 2;
        // the other two-panel buttons follow the same order with 0 and 2.
        mIvTwoScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMSplitDelegate != null) {
                    mRPMSplitDelegate.vm_onClickScreenStyleBtn(1);
                    mRPMSplitDelegate.sv_onClickSplitBtn(2);
                }
            }
        });
        mIvTwoScreenSmallWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMSplitDelegate != null) {
                    mRPMSplitDelegate.vm_onClickScreenStyleBtn(0);
                    mRPMSplitDelegate.sv_onClickSplitBtn(2);
                }
            }
        });
        mIvTwoScreenUpDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMSplitDelegate != null) {
                    mRPMSplitDelegate.vm_onClickScreenStyleBtn(2);
                    mRPMSplitDelegate.sv_onClickSplitBtn(2);
                }
            }
        });
        mIvFourScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMSplitDelegate != null) {
                    mRPMSplitDelegate.sv_onClickSplitBtn(4);
                }
            }
        });
        mIvNineScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMSplitDelegate != null) {
                    mRPMSplitDelegate.sv_onClickSplitBtn(9);
                }
            }
        });
        mIvSixtyScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMSplitDelegate != null) {
                    mRPMSplitDelegate.sv_onClickSplitBtn(16);
                }
            }
        });

    }

    /**
     * 是否支持小窗模式
     */
    public void setSupportSmallWindow(boolean isSupport){
        // Writes the same visibility that setLimitSplitChannelSize writes for this button, so
        // whichever of the two runs last decides.
        if (isSupport){
            mIvTwoScreenSmallWindow.setVisibility(View.VISIBLE);
        }else {
            mIvTwoScreenSmallWindow.setVisibility(View.GONE);
        }
    }

    /**
     * 是否支持小窗上下显示
     */
    public void setSupportScreenUpDown(boolean isSupport){
        // Like setSupportSmallWindow, this competes with setLimitSplitChannelSize for the up-down
        // button's visibility, and the last call wins.
        if(isSupport){
            mIvTwoScreenUpDown.setVisibility(View.VISIBLE);
        }else {
            mIvTwoScreenUpDown.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismiss() {
        // Runs after every dismissal, whether from the translucent-area tap or any other dismiss,
        // and then notifies the delegate.
        super.onDismiss();
        if (mRPMSplitDelegate != null) {
            mRPMSplitDelegate.sw_onClickCloseSplit();
        }
    }

    /**
     * Hides each button whose panel count exceeds value, and the one-panel button always stays
     * visible. For example, value 3 falls in the 3-to-4 branch and hides only nine and sixteen. A
     * value of 0, a negative value or one above 9 matches no branch and shows all seven buttons,
     * including two-panel styles that setSupportSmallWindow or setSupportScreenUpDown had hidden.
     */
    public void setLimitSplitChannelSize(int value) {
        boolean isOneScreen = true;
        boolean isTwoScreen = true;
        boolean isSmallScreen = true;
        boolean isUpAndDownScreen = true;
        boolean isFourScreen = true;
        boolean isNineScreen = true;
        boolean isSixtyScreen = true;
        if (value == 1) {
            isTwoScreen = false;
            isSmallScreen = false;
            isUpAndDownScreen = false;
            isFourScreen = false;
            isNineScreen = false;
            isSixtyScreen = false;
        } else if (value == 2) {
            isFourScreen = false;
            isNineScreen = false;
            isSixtyScreen = false;
        }else if(value > 2 &&  value <= 4) {
            isNineScreen = false;
            isSixtyScreen = false;
        }else if(value > 4 &&  value <= 9) {
            isSixtyScreen = false;
        }
        mIvOneScreen.setVisibility(isOneScreen ? View.VISIBLE : View.GONE);
        mIvTwoScreen.setVisibility(isTwoScreen ? View.VISIBLE : View.GONE);
        mIvTwoScreenSmallWindow.setVisibility(isSmallScreen ? View.VISIBLE : View.GONE);
        mIvTwoScreenUpDown.setVisibility(isUpAndDownScreen ? View.VISIBLE : View.GONE);
        mIvFourScreen.setVisibility(isFourScreen ? View.VISIBLE : View.GONE);
        mIvNineScreen.setVisibility(isNineScreen ? View.VISIBLE : View.GONE);
        mIvSixtyScreen.setVisibility(isSixtyScreen ? View.VISIBLE : View.GONE);


    }

    /**
     * sv_onClickSplitBtn receives 1, 2, 4, 9 or 16, and vm_onClickScreenStyleBtn receives 0, 1 or
     * 2, each followed by sv_onClickSplitBtn(2). sw_onClickCloseSplit is called only from
     * onDismiss.
     */
    public interface RPMSplitDelegate {
        void sv_onClickSplitBtn(int count);

        void vm_onClickScreenStyleBtn(int type);

        void sw_onClickCloseSplit();
    }

}
