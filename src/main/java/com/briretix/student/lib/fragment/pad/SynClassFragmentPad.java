package com.briretix.student.lib.fragment.pad;

/**
 * Pad "synchronous class" tab of the "yangguan" OEM, in place of the market: the live class web
 * page.
 */
public class SynClassFragmentPad extends LiveClassFragmentS {

    @Override
    public String getName() {
        return "同步课堂";
    }
}
