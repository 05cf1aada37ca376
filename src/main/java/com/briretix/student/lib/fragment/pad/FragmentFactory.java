/*
 * Builds the fragment for one TYPE value. The constructor picks the class and attaches an
 * arguments Bundle, putExtraString adds string entries to that bundle, and build returns the
 * fragment. Calls are meant to chain as constructor, then putExtraString, then build. FRAGMENT_LC
 * chooses between the web and native live-class screens through AppLike.switchToWeb.
 */
package com.briretix.student.lib.fragment.pad;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.classfunction.fragment.ClassMasterFragment;
import com.briretix.student.lib.fragment.ZyFragmentNew;
import com.briretix.student.lib.home.HomeFragment;
import com.briretix.student.lib.liveclass.ClassHomeFragment;

public class FragmentFactory {
    public static final String EXTRA_URL = "url";
    /**
     * Set once by the constructor; every enum value has a case that assigns it, so the default
     * branch leaves it null only if cases are ever removed.
     */
    Fragment fragment;

    public enum TYPE {
        FRAGMENT_HOME,
        FRAGMENT_WK,
        FRAGMENT_TUTOR,
        FRAGMENT_ZY,
        FRAGMENT_DATA,
        FRAGMENT_ZILIAO,
        FRAGMENT_ZYJ,
        FRAGMENT_USER,
        FRAGMENT_MSG,
        FRAGMENT_LC,
        FRAGMENT_CLASS
    }

    public FragmentFactory(TYPE type) {
        switch (type) {
            case FRAGMENT_HOME:
                fragment = HomeFragment.Companion.getInstance(false);
                fragment.setArguments(new Bundle());
                break;
            case FRAGMENT_WK:
            case FRAGMENT_TUTOR:
            case FRAGMENT_DATA:
            case FRAGMENT_ZILIAO:
            case FRAGMENT_USER:
            case FRAGMENT_MSG:

                fragment = new WebFragment();
                Bundle args2 = new Bundle();
                // Only these four types get a title; FRAGMENT_TUTOR receives an empty bundle.
                if (type == TYPE.FRAGMENT_WK) {
                    args2.putString("title", "微课");
                } else if (type == TYPE.FRAGMENT_DATA) {
                    args2.putString("title", "教研中心");
                } else if (type == TYPE.FRAGMENT_ZILIAO) {
                    args2.putString("title", "资料中心");
                } else if (type == TYPE.FRAGMENT_USER) {
                    args2.putString("title", "我的");
                } else if (type == TYPE.FRAGMENT_MSG) {
                    args2.putString("title", "消息");
                }
                fragment.setArguments(args2);
                break;


            case FRAGMENT_LC:
                // If true, the web page fragment is used; otherwise the native ClassHomeFragment.
                if (AppLike.getAppLike().switchToWeb()) {
                    fragment = new LiveClassFragmentS();
                } else {
                    fragment = new ClassHomeFragment();
                }
                fragment.setArguments(new Bundle());
                break;
            case FRAGMENT_ZY:
                fragment = new ZyFragmentNew();
                fragment.setArguments(new Bundle());
                break;
            // Same class as FRAGMENT_ZY; the two differ only by "supportZyj" set to true.
            case FRAGMENT_ZYJ:
                fragment = new ZyFragmentNew();
                Bundle args = new Bundle();
                args.putBoolean("supportZyj", true);
                fragment.setArguments(args);
                break;
            case FRAGMENT_CLASS:
                fragment = new ClassMasterFragment();
                fragment.setArguments(new Bundle());
                break;


            default:
                break;
        }
    }

    public Fragment build() {
        return fragment;
    }

    public FragmentFactory putExtraString(String key, String value) {
        // Depends on every case calling setArguments, so getArguments is not null here. Returning
        // this lets several extras be chained before build.
        fragment.getArguments().putString(key, value);
        return this;
    }
}
