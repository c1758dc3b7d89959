/*
 * Lets the user rate and comment on an item named by the launching intent. submitComent validates
 * the star rating and text, then uses the refType extra to send either an order comment or an
 * answer comment with the login token. After a successful reply the screen closes. For orders, an
 * OrderStateChanged event carrying the list position from the intent is first posted on the
 * default EventBus.
 */
package com.melneto.zhixuebao.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.Bind;

import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.api.BaseJsonResponseHandler;
import com.melneto.zhixuebao.api.HandlerCallbackSuccess;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.melneto.zhixuebao.base.BaseActivity;
import com.melneto.zhixuebao.event.OrderStateChanged;
import com.melneto.zhixuebao.model.enums.HomeTutorOrderStatus;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 评论页面
 */
public class CommentActivity extends BaseActivity {

    @Bind(R.id.rating) RatingBar rating;
    @Bind(R.id.et_comment) EditText etComment;
    @Bind(R.id.btn_submit) Button btnSubmit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.comment;
    }

    @Override
    public void initView() {
        // Taps on submit reach onClick, which forwards only btn_submit to submitComent.
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.btn_submit:
                submitComent();
                break;

            default:
            break;
        }
    }

    private void submitComent(){
        final String type=getIntent().getStringExtra("refType");
        final String id=getIntent().getStringExtra("refId");
        // A missing position extra yields -1, which is passed on unchanged in the order event.
        final int postion=getIntent().getIntExtra("position",-1);
        // The cast truncates the rating, so 3.5 stars is sent as "3".
        final String score=""+(int)rating.getRating();
        String content=etComment.getText().toString();
        // A zero rating is rejected before the text is checked, so when both are missing only the
        // rating prompt appears.
        if(rating.getRating()<=0){
            AppContext.showToast("请打分");
            return;
        }

        if(TextUtils.isEmpty(content)){
            AppContext.showToast("请填写评论内容");
            return;
        }

        Log.d("Zhixuebao","refType:"+type);


        // Comparing from the literal keeps a null refType from throwing. A null refType, or any
        // value other than ORDER, goes to the answer branch keyed by answerId.
        if("ORDER".equals(type)){
            Map<String,String> bizMap=new TreeMap<>();
            bizMap.put("orderId",id);
            bizMap.put("rating",score);
            bizMap.put("content",content);
            bizMap.put("authToken",AppContext.getInstance().getLoginUser().authToken);

            ZhixuebaoApi.commentForHomeTutor(bizMap, new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {
                @Override
                public void onSuccess(JSONObject response) {
                    AppContext.showToast("评价成功.感谢您的参与");

                    // The event pairs the row position with the COMMENTED status value for
                    // subscribers of OrderStateChanged.
                    OrderStateChanged event=new OrderStateChanged(postion, HomeTutorOrderStatus.COMMENTED.value());
                    EventBus.getDefault().post(event);
                    Log.d("Zhixuebao","post event:"+event);
                    CommentActivity.this.finish();
                    // The base callback still runs after finish has been requested.
                    super.onSuccess(response);
                }
            }));

        }else{
            Map<String,String> bizMap=new TreeMap<>();
            bizMap.put("answerId",id);
            bizMap.put("rating",score);
            bizMap.put("content",content);
            bizMap.put("authToken",AppContext.getInstance().getLoginUser().authToken);

            ZhixuebaoApi.commentForAnswer(bizMap, new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {
                @Override
                public void onSuccess(JSONObject response) {
                    AppContext.showToast("评价成功.感谢您的参与");
                    CommentActivity.this.finish();
                    super.onSuccess(response);
                }
            }));
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
