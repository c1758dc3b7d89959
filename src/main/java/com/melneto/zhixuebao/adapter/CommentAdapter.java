/*
 * Renders one list row per comment map, showing the commenter's name, the comment text, a star
 * rating and an avatar. Rows are recycled through a ButterKnife-bound ViewHolder kept in the view
 * tag.
 */
package com.melneto.zhixuebao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class CommentAdapter extends BaseListAdapter {

    public CommentAdapter(Activity mContext,
            List<Map<String, Object>> data) {
        super(mContext, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if(convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(
                    R.layout.listview_comment_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        Map<String, Object> map = data.get(position);
        String username = (String)map.get("username");
        String gender = (String)map.get("gender");
        String content = (String)map.get("content");
        // The value is turned into text and then parsed, so an Integer 4, a Long 4 or the string 4
        // all give 4. A missing value becomes the text null and, like 4.5, makes Integer.valueOf
        // throw NumberFormatException.
        int rating = Integer.valueOf("" + map.get("rating"));
        String profileUrl = (String)map.get("profileUrl");

        holder.tvUsername.setText(username);
        holder.tvComment.setText(content);
        holder.rating.setRating(rating);

        // A profileUrl that is empty or ends in the text null is treated as absent. The avatar
        // then falls back to the female drawable for gender F and to the male drawable for
        // anything else, including null.
        if(StringUtil.isNotEmpty(profileUrl) && !profileUrl.endsWith("null")) {
            ImageLoader.getInstance().displayImage(profileUrl, holder.ivProfile, AppContext.getInstance().getDefaultDisplayImageOptions());
        } else if ("F".equals(gender)) {
            holder.ivProfile.setImageDrawable(mContext.getResources().getDrawable(R.drawable.female));
        } else {
            holder.ivProfile.setImageDrawable(mContext.getResources().getDrawable(R.drawable.male));
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_profile) ImageView ivProfile;
        @Bind(R.id.tv_username) TextView tvUsername;
        @Bind(R.id.rating) RatingBar rating;
        @Bind(R.id.tv_comment) TextView tvComment;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
