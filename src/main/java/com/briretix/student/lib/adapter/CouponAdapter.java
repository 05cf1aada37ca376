/*
 * Shows the coupons of one tab. The tab value passed with each setData call decides the background
 * and whether rows react to taps. Only tab 0 wires a click that hands the coupon to the listener;
 * any other tab value gets the expired look and no click.
 */
package com.briretix.student.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.model.CouponsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupons of one tab (0 usable, 1 expired); a usable coupon is tapped to shop with it.
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.Holder> {
    public interface Listener {
        void couponAdapterItemClicked(CouponsEntity couponsEntity);
    }

    private final Context context;
    private final Listener listener;
    private final List<CouponsEntity> data = new ArrayList<>();
    /**
     * One tab value applies to every row shown, so setData must always pass the list together with
     * its tab.
     */
    private int tab;

    public CouponAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Copies the list so later changes by the caller don't reach the adapter.
     */
    public void setData(List<CouponsEntity> list, int tab) {
        this.tab = tab;
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CouponsEntity coupon = data.get(position);
        holder.name.setText(coupon.getCouponName());
        // Fills the coupon_valid_until format string with the coupon's end time.
        holder.detail.setText(context.getString(R.string.coupon_valid_until, coupon.getEndTime()));
        holder.itemView.setBackgroundResource(tab == 0 ? R.drawable.bg_coupon : R.drawable.bg_coupon_expired);
        // The null listener matters because holders are recycled: without it, an expired row could
        // keep a usable coupon's click.
        holder.itemView.setOnClickListener(tab == 0 ? v -> listener.couponAdapterItemClicked(coupon) : null);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView detail;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_coupon_name);
            detail = itemView.findViewById(R.id.tv_coupon_detail);
        }
    }
}
