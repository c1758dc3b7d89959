/*
 * Home screen: initView wires the four shortcut buttons and the recommended-teacher grid, then
 * initData, only when a connection exists, requests teachers and banner images asynchronously. The
 * responses refill two lists that are shared with the grid adapter and the banner, so the lists
 * are changed in place and never replaced. Banner auto-turning is started either in onResume or
 * when the images arrive, and stopped in onPause and onDestroy, all guarded by a non-empty image
 * list. The order and recharge buttons require login and otherwise open the login screen with the
 * intended destination attached.
 */
package com.melneto.zhixuebao.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.adapter.RecommandTeacherAdapter;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.melneto.zhixuebao.base.BaseFragment;
import com.melneto.zhixuebao.ui.AgencyListActivity;
import com.melneto.zhixuebao.ui.HomeTutorListActivity;
import com.melneto.zhixuebao.ui.LoginActivity;
import com.melneto.zhixuebao.ui.OrderListActivity;
import com.melneto.zhixuebao.ui.RechargeActivity;
import com.melneto.zhixuebao.ui.TeacherDetailActivity;
import com.melneto.zhixuebao.ui.WebActivity;
import com.melneto.zhixuebao.util.DeviceUtil;
import com.melneto.zhixuebao.util.HttpApiUtil;
import com.melneto.zhixuebao.util.StringUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {
    @Bind(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @Bind(R.id.btn_order)
    ImageButton btnOrder;
    @Bind(R.id.btn_hometutor)
    ImageButton btnHometutor;
    @Bind(R.id.btn_org)
    ImageButton btnOrg;
    @Bind(R.id.btn_recharge)
    ImageButton btnRecharge;
    @Bind(R.id.gv_teacher)
    GridView gvTeacher;

    /**
     * Created in initView; the teacher response handler calls it, so initView must run before that
     * response is handled.
     */
    RecommandTeacherAdapter teacherAdapter;
    /**
     * This exact list instance is given to the adapter, so updates use clear and addAll followed
     * by notifyDataSetChanged; assigning a new list would leave the grid showing the old one.
     */
    List<Map<String, Object>> teachers = new ArrayList<Map<String, Object>>();
    /**
     * Passed to the banner as its page data, and its size is the guard for every start and stop of
     * turning.
     */
    List<Map<String, Object>> networkImages = new ArrayList<Map<String, Object>>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(View view) {
        btnOrder.setOnClickListener(this);
        btnHometutor.setOnClickListener(this);
        btnOrg.setOnClickListener(this);
        btnRecharge.setOnClickListener(this);

        teacherAdapter = new RecommandTeacherAdapter(getActivity(), teachers);
        gvTeacher.setAdapter(teacherAdapter);
        gvTeacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position indexes the same list the adapter shows; a missing "userId" becomes the
                // text "null" through String.valueOf.
                String teacherId = String.valueOf(teachers.get(position).get("userId"));
                Intent intent = new Intent(getActivity(), TeacherDetailActivity.class);
                intent.putExtra("teacherId", teacherId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // Offline, nothing is requested, both lists stay empty, and the turning guards in
        // onResume, onPause and onDestroy do nothing.
        if (DeviceUtil.hasInternet()) {
            getRecommTeachers();
            getAdImages();
        }
    }

    /**
     * call api to get recommended teachers
     */
    private void getRecommTeachers() {
        ZhixuebaoApi.getRecommndedTeachers(new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Only the presence of the "success" key is checked, not its value; otherwise
                    // the "message" text is shown, and if that key is also absent getString throws
                    // and the conversion-error toast appears instead.
                    if (response.has("success")) {
                        // Clearing first makes a repeated load replace the grid contents instead
                        // of appending to them.
                        teachers.clear();
                        List<Map<String, Object>> newTeachers = HttpApiUtil.jsonArrayToMapList(response, "teachers", null, null);
                        teachers.addAll(newTeachers);
                        teacherAdapter.notifyDataSetChanged();
                    } else {
                        AppContext.getInstance().showToast(response.getString("message"));
                    }
                } catch (JSONException ex) {
                    AppContext.getInstance().showToast("数据转换错误");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failed request is only logged, so the grid keeps whatever it showed before.
                Log.e("Zhixuebao", "获取推荐老师发生异常", throwable);
            }
        });
    }

    /**
     * call api to get advertisement images
     */
    private void getAdImages() {
        ZhixuebaoApi.getFocusImg(new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.has("success")) {
                        networkImages.clear();
                        // The list is refilled before setPages, which then receives the same
                        // instance holding the new entries.
                        networkImages.addAll(HttpApiUtil.jsonArrayToMapList(response, "imgs", null, null));
                        // The indicator drawables are given as unselected, then focused.
                        convenientBanner.setPages(
                                new CBViewHolderCreator<NetworkImageHolderView>() {
                                    @Override
                                    public NetworkImageHolderView createHolder() {
                                        // Each banner page gets its own holder, and that holder
                                        // keeps the page's ImageView.
                                        return new NetworkImageHolderView();
                                    }
                                }, networkImages)
                                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                                .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
                        // Images that arrive after onResume start the turning here.
                        if (isResumed() && networkImages.size() > 0)
                            convenientBanner.startTurning(5000);
                    } else {
                        AppContext.getInstance().showToast(response.getString("message"));
                    }
                } catch (JSONException ex) {
                    AppContext.getInstance().showToast("数据转换错误");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.e("Zhixuebao", "获取焦点图发生异常", throwable);
            }
        });
    }

    @Override
    public void onResume() {
        // Turning starts here if images had already loaded by the time the fragment resumes;
        // otherwise getAdImages starts it when they arrive.
        super.onResume();
        //开始自动翻页
        if (convenientBanner !=null && networkImages.size() > 0)
            convenientBanner.startTurning(5000);
    }

    @Override
    public void onPause() {
        // Stops only under the same condition turning was started, so a banner with no pages is
        // left untouched.
        super.onPause();
        //停止翻页
        if (convenientBanner !=null && networkImages.size() > 0)
            convenientBanner.stopTurning();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // In the two login-gated cases, the break inside the if skips the login path when the user
        // is logged in.
        switch (view.getId()) {
            case R.id.btn_order:
                if (AppContext.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), OrderListActivity.class);
                    startActivity(intent);
                    break;
                }
                //没有登录时，到登录界面
                intent = new Intent(getActivity(), LoginActivity.class);
                // The destination's class name travels with the login intent under
                // "returnToActivity", so the login screen can tell where the user was headed.
                intent.putExtra("returnToActivity", OrderListActivity.class.getName());
                startActivity(intent);
                break;

            case R.id.btn_hometutor:
                intent = new Intent(getActivity(), HomeTutorListActivity.class);
                getActivity().startActivity(intent);
                break;

            case R.id.btn_org:
                intent = new Intent(getActivity(), AgencyListActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_recharge:
                if (AppContext.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), RechargeActivity.class);
                    startActivity(intent);
                    break;
                }
                //没有登录时，到登录界面
                intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("returnToActivity", RechargeActivity.class.getName());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Uses the same guard as onPause, so turning is stopped here even if onPause did not stop
        // it.
        super.onDestroy();
        //停止翻页
        if (convenientBanner !=null && networkImages.size() > 0)
            convenientBanner.stopTurning();
    }

    /**
     * 广告图片ViewHolder
     */
    class NetworkImageHolderView implements CBPageAdapter.Holder<Map<String, Object>> {
        /**
         * Set in createView and used by UpdateUI, so createView must run first for each holder.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, final Map<String, Object> data) {
            // The default image is shown first, so a page whose path is empty or unusable displays
            // it instead of an earlier picture.
            imageView.setImageResource(R.drawable.img_default);
            String profileUrl = (String) data.get("imgPath");
            final String url = (String)data.get("url");
            final String name = (String)data.get("name");
            // A path ending in "null" is handled like an empty one: no load is started and no
            // click handler is attached.
            if (StringUtil.isNotEmpty(profileUrl) && !profileUrl.endsWith("null")) {
                ImageLoader.getInstance().displayImage(profileUrl, imageView, AppContext.getInstance().getDefaultDisplayImageOptions());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The link is checked when tapped, so an image without a "url" loads
                        // normally but ignores clicks.
                        if (StringUtil.isNotEmpty(url)) {
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("name", name);
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }
}
