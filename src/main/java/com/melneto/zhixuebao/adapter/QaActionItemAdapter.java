package com.melneto.zhixuebao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneto.zhixuebao.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the drop-down filter dialog (dialog_qa_action). Each row map holds "id" and "title";
 * a row shows its "title".
 */
public class QaActionItemAdapter extends BaseListAdapter {

    public QaActionItemAdapter(Activity context, List<Map<String, Object>> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listview_qa_action_item, parent, false);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_action_title);
        tvTitle.setText("" + data.get(position).get("title"));

        return convertView;
    }
}
