/*
 * Reuses QaListFragment's list behaviour, showing its data with MyQuestionAdapter inside the
 * fragment_my_question layout.
 */
package com.melneto.zhixuebao.ui.fragment;

import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.adapter.BaseListAdapter;
import com.melneto.zhixuebao.adapter.MyQuestionAdapter;

public class MyQuestionFragment extends QaListFragment {


	@Override
	public BaseListAdapter getAdapter() {
		return new MyQuestionAdapter(getActivity(),data);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_my_question;
	}

}
