package com.melneto.zhixuebao.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.melneto.zhixuebao.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of a single-choice dialog. Each row map holds "id", "title" and "checked"; the row whose
 * "checked" is true shows as chosen.
 */
public class SingleItemChooseAdapter extends BaseListAdapter {

    /**
     * @param selectedIndex the row chosen before, -1 for none
     */
    public SingleItemChooseAdapter(Activity context, List<Map<String, Object>> data, int selectedIndex) {
        super(context, data);
        for (int i = 0; i < data.size(); i++) {
            data.get(i).put("checked", i == selectedIndex);
        }
    }

    /**
     * @param currentId the id of the row chosen before, compared as text with each row's "id"
     */
    public SingleItemChooseAdapter(Activity context, List<Map<String, Object>> data, String currentId) {
        super(context, data);
        for (Map<String, Object> item : data) {
            item.put("checked", String.valueOf(item.get("id")).equals(currentId));
        }
    }

    /**
     * Marks the row at position as the only chosen one.
     */
    public void selectItem(int position) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).put("checked", i == position);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listview_single_choose_item, parent, false);
        }
        CheckedTextView ctvTitle = (CheckedTextView) convertView.findViewById(R.id.ctv_choose_title);

        Map<String, Object> map = data.get(position);
        ctvTitle.setText("" + map.get("title"));
        ctvTitle.setChecked(Boolean.TRUE.equals(map.get("checked")));

        return convertView;
    }
}
