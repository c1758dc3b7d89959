/*
 * Hosts three pages in a ViewPager (home, Q&A and mine) with three bottom buttons. selectTab keeps
 * the button colours in step with the page from both directions: a button click moves the pager,
 * and the page-change listener recolours the buttons. On start, initData logs an app user who is
 * already signed in back into the chat server. The action bar's ask item opens QuestionActivity,
 * or LoginActivity with QuestionActivity's class name as the return target when nobody is logged
 * in.
 */
package com.melneto.zhixuebao.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.C;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.base.BaseActivity;
import com.melneto.zhixuebao.ui.fragment.HomeFragment;
import com.melneto.zhixuebao.ui.fragment.MyFragment;
import com.melneto.zhixuebao.ui.fragment.QaFragment;

/**
 * 主界面：首页、问答、我的三个页面，底部切换
 */
public class MainActivity extends BaseActivity {

    private static final int MENU_ASK = Menu.FIRST;

    private ViewPager viewPager;
    private Button[] tabs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean hasBackButton() {
        return false;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.app_name;
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.main_pager);
        // The array order must match the pager positions 0, 1, 2, because selectTab colours by
        // array index.
        tabs = new Button[]{
                (Button) findViewById(R.id.tab_home),
                (Button) findViewById(R.id.tab_qa),
                (Button) findViewById(R.id.tab_mine)};
        for (Button tab : tabs) {
            tab.setOnClickListener(this);
        }

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions other than 0 and 1 fall to MyFragment; getCount limits them to 2.
                switch (position) {
                    case 0:
                        return new HomeFragment();
                    case 1:
                        return new QaFragment();
                    default:
                        return new MyFragment();
                }
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        // 三个页面一直保留：MyFragment接收登录后的跳转事件
        viewPager.setOffscreenPageLimit(2);
        // Fires for swipes and for setCurrentItem calls from the buttons, so both paths recolour
        // through selectTab.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Colours the first tab up front, because no page change has happened yet.
        selectTab(0);
    }

    @Override
    public void initData() {
        // 已登录用户启动时重新登录聊天服务器（密码在上次登录成功时保存）
        String hashPassword = AppContext.getInstance().getProperty("hashPassword");
        // All three must hold: the app is logged in, a hashed password was saved, and the chat
        // manager has no current user. This avoids a second chat login.
        if (AppContext.getInstance().isLogin() && !TextUtils.isEmpty(hashPassword)
                && EMChatManager.getInstance().getCurrentUser() == null) {
            // The chat account name is C.HUANXIN_PREFIX followed by the app user's id; the
            // password is the saved hash.
            EMChatManager.getInstance().login(C.HUANXIN_PREFIX + AppContext.getInstance().getLoginUser().id,
                    hashPassword, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            // Conversations are loaded only after the chat login succeeds; a
                            // failure is just logged and the app carries on without chat.
                            EMChatManager.getInstance().loadAllConversations();
                        }

                        @Override
                        public void onError(int code, String message) {
                            Log.d(C.TAG, "登陆聊天服务器失败！");
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                        }
                    });
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // The selected index gets the first colour and every other button the second; for
            // example, position 1 highlights only the Q&A button.
            tabs[i].setTextColor(i == position ? 0xFFE53935 : 0xFF666666);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home:
                // false switches pages without the smooth scroll animation; the page listener
                // still recolours the buttons.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.tab_qa:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.tab_mine:
                viewPager.setCurrentItem(2, false);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_ASK, Menu.NONE, R.string.ask)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ASK) {
            Intent intent;
            if (AppContext.getInstance().isLogin()) {
                intent = new Intent(this, QuestionActivity.class);
            } else {
                //没有登录时，到登录界面，登录后回到提问
                intent = new Intent(this, LoginActivity.class);
                // The return target is passed as the fully qualified class name string.
                intent.putExtra(C.RETURN_TO_ACTIVITY, QuestionActivity.class.getName());
            }
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
