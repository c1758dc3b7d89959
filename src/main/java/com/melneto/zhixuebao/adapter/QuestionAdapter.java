/*
 * Renders a list of questions, one row per map, with the asker's name, the reward, the
 * description, subject and grade, a relative date and the asker's avatar. getView finds the row's
 * views once per inflated row and caches them in a ViewHolder stored as the view tag. It then
 * fills them from the map at that position.
 */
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

public class QuestionAdapter extends BaseListAdapter {

    public QuestionAdapter(Activity context, List<Map<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listview_qa_item, null);
            holder.ivProfile = (ImageView)convertView.findViewById(R.id.iv_profile_url);
            holder.tvAsker = (TextView)convertView.findViewById(R.id.tv_asker);
            holder.tvReward = (TextView)convertView.findViewById(R.id.tv_reward);
            holder.tvContent = (TextView)convertView.findViewById(R.id.tv_content);
            holder.tvSubjectGrade = (TextView)convertView.findViewById(R.id.tv_subject_grade);
            holder.tvDate = (TextView)convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        Map<String, Object> map = data.get(position);
        // Missing keys in these concatenations print as the text null rather than throwing.
        // Subject and grade are joined by a full-width comma, so Math and Grade 7 become
        // Math，Grade 7.
        holder.tvAsker.setText(map.get("username") + "问:");
        holder.tvReward.setText("悬赏：" + map.get("rewardAmount"));
        holder.tvContent.setText("" + map.get("description"));
        holder.tvSubjectGrade.setText(map.get("subjectName") + "，" + map.get("gradeLevelDesc"));
        // Here the cast is to Long, so a null createdAt reaches friendlyTime as null instead of
        // failing at the cast. A value that is not a Long throws ClassCastException.
        holder.tvDate.setText(StringUtil.friendlyTime((Long)map.get("createdAt")));

        String profileUrl = (String)map.get("profileUrl");
        // URLs that are empty or end in the text null fall back to the female drawable for gender
        // F and to the male one otherwise.
        if(StringUtil.isNotEmpty(profileUrl) && !profileUrl.endsWith("null")) {
            ImageLoader.getInstance().displayImage(profileUrl, holder.ivProfile, AppContext.getInstance().getDefaultDisplayImageOptions());
        } else {
            String gender = (String)map.get("gender");
            if("F".equals(gender)) {
                holder.ivProfile.setImageResource(R.drawable.female);
            } else {
                holder.ivProfile.setImageResource(R.drawable.male);
            }
        }

        return convertView;
    }


    public static class ViewHolder {
        public ImageView ivProfile;
        public TextView tvAsker;
        public TextView tvReward;
        public TextView tvContent;
        public TextView tvSubjectGrade;
        public TextView tvDate;
    }
}
