package com.melneto.zhixuebao.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

/**
 * Base of the list adapters. Each row is a map; the caller's list instance is kept, so rows
 * the caller adds or clears show after notifyDataSetChanged(). A null list counts as empty.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    protected Activity mContext;
    protected List<Map<String, Object>> data;

    public BaseListAdapter(Activity context, List<Map<String, Object>> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
