/*
 * Shows one agency's name, address, phone, description and logo, and lets the user dial its
 * number. initView wires the call button. initData opens a progress dialog and requests the agency
 * by the agencyId intent extra. Its success callback fills the views through updateUI, which also
 * stores tel for onClick.
 */
package com.melneto.zhixuebao.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.api.BaseJsonResponseHandler;
import com.melneto.zhixuebao.api.HandlerCallbackSuccess;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.melneto.zhixuebao.base.BaseActivity;
import com.melneto.zhixuebao.util.HttpApiUtil;
import com.melneto.zhixuebao.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

import org.json.JSONObject;

/**
 * 机构详细界面
 */
public class AgencyDetailActivity extends BaseActivity {

    @Bind(R.id.to_user_view)
    LinearLayout toUserView;
    @Bind(R.id.to_user_profile)
    ImageView toUserProfile;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_tel)
    TextView tvTel;
    @Bind(R.id.tv_desc)
    TextView tvDesc;
    @Bind(R.id.tv_call_tel)
    TextView tvCallTel;
    @Bind(R.id.view_bottom)
    LinearLayout viewBottom;
    @Bind(R.id.view_main)
    RelativeLayout viewMain;

    /**
     * Written by updateUI from the response and read by onClick; it stays null until the agency
     * has loaded.
     */
    String tel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agency_detail;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.agency_detail;
    }

    @Override
    public void initView() {
        tvCallTel.setOnClickListener(this);
    }

    @Override
    public void initData() {
        showProgressDialog();
        // Passed to getAgencyDetail unchanged; if the extra is missing, this is null.
        String agencyId = getIntent().getStringExtra("agencyId");
        ZhixuebaoApi.getAgencyDetail(agencyId, new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {
            @Override
            public void onSuccess(JSONObject response) {
                // The object under the "agency" key becomes a map before the views are filled;
                // super.onSuccess runs only after updateUI has finished.
                updateUI(HttpApiUtil.jsonObjectToMap(response, "agency", null, null));
                super.onSuccess(response);
            }
        }));
    }

    private void updateUI(Map<String, Object> data) {
        // String.valueOf turns a missing key or a null value into the text "null" rather than
        // throwing.
        String name = String.valueOf(data.get("name"));
        String address = String.valueOf(data.get("address"));
        tel = String.valueOf(data.get("tel"));
        String description = String.valueOf(data.get("description"));
        String logo = String.valueOf(data.get("logo"));

        // A missing logo comes through String.valueOf as text ending in "null". That case skips
        // the image load and leaves the image view unchanged.
        if (StringUtil.isNotEmpty(logo) && !logo.endsWith("null")) {
            ImageLoader.getInstance().displayImage(logo, toUserProfile, AppContext.getDefaultDisplayImageOptions());
        }

        tvName.setText(name);
        tvAddress.setText(address);
        tvTel.setText(tel);
        tvDesc.setText(description);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_call_tel:
                // Builds a URI such as tel:12345; ACTION_DIAL opens the dialer with the number
                // filled in but does not place the call.
                Uri uri = Uri.parse("tel:" + tel);
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(it);
                break;
        }
    }
}
