/*
 * Reuses the shared empty-state layout, hides its retry button because there is nothing to reload,
 * and puts the no_power text in its description.
 */
package com.briretix.student.lib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briretix.student.lib.R;

/**
 * Teacher tab whose function the organisation has switched off: says so.
 */
public class noPowerFragmentT extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screen loads no data and has no other behaviour.
        View view = inflater.inflate(R.layout.layout_empty, container, false);
        view.findViewById(R.id.btn_retry).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_default_dsc)).setText(R.string.no_power);
        return view;
    }

    @Override
    public String getName() {
        return "无权限";
    }
}
