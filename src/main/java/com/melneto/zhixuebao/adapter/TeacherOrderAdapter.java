/*
 * Binds one row of a teacher's order list and drives the teacher's side of an order's status
 * changes. A CREATED order shows confirm and reject buttons, and a CONFIRMED one shows a complete
 * button. REJECTED, SERVICE_COMPLETED and COMPLETED orders show only a status label. Each button
 * sends its request with the logged-in user's auth token and the row's order id. On success it
 * writes the next status (CONFIRMED, REJECTED or SERVICE_COMPLETED) into the shared data list and
 * calls notifyDataSetChanged, so the row is rebound with the next set of controls.
 * StudentOrderAdapter moves SERVICE_COMPLETED to COMPLETED when the student pays.
 */
package com.melneto.zhixuebao.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.api.BaseJsonResponseHandler;
import com.melneto.zhixuebao.api.HandlerCallbackSuccess;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.melneto.zhixuebao.base.BaseActivity;
import com.melneto.zhixuebao.model.enums.HomeTutorOrderStatus;
import com.melneto.zhixuebao.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TeacherOrderAdapter extends BaseListAdapter {

    public TeacherOrderAdapter(Activity mContext, List<Map<String, Object>> data) {
        super(mContext, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_teacher_order_item, null);
            holder.ivProfile = (ImageView) convertView.findViewById(R.id.iv_profile);
            holder.tvOrderStatus = (TextView) convertView.findViewById(R.id.tv_order_status);
            holder.tvUsername = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tvDatetime = (TextView) convertView.findViewById(R.id.tv_datetime);
            holder.btnComplete = (Button) convertView.findViewById(R.id.btn_complete);
            holder.btnSure = (Button) convertView.findViewById(R.id.btn_sure);
            holder.btnReject = (Button) convertView.findViewById(R.id.btn_reject);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> item = data.get(position);

        // Retrieve the item data
        final String orderId = "" + item.get("orderId");
        // Logs the position and the whole field map on every bind, which includes every bind done
        // while scrolling.
        Log.i("Zhixuebao", position + " : " + item);
        final String orderStatus = String.valueOf(item.get("status"));

        // Each branch sets the label and all three buttons, because a recycled row may carry any
        // earlier combination.
        if (HomeTutorOrderStatus.CREATED.value().equals(orderStatus)) {
            holder.tvOrderStatus.setVisibility(View.GONE);
            holder.btnReject.setVisibility(View.VISIBLE);
            holder.btnSure.setVisibility(View.VISIBLE);
            holder.btnComplete.setVisibility(View.GONE);
        } else if (HomeTutorOrderStatus.CONFIRMED.value().equals(orderStatus)) {
            // A confirmed order shows an empty but visible label next to the complete button.
            holder.tvOrderStatus.setText("");
            holder.tvOrderStatus.setVisibility(View.VISIBLE);
            holder.btnReject.setVisibility(View.GONE);
            holder.btnSure.setVisibility(View.GONE);
            holder.btnComplete.setVisibility(View.VISIBLE);
        } else if (HomeTutorOrderStatus.REJECTED.value().equals(orderStatus)) {
            holder.tvOrderStatus.setText("已拒绝");
            holder.tvOrderStatus.setVisibility(View.VISIBLE);
            holder.btnReject.setVisibility(View.GONE);
            holder.btnSure.setVisibility(View.GONE);
            holder.btnComplete.setVisibility(View.GONE);
        } else if (HomeTutorOrderStatus.COMPLETED.value().equals(orderStatus)) {
            holder.tvOrderStatus.setText("交易成功");
            holder.tvOrderStatus.setVisibility(View.VISIBLE);
            holder.btnReject.setVisibility(View.GONE);
            holder.btnSure.setVisibility(View.GONE);
            holder.btnComplete.setVisibility(View.GONE);
        } else if (HomeTutorOrderStatus.SERVICE_COMPLETED.value().equals(orderStatus)) {
            holder.tvOrderStatus.setText("等待付款");
            holder.tvOrderStatus.setVisibility(View.VISIBLE);
            holder.btnReject.setVisibility(View.GONE);
            holder.btnSure.setVisibility(View.GONE);
            holder.btnComplete.setVisibility(View.GONE);
        }
        
        
        // createdAt must be stored as a Long, because a null or an Integer value makes this cast
        // throw. The timestamp goes to StringUtil.friendlyTime to produce the date text.
        holder.tvDatetime.setText(StringUtil.friendlyTime(((Long) item.get("createdAt")).longValue()));
        holder.tvUsername.setText((String) item.get("username"));

        // The token is read once per bind and captured by all three listeners. getLoginUser must
        // return a user here, or this line throws.
        final String authToken = AppContext.getInstance().getLoginUser().authToken;
        
        holder.btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ZhixuebaoApi.confirmOrder(authToken, orderId,
                        new BaseJsonResponseHandler((BaseActivity) mContext, new HandlerCallbackSuccess() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                // The status changes only in the local map, and only after the
                                // server call succeeds. On rebind, the new value routes the row to
                                // the CONFIRMED branch, which shows the complete button.
                                data.get(position).put("status", HomeTutorOrderStatus.CONFIRMED.value());
                                TeacherOrderAdapter.this.notifyDataSetChanged();
                                // After the local update, the callback's inherited onSuccess still
                                // runs.
                                super.onSuccess(response);
                            }
                        }));
            }
        });

        holder.btnReject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ZhixuebaoApi.rejectOrder(authToken, orderId,
                        new BaseJsonResponseHandler((BaseActivity) mContext, new HandlerCallbackSuccess() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                // On rebind, a rejected order goes to the REJECTED branch, which
                                // hides all three buttons.
                                data.get(position).put("status", HomeTutorOrderStatus.REJECTED.value());
                                TeacherOrderAdapter.this.notifyDataSetChanged();
                                super.onSuccess(response);
                            }
                        }));
            }
        });

        holder.btnComplete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ZhixuebaoApi.completeOrder(authToken, orderId,
                        new BaseJsonResponseHandler((BaseActivity) mContext, new HandlerCallbackSuccess() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                // SERVICE_COMPLETED leaves the row waiting for the student's
                                // payment, which moves it to COMPLETED on the student side.
                                data.get(position).put("status", HomeTutorOrderStatus.SERVICE_COMPLETED.value());
                                TeacherOrderAdapter.this.notifyDataSetChanged();
                                super.onSuccess(response);
                            }
                        }));
                
            }
        });

        String profileUrl = (String) item.get("profileUrl");

        // A URL whose text ends in "null", for example one built by appending a null value, is
        // skipped. The row then shows the default picture, not the one a recycled row had.
        if (StringUtil.isNotEmpty(profileUrl) && !profileUrl.endsWith("null")) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(profileUrl, holder.ivProfile, AppContext.getInstance().getDefaultDisplayImageOptions());
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.ivProfile);
            holder.ivProfile.setImageResource(R.drawable.male);
        }

        return convertView;
    }

    public static class ViewHolder {
        public ImageView ivProfile;
        public TextView tvOrderStatus;
        public TextView tvUsername;
        public TextView tvDatetime;
        public Button btnSure;
        public Button btnReject;
        public Button btnComplete;
    }

}
