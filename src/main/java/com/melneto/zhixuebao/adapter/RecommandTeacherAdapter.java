/*
 * Binds one cell of a teacher grid from a map of fields: the name, an order count, a status label
 * chosen from the role code, and a photo. getView inflates the cell layout only when no recycled
 * view is given and keeps its child views in a ViewHolder stored as the view's tag. The activity
 * and the item list it reads are inherited from BaseListAdapter.
 */
package com.melneto.zhixuebao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class RecommandTeacherAdapter extends BaseListAdapter{
    
    
    public RecommandTeacherAdapter(Activity mContext, List<Map<String, Object>> data) {
        super(mContext, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Child views are looked up once per inflated cell and read back from the tag on later
        // binds. Every field below must therefore be set on each bind, or a recycled cell keeps
        // the values of the item it showed before.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_teacher_recomm_item, null);
            holder.ivTeacher = (ImageView) convertView.findViewById(R.id.iv_profile_url);
            holder.tvUsername = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tvOrder = (TextView) convertView.findViewById(R.id.tv_order);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> item = data.get(position);
        // Retrieve the item data
        final String gender = (String) item.get("gender");
        final String roleCode = (String) item.get("roleCode");
        holder.tvUsername.setText((String) item.get("username"));
        // The count is joined as text whatever its type, so an Integer 12 shows as "12" followed
        // by the suffix.
        holder.tvOrder.setText(item.get("orderedCount") + "次");
        // Any role code containing "FULL" gets the first label. A null role code is checked first
        // and falls to the second label.
        if (roleCode != null && roleCode.indexOf("FULL") != -1) {
            holder.tvStatus.setText("全职老师");
        } else {
            holder.tvStatus.setText("兼职老师");
        }

        String profileUrl = (String) item.get("profileUrl");

        // With no URL, the photo a recycled cell had is cleared and gender "F" gets the female
        // background. Other genders get the male one.
        if (StringUtil.isNotEmpty(profileUrl)) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(profileUrl, holder.ivTeacher);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.ivTeacher);
            holder.ivTeacher.setImageDrawable(null);
            if ("F".equals(gender)) { // 女
                holder.ivTeacher.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.female));
            } else {
                holder.ivTeacher.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.male));
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        public ImageView ivTeacher;
        public TextView tvUsername;
        public TextView tvOrder;
        public TextView tvStatus;
    }

}
