/*
 * Paged list of wallet transactions with pull-to-refresh and scroll-to-load-more. getData sends
 * the token, current page and page size, then appends the returned walletTrans entries to
 * dataList, which the adapter displays. It also records totalEntry and totalPage from the
 * response. Scrolling advances currentPage until the last page is reached. A refresh resets to
 * page 1, empties the list and fetches again. mState is set to 1 while a refresh runs and reset to
 * 0 when a load finishes, which blocks overlapping refreshes.
 */
package com.melneto.zhixuebao.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.adapter.BaseListAdapter;
import com.melneto.zhixuebao.adapter.WalletTransAdapter;
import com.melneto.zhixuebao.api.BaseJsonResponseHandler;
import com.melneto.zhixuebao.api.HandlerCallbackSuccess;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.melneto.zhixuebao.base.BaseActivity;
import com.melneto.zhixuebao.ui.widget.MultiSwipeRefreshLayout;
import com.melneto.zhixuebao.util.HttpApiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletTransActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.swipeRefreshLayout)
    protected MultiSwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.lv_main)
    ListView lvMain;
    @Bind(R.id.empty)
    TextView emptyView;
    /**
     * Rows from all loaded pages, shared with the adapter. It is changed in place and each change
     * is followed by notifyDataSetChanged.
     */
    List<Map<String, Object>> dataList;
    BaseListAdapter adapter;
    /**
     * A 1-based page number sent as pageNo; totalPage and totalEntry stay 0 until the first
     * response arrives.
     */
    int currentPage;
    int pageSize;
    int totalPage;
    int totalEntry;

    /**
     * Starts on page 1 with 25 entries per request.
     */
    public WalletTransActivity() {
        this.dataList = new ArrayList<Map<String, Object>>();
        this.currentPage = 1;
        this.pageSize = 25;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_trans;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.wallet_trans;
    }

    @Override
    public void initView() {
        adapter = new WalletTransAdapter(this, dataList);
        lvMain.setEmptyView(emptyView);
        lvMain.setAdapter(adapter);

        // Nothing is fetched when totalPage is 0 or 1. With totalPage 3 and currentPage 3, a
        // last-page toast is shown instead of a request.
        lvMain.setOnScrollListener(new MyScrollListener(adapter, this) {
            @Override
            public void loadMore() {
                if (totalEntry > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                if (totalPage > 1) {
                    if (currentPage >= totalPage) {
                        AppContext.getInstance().showToast(R.string.tip_last_page);
                    } else {
                        currentPage++;
                        getData();
                    }
                }
            }
        });

        //----------- swipeRefreshLayout事件处理
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
                R.color.swiperefresh_color2, R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);
        swipeRefreshLayout.setSwipeableChildren(R.id.lv_main, R.id.empty);
    }

    public void getData() {
        showProgressDialog();

        // TreeMap keeps the parameters sorted by key: authToken, pageNo, pageSize.
        Map<String, String> bizMap = new TreeMap<String, String>();
        bizMap.put("authToken", AppContext.getInstance().getLoginUser().authToken);
        bizMap.put("pageNo", String.valueOf(currentPage));
        bizMap.put("pageSize", String.valueOf(pageSize));
        ZhixuebaoApi.getWalletTrans(bizMap, new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // getInt throws when a count is missing. The catch then shows an error toast
                    // with nothing appended, and the finally hides the progress dialog on both
                    // paths.
                    totalEntry = response.getInt("totalEntry");
                    totalPage = response.getInt("totalPage");
                    dataList.addAll(HttpApiUtil.jsonArrayToMapList(response, "walletTrans", null, null));
                    adapter.notifyDataSetChanged();
                    executeOnLoadFinish();

                    super.onSuccess(response);
                } catch (JSONException e) {
                    Log.e("Zhixuebao", "解析数据错误", e);
                    AppContext.getInstance().showToast("解析数据错误");
                } finally {
                    hideProgressDialog();
                }
            }
        }));
    }

    @Override
    public void initData() {
        getData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // 1: 正在刷新
        if (mState != 1) {
            setSwipeRefreshLoadingState();
            mState = 1;
            // The page and totals are reset and the list is emptied before fetching, so page 1
            // replaces the old rows rather than being appended after them.
            currentPage = 1;
            totalPage = 0;
            dataList.clear();
            adapter.notifyDataSetChanged();
            getData();
        }
    }

    /**
     * 这里是重新设置下拉刷新的状态
     */
    private void setSwipeRefreshLoadingState() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            // 防止多次重复刷新
            swipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * 恢复SwipeRefreshLayout状态
     */
    private void setSwipeRefreshLoadedState() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * 加载完毕
     */
    protected void executeOnLoadFinish() {
        setSwipeRefreshLoadedState();
        // Clearing mState lets the next pull start a refresh.
        mState = 0;
        if (totalEntry > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
