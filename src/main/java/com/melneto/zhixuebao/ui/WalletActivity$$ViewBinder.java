/*
 * Binds WalletActivity's balance text and its recharge and withdraw buttons, each looked up
 * through the Finder and cast to the field's type. A missing id fails the bind. unbind nulls the
 * same three fields, so both methods must change together.
 */
package com.melneto.zhixuebao.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melneto.zhixuebao.R;

public class WalletActivity$$ViewBinder<T extends WalletActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted names only label the Finder's error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.tv_balance, "field 'tvBalance'");
    view = finder.findRequiredView(source, R.id.btn_recharge, "field 'btnRecharge'");
    target.btnRecharge = finder.castView(view, R.id.btn_recharge, "field 'btnRecharge'");
    view = finder.findRequiredView(source, R.id.btn_apply_withdraw, "field 'btnApplyWithdraw'");
    target.btnApplyWithdraw = finder.castView(view, R.id.btn_apply_withdraw, "field 'btnApplyWithdraw'");
  }

  @Override public void unbind(T target) {
    target.tvBalance = null;
    target.btnRecharge = null;
    target.btnApplyWithdraw = null;
  }
}
