/*
 * Shows one page-by-page list of the logged-in user's questions or answers, with pull-to-refresh
 * and loading more on scroll. The subclass's adapter from getAdapter decides which request getData
 * sends and where a tapped row leads. getData sends currentPage and pageSize. processData or
 * handleFailure then ends the load through executeOnLoadFinish, which clears the refresh state
 * (mState back to 0) and shows or hides the empty view. currentPage, totalPage and totalEntry are
 * shared by the scroll listener, onRefresh and the response handlers, and onRefresh resets them
 * before it starts over from page 1.
 */
package com.melneto.zhixuebao.ui.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.adapter.BaseListAdapter;
import com.melneto.zhixuebao.adapter.MyAnswerAdapter;
import com.melneto.zhixuebao.adapter.MyQuestionAdapter;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.melneto.zhixuebao.base.BaseFragment;
import com.melneto.zhixuebao.ui.AnswerActivity;
import com.melneto.zhixuebao.ui.MyScrollListener;
import com.melneto.zhixuebao.ui.widget.MultiSwipeRefreshLayout;
import com.melneto.zhixuebao.util.HttpApiUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class QaListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected BaseListAdapter adapter;

    /**
     * Rows from every loaded page, appended in order; a row's list position is used as the index
     * into this list on click.
     */
    protected List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

    @Bind(R.id.lv_main)
    protected ListView lvMain;
    @Bind(R.id.empty)
    protected View emptyView;
    @Bind(R.id.swipeRefreshLayout)
    protected MultiSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Next page to request, 1-based; it advances only after a page parses.
     */
    int currentPage = 1;

    /**
     * Page count from the last response; 0 after a refresh until the first page answers.
     */
    int totalPage;

    /**
     * Row count from the last response; 0 makes executeOnLoadFinish show the empty view.
     */
    int totalEntry;

    int pageSize = 25;

    public QaListFragment() {
    }

    @Override
    public void initView(View view) {
        // The adapter must exist before the listeners below are created, because they check its
        // type.
        adapter = getAdapter();
        lvMain.setEmptyView(emptyView);
        lvMain.setAdapter(adapter);
        lvMain.setOnScrollListener(new MyScrollListener(adapter, getActivity()) {
            @Override
            public void loadMore() {
                // Loading more is skipped when the server reported one page or none. Example:
                // totalPage 3; page 3 loads, currentPage becomes 4, and the next scroll to the
                // bottom shows the last-page toast instead of sending a request.
                if (totalPage > 1) {
                    if (currentPage > totalPage) {
                        AppContext.getInstance().showToast(R.string.tip_last_page);
                    } else {
                        getData();
                    }
                }
            }
        });
        lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter instanceof MyQuestionAdapter) {
                    Intent intent = new Intent(getActivity(), AnswerActivity.class);
                    // A question row carries its own "id", which opens that question.
                    intent.putExtra("id", String.valueOf(data.get(position).get("id")));
                    intent.putExtra("title","我的问题详情");
                    startActivity(intent);
                } else if (adapter instanceof MyAnswerAdapter) {

                    Boolean adopted = (Boolean)data.get(position).get("adopted");
                    Intent intent = new Intent(getActivity(), AnswerActivity.class);
                    // An answer row opens its parent question ("question.id") and passes the
                    // answering user's id, with fromAnswer set to true.
                    intent.putExtra("id", String.valueOf(data.get(position).get("question.id")));
                    intent.putExtra("title","问题详情");
                    intent.putExtra("answerUserId", String.valueOf(data.get(position).get("user.id")));
                    intent.putExtra("fromAnswer", true);
                    startActivity(intent);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
                R.color.swiperefresh_color2, R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);
        // Both the list and the empty view can start the swipe gesture, so the user can refresh
        // when there are no rows.
        swipeRefreshLayout.setSwipeableChildren(R.id.lv_main, R.id.empty);
    }

    @Override
    public void initData() {
        getData();
    }

    private void getData(){
        showProgressDialog();
        // TreeMap keeps the parameters sorted by key: authToken, pageNo, pageSize.
        Map<String, String> bizMap = new TreeMap<>();
        bizMap.put("authToken",AppContext.getInstance().getLoginUser().authToken);
        bizMap.put("pageNo",String.valueOf(currentPage));
        bizMap.put("pageSize",String.valueOf(pageSize));

        // MyQuestionAdapter and MyAnswerAdapter are the only two types that send a request here.
        // Each one reads its rows from a differently named array in the response.
        if (adapter instanceof MyQuestionAdapter) {
            ZhixuebaoApi.getUserQuestions(bizMap, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    processData(response, "questions");
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    handleFailure(throwable);
                }
            });
        } else if (adapter instanceof MyAnswerAdapter){
            ZhixuebaoApi.getUserAnswers(bizMap, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    processData(response, "answers");
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    handleFailure(throwable);
                }
            });
        }
    }

    /**
     * If the JSON fails to parse, nothing is appended and currentPage does not advance, so the
     * same page is requested next time; the user is told and the refresh state is reset. The
     * progress dialog is hidden either way.
     */
    private void processData(JSONObject response, String listname) {
        try{
            totalPage = response.getInt("totalPage");
            totalEntry = response.getInt("totalEntry");
            // Rows are appended, not replaced, so earlier pages stay in the list.
            data.addAll(HttpApiUtil.jsonArrayToMapList(response, listname, null, null));

            currentPage++;
            adapter.notifyDataSetChanged();
            executeOnLoadFinish();
        }catch (JSONException e) {
            Log.e("Zhixuebao", "解析数据发生错误", e);
            AppContext.getInstance().showToast(R.string.tip_parse_error);
            executeOnLoadFinish();
        } finally {
            hideProgressDialog();
        }
    }

    /**
     * currentPage is left unchanged, so the next scroll retries the same page. The refresh state
     * is reset, so the user can pull to refresh again.
     */
    private void handleFailure(Throwable throwable) {
        Log.e("Zhixuebao", "加载数据发生错误", throwable);
        AppContext.getInstance().showToast(R.string.tip_network_error);
        // Called before the dialog is hidden so mState returns to 0 and a new refresh is allowed.
        executeOnLoadFinish();
        hideProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // state 1: refreshing
        if (mState != 1) {
            setSwipeRefreshLoadingState();
            mState = 1;
            // Resetting currentPage to 1 and totalPage to 0 keeps loadMore from firing until page
            // 1 reports new totals. The list is cleared before the request, not when the response
            // arrives.
            currentPage = 1;
            totalPage = 0;
            data.clear();
            getData();
        }
    }

    private void setSwipeRefreshLoadingState() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            // Prevent multiple user-initiated invocations during loading by
            // disabling the SwipeRefreshLayout until loading completes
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
        // state 0: idle
        mState = 0;
        // After a failed load totalEntry keeps its last value, so the empty view stays as it was.
        if (totalEntry > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called once, from initView. Its runtime type selects both the endpoint in getData and what a
     * row click opens.
     */
    public abstract BaseListAdapter getAdapter();
}
