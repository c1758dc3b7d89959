/*
 * Lists the user's answers, reusing QaListFragment with a MyAnswerAdapter over the inherited data
 * and its own layout.
 */
package com.melneto.zhixuebao.ui.fragment;

import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.adapter.BaseListAdapter;
import com.melneto.zhixuebao.adapter.MyAnswerAdapter;

public class MyAnswerFragment extends QaListFragment {
    @Override
    public BaseListAdapter getAdapter() {
        return new MyAnswerAdapter(getActivity(), data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_answer;
    }
}
