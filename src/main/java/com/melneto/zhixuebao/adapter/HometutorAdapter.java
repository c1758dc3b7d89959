/*
 * Renders a list of tutors, one row per map, with name, role description, subject, grade level,
 * two activity counts and an avatar. Unlike the ButterKnife adapters, getView looks up the row's
 * views by hand once per inflated row. It caches them in a ViewHolder stored as the view tag.
 */
package com.melneto.zhixuebao.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.C;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class HometutorAdapter extends BaseListAdapter {


    public HometutorAdapter(Activity mContext, List<Map<String, Object>> data) {
        super(mContext, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listview_hometutor_item, null);
            holder.ivProfile = (ImageView)convertView.findViewById(R.id.iv_profile_url);
            holder.tvUsername = (TextView)convertView.findViewById(R.id.tv_username);
            holder.tvSubject = (TextView)convertView.findViewById(R.id.tv_subject);
            holder.tvStatus = (TextView)convertView.findViewById(R.id.tv_status);
            holder.tvGradeLevel = (TextView)convertView.findViewById(R.id.tv_gradelevel);
            holder.tvHometutorCount = (TextView)convertView.findViewById(R.id.tv_hometutor_count);
            holder.tvAnswerCount = (TextView)convertView.findViewById(R.id.tv_answer_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        Map<String, Object> map = data.get(position);
        String roleDesc = (String)map.get("roleDesc");
        String profileUrl = (String)map.get("profileUrl");
        String gender = (String)map.get("gender");
        // Concatenating with an empty string shows a missing value as the text null instead of
        // throwing.
        holder.tvUsername.setText(map.get("username") + "");
        holder.tvStatus.setText(roleDesc);
        holder.tvSubject.setText(map.get("subjectName") + "");
        holder.tvGradeLevel.setText(map.get("gradeLevelDesc") + "");
        // Each count sits between a fixed label and a unit suffix, so an orderedCount of 3 yields
        // 家教服务：3次.
        holder.tvHometutorCount.setText("家教服务：" + map.get("orderedCount") + "次");
        holder.tvAnswerCount.setText("抢答：" + map.get("answeredCount") + "次");

        // Debug log of the position, username and URL, plus the drawable still held by the
        // recycled image view, which shows what a reused row held before this bind.
        Log.d(C.TAG, "[" + position + "][" + map.get("username") + "]profileUrl > " + profileUrl + holder.ivProfile.getDrawable());


        // Each branch assigns an image to the view. URLs that are empty or end in null fall back
        // to a gender drawable: female only for F, male for anything else.
        if(StringUtil.isNotEmpty(profileUrl) && !profileUrl.endsWith("null")) {
            ImageLoader.getInstance().displayImage(profileUrl, holder.ivProfile, AppContext.getInstance().getDefaultDisplayImageOptions());
        } else if ("F".equals(gender)) {
            holder.ivProfile.setImageResource(R.drawable.female);
        } else {
            holder.ivProfile.setImageResource(R.drawable.male);
        }

        return convertView;
    }

    public static class ViewHolder {
        public ImageView ivProfile;
        public TextView tvUsername;
        public TextView tvStatus;
        public TextView tvSubject;
        public TextView tvGradeLevel;
        public TextView tvHometutorCount;
        public TextView tvAnswerCount;
    }
}
