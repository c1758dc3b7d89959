package com.melneto.zhixuebao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * Agency list adapter. Each row map needs "name", "address" and "logo" (image URL, may be
 * absent).
 */
public class AgencyAdapter extends BaseListAdapter {

    public AgencyAdapter(Activity context, List<Map<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listview_agency_item, null);
            holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_agency_logo);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_agency_name);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_agency_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> map = data.get(position);
        holder.tvName.setText("" + map.get("name"));
        holder.tvAddress.setText("" + map.get("address"));

        // As on the detail screen, a logo ending in "null" counts as absent; the row then shows
        // the default image, so a recycled row never keeps another agency's logo.
        String logo = String.valueOf(map.get("logo"));
        if (StringUtil.isNotEmpty(logo) && !logo.endsWith("null")) {
            ImageLoader.getInstance().displayImage(logo, holder.ivLogo, AppContext.getInstance().getDefaultDisplayImageOptions());
        } else {
            holder.ivLogo.setImageResource(R.drawable.img_default);
        }

        return convertView;
    }

    public static class ViewHolder {
        public ImageView ivLogo;
        public TextView tvName;
        public TextView tvAddress;
    }
}
