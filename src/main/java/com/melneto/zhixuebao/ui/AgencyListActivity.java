/*
 * Lists agencies, filtered by province and city, and opens a detail screen when a row is tapped.
 * initData clears the rows and requests the first page of pageSize entries with the current
 * filters. On success it appends the results and ends the loading state through
 * executeOnLoadFinish. The area menu item opens one dialog that first lists provinces and, for a
 * real province, swaps in that province's cities; each final choice calls initData.
 * Pull-to-refresh uses the inherited mState to skip a pull while a load runs, and it also ends in
 * initData.
 */
package com.melneto.zhixuebao.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;

import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.adapter.AgencyAdapter;
import com.melneto.zhixuebao.adapter.BaseListAdapter;
import com.melneto.zhixuebao.adapter.QaActionItemAdapter;
import com.melneto.zhixuebao.api.BaseJsonResponseHandler;
import com.melneto.zhixuebao.api.HandlerCallbackSuccess;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.melneto.zhixuebao.base.BaseActivity;
import com.melneto.zhixuebao.ui.widget.MultiSwipeRefreshLayout;
import com.melneto.zhixuebao.util.HttpApiUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构列表
 */
public class AgencyListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.empty)
    View emptyView;
    @Bind(R.id.lv_main)
    ListView lvMain;
    @Bind(R.id.view_main)
    LinearLayout viewMain;
    @Bind(R.id.swipeRefreshLayout)
    protected MultiSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Wraps the same data list this class fills, so changes to data show after
     * notifyDataSetChanged.
     */
    BaseListAdapter adapter;
    List<Map<String, Object>> data = new ArrayList<>();

    int totalPage;//总页数
    int totalEntry;//总条数
    /**
     * initData sets this to 1 before each request, and the success callback increments it after
     * adding a page.
     */
    int currentPage = 1;//当前页码
    /**
     * Sent as pageSize; because initData always asks for page 1, each load requests the first 1000
     * entries.
     */
    int pageSize = 1000;//每页条数

    /**
     * Filled from the id of the chosen dialog row; the placeholder row gives "0", which initData
     * sends as an empty string.
     */
    String provinceId;
    String cityId;
    List<Map<String, Object>> provinceList; //为省份列表
    List<Map<String, Object>> cityList; //为城市列表
    /**
     * Stored when the area item is tapped, so the dialog callbacks can set the item's title to the
     * chosen place.
     */
    private MenuItem areaItem;
    /**
     * A single dialog serves both the province and the city step; each step replaces its list's
     * adapter and click listener.
     */
    Dialog dlgAction;
    ListView lvAction;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agency_list;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.agency;
    }

    @Override
    public void initView() {
        adapter = new AgencyAdapter(this, data);
        lvMain.setEmptyView(emptyView);
        lvMain.setAdapter(adapter);

        lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes data directly because no header view is added; the id goes out
                // as a string extra that AgencyDetailActivity reads under the same key.
                String agencyId = String.valueOf(data.get(position).get("id"));
                Intent intent = new Intent(AgencyListActivity.this, AgencyDetailActivity.class);
                intent.putExtra("agencyId", agencyId);

                startActivity(intent);
            }
        });

        //区域选择对话框
        dlgAction = new Dialog(AgencyListActivity.this, R.style.action_dialog);
        // The view is inflated with no parent, so the dialog window's size is set explicitly
        // below: full width, with the height fitting the content.
        LinearLayout popView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_qa_action, null);

        dlgAction.setContentView(popView);
        dlgAction.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dlgAction.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        lvAction = (ListView) dlgAction.findViewById(R.id.lv_action);
        lvAction.setFadingEdgeLength(0); // 去掉黑边

        //处理swiperefresh
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        swipeRefreshLayout.setSwipeableChildren(R.id.lv_main, R.id.empty);
    }

    @Override
    public void initData() {
        // Clears old rows so a reload replaces the list instead of adding to it; the adapter is
        // told only after the response adds rows.
        if (data != null && data.size() > 0) {
            data.clear();
        }
        // Overrides onRefresh's reset of currentPage to 0, so every load asks for page 1.
        currentPage = 1;

        // Hidden in the finally block of the success callback, whether or not parsing the counts
        // throws.
        showProgressDialog();

        // TreeMap keeps the parameters sorted by key.
        Map<String, String> params = new TreeMap<>();
        // The placeholder id turns into an empty string, e.g. provinceId "0" sends provinceId="";
        // any other value, including null before any choice, goes in unchanged.
        params.put("provinceId", "0".equals(provinceId) ? "" : provinceId);
        params.put("cityId", "0".equals(cityId) ? "" : cityId);
        params.put("pageSize", pageSize + "");
        params.put("pageNo", currentPage + "");
        ZhixuebaoApi.getAgencies(params, new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    totalEntry = response.getInt("totalEntry");
                    totalPage = response.getInt("totalPage");
                    // data was just cleared, so this exit fires when totalEntry is 0. For example,
                    // totalEntry 0 with size 0 ends loading with nothing added, and
                    // super.onSuccess is not called.
                    if (data.size() >= totalEntry) {
                        executeOnLoadFinish();
                        return;
                    }
                    // With currentPage 1, this runs only when totalPage is 0 while totalEntry is
                    // positive; it shows the last-page toast before ending loading.
                    if (currentPage > totalPage) {
                        AppContext.showToast(R.string.tip_last_page);
                        executeOnLoadFinish();
                        return;
                    }
                    // Incremented before the rows are added, so it names the next page to request.
                    currentPage++;
                    // Rows come from the "agencies" array; adding them and then notifying
                    // refreshes the list.
                    data.addAll(HttpApiUtil.jsonArrayToMapList(response, "agencies", null, null));
                    adapter.notifyDataSetChanged();
                    // totalEntry is positive on this path, so executeOnLoadFinish hides the empty
                    // view.
                    executeOnLoadFinish();

                    super.onSuccess(response);
                } catch (JSONException je) {
                    // Missing count keys land here; the exception is logged and the finally block
                    // still hides the progress dialog.
                    Log.e("Zhixuebao", je.getMessage(), je);
                } finally {
                    hideProgressDialog();
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Loads provinces, then shows the area dialog. Choosing the placeholder reloads at once;
     * choosing a real province fetches its cities and puts them in the same dialog list as a
     * second step.
     */
    private void handleSelectProvince() {
        //加载地区数据
        ZhixuebaoApi.getProvinces(new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The rows are read back below by their id and title keys.
                provinceList = HttpApiUtil.jsonArrayToMapList(response, "provinces", null, null,
                        "id", "geoId", "title", "geoName");
                Map<String, Object> tmp = new HashMap<>();
                // Placeholder row with id 0 at index 0 stands for "no filter"; its id becomes the
                // string "0", which initData sends as empty.
                tmp.put("id", 0);
                tmp.put("title", "区域");
                provinceList.add(0, tmp);

                QaActionItemAdapter qaiAdapter = new QaActionItemAdapter(AgencyListActivity.this, provinceList);
                lvAction.setAdapter(qaiAdapter);
                lvAction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Appending "" turns the Integer 0 of the placeholder, or any other id,
                        // into a string for the "0" comparison.
                        provinceId = provinceList.get(position).get("id") + "";
                        // Choosing "区域" drops the city too, closes the dialog and reloads straight
                        // away. A real province goes on to the city step.
                        if ("0".equals(provinceId)) {
                            cityId = "";
                            dlgAction.hide();
                            // areaItem was stored by onOptionsItemSelected before this dialog
                            // could open, so it is set when this runs.
                            areaItem.setTitle(provinceList.get(position).get("title") + "");
                            //加载数据
                            currentPage = 1;
                            initData();
                        } else {
                            // The dialog stays open while the cities load; its list is replaced
                            // when they arrive.
                            ZhixuebaoApi.getCitiesOfProvince(provinceId, new JsonHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    cityList = HttpApiUtil.jsonArrayToMapList(response, "cities", null, null,
                                            "id", "geoId", "title", "geoName");
                                    Map<String, Object> tmp = new HashMap<String, Object>();
                                    tmp.put("id", 0);
                                    tmp.put("title", "区域");
                                    cityList.add(0, tmp);

                                    QaActionItemAdapter qaiAdapter = new QaActionItemAdapter(AgencyListActivity.this, cityList);
                                    lvAction.setAdapter(qaiAdapter);
                                    lvAction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // The title is set before the "0" check, so picking
                                            // the placeholder shows 区域 and clears cityId, while
                                            // provinceId keeps the chosen province.
                                            cityId = cityList.get(position).get("id") + "";
                                            areaItem.setTitle(cityList.get(position).get("title") + "");
                                            if ("0".equals(cityId)) {
                                                cityId = "";
                                            }
                                            dlgAction.hide();

                                            //加载数据
                                            currentPage = 1;
                                            // initData resets currentPage to 1 again itself.
                                            initData();
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                    // On failure the list keeps the provinces and only a log entry
                                    // is written.
                                    Log.e("Zhixuebao", "errorResponse>" + errorResponse, throwable);
                                }
                            });
                        }
                    }
                });

                // Shown only after the provinces arrive, so the first list the user sees holds
                // provinces.
                dlgAction.show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // On failure the dialog is not shown; only a log entry is written.
                Log.e("Zhixuebao", "errorResponse>" + errorResponse, throwable);
            }
        });
    }

    // ----------------------------------------------------------->处理ActionBar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_area, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_area:
                // Kept so the dialog callbacks can set this item's title to the chosen area.
                areaItem = item;
                handleSelectProvince();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // ----------------------------------------------------------->SwipeRefresh相关
    @Override
    public void onRefresh() {
        // The inherited mState is 1 while a load runs, so a second pull during a load does
        // nothing.
        if (mState == 1) {
            return;
        }

        // Shows the spinner and disables the layout, so it cannot be pulled again until
        // executeOnLoadFinish enables it.
        setSwipeRefreshLoadingState();
        // 标识为正在读取数据
        mState = 1;

        //初始化分页信息
        currentPage = 0;
        // initData sets currentPage back to 1, so this reset mainly clears totalPage before the
        // new response.
        totalPage = 0;

        initData();
    }

    private void setSwipeRefreshLoadingState() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            // Disable the SwipeRefresh if the list is loading new data.
            swipeRefreshLayout.setEnabled(false);
        }
    }

    private void setSwipeRefreshLoadedState() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            // Enable the SwipeRefresh if the list is loaded.
            swipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * Called from each exit of the success callback that reads both counts. It re-enables the
     * pull, sets mState back to 0 and sets the empty view's visibility.
     */
    protected void executeOnLoadFinish() {
        setSwipeRefreshLoadedState();
        // 标识当前处于没有读取数据状态
        mState = 0;
        // Decided by the server's totalEntry, not by data.size(): totalEntry 0 shows the empty
        // view, and any positive total hides it.
        if (totalEntry > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
