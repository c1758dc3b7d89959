/*
 * Lists the logged-in user's tutoring orders page by page, with pull-to-refresh and live status
 * updates. initView picks the teacher or student adapter from the role code. getUserOrders
 * requests currentPage and appends the returned orders to dataList, which the adapter shows.
 * Scrolling to the end raises currentPage and loads again. onRefresh clears everything and
 * restarts at page 1, and mState blocks a second refresh until executeOnLoadFinish resets it.
 * Order changes posted on EventBus update the matching row in place, so the activity registers in
 * onCreate and unregisters in onDestroy.
 */
package com.melneto.zhixuebao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.adapter.BaseListAdapter;
import com.melneto.zhixuebao.adapter.StudentOrderAdapter;
import com.melneto.zhixuebao.adapter.TeacherOrderAdapter;
import com.melneto.zhixuebao.api.BaseJsonResponseHandler;
import com.melneto.zhixuebao.api.HandlerCallbackSuccess;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.melneto.zhixuebao.base.BaseActivity;
import com.melneto.zhixuebao.event.OrderStateChanged;
import com.melneto.zhixuebao.model.enums.HomeTutorOrderStatus;
import com.melneto.zhixuebao.ui.widget.MultiSwipeRefreshLayout;
import com.melneto.zhixuebao.util.HttpApiUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人订单列表
 */
public class OrderListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.lv_main)
    ListView lvMain;
    @Bind(R.id.empty)
    View emptyView;
    @Bind(R.id.swipeRefreshLayout)
    protected MultiSwipeRefreshLayout swipeRefreshLayout;

    BaseListAdapter adapter;
    List<Map<String, Object>> dataList = new ArrayList<>();
    int totalEntry;
    int totalPage;
    int currentPage = 1;
    int pageSize = 25;
    boolean isTeacher = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity registers here, before any event can arrive. The matching unregister in
        // onDestroy stops EventBus from holding a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_orderlist;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.my_order;
    }

    @Override
    public void initView() {
        String roleCode = AppContext.getInstance().getLoginUser().roleCode;
        // This is a substring match, so any role code containing TEACHER selects the teacher
        // adapter. A null code falls through to the student adapter.
        if (roleCode != null && roleCode.indexOf("TEACHER") != -1) {//教师端
            adapter = new TeacherOrderAdapter(this, dataList);
            isTeacher = true;
        } else {
            adapter = new StudentOrderAdapter(this, dataList);
        }
        lvMain.setEmptyView(emptyView);
        lvMain.setAdapter(adapter);
        lvMain.setOnScrollListener(new MyScrollListener(adapter, this) {
            @Override
            public void loadMore() {
                // With totalPage 3, scrolling to the end loads page 2, then page 3. The next
                // attempt only shows the last-page toast.
                if (totalPage > 1) {
                    // currentPage is checked before it is raised. Loading stops once it reaches
                    // totalPage, and a single page never pages.
                    if (currentPage >= totalPage) {
                        AppContext.getInstance().showToast(R.string.tip_last_page);
                    } else {
                        currentPage++;
                        getUserOrders();
                    }
                }
            }
        });
        lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map = dataList.get(position);
                Intent intent = new Intent(OrderListActivity.this, HomeTutorOrderDetailActivity.class);
                // The order id is sent as text, and String.valueOf turns a missing orderId into
                // the text null. The position sent here is the dataList index that
                // onEventMainThread expects in an OrderStateChanged event.
                intent.putExtra("id", String.valueOf(map.get("orderId")));
                intent.putExtra("position", position);
                intent.putExtra("isTeacher", isTeacher);
                OrderListActivity.this.startActivity(intent);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        swipeRefreshLayout.setSwipeableChildren(R.id.lv_main, R.id.empty);
    }

    public void getUserOrders() {
        showProgressDialog();
        // The parameters go into a TreeMap, so they iterate sorted by key: authToken, pageNo,
        // pageSize.
        Map<String, String> bizMap = new TreeMap<>();
        bizMap.put("authToken", AppContext.getInstance().getLoginUser().authToken);
        bizMap.put("pageNo", String.valueOf(currentPage));
        bizMap.put("pageSize", String.valueOf(pageSize));
        ZhixuebaoApi.getUserOrders(bizMap, new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    OrderListActivity.this.totalEntry = response.getInt("totalEntry");
                    OrderListActivity.this.totalPage = response.getInt("totalPage");
                    // Orders are appended, not replaced, so pages build up. Callers that want a
                    // fresh list clear dataList first, as initData and onRefresh do.
                    OrderListActivity.this.dataList.addAll(HttpApiUtil.jsonArrayToMapList(response, "orders", null, null));
                    OrderListActivity.this.adapter.notifyDataSetChanged();
                    executeOnLoadFinish();
                    super.onSuccess(response);
                } catch (JSONException e) {
                    // A parse failure still runs executeOnLoadFinish, so mState returns to 0 and
                    // the swipe layout is re-enabled. Without this, onRefresh would keep returning
                    // early and no later refresh could start.
                    Log.e("Zhixuebao", "解析数据错误", e);
                    AppContext.getInstance().showToast("解析数据错误");
                    executeOnLoadFinish();
                } finally {
                    // The finally block hides the dialog shown at the start of getUserOrders,
                    // whether or not parsing succeeded.
                    hideProgressDialog();
                }
            }
        }));
    }

    @Override
    public void initData() {
        // Clearing first stops a repeated initData from showing the orders twice, since
        // getUserOrders only appends.
        if (dataList.size() > 0) {
            dataList.clear();
        }
        getUserOrders();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh() {
        // 1: refreshing in progress
        if (mState == 1) {
            return;
        }
        setSwipeRefreshLoadingState();
        mState = 1;
        // Paging restarts at page 1 with totalPage 0, so loadMore stays idle until the first
        // response sets the real page count.
        currentPage = 1;
        totalPage = 0;
        dataList.clear();
        getUserOrders();
    }

    private void setSwipeRefreshLoadingState() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            // Disabling the layout stops another pull while a load runs.
            // setSwipeRefreshLoadedState reverses both settings.
            swipeRefreshLayout.setEnabled(false);
        }
    }

    private void setSwipeRefreshLoadedState() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(true);
        }
    }

    protected void executeOnLoadFinish() {
        setSwipeRefreshLoadedState();
        mState = 0;
        // The server's totalEntry count, not the list size, decides whether the empty view shows.
        if (totalEntry > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The onEventMainThread name is an EventBus convention that makes this run on the main thread,
     * where dataList and the adapter can be changed. A position of -1 means there is no row to
     * update.
     */
    public void onEventMainThread(OrderStateChanged event) {
        Log.d("Zhixuebao", "event:" + event);
        int position = event.position;
        if (position != -1) {
            // A COMMENTED status only sets the isCommented flag and leaves the row's status value
            // as it was. Any other status replaces the status value.
            if (HomeTutorOrderStatus.COMMENTED.value().equals(event.status)) {
                dataList.get(position).put("isCommented", true);
                adapter.notifyDataSetChanged();
            } else {
                dataList.get(position).put("status", event.status);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
