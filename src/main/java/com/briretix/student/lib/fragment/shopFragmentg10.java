package com.briretix.student.lib.fragment;

/**
 * The market tab of the "g10" OEM; nothing sets its page apart, so it shows the same market page.
 */
public class shopFragmentg10 extends ShopFragmentNew {
}
