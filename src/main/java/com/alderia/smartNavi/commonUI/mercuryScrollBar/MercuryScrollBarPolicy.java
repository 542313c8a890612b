package com.alderia.smartNavi.commonUI.mercuryScrollBar;

/***
 * 滚动策略
 ***/
public interface MercuryScrollBarPolicy {
    /** 需要滑动条的时候可以添加滑动条 */
    public static final int SCROLLBAR_POLICY_AS_NEEDED = 0x0000;
    /** 任何时候都不显示滑动条 */
    public static final int SCROLLBAR_POLICY_NEVER = 0x0001;
    /** 任何时候总是显示滑动条 */
    public static final int SCROLLBAR_POLICY_ALWAYS = 0x0002;
}
