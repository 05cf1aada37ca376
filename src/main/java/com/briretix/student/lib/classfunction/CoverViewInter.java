/*
 * Declares a one-method callback whose boolean argument tells the implementer whether to show the
 * cover.
 */
package com.briretix.student.lib.classfunction;

public interface CoverViewInter {
    /**
     * 显示封面页。
     */
    void showCover(boolean isCover);
}
