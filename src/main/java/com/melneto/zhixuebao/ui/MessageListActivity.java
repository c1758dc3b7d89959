/*
 * Shows the local chat history with one user, read from the Easemob chat SDK. getListData reads
 * the conversation named by the username intent extra and drops some messages. It turns each
 * remaining message into a map in dataList, which the ChatMessageAdapter displays. The paging
 * fields follow the other list screens, but the whole history is read at once and totalPage is set
 * to 1.
 */
package com.melneto.zhixuebao.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.adapter.BaseListAdapter;
import com.melneto.zhixuebao.adapter.ChatMessageAdapter;
import com.melneto.zhixuebao.base.BaseActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天信息
 */
public class MessageListActivity extends BaseActivity {
    @Bind(R.id.lv_main)
    ListView lvMain;
    @Bind(R.id.empty)
    View emptyView;

    BaseListAdapter adapter;
    List<Map<String, Object>> dataList = new ArrayList<>();
    int totalEntry;
    int totalPage;
    int pageNo = 1;
    int pageSize = 25;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_messagelist;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.message;
    }

    @Override
    public void initView() {
        adapter = new ChatMessageAdapter(this, dataList);
        lvMain.setEmptyView(emptyView);
        lvMain.setAdapter(adapter);
        // Because getListData sets totalPage to 1, the totalPage > 1 test keeps this from asking
        // for more pages.
        lvMain.setOnScrollListener(new MyScrollListener(adapter, this) {
            @Override
            public void loadMore() {
                if (totalPage > 1) {
                    if (pageNo > totalPage) {
                        AppContext.getInstance().showToast(R.string.tip_last_page);
                    } else {
                        pageNo++;
                        getListData();
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        getListData();
    }

    public void getListData() {
        String username = getIntent().getStringExtra("username");
        EMConversation conversation = EMChatManager.getInstance().getConversation(username);
        List<EMMessage> messages = conversation.getAllMessages();
        if (messages != null) {
            Iterator<EMMessage> msgIter = messages.iterator();
            while (msgIter.hasNext()) {
                EMMessage msg = msgIter.next();
                // Messages that are both acked and still unread are removed through the iterator,
                // since removing them inside a for-each loop would throw a
                // ConcurrentModificationException.
                if (msg.isAcked() && msg.isUnread()) {
                    msgIter.remove();
                }
            }
            for (EMMessage msg : messages) {
                Map<String, Object> m = new LinkedHashMap<>();
                // The sender name is compared after stripping the 7-character prefix huanxin. A
                // sender huanxin42 is marked isMine when the logged-in user's id is 42.
                if (AppContext.getInstance().isLogin() && String.valueOf(AppContext.getInstance().getLoginUser().id).equals(msg.getFrom().substring("huanxin".length()))) {
                    m.put("isMine", "Y");
                }
                m.put("username", msg.getFrom());
                m.put("profileUrl", "");
                MessageBody mBody = msg.getBody();
                // Only text bodies carry content. Other message types get an empty string, so
                // every map has a content key.
                if (msg.getType() == EMMessage.Type.TXT) {
                    m.put("content", ((TextMessageBody) mBody).getMessage());
                } else {
                    m.put("content", "");
                }
                // The send time is stored unformatted, as the SDK returns it.
                m.put("msgTime", msg.getMsgTime());
                dataList.add(m);
            }
        }
        totalPage = 1;
    }

    @Override
    public void onClick(View v) {
    }
}
