/*
 * Shows a paged list of home tutor postings that can be narrowed by area, teacher type, subject
 * and grade. All four filters share one dialog whose list view gets a fresh adapter and click
 * listener each time a filter bar is tapped; picking an entry sets a filter field, resets to page
 * 1, clears hometutorList and calls getHometutors. getHometutors sends the filter fields and page
 * number to the list API, appends the returned rows to hometutorList and then calls
 * executeOnLoadFinish, which restores the pull-to-refresh state and shows or hides the empty view.
 * Scrolling to the end fetches the next page, and pull-to-refresh restarts from page 1 unless
 * mState says a refresh is already running.
 */
package com.melneto.zhixuebao.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import com.melneto.zhixuebao.adapter.HometutorAdapter;
import com.melneto.zhixuebao.adapter.QaActionItemAdapter;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.melneto.zhixuebao.base.BaseActivity;
import com.melneto.zhixuebao.event.ReturnToActivityEvent;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家教列表
 * 
 */
public class HomeTutorListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	
	@Bind(R.id.lv_main)
	ListView lvMain;
	@Bind(R.id.empty)
	View emptyView;
	@Bind(R.id.swipeRefreshLayout)
	protected MultiSwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Built once in initView and reused by every filter; only its adapter and item listener change
	 * between filters.
	 */
	Dialog dlgAction;
	ListView lvAction;

	HometutorAdapter hometutorAdapter;
	/**
	 * Backing list of the tutor adapter; it is only cleared and appended to, never reassigned, so
	 * the adapter built from this instance stays in step.
	 */
	List<Map<String, Object>> hometutorList = new ArrayList<>();
	/**
	 * Filter values sent with each request; an empty string means no filter, and the province and
	 * city ids stay null until an area is chosen.
	 */
	String provinceId;
	String cityId;
	String gradeLevel;
	String subjectId;
	String teacherType;
	/**
	 * One-based page number sent as pageNo; also the page a failed request rolls back from.
	 */
	int currentPage = 1;
	int pageSize = 25;
	/**
	 * Both totals come from the last successful response: totalEntry decides the empty view and
	 * totalPage bounds loadMore.
	 */
	int totalEntry;
	int totalPage;
	List<Map<String, Object>> provinceList;
	List<Map<String, Object>> cityList;
	List<Map<String, Object>> teacherTypeList;
	List<Map<String, Object>> gradeLevelList;
	List<Map<String, Object>> subjectList;
	@Bind(R.id.view_area)
	View viewArea;
	@Bind(R.id.view_teacher_type)
	View viewTeacherType;
	@Bind(R.id.view_subject)
	View viewSubject;
	@Bind(R.id.view_grade)
	View viewGrade;
	@Bind(R.id.view_top)
	View viewTop;
	@Bind(R.id.tv_area)
	TextView tvArea;
	@Bind(R.id.tv_teacher_type)
	TextView tvTeacherType;
	@Bind(R.id.tv_subject)
	TextView tvSubject;
	@Bind(R.id.tv_grade)
	TextView tvGrade;
	/**
	 * Indexed by the teacher-type id (0 to 2), giving the same titles as teacherTypeList; index 0
	 * is empty so the placeholder row maps to no filter.
	 */
	String[] teacherTypeToken = {"","全职", "兼职",};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_hometutor;
	}
	
	@Override
	protected boolean hasBackButton(){
		return true;
	}
	
	@Override
	protected int getActionBarTitle() {
		return R.string.find_teacher;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_hometutor_list, menu);
		return true;
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}

	/**
	 * Posting is open only to a logged-in user whose role code begins with TEACHER; a guest is
	 * sent to login with returnToActivity set to the post screen's fully qualified class name, the
	 * same form onEventMainThread passes to Class.forName.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_post:
			if(AppContext.getInstance().isLogin()){
				// 如果是老师登录
				String roleCode = AppContext.getInstance().getLoginUser().roleCode;
				// The null check keeps a user without a role code on the toast path instead of
				// throwing.
				if(roleCode!=null && roleCode.startsWith("TEACHER")){
					Intent intent = new Intent(this, HomeTutorPostActivity.class);
					startActivity(intent);
				}else{
					AppContext.getInstance().showToast("只有老师才能发布家教服务哦");
				}
			}else{
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("returnToActivity", HomeTutorPostActivity.class.getName());
				startActivity(intent);
			}
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Resets the type, subject and grade filters and the page, then loads; the province and city
	 * ids are left as they are.
	 */
	@Override
	public void initData() {
		teacherType = "";
		subjectId = "";
		gradeLevel = "";
		
		currentPage = 1;
		hometutorList.clear();
		
		getHometutors();
	}

	@Override
	public void initView() {
		viewArea.setOnClickListener(this);
		viewTeacherType.setOnClickListener(this);
		viewGrade.setOnClickListener(this);
		viewSubject.setOnClickListener(this);

		// 家教列表
		hometutorAdapter = new HometutorAdapter(this, hometutorList);
	    lvMain.setEmptyView(emptyView);
		lvMain.setAdapter(hometutorAdapter);
		// Only asks for more when the last response reported more than one page, e.g. totalPage 3:
		// at currentPage 2 it moves to 3 and fetches, and at 3 it only shows the last-page toast;
		// totalPage 0 or 1 does nothing.
		lvMain.setOnScrollListener(new MyScrollListener(hometutorAdapter, this) {
			@Override
			public void loadMore() {
				if(totalPage > 1){
					if(currentPage >= totalPage){
						AppContext.getInstance().showToast(R.string.tip_last_page);
					}else{
						currentPage++;
						getHometutors();
					}
				}
			}
		});
		lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is used directly as an index into hometutorList, which holds
				// only while the list has no header views.
				Map<String, Object> map = hometutorList.get(position);
				Intent intent = new Intent(HomeTutorListActivity.this, HomeTutorDetailActivity.class);
				intent.putExtra("id", String.valueOf(map.get("id")));
				
				startActivity(intent);
			}
		});
		
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2, 
		        R.color.swiperefresh_color3, R.color.swiperefresh_color4);
		swipeRefreshLayout.setSwipeableChildren(R.id.lv_main, R.id.empty);
		
		// The filter dialog spans the screen width and wraps its height; its list is looked up
		// once and kept in lvAction.
		dlgAction = new Dialog(this, R.style.action_dialog);
		LinearLayout popView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_qa_action, null);
		dlgAction.setContentView(popView);
		dlgAction.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dlgAction.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
		lvAction = (ListView) dlgAction.findViewById(R.id.lv_action);
		lvAction.setFadingEdgeLength(0);
		
		// Positioning waits for the first layout because viewTop has no height before then; the
		// listener removes itself so this runs once.
		View main = findViewById(R.id.view_main);
		ViewTreeObserver vto = main.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				viewTop.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				dlgAction.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
				WindowManager.LayoutParams lp = dlgAction.getWindow().getAttributes();
				lp.x = 0; // 新位置X坐标
				float actionBarHeight = obtainStyledAttributes(
						new int[] { android.R.attr.actionBarSize }).getDimension(0, 0);
				// Places the dialog just under the filter bar, e.g. an action bar of 168 px plus a
				// viewTop of 120 px gives y = 288; if the theme has no actionBarSize, the default
				// 0 is used.
				lp.y = (int) actionBarHeight + viewTop.getHeight(); // 新位置Y坐标
				dlgAction.getWindow().setAttributes(lp);
			}
		});

	}
	
	@Override
	public void onClick(View view){
		int id = view.getId();
		
		switch (id) {
		case R.id.view_area:
			this.handleSelectProvince();
			break;
        case R.id.view_teacher_type:
        	this.handleSelectTeacherType();
			break;
        case R.id.view_subject:
        	this.handleSelectSubject();
			break;
        case R.id.view_grade:
        	this.handleSelectGrade();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Fetches provinces on every open, unlike subjects and grades, which are cached; on failure
	 * only a log is written and the dialog is not shown.
	 */
	private void handleSelectProvince(){
		ZhixuebaoApi.getProvinces(new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// Rows are later read by the keys id and title, so the response fields must end up
				// under those keys.
				provinceList = HttpApiUtil.jsonArrayToMapList(response, "provinces", null, null,
						"id", "geoId", "title", "geoName");
				// Placeholder row at position 0 with id 0, meaning all areas.
				Map<String, Object> tmp = new HashMap<>();
				tmp.put("id", 0);
				tmp.put("title", "区域");
				provinceList.add(0, tmp);
				
				QaActionItemAdapter qaiAdapter = new QaActionItemAdapter(HomeTutorListActivity.this, provinceList);
				lvAction.setAdapter(qaiAdapter);
				lvAction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The id is turned into a string, so the placeholder's Integer 0 becomes
						// "0".
						provinceId = provinceList.get(position).get("id")+"";
						// Choosing the placeholder clears the city and keeps provinceId as "0",
						// which getHometutors sends as an empty value.
						if("0".equals(provinceId)){
							cityId = "";
							dlgAction.hide();
							
							currentPage = 1;
							hometutorList.clear();
							
							getHometutors();
							
							tvArea.setText(provinceList.get(position).get("title")+"");
						}else{
							// A real province keeps the dialog open and swaps its adapter and
							// listener for that province's cities, so the area choice takes two
							// taps.
							ZhixuebaoApi.getCitiesOfProvince(provinceId, new JsonHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
									cityList = HttpApiUtil.jsonArrayToMapList(response, "cities", null, null,
											"id", "geoId", "title", "geoName");
									Map<String, Object> tmp = new HashMap<>();
									tmp.put("id", 0);
									tmp.put("title", "区域");
									cityList.add(0, tmp);
									
									QaActionItemAdapter qaiAdapter = new QaActionItemAdapter(HomeTutorListActivity.this, cityList);
									lvAction.setAdapter(qaiAdapter);
									lvAction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											// The city placeholder turns cityId into an empty
											// string while provinceId is kept, so the search
											// covers the whole province and the label shows the
											// placeholder title.
											cityId = cityList.get(position).get("id")+"";
											tvArea.setText(cityList.get(position).get("title")+"");
											
											if("0".equals(cityId)){
												cityId = "";
											}
											
											dlgAction.hide();
											
											currentPage = 1;
											hometutorList.clear();
											
											getHometutors();
										}
									});
								}
								
								@Override
								public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
									Log.e("Zhixuebao", "errorResponse>" + errorResponse, throwable);
								}
							});
						}
					}
				});
				
				dlgAction.show();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Log.e("Zhixuebao", "errorResponse>" + errorResponse, throwable);
			}
		});
	}

	/**
	 * The three fixed rows are built on first use only; their ids 0 to 2 are what the type-1
	 * branch of initActionList uses to index teacherTypeToken.
	 */
	private void handleSelectTeacherType() {
		if (teacherTypeList == null) {
			teacherTypeList = new ArrayList<>();
			Map<String, Object> map = new HashMap<>();
			map.put("id", 0);
			map.put("title", "类型");
			teacherTypeList.add(map);
			Map<String, Object> fullTime = new HashMap<>();
			fullTime.put("id", 1);
			fullTime.put("title", "全职");
			teacherTypeList.add(fullTime);
			Map<String, Object> partTime = new HashMap<>();
			partTime.put("id", 2);
			partTime.put("title", "兼职");
			teacherTypeList.add(partTime);
		}
		
		this.initActionList(teacherTypeList, tvTeacherType, 1);
	}
	
	/**
	 * Cached after the first successful fetch; a failure leaves subjectList null, so the next tap
	 * asks again.
	 */
	private void handleSelectSubject(){
		if(subjectList == null){
			ZhixuebaoApi.getSubjects(new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					subjectList = HttpApiUtil.jsonArrayToMapList(response, "subjects", null, null,
							"id", "id", "title", "name");
					Map<String, Object> tmp = new HashMap<>();
					tmp.put("id", 0);
					tmp.put("title", "科目");
					subjectList.add(0, tmp);
					
					initActionList(subjectList, tvSubject, 2);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					Log.e("Zhixuebao", "errorResponse>" + errorResponse, throwable);
				}
			});
		}else{
			this.initActionList(subjectList, tvSubject, 2);
		}
	}
	
	private void handleSelectGrade(){
		if(gradeLevelList == null){
			ZhixuebaoApi.getGradeLevels(new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					gradeLevelList = HttpApiUtil.jsonArrayToMapList(response, "gradeLevels", null, null,
							"id", "gradeLevel", "title", "gradeLevelDesc");
					Map<String, Object> tmp = new HashMap<>();
					tmp.put("id", 0);
					tmp.put("title", "年级");
					gradeLevelList.add(0, tmp);
					
					initActionList(gradeLevelList, tvGrade, 3);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					Log.e("Zhixuebao", "errorResponse>" + errorResponse, throwable);
				}
			});
		}else{
			this.initActionList(gradeLevelList, tvGrade, 3);
		}
	}
	
    /**
     * type says which filter the chosen row sets: 1 teacher type, 2 subject, 3 grade.
     */
    private void initActionList(final List<Map<String, Object>> dataList, final TextView tvAction, final int type){
        final QaActionItemAdapter qaiAdapter = new QaActionItemAdapter(HomeTutorListActivity.this, dataList);
        lvAction.setAdapter(qaiAdapter);
        lvAction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> item = dataList.get(position);
                // The id is parsed from its text, so it works whatever number type the row holds;
                // a non-numeric id throws NumberFormatException.
                Integer itemId = Integer.valueOf(""+item.get("id"));
                tvAction.setText((String) item.get("title"));

                switch (type) {
					case 1:
						// Maps id 1 to TEACHER_FULLTIME and id 2 to TEACHER_PARTTIME, while 0
						// gives an empty filter; an id above 2 would be out of the array's range.
						String mt = teacherTypeToken[itemId.intValue()];
						if(StringUtil.isNotEmpty(mt)){
							if("全职".equals(mt)){
								teacherType = "TEACHER_FULLTIME";
							}else if("兼职".equals(mt)){
								teacherType = "TEACHER_PARTTIME";
							}else{
								teacherType = "";
							}
						}else{
							teacherType = "";
						}
						break;
					case 2:
						// The placeholder id 0 clears the filter; e.g. id 5 sends subjectId "5".
						if(itemId.intValue() > 0){
							subjectId = String.valueOf(itemId);
						}else{
							subjectId = "";
						}
						break;
					case 3:
						if(itemId.intValue() > 0){
							gradeLevel = String.valueOf(itemId);
						}else{
							gradeLevel = "";
						}
						break;
		
					default:
						break;
					}
                
				dlgAction.hide();

				// Every new choice starts over from page 1 with an empty list, since a successful
				// response appends to it.
				currentPage = 1;
				hometutorList.clear();
				
				getHometutors();
            }
        });
        
        dlgAction.show();
	}

	private void getHometutors(){
		this.showProgressDialog();
		// The TreeMap keeps the request parameters ordered by key.
		Map<String,String> bizMap = new TreeMap<String, String>();
		bizMap.put("type", teacherType);
		bizMap.put("provinceId", "0".equals(provinceId)?"":provinceId);
		bizMap.put("cityId", "0".equals(cityId)?"":cityId);
		bizMap.put("subjectId", subjectId);
		bizMap.put("gradeLevel", gradeLevel);
		bizMap.put("pageNo", String.valueOf(currentPage));
		bizMap.put("pageSize", String.valueOf(pageSize));
		ZhixuebaoApi.homeTutorList(bizMap, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// A response lacking totalEntry or totalPage goes to the catch path, and no
					// rows from it are added.
					totalEntry = response.getInt("totalEntry");
					totalPage = response.getInt("totalPage");
					List<Map<String, Object>> list = HttpApiUtil.jsonArrayToMapList(
							response, "homeTutors", null, null);
					hometutorList.addAll(list);
					hometutorAdapter.notifyDataSetChanged();
					executeOnLoadFinish();
				} catch (JSONException e) {
					Log.e("Zhixuebao", "解析数据错误", e);
					AppContext.getInstance().showToast("解析数据错误");
					executeOnLoadFinish();
				}finally{
					// The progress dialog is hidden on success and on a parse error alike.
					hideProgressDialog();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Log.e("Zhixuebao", "加载数据异常", throwable);
				AppContext.getInstance().showToast(R.string.tip_network_error);
				hideProgressDialog();
				executeOnLoadFinish();
				// The failed page is asked for again on the next scroll.
				if(currentPage > 1){
					// E.g. a failure on page 3 sets currentPage back to 2, so the next scroll to
					// the end asks for page 3 again; page 1 is never lowered.
					currentPage--;
				}
			}
		});
	}
	
	@Override
	public void onRefresh() {
		// 1: refreshing
		if (mState == 1) {
			return;
		}
		
        // The guard works because executeOnLoadFinish sets mState back to 0 on every success,
        // parse error and network failure.
        setSwipeRefreshLoadingState();
        mState = 1;

        currentPage = 1;
        // Zeroing totalPage stops loadMore from fetching page 2 while the refreshed first page is
        // still loading.
        totalPage = 0;
        
        hometutorList.clear();
        getHometutors();
    }
	
	/**
	 * The null check lets this run even when the refresh layout is not bound.
	 */
	private void setSwipeRefreshLoadingState() {
		if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            // Prevent multiple requests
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
     * The empty view follows totalEntry from the last successful response rather than the size of
     * hometutorList.
     */
    protected void executeOnLoadFinish() {
    	setSwipeRefreshLoadedState();
        mState = 0;

        if (totalEntry>0) {
        	emptyView.setVisibility(View.GONE);
        } else {
        	emptyView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Starts the activity whose class name the event carries; a name that matches no class is only
     * printed and nothing opens.
     */
    public void onEventMainThread(ReturnToActivityEvent event) {
        try {
        	Intent intent = new Intent(this, Class.forName(event.getActivity()));
    		startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
    }

}
