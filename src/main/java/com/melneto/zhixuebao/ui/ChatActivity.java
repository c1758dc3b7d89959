/*
 * Runs a one-to-one chat with the user named by the toUsername extra, using the chat SDK's
 * EMChatManager. initData checks the target and the chat login, opens the conversation and calls
 * loadMessages. loadMessages rebuilds dataList from the whole conversation for ChatMessageAdapter.
 * After a successful send, the callback switches to the UI thread to clear the input and reload,
 * so the list is re-read from the conversation rather than appended to. An action bar item opens
 * MessageListActivity for the same user.
 */
package com.melneto.zhixuebao.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.C;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.adapter.ChatMessageAdapter;
import com.melneto.zhixuebao.base.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天：与一个环信用户（"huanxin"+用户id）的单聊，显示聊天记录并发送文字消息
 */
public class ChatActivity extends BaseActivity {

    private static final int MENU_HISTORY = Menu.FIRST;

    private ListView lvChat;
    private EditText etMessage;
    private Button btnSend;

    private ChatMessageAdapter adapter;
    /**
     * The adapter holds this same list object, so loadMessages clears and refills it in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<Map<String, Object>> dataList = new ArrayList<>();
    /** 聊天对象的环信用户名 */
    private String toUsername;
    /**
     * Set only in initData after both checks pass.
     */
    private EMConversation conversation;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.chat;
    }

    @Override
    public void initView() {
        lvChat = (ListView) findViewById(R.id.lv_chat);
        etMessage = (EditText) findViewById(R.id.et_message);
        btnSend = (Button) findViewById(R.id.btn_send);

        adapter = new ChatMessageAdapter(this, dataList);
        lvChat.setAdapter(adapter);
        // Clicks are routed to this activity's onClick, which dispatches on the view id.
        btnSend.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toUsername = getIntent().getStringExtra("toUsername");
        // The target is checked before the chat login; if either is missing, the activity shows a
        // tip and finishes without opening a conversation.
        if (TextUtils.isEmpty(toUsername)) {
            AppContext.showToast(R.string.tip_chat_no_target);
            finish();
            return;
        }
        if (EMChatManager.getInstance().getCurrentUser() == null) {
            AppContext.showToast(R.string.tip_chat_not_login);
            finish();
            return;
        }
        conversation = EMChatManager.getInstance().getConversation(toUsername);
        loadMessages();
    }

    /**
     * 显示会话中的全部消息，收到的消息发送已读回执并标记为已读
     */
    private void loadMessages() {
        // Compared with each sender to flag the user's own messages; initData has already checked
        // that a current user exists.
        String me = EMChatManager.getInstance().getCurrentUser();
        List<EMMessage> messages = conversation.getAllMessages();
        dataList.clear();
        for (EMMessage msg : messages) {
            // Only received messages not yet acknowledged get a read receipt. A failed receipt is
            // logged and the loop carries on, so the message is still shown.
            if (msg.direct == EMMessage.Direct.RECEIVE && !msg.isAcked()) {
                try {
                    EMChatManager.getInstance().ackMessageRead(msg.getFrom(), msg.getMsgId());
                } catch (EaseMobException e) {
                    Log.e(C.TAG, e.getMessage(), e);
                }
            }
            // Each row holds "isMine" = "Y" only for the user's own messages (the key is absent
            // otherwise), plus "username" and "content". Non-text messages get empty content.
            Map<String, Object> m = new LinkedHashMap<>();
            if (me.equals(msg.getFrom())) {
                m.put("isMine", "Y");
            }
            m.put("username", msg.getFrom());
            if (msg.getType() == EMMessage.Type.TXT) {
                m.put("content", ((TextMessageBody) msg.getBody()).getMessage());
            } else {
                m.put("content", "");
            }
            dataList.add(m);
        }
        // Marked read only after every row has been built.
        conversation.markAllMessagesAsRead();
        adapter.notifyDataSetChanged();
        // Jumps to the newest message; the guard avoids setSelection(-1) when the conversation is
        // empty.
        if (dataList.size() > 0) {
            lvChat.setSelection(dataList.size() - 1);
        }
    }

    private void sendTextMessage() {
        String content = etMessage.getText().toString();
        // Whitespace-only input is rejected, but the untrimmed text is what gets sent.
        if (TextUtils.isEmpty(content.trim())) {
            AppContext.showToast(R.string.tip_please_input_message);
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(content));
        message.setReceipt(toUsername);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                // runOnUiThread makes sure the view updates run on the UI thread, whatever thread
                // delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The input is cleared only on success, so the text stays in the box after
                        // a failure.
                        etMessage.setText("");
                        loadMessages();
                    }
                });
            }

            @Override
            public void onError(int code, final String error) {
                // Only the error text is logged; the user sees a generic failure tip and the code
                // is ignored.
                Log.d(C.TAG, "发送消息失败：" + error);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppContext.showToast(R.string.tip_data_send_failed);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                sendTextMessage();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_HISTORY, Menu.NONE, R.string.chat_history)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_HISTORY) {
            Intent intent = new Intent(this, MessageListActivity.class);
            // The target is passed under the key "username", not "toUsername".
            intent.putExtra("username", toUsername);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
