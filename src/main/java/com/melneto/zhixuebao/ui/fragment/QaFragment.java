/*
 * Shows a paged list of questions that can be narrowed by reward amount, subject and grade, and
 * opens AnswerActivity with the id of a tapped row. Every load goes through getQuestion, which
 * sends the four filter strings plus currentPage and pageSize and appends the returned rows to
 * questionList, the list the QuestionAdapter reads from. initData, a filter pick, pull-to-refresh
 * and loadMore each set currentPage, and all but loadMore clear the list before calling it. One
 * shared dialog shows the choices for whichever filter was tapped; amount choices are built
 * locally, while subject and grade choices are fetched once and kept. executeOnLoadFinish ends
 * every finished load by resetting the refresh widget, mState and the empty view.
 */
package com.melneto.zhixuebao.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.adapter.QaActionItemAdapter;
import com.melneto.zhixuebao.adapter.QuestionAdapter;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.melneto.zhixuebao.base.BaseFragment;
import com.melneto.zhixuebao.ui.AnswerActivity;
import com.melneto.zhixuebao.ui.MyScrollListener;
import com.melneto.zhixuebao.ui.widget.MultiSwipeRefreshLayout;
import com.melneto.zhixuebao.util.HttpApiUtil;
import com.melneto.zhixuebao.util.StringUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QaFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bound by QaFragment$$ViewBinder; the three view_* rows are tap targets handled in onClick,
     * and the tv_* labels show the current choice of each filter.
     */
    @Bind(R.id.view_money) View viewMoney;
    @Bind(R.id.view_subject) View viewSubject;
    @Bind(R.id.view_grade) View viewGrade;
    @Bind(R.id.view_top) View viewTop;
    @Bind(R.id.tv_money) TextView tvMoney;
    @Bind(R.id.tv_subject) TextView tvSubject;
    @Bind(R.id.tv_grade) TextView tvGrade;
    @Bind(R.id.lv_main) ListView lvQuestion;
    @Bind(R.id.empty) View emptyView;
    @Bind(R.id.swipeRefreshLayout)
    protected MultiSwipeRefreshLayout swipeRefreshLayout;
    /**
     * One dialog serves all three filters; initActionList swaps lvAction's adapter and click
     * handler each time it is shown.
     */
    Dialog dlgAction;
    ListView lvAction;
    /**
     * Shared with questionAdapter, so rows are added or cleared in place and the adapter is then
     * notified rather than replaced.
     */
    List<Map<String, Object>> questionList = new ArrayList<>();
    QuestionAdapter questionAdapter;
    /**
     * Both come from the latest successful response; totalPage gates loadMore and totalEntry
     * decides whether the empty view shows.
     */
    int totalPage;
    int totalEntry;
    /**
     * 1-based page number, sent as pageNo.
     */
    int currentPage = 1;
    int pageSize = 25;
    /**
     * Null until first needed; moneyList is built locally, the other two are fetched from the
     * server on first use.
     */
    List<Map<String, Object>> moneyList;
    List<Map<String, Object>> subjectList;
    List<Map<String, Object>> gradeLevelList;
    /**
     * Current filter values, sent with every question request. Each is set to "" by initData and
     * when the id-0 row of its list is picked.
     */
    String rewardAmountFrom, rewardAmountTo, subjectId, gradeLevel;
    /**
     * Indexed by the id of a row in moneyList: "a-b" splits into rewardAmountFrom a and
     * rewardAmountTo b, and a value without a dash sets only the lower bound. Index 0 is never
     * read, because id 0 clears both bounds.
     */
    String[] moneyToken = {"", "1-499", "500-999", "1000-4999", "5000-9999", "10000"};

    public QaFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qa;
    }

    @Override
    public void initView(View view) {
        // Taps on the three filter rows go to onClick below, which picks the handler by view id.
        viewMoney.setOnClickListener(this);
        viewGrade.setOnClickListener(this);
        viewSubject.setOnClickListener(this);
        questionAdapter = new QuestionAdapter(getActivity(), questionList);
        // With no rows the list hides itself and shows emptyView instead; executeOnLoadFinish also
        // toggles emptyView from totalEntry.
        lvQuestion.setEmptyView(emptyView);
        lvQuestion.setAdapter(questionAdapter);
        // Loading more only happens once the server has reported more than one page. currentPage
        // is incremented before the fetch (and taken back if it fails), and the new rows are
        // appended. Once the last page is loaded, the next scroll shows the last-page tip.
        lvQuestion.setOnScrollListener(new MyScrollListener(questionAdapter, getActivity()) {
            @Override
            public void loadMore() {
                // totalPage is 0 after onRefresh until a response arrives, so this also ignores
                // scrolls during a refresh.
                if (totalPage > 1) {
                    if (currentPage >= totalPage) {
                        AppContext.showToast(R.string.tip_last_page);
                    } else {
                        currentPage++;
                        getQuestion();
                    }
                }
            }
        });
        lvQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into questionList, the same list given to
                // the adapter.
                Map<String, Object> map = questionList.get(position);
                Intent intent = new Intent(getActivity(), AnswerActivity.class);
                // The id is passed as a string; the row stores it as an Integer read with
                // jo.getInt.
                intent.putExtra("id", String.valueOf(map.get("id")));
                getActivity().startActivity(intent);
            }
        });
        dlgAction = new Dialog(getActivity(), R.style.action_dialog);
        LinearLayout popView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_qa_action, null);
        dlgAction.setContentView(popView);
        // Full width and content height; the position is set once the layout is measured below.
        dlgAction.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dlgAction.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        lvAction = (ListView) dlgAction.findViewById(R.id.lv_action);
        lvAction.setFadingEdgeLength(0);
        ViewTreeObserver vto = view.getViewTreeObserver();
        // viewTop has no height until it is laid out, so the dialog offset is computed in a global
        // layout callback rather than here.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                viewTop.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                dlgAction.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
                WindowManager.LayoutParams lp = dlgAction.getWindow().getAttributes();
                lp.x = 0;
                TypedArray actionbarSizeTypedArray = getActivity().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
                // getDimension returns pixels, falling back to 0 if the theme lacks the attribute;
                // with 168 px and a viewTop 144 px tall, lp.y becomes 312.
                float actionBarHeight = actionbarSizeTypedArray.getDimension(0, 0);
                actionbarSizeTypedArray.recycle();
                // Place the dialog just below the action bar and the filter bar
                lp.y = (int) actionBarHeight + viewTop.getHeight();
                dlgAction.getWindow().setAttributes(lp);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
                R.color.swiperefresh_color2, R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);
        swipeRefreshLayout.setSwipeableChildren(R.id.lv_main, R.id.empty);
    }

    @Override
    public void initData() {
        // Only the stored filter values are reset here, not the tv_* labels.
        rewardAmountFrom = "";
        rewardAmountTo = "";
        subjectId = "";
        gradeLevel = "";
        currentPage = 1;
        questionList.clear();
        getQuestion();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.view_subject:
                handleSelectSubject();
                break;
            case R.id.view_grade:
                handleSelectGrade();
                break;
            case R.id.view_money:
                handleSelectMoney();
                break;
        }
    }

    private void handleSelectMoney() {
        // Built once and kept; ids 1 to 5 index moneyToken, and the id-0 row clears the amount
        // filter.
        if (moneyList == null) {
            moneyList = new ArrayList<>();
            Map<String, Object> moneyAll = new HashMap<>();
            moneyAll.put("id", 0);
            moneyAll.put("title", "金额");
            moneyList.add(moneyAll);
            Map<String, Object> moneyOne = new HashMap<>();
            moneyOne.put("id", 1);
            moneyOne.put("title", "1-5");
            moneyList.add(moneyOne);
            Map<String, Object> moneyTwo = new HashMap<>();
            moneyTwo.put("id", 2);
            moneyTwo.put("title", "6-10");
            moneyList.add(moneyTwo);
            Map<String, Object> moneyThree = new HashMap<>();
            moneyThree.put("id", 3);
            moneyThree.put("title", "11-20");
            moneyList.add(moneyThree);
            Map<String, Object> moneyFour = new HashMap<>();
            moneyFour.put("id", 4);
            moneyFour.put("title", "21-49");
            moneyList.add(moneyFour);
            Map<String, Object> moneyFive = new HashMap<>();
            moneyFive.put("id", 5);
            moneyFive.put("title", "50以上");
            moneyList.add(moneyFive);
        }
        initActionList(moneyList, tvMoney, 1);
    }

    private void handleSelectSubject() {
        if (subjectList == null) {
            // The list is fetched on the first tap and the dialog opens from the callback; on
            // failure nothing is shown and subjectList stays null, so the next tap asks again.
            ZhixuebaoApi.getSubjects(new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    subjectList = HttpApiUtil.jsonArrayToMapList(response, "subjects", null, null, "id", "id", "title", "name");
                    Map<String, Object> tmp = new HashMap<>();
                    tmp.put("id", 0);
                    tmp.put("title", "科目");
                    // The added row goes to index 0 with id 0, so picking it clears subjectId.
                    subjectList.add(0, tmp);
                    initActionList(subjectList, tvSubject, 2);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    Log.e("Zhixuebao", "errorResponse>" + errorResponse, throwable);
                }
            });
        } else {
            initActionList(subjectList, tvSubject, 2);
        }
    }

    private void handleSelectGrade() {
        if (gradeLevelList == null) {
            ZhixuebaoApi.getGradeLevels(new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    gradeLevelList = HttpApiUtil.jsonArrayToMapList(response, "gradeLevels", null, null, "id", "gradeLevel", "title", "gradeLevelDesc");
                    Map<String, Object> tmp = new HashMap<>();
                    tmp.put("id", 0);
                    tmp.put("title", "年级");
                    // Same flow as subjects; the id-0 row put first clears gradeLevel.
                    gradeLevelList.add(0, tmp);
                    initActionList(gradeLevelList, tvGrade, 3);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    Log.e("Zhixuebao", "errorResponse>" + errorResponse, throwable);
                }
            });
        } else {
            initActionList(gradeLevelList, tvGrade, 3);
        }
    }

    /**
     * @param type 金额筛选：type=1；科目筛选：type=2；年级筛选：type=3；
     */
    private void initActionList(final List<Map<String, Object>> dataList, final TextView tvAction, final int type) {
        // The type argument decides, inside the click handler, which filter field the picked row
        // updates; any other value only changes the label and reloads.
        QaActionItemAdapter qaiAdapter = new QaActionItemAdapter(getActivity(), dataList);
        lvAction.setAdapter(qaiAdapter);
        lvAction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> item = dataList.get(position);
                // Going through a string accepts an id stored as an Integer or as digit text; a
                // value that does not parse throws NumberFormatException.
                Integer itemId = Integer.valueOf("" + item.get("id"));
                tvAction.setText((String) item.get("title"));
                switch (type) {
                    case 1:
                        if (itemId > 0) {
                            // For id 2, mt is "500-999", giving from "500" and to "999"; for id 5,
                            // mt is "10000", giving from "10000" and an empty upper bound.
                            String mt = moneyToken[itemId];
                            if (StringUtil.isNotEmpty(mt)) {
                                if (mt.indexOf("-") != -1) {
                                    String[] ftToken = mt.split("-");
                                    rewardAmountFrom = ftToken[0];
                                    rewardAmountTo = ftToken[1];
                                } else {
                                    rewardAmountFrom = mt;
                                    rewardAmountTo = "";
                                }
                            }
                        } else {
                            rewardAmountFrom = "";
                            rewardAmountTo = "";
                        }
                        break;
                    case 2:
                        if (itemId > 0) {
                            // The row's id becomes the subjectId parameter as text, so id 7 gives
                            // "7".
                            subjectId = String.valueOf(itemId);
                        } else {
                            subjectId = "";
                        }
                        break;
                    case 3:
                        if (itemId > 0) {
                            gradeLevel = String.valueOf(itemId);
                        } else {
                            gradeLevel = "";
                        }
                        break;
                }
                // Filters combine: the other three values stay as they were, and the list restarts
                // from page 1 with only the new results.
                dlgAction.hide();
                currentPage = 1;
                questionList.clear();
                getQuestion();
            }
        });
        dlgAction.show();
    }

    private void getQuestion() {
        showProgressDialog();
        // A TreeMap keeps the parameters in key order when the map is iterated.
        Map<String, String> bizMap = new TreeMap<>();
        bizMap.put("rewardAmountFrom", rewardAmountFrom);
        bizMap.put("rewardAmountTo", rewardAmountTo);
        bizMap.put("subjectId", subjectId);
        bizMap.put("gradeLevel", gradeLevel);
        bizMap.put("pageNo", String.valueOf(currentPage));
        bizMap.put("pageSize", String.valueOf(pageSize));
        ZhixuebaoApi.questionList(bizMap, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // These are read before the rows, so a parse failure later in the array still
                    // updates the paging counts.
                    totalEntry = response.getInt("totalEntry");
                    totalPage = response.getInt("totalPage");
                    JSONArray array = response.getJSONArray("questions");
                    // Rows are appended, so after page 2 of a filter the list holds pages 1 and 2;
                    // every listed key must exist, or the getter throws and the loop stops at that
                    // row.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jo = array.getJSONObject(i);
                        Map<String, Object> tmpMap = new HashMap<>();
                        tmpMap.put("id", jo.getInt("id"));
                        tmpMap.put("status", jo.getString("status"));
                        tmpMap.put("description", jo.getString("description"));
                        tmpMap.put("subjectName", jo.getString("subjectName"));
                        tmpMap.put("gradeLevel", jo.getInt("gradeLevel"));
                        tmpMap.put("gradeLevelDesc", jo.getString("gradeLevelDesc"));
                        tmpMap.put("rewardAmount", jo.getDouble("rewardAmount"));
                        tmpMap.put("createdAt", jo.getLong("createdAt"));
                        tmpMap.put("gender", jo.getString("gender"));
                        // Author details come from the nested createdBy object and are flattened
                        // into the same row map.
                        JSONObject createdBy = jo.getJSONObject("createdBy");
                        tmpMap.put("username", createdBy.getString("username"));
                        tmpMap.put("profileUrl", createdBy.getString("profileUrl"));
                        tmpMap.put("nickname", createdBy.getString("nickname"));
                        questionList.add(tmpMap);
                    }
                    questionAdapter.notifyDataSetChanged();
                    executeOnLoadFinish();
                } catch (JSONException e) {
                    Log.e("Zhixuebao", "getQuestion Exception", e);
                    AppContext.showToast(R.string.tip_parse_error);
                    // The rows parsed so far are shown and the refresh state is reset.
                    questionAdapter.notifyDataSetChanged();
                    executeOnLoadFinish();
                } finally {
                    // The progress dialog is hidden on both the success path and the parse-error
                    // path.
                    hideProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.e("Zhixuebao", "errorResponse>" + errorResponse, throwable);
                AppContext.showToast(R.string.tip_network_error);
                // A failed load-more page is asked for again on the next scroll.
                if (currentPage > 1) {
                    currentPage--;
                }
                executeOnLoadFinish();
                hideProgressDialog();
            }
        });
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
        // mState is 1 while a pull-to-refresh is in flight, so a second pull before
        // executeOnLoadFinish resets it is ignored. Filter picks and loadMore neither check nor
        // set it.
        if (mState == 1) {
            return;
        }
        setSwipeRefreshLoadingState();
        mState = 1;
        currentPage = 1;
        // Zeroing totalPage makes loadMore do nothing until the fresh response reports the page
        // count.
        totalPage = 0;
        questionList.clear();
        getQuestion();

    }

    private void setSwipeRefreshLoadingState() {
        if (swipeRefreshLayout != null) {
            // Disabling the layout also stops further pulls while the request runs.
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.setEnabled(false);
        }
    }

    private void setSwipeRefreshLoadedState() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * Runs after every success, parse error and network failure. A failed request leaves
     * totalEntry at its previous value, so the empty view keeps its last state.
     */
    protected void executeOnLoadFinish() {
        setSwipeRefreshLoadedState();
        mState = 0;
        if (totalEntry > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
