/*
 * Gives fragments the same sequence in onCreateView: inflate, bind with ButterKnife, then initView
 * and initData. It unbinds in onDestroyView. Progress dialog calls are forwarded to the host
 * activity when it implements DialogControl. Otherwise nothing happens, and the show methods
 * return null.
 */
package com.melneto.zhixuebao.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melneto.zhixuebao.interf.DialogControl;
import com.melneto.zhixuebao.interf.FragmentInterface;

import butterknife.ButterKnife;

/**
 * Fragment基类：布局与进度对话框（由宿主Activity控制）
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, FragmentInterface {

    /**
     * 视图是否已初始化
     */
    protected boolean isVisible;

    /**
     * 0：空闲，1：正在刷新
     */
    protected int mState = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, because the fragment manager adds the
        // returned view to the container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, so they do not keep the destroyed view alive.
        ButterKnife.unbind(this);
    }

    protected abstract int getLayoutId();

    @Override
    public void onClick(View v) {
    }

    public ProgressDialog showProgressDialog() {
        // getActivity() is null once the fragment is detached, and instanceof is then false, so
        // calls after detaching are ignored and return null.
        if (getActivity() instanceof DialogControl) {
            return ((DialogControl) getActivity()).showProgressDialog();
        }
        return null;
    }

    public ProgressDialog showProgressDialog(String msg) {
        if (getActivity() instanceof DialogControl) {
            return ((DialogControl) getActivity()).showProgressDialog(msg);
        }
        return null;
    }

    public void hideProgressDialog() {
        if (getActivity() instanceof DialogControl) {
            ((DialogControl) getActivity()).hideProgressDialog();
        }
    }
}
