/*
 * Renders a list of questions, one row per map, with the description, a status label and a
 * relative creation date. Views are found by id once per inflated row and kept in a ViewHolder in
 * the view tag.
 */
package com.melneto.zhixuebao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.model.enums.QuestionStatus;
import com.melneto.zhixuebao.util.StringUtil;

import java.util.List;
import java.util.Map;

public class MyQuestionAdapter extends BaseListAdapter {


    public MyQuestionAdapter(Activity context, List<Map<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listview_my_question_item, null);
            holder.tvDesc = (TextView)convertView.findViewById(R.id.tv_desc);
            holder.tvAnswer = (TextView)convertView.findViewById(R.id.tv_answer);
            holder.tvStatus = (TextView)convertView.findViewById(R.id.tv_status);
            holder.tvDate = (TextView)convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        Map<String, Object> map = data.get(position);
        // The empty-string prefix shows a missing description as the text null.
        holder.tvDesc.setText("" + map.get("description"));
        String status = (String)map.get("status");
        // Status strings are compared with the values of four QuestionStatus constants, each
        // mapped to its own label. ANSWER_ADOPTED also appends rewardAmount, so 10 gives 已采纳(+10).
        // Any other status is shown as it stands.
        if(QuestionStatus.CREATED.value().equals(status)) {
            holder.tvStatus.setText("未解决");
        } else if(QuestionStatus.ANSWER_ADOPTED.value().equals(status)) {
            holder.tvStatus.setText("已采纳(+" + map.get("rewardAmount") + ")");
        } else if(QuestionStatus.ACCEPTED.value().equals(status)) {
            holder.tvStatus.setText("解决中");
        } else if(QuestionStatus.CLOSED.value().equals(status)) {
            holder.tvStatus.setText("已关闭");
        } else {
            holder.tvStatus.setText(status);
        }
        // The (long) cast unboxes createdAt, so it must be a non-null Long or the row fails to
        // render.
        holder.tvDate.setText(StringUtil.friendlyTime((long)map.get("createdAt")));

        return convertView;
    }


    public static class ViewHolder {
        public TextView tvDesc;
        public TextView tvAnswer;
        public TextView tvStatus;
        public TextView tvDate;
    }
}
