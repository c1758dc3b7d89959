/*
 * Renders a list of answers, one row per map, with the answered question's description, a status
 * label and a relative date. Views are found by id once per inflated row and cached in a
 * ViewHolder kept in the view tag.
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

public class MyAnswerAdapter extends BaseListAdapter {

    public MyAnswerAdapter(Activity context, List<Map<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listview_my_answer_item, null);
            holder.tvAnswer = (TextView)convertView.findViewById(R.id.tv_answer);
            holder.tvStatus = (TextView)convertView.findViewById(R.id.tv_status);
            holder.tvDate = (TextView)convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        Map<String, Object> map = data.get(position);
        // Question fields arrive flattened under dotted keys such as question.description and
        // question.status.
        String qdesc = (String)data.get(position).get("question.description");
        String qstatus = (String)data.get(position).get("question.status");
        holder.tvAnswer.setText(qdesc);
        Boolean isAdopted = (Boolean)map.get("isAdopted");
        // A missing isAdopted counts as not adopted. Adopted answers show the question's
        // rewardAmount, so 5 gives 已解决(+5). Otherwise the label depends only on whether the
        // question status equals CLOSED.
        if(isAdopted != null && isAdopted) {
            holder.tvStatus.setText("已解决(+" + map.get("question.rewardAmount") + ")");
        } else {
            if(QuestionStatus.CLOSED.value().equals(qstatus)) {
                holder.tvStatus.setText("已关闭");
            } else {
                holder.tvStatus.setText("未解决");
            }
        }
        // createdAt must hold a Long, because the cast unboxes it: null throws
        // NullPointerException and an Integer throws ClassCastException.
        holder.tvDate.setText(StringUtil.friendlyTime((long)map.get("createdAt")));


        return convertView;
    }


    public static class ViewHolder {
        public TextView tvAnswer;
        public TextView tvStatus;
        public TextView tvDate;
    }
}
