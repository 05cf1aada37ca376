/*
 * Shows the user's coupons in a two-tab list and sends a tapped coupon back to a shop screen by
 * broadcast. Loading is asynchronous: requestData asks DataService for one coupon type, and the
 * reply comes back later as a "get_mycoupons" broadcast. responseData parses that JSON and hands
 * it to CouponAdapter together with the current tab index. The receiver is registered in
 * onCreateView before the first request and removed in onDestroyView. Tapping an item sends a
 * NAVIGATE_SHOP broadcast carrying optional coupon parameters and finishes the hosting activity.
 */
package com.briretix.student.lib.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.adapter.CouponAdapter;
import com.briretix.student.lib.model.CouponsEntity;
import com.briretix.student.lib.service.DataService;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.util.ToastUtil;
import com.briretix.student.lib.view.CouponRuleDialog;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponFragment extends BaseFragment implements CouponAdapter.Listener {
    Logger logger = Logger.getLogger(CouponFragment.class);
    ViewGroup ll_empty;
    RecyclerView recyclerView;
    BroadcastReceiver receiver;
    /**
     * Index of the selected tab, 0 for the first and 1 for the second; setData passes it to the
     * adapter so rows are drawn for that tab. The matching request type is one higher: tab 0 asks
     * for type 1 and tab 1 for type 2.
     */
    int currentTab = 0;
    Context mContext;
    /**
     * Broadcast action sent when a coupon is tapped; its "params" extra holds either the coupon
     * JSON or an empty string.
     */
    public static final String NAVIGATE_SHOP = "navigate_to_shop";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coupon, container, false);
        mContext = getActivity();
        initView(v);
        // The receiver is registered before requestData(1) so the reply to this first request, for
        // the first tab, has somewhere to arrive.
        initBroadCast();
        requestData(1);
        return v;
    }

    private void initBroadCast() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("get_mycoupons".equals(action)) {
                    String jsonString = intent.getStringExtra("get_mycoupons");
                    // The whole JSON reply travels as a string extra stored under the same key as
                    // the action name.
                    responseData(jsonString);
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("get_mycoupons");
        // With this permission argument, only broadcasts from senders that hold "com.briretix.P_jssr"
        // reach the receiver. It is unregistered in onDestroyView.
        mContext.registerReceiver(receiver, filter,"com.briretix.P_jssr",null);
    }

    void initView(View v) {
        ((SegmentedGroup) v.findViewById(R.id.segmented)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button fires a fresh request; the list keeps its old rows until the
                // matching broadcast arrives and setData replaces them.
                switch (checkedId) {
                    case R.id.radio_button_enable:
                        requestData(1);
                        currentTab = 0;
                        break;
                    case R.id.radio_button_expire:
                        requestData(2);
                        currentTab = 1;
                        break;
                }
            }
        });
        recyclerView = v.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new CouponAdapter(mContext, this));
        ll_empty = v.findViewById(R.id.ll_empty);
        // Hidden at start so nothing shows while the first request is pending; responseData
        // decides its later state.
        ll_empty.setVisibility(View.INVISIBLE);
    }

    /**
     * Fires the request and returns at once; the result arrives only through the broadcast handled
     * in initBroadCast. Type 1 loads the first tab and type 2 the second.
     */
    void requestData(int type) {
        AppLike app= AppLike.getAppLike();
        String token=app.getToken();
        DataService.getService().getMyCoupons(token, type);
    }

    void responseData(String jsonString) {
        // The empty view is shown first and hidden only when the reply has code 0 and at least one
        // coupon, so an empty list or a non-zero code leaves it visible.
        ll_empty.setVisibility(View.VISIBLE);
        try {
            JSONObject objects = new JSONObject(jsonString);
            // A missing "code" reads as -1 and, like any other non-zero value, leads to the error
            // toast; in that branch the adapter keeps its previous rows.
            int code = objects.optInt("code", -1);
            if (code == 0) {
                List<CouponsEntity> datas = new ArrayList();
                JSONArray array = objects.getJSONArray("obj");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = (JSONObject) array.get(i);

                    // Each array element is turned back into a string and mapped by Gson onto
                    // CouponsEntity.
                    CouponsEntity couponsEntity = new Gson().fromJson(object.toString(), CouponsEntity.class);
                    datas.add(couponsEntity);
                }
                setData(datas);
                if (datas.size() > 0) {
                    ll_empty.setVisibility(View.INVISIBLE);
                }
            } else {
                ToastUtil.showShort(mContext, getString(R.string.dialog_content_network_err));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On malformed JSON the list is cleared, unlike in the non-zero-code branch, and the
            // same toast is shown.
            setData(new ArrayList<CouponsEntity>());
            ToastUtil.showShort(mContext, getString(R.string.dialog_content_network_err));
        }
    }

    void setData(List<CouponsEntity> datas) {
        ((CouponAdapter) recyclerView.getAdapter()).setData(datas, currentTab);
    }

    @Override
    public void onDestroyView() {
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
        }
        super.onDestroyView();
    }

    @Override
    public void couponAdapterItemClicked(CouponsEntity couponsEntity) {
        // Stays empty unless the coupon's product type is 1; then it becomes a JSON object holding
        // couponProType 1 and that coupon's couponId.
        String param = "";
        if (couponsEntity.getApplyProductType() == 1) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("couponProType", couponsEntity.getApplyProductType());
                jsonObject.put("couponId", couponsEntity.getCouponId());
            } catch (JSONException e) {
                e.printStackTrace();

            }
            param = jsonObject.toString();
        }

        // The shop screen is reached by broadcast rather than by starting it directly; the hosting
        // activity is then finished so this list closes.
        mContext.sendBroadcast(new Intent(NAVIGATE_SHOP).putExtra("params", param));
        getActivity().finish();
    }

    public void showRuleDialog() {
        CouponRuleDialog dialog = new CouponRuleDialog(mContext);
        dialog.show();
        // The dialog is shown before its window attributes are read and changed. Its width becomes
        // the display width minus the pixel value Res.dp2px returns for 56, and the other
        // attributes stay as they were.
        Display defaultDisplay = dialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = defaultDisplay.getWidth() - Res.dp2px(mContext, 56);
        dialog.getWindow().setAttributes(attributes);

    }
}
