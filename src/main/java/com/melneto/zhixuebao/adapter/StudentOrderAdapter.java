/*
 * Binds one row of a student's order list: the teacher's name, subject and grade, a teacher-status
 * label, an order-status label, a photo and two buttons. The order status decides which buttons
 * show: the pay button only for SERVICE_COMPLETED, and the comment button only for a COMPLETED
 * order not yet commented. Paying calls the server and, on success, writes COMPLETED into the
 * row's map in the shared data list and refreshes the list. The next getView then shows the
 * comment button instead of the pay button. Commenting opens CommentActivity for the order.
 */
package com.melneto.zhixuebao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.melneto.zhixuebao.model.enums.HomeTutorOrderStatus;
import com.melneto.zhixuebao.ui.CommentActivity;
import com.melneto.zhixuebao.util.StringUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentOrderAdapter extends BaseListAdapter {

    public StudentOrderAdapter(Activity mContext, List<Map<String, Object>> data) {
        super(mContext, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_student_order_item, null);
            holder.ivProfile = (ImageView) convertView.findViewById(R.id.iv_profile);
            holder.tvOrderStatus = (TextView) convertView.findViewById(R.id.tv_order_status);
            holder.tvUsername = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tvTeacherStatus = (TextView) convertView.findViewById(R.id.tv_teacher_status);
            holder.tvSubjectGrade = (TextView) convertView.findViewById(R.id.tv_subject_grade);
            holder.btnPay = (Button) convertView.findViewById(R.id.btn_pay);
            holder.btnComment = (Button) convertView.findViewById(R.id.btn_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> item = data.get(position);

        // Retrieve the item data
        final String orderId = "" + item.get("orderId");
        final String orderStatus = String.valueOf(item.get("status"));
        final String username = (String) item.get("username");
        final String subjectName = (String) item.get("subjectName");
        final String gradeLevelDesc = (String) item.get("gradeLevelDesc");
        final String roleCode = (String) item.get("roleCode");
        // The result is true only when the text equals "true", ignoring case. A Boolean true or
        // the string "TRUE" passes. A missing key becomes "null" and gives false.
        boolean isCommented = Boolean.valueOf("" + item.get("isCommented"));
        holder.tvUsername.setText(username);
        holder.tvSubjectGrade.setText(subjectName + "    " + gradeLevelDesc);
        
        // The substring checked here is "FULLTIME". A role code containing only "FULL" therefore
        // gets the second label, while the grid adapter would give it the first.
        if (roleCode.indexOf("FULLTIME") != -1) {
            holder.tvTeacherStatus.setText("全职老师");
        } else {
            holder.tvTeacherStatus.setText("兼职老师");
        }

        // Statuses are compared as strings, since the map value goes through String.valueOf. Each
        // branch sets both buttons because a recycled row may have either one visible.
        if (HomeTutorOrderStatus.CREATED.value().equals(orderStatus)) {
            holder.tvOrderStatus.setText("等待老师确认");
            holder.btnPay.setVisibility(View.GONE);
            holder.btnComment.setVisibility(View.GONE);
        } else if (HomeTutorOrderStatus.CONFIRMED.value().equals(orderStatus)) {
            holder.tvOrderStatus.setText("已确认");
            holder.btnPay.setVisibility(View.GONE);
            holder.btnComment.setVisibility(View.GONE);
        } else if (HomeTutorOrderStatus.SERVICE_COMPLETED.value().equals(orderStatus)) {
            holder.tvOrderStatus.setText("等待付款");
            holder.btnPay.setVisibility(View.VISIBLE);
            holder.btnComment.setVisibility(View.GONE);
        } else if (HomeTutorOrderStatus.REJECTED.value().equals(orderStatus)) {
            holder.tvOrderStatus.setText("已拒绝");
            holder.btnPay.setVisibility(View.GONE);
            holder.btnComment.setVisibility(View.GONE);
        } else if (HomeTutorOrderStatus.COMPLETED.value().equals(orderStatus)) {
            holder.tvOrderStatus.setText("交易成功");
            holder.btnPay.setVisibility(View.GONE);
            // For a commented COMPLETED order, this label replaces the one set just above and the
            // comment button stays hidden.
            if (isCommented) {
                holder.tvOrderStatus.setText("已评价");
                holder.btnComment.setVisibility(View.GONE);
            } else {
                holder.btnComment.setVisibility(View.VISIBLE);
            }
        }

        String profileUrl = (String) item.get("profileUrl");

        // With no URL the row shows the default picture, not the one a recycled row had.
        if (StringUtil.isNotEmpty(profileUrl)) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(profileUrl, holder.ivProfile);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.ivProfile);
            holder.ivProfile.setImageResource(R.drawable.male);
        }

        // Listeners are replaced on every bind. A recycled row's buttons then act on this row's
        // orderId and position, not those of the row it showed before.
        holder.btnPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ZhixuebaoApi.payForOrder(AppContext.getInstance().getLoginUser().authToken, orderId,
                        new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                // Success is judged only by whether a "success" key is present,
                                // whatever its value.
                                if (response.has("success")) {
                                    AppContext.getInstance().showToast("付款成功");
                                    // Only the local map is updated; nothing is reloaded from the
                                    // server. notifyDataSetChanged then rebinds the visible rows,
                                    // so this row takes the COMPLETED branch.
                                    data.get(position).put("status", HomeTutorOrderStatus.COMPLETED.value());
                                    StudentOrderAdapter.this.notifyDataSetChanged();
                                } else {
                                    // If the response has no "message" key, getString throws. The
                                    // error is then logged and no toast is shown.
                                    try {
                                        AppContext.getInstance().showToast("抱歉，付款失败。原因：" + response.getString("message"));
                                    } catch (JSONException e) {
                                        Log.e("Zhixuebao", e.getMessage(), e);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                    JSONObject errorResponse) {
                                // Called by the HTTP library when the request fails. The error
                                // body is not read, so every failure shows the same toast.
                                AppContext.getInstance().showToast("支付失败.请稍后再试");
                            }
                        });
            }
        });

        holder.btnComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommentActivity.class);
                intent.putExtra("refType", "ORDER");
                intent.putExtra("refId", orderId);
                // The row position goes to CommentActivity along with the order id and the
                // reference type.
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public ImageView ivProfile;
        public TextView tvOrderStatus;
        public TextView tvUsername;
        public TextView tvTeacherStatus;
        public TextView tvSubjectGrade;
        public Button btnPay;
        public Button btnComment;
    }

}
