/*
 * Binds wallet transaction row maps to recycled row views, showing the description and amount as
 * text and the creation time as a friendly relative time. A missing "createdAt" makes the parse of
 * the text "null" throw NumberFormatException.
 */
package com.melneto.zhixuebao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.util.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * Wallet transaction list adapter. Each row map needs "description", "amount" and "createdAt"
 * (epoch milliseconds).
 */
public class WalletTransAdapter extends BaseListAdapter {

    public WalletTransAdapter(Activity context, List<Map<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row view is inflated and its three text views are cached in a ViewHolder tag.
        // Recycled views reuse that holder, so findViewById runs only once per view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listview_wallet_trans_item, null);
            holder.tvDescription = (TextView) convertView.findViewById(R.id.tv_trans_description);
            holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_trans_amount);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_trans_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> map = data.get(position);
        // Concatenating with "" turns a missing key into the text "null" instead of throwing.
        holder.tvDescription.setText("" + map.get("description"));
        holder.tvAmount.setText("" + map.get("amount"));
        // Going through the string form accepts an Integer or a Long.
        holder.tvDate.setText(StringUtil.friendlyTime(Long.valueOf("" + map.get("createdAt"))));

        return convertView;
    }

    public static class ViewHolder {
        public TextView tvDescription;
        public TextView tvAmount;
        public TextView tvDate;
    }
}
