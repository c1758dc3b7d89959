/*
 * Builds each activity from hooks that subclasses override. onCreate sets the layout from
 * getLayoutId, binds views with ButterKnife, and applies the optional action bar title and back
 * button, then calls initView and initData in that order. A single progress dialog that cannot be
 * cancelled is created on first use, reused by every showProgressDialog call and dismissed in
 * onDestroy.
 */
package com.melneto.zhixuebao.base;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;

import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.interf.DialogControl;
import com.melneto.zhixuebao.interf.ViewInterface;

import butterknife.ButterKnife;

/**
 * Activity基类：布局、ActionBar标题与返回按钮、进度对话框
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener,
        ViewInterface, DialogControl {

    /**
     * 0：空闲，1：正在刷新
     */
    protected int mState = 0;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind has to follow setContentView because it looks views up in the inflated
        // layout. initView and initData run last, so the bound fields are ready for them.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // 0 means no title resource, and the action bar then keeps its default title.
            if (getActionBarTitle() != 0) {
                actionBar.setTitle(getActionBarTitle());
            }
            if (hasBackButton()) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy stops a dialog that is still showing from outliving
        // the activity's window.
        hideProgressDialog();
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected boolean hasBackButton() {
        return false;
    }

    protected int getActionBarTitle() {
        return 0;
    }

    public void setActionBarTitle(int resId) {
        setActionBarTitle(getString(resId));
    }

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the activity only when hasBackButton is true. Otherwise the
        // item goes to the default handling.
        if (item.getItemId() == android.R.id.home && hasBackButton()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public ProgressDialog showProgressDialog() {
        return showProgressDialog(R.string.loading);
    }

    @Override
    public ProgressDialog showProgressDialog(int resid) {
        return showProgressDialog(getString(resid));
    }

    @Override
    public ProgressDialog showProgressDialog(String msg) {
        // The dialog is created on first use and then reused, so repeated calls change the message
        // of one dialog instead of stacking several.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            // The dialog cannot be cancelled, so the Back key does not close it and only
            // hideProgressDialog does.
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(msg);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        return mProgressDialog;
    }

    @Override
    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
