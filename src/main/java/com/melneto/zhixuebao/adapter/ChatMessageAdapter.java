/*
 * Renders chat messages in a list, one row per map in data, and shows each message either on the
 * user's own side or on the other party's side. getView reuses a recycled row through a
 * ButterKnife-bound ViewHolder and picks the side from the isMine value. It then starts an
 * asynchronous server lookup that fills that side's avatar when the response arrives. Rows carry
 * the keys username, isMine and content.
 */
package com.melneto.zhixuebao.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.C;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageAdapter extends BaseListAdapter {

    public ChatMessageAdapter(Activity mContext, List<Map<String, Object>> data) {
        super(mContext, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A row is inflated and bound only when no recycled view is offered. Its holder is kept in
        // the view tag, so later reuse skips the id lookups.
        ViewHolder viewHolder = null;
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listview_chat_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        Map<String, Object> map = data.get(position);
        String username = (String)map.get("username");
        String ismine = (String)map.get("isMine");
        String content = (String)map.get("content");
        // Only the exact string Y counts as the user's own message; null or any other value puts
        // the row on the other side. The unused side is set GONE, so a recycled row shows just one
        // bubble.
        if ("Y".equals(ismine)) {
            viewHolder.mineContent.setText(content);
            viewHolder.toUserView.setVisibility(View.GONE);
            viewHolder.mineView.setVisibility(View.VISIBLE);
            // The first seven characters, the length of the prefix constant, are cut off: for
            // username huanxin42 the lookup id is 42. A username shorter than seven characters
            // makes substring throw.
            setUsernameAndAvatar(username.substring(C.HUANXIN_PREFIX.length()), viewHolder.mineProfile);
        } else {
            viewHolder.toUserContent.setText(content);
            viewHolder.mineView.setVisibility(View.GONE);
            viewHolder.toUserView.setVisibility(View.VISIBLE);
            setUsernameAndAvatar(username.substring(C.HUANXIN_PREFIX.length()), viewHolder.toUserProfile);
        }

        return convertView;
    }


    /**
     * Fetches the user by id and, on success, sets profileView from the first entry of the users
     * array. It loads that entry's profileUrl image through ImageLoader when present, and
     * otherwise uses a female or male drawable chosen by gender. An empty array leaves the image
     * unchanged, and a JSON error is only logged.
     */
    private void setUsernameAndAvatar(String userid,final ImageView profileView) {
        ZhixuebaoApi.getUsernameAndAvator(userid, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    JSONArray users = response.getJSONArray("users");
                    if(users != null && users.length() > 0) {
                        JSONObject jsonUser = users.getJSONObject(0);
                        jsonUser.getString("username");
                        String gender = users.getJSONObject(0).getString("gender");
                        String profileUrl = jsonUser.getString("profileUrl");
                        if(!TextUtils.isEmpty(profileUrl) && !profileUrl.endsWith("null")) {
                            ImageLoader.getInstance().displayImage(profileUrl, profileView, AppContext.getInstance().getDefaultDisplayImageOptions());
                        } else if ("F".equals(gender)) {
                            profileView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.female));
                        } else {
                            profileView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.male));
                        }
                    }
                } catch (JSONException e) {
                    Log.e(C.TAG, e.getMessage(), e);
                }
            }
        });
    }

    static class ViewHolder {
        @Bind(R.id.to_user_profile) ImageView toUserProfile;
        @Bind(R.id.to_user_content) TextView toUserContent;
        @Bind(R.id.to_user_view) LinearLayout toUserView;
        @Bind(R.id.mine_content) TextView mineContent;
        @Bind(R.id.mine_profile) ImageView mineProfile;
        @Bind(R.id.mine_view) LinearLayout mineView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
