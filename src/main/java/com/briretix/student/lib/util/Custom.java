/*
 * Picks which fragment to show for the shop, Less and Zy slots, on phone and pad, by the OEM
 * string from BriretixProp. "g10" gets its own fragments and any other value the standard ones.
 * Each call builds a new fragment instance.
 */
package com.briretix.student.lib.util;

import androidx.fragment.app.Fragment;

import com.briretix.student.lib.fragment.LessFragmentNew;
import com.briretix.student.lib.fragment.ShopFragmentNew;
import com.briretix.student.lib.fragment.ZyFragmentNew;
import com.briretix.student.lib.fragment.pad.ShopMarketFragmentS;
import com.briretix.student.lib.fragment.pad.StudentZyFragment;
import com.briretix.student.lib.fragment.shopFragmentg10;
import com.briretix.student.lib.fragment.zyFragmentg10;
import com.briretix.util.BriretixProp;

/**
 * 定制化需求切换
 */
public class Custom {


    public static Fragment getCustomShop(){
        if(BriretixProp.getOem().equals("g10")){
            return new shopFragmentg10();
        }else{
            return new ShopFragmentNew();
        }
    }

    /**
     * No OEM branch here: every build gets LessFragmentNew.
     */
    public static Fragment getCustomLess(){
        return new LessFragmentNew();
    }

    public static Fragment getCustomZy(){
        if(BriretixProp.getOem().equals("g10")){
            return new zyFragmentg10();
        }else{
            return new ZyFragmentNew();
        }
    }


    /**
     * Pad variant: the g10 build reuses the phone's shop fragment, while others get
     * ShopMarketFragmentS.
     */
    public static Fragment getCustomShopPad(){
        if(BriretixProp.getOem().equals("g10")){
            return new shopFragmentg10();
        }else{
            return new ShopMarketFragmentS();
        }
    }

    public static Fragment getCustomZyPad(){
        if(BriretixProp.getOem().equals("g10")){
            return new zyFragmentg10();
        }else{
            return new StudentZyFragment();
        }
    }

}
