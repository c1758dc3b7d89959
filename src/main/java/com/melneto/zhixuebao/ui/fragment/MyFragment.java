/*
 * Shows the logged-in user's profile screen: avatar, name, work status, two counters, and entries
 * that lead to other activities. initData fetches the user detail from the server and updateUI
 * draws it. isStatusChanged keeps the work-status checkbox from sending an update while updateUI
 * is setting it. Taps on protected entries go through ensureLogin, which sends a logged-out user
 * to LoginActivity with the wanted activity's class name. onEventMainThread later starts that
 * activity from the name carried by a ReturnToActivityEvent. A tapped avatar leads to the gallery
 * or camera, then onActivityResult, then uploadProfile.
 */
package com.melneto.zhixuebao.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.melneto.zhixuebao.AppConfig;
import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.C;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.melneto.zhixuebao.base.BaseFragment;
import com.melneto.zhixuebao.event.ReturnToActivityEvent;
import com.melneto.zhixuebao.model.User;
import com.melneto.zhixuebao.model.enums.WorkStatus;
import com.melneto.zhixuebao.ui.LoginActivity;
import com.melneto.zhixuebao.ui.MyQaActivity;
import com.melneto.zhixuebao.ui.OrderListActivity;
import com.melneto.zhixuebao.ui.SettingActivity;
import com.melneto.zhixuebao.ui.UserDetailActivity;
import com.melneto.zhixuebao.ui.WalletActivity;
import com.melneto.zhixuebao.util.FileUtil;
import com.melneto.zhixuebao.util.HttpApiUtil;
import com.melneto.zhixuebao.util.StringUtil;
import com.melneto.zhixuebao.util.UiHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment {
	
	@Bind(R.id.iv_profile_url)
	ImageView ivProfileUrl;
	@Bind(R.id.chkStatus)
	CheckBox chkStatus;
	@Bind(R.id.rl_profile)
	View userProfile;
	@Bind(R.id.rl_responder)
	View responder;
	@Bind(R.id.rl_order)
	View order;
	@Bind(R.id.rl_wallet)
	View wallet;
	@Bind(R.id.tv_status)
	TextView tvStatus;
	@Bind(R.id.tv_username)
	TextView tvUsername;
	@Bind(R.id.tv_ordered_count)
	TextView tvOrderedCount;
	@Bind(R.id.tv_answered_count)
	TextView tvAnsweredCount;
	@Bind(R.id.iv_settings)
	View btnSettings;
	@Bind(R.id.tv_dyna_label)
	TextView tvDynaLabel;
	@Bind(R.id.view_service_status)
	View viewServiceStatus;
	String capturePath = AppConfig.DEFAULT_SAVE_IMAGE_PATH+System.currentTimeMillis()+"_temp.jpg";
	boolean isStatusChanged = false;//加载user的时候不触发onChangeListener

	/**
	 * The order of these entries matters: index 0 is handled as the gallery pick and index 1 as
	 * the camera in the dialog's switch.
	 */
	private static final String [] items = {"选择本地图片", "拍照"};
	/**
	 * Gets a new timestamped path on each avatar tap. The camera writes there, and
	 * onActivityResult reads the same path back.
	 */
	String lastFilePath;
	
	/**
	 * Rebuilt on every picture result and read by uploadProfile, so the upload sends whatever the
	 * most recent result produced.
	 */
	List<File> files;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets onEventMainThread receive events. It is paired with the unregister in
		// onDestroy.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_mine;
	}

	@Override
	public void initView(View view) {
		// Each entry passes this fragment as the listener, so onClick below dispatches on the view
		// id.
		userProfile.setOnClickListener(this);
		responder.setOnClickListener(this);
		order.setOnClickListener(this);
		wallet.setOnClickListener(this);
		btnSettings.setOnClickListener(this);
		ivProfileUrl.setOnClickListener(this);
		
		// For a logged-out user both status views are hidden. For a logged-in user, tvStatus is
		// hidden only when roleCode is non-null and does not start with TEACHER; a null roleCode
		// leaves it shown until updateUI decides.
		if(!AppContext.getInstance().isLogin()){
			viewServiceStatus.setVisibility(View.GONE);
		}
		
		if(!AppContext.getInstance().isLogin()){
			tvStatus.setVisibility(View.GONE);
		}else{
			User user = AppContext.getInstance().getLoginUser();
			if(user!=null){
				if(user.roleCode!=null && !user.roleCode.startsWith("TEACHER")){
					tvStatus.setVisibility(View.GONE);
				}
			}
		}
		
		// A real toggle maps checked to WORKING and unchecked to REST and sends that value to the
		// server. On success, initData redraws from the server's answer.
		chkStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isStatusChanged){//忽略setChecked(true|false)触发的回调
					if(AppContext.getInstance().isLogin()){
						if(AppContext.getInstance().getLoginUser().roleCode.startsWith("TEACHER")){
							final String workStatus;
							if(isChecked){
								workStatus = WorkStatus.WORKING.value();
							}else{
								workStatus = WorkStatus.REST.value();
							}
							showProgressDialog("正在更新服务状态...");
							ZhixuebaoApi.updateWorkingStatus(AppContext.getInstance().getLoginUser().authToken, workStatus, new JsonHttpResponseHandler(){
								@Override
								public void onSuccess(int statusCode,
										Header[] headers, JSONObject response) {
									AppContext.getInstance().showToast("服务状态更新成功");
									hideProgressDialog();
									initData();
								}
								@Override
								public void onFailure(int statusCode,
										Header[] headers, Throwable throwable,
										JSONObject errorResponse) {
									Log.e("Zhixuebao", "更新服务状态发生异常", throwable);
									AppContext.getInstance().showToast(R.string.tip_network_error);
									hideProgressDialog();
									// the server keeps the old status, so the switch goes back to it
									isStatusChanged = false;
									chkStatus.setChecked(!isChecked);
									isStatusChanged = true;
								}
							});
						}
					}else{
						AppContext.getInstance().showToast("登录后，同步工作状态");
					}
				}
			}
		});
		
		isVisible = true;//标记已经初始化完毕
	}

	/**
	 * Returns true only when a user is logged in. Otherwise it opens LoginActivity and returns
	 * false, so callers skip opening their target. A non-null backActivity is passed by its fully
	 * qualified name, the form Class.forName accepts in onEventMainThread.
	 */
	private boolean ensureLogin(Class<?> backActivity) {
		boolean hasLogin = true;
		if(AppContext.getInstance().isLogin()){
			hasLogin = true;
		}else{
			hasLogin = false;
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			if(backActivity!=null){
				intent.putExtra("returnToActivity", backActivity.getName());
			}
			getActivity().startActivity(intent);
		}
		return hasLogin;
	}
	
	@Override
	public void initData() {
		// The flag is cleared before the reload, so the setChecked calls in updateUI don't send a
		// status update. updateUI sets it back to true afterwards.
		isStatusChanged = false;
		if(AppContext.getInstance().isLogin()){
			showProgressDialog();
			final User loginUser = AppContext.getInstance().getLoginUser();
			ZhixuebaoApi.getUserDetail(loginUser.authToken, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					// Only the presence of a success key is tested. A response without it clears
					// the stored login instead of drawing anything.
					if(response.has("success")){
						// HttpApiUtil turns the response into a map using the userDetail key.
						// updateUI reads gender, username, workStatus, roleDesc and the counters
						// from that map.
						Map<String, Object> dataMap = HttpApiUtil.jsonObjectToMap(response, "userDetail", null, null);
						updateUI(dataMap, loginUser);
					}else{
						AppContext.getInstance().cleanLoginInfo();
					}
					hideProgressDialog();
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					Log.e("Zhixuebao", "加载数据发生异常", throwable);
					AppContext.getInstance().showToast(R.string.tip_network_error);
					hideProgressDialog();
				}
			});
		}else{
			// Logged out, no request is made, and the text fields are reset so stale values don't
			// remain.
			tvUsername.setText(R.string.un_login);
			tvStatus.setText(R.string.un_login);
			tvOrderedCount.setText("");
			tvAnsweredCount.setText("");
		}
	}

	/**
	 * The avatar comes from the stored loginUser, not from dataMap. An empty URL, or one ending in
	 * the text null, falls back to the female drawable when gender is F; any other gender leaves
	 * the current image.
	 */
	private void updateUI(Map<String, Object> dataMap, User loginUser) {
		if(StringUtil.isNotEmpty(loginUser.profileUrl) && !loginUser.profileUrl.endsWith("null")){
			ImageLoader.getInstance().displayImage(loginUser.profileUrl, ivProfileUrl, AppContext.getDefaultDisplayImageOptions());
		}else{
			String gender = (String) dataMap.get("gender");
			if("F".equals(gender)){
				ivProfileUrl.setImageDrawable(getResources().getDrawable(R.drawable.female));
			}
		}
		
		tvUsername.setText(String.valueOf(dataMap.get("username")));
		// A WORKING or REST status shows tvStatus and sets the box. Any other value, including a
		// missing one, unchecks the box and hides tvStatus. In every branch the flag is set to
		// true only after setChecked.
		String workStatus = (String) dataMap.get("workStatus");
		if(WorkStatus.WORKING.value().equals(workStatus)){
			tvStatus.setVisibility(View.VISIBLE);
			chkStatus.setChecked(true);
			tvStatus.setText(WorkStatus.WORKING.label());
			isStatusChanged = true;
		}else if(WorkStatus.REST.value().equals(workStatus)){
			tvStatus.setVisibility(View.VISIBLE);
			chkStatus.setChecked(false);
			tvStatus.setText(WorkStatus.REST.label());
			isStatusChanged = true;
		}else{
			chkStatus.setChecked(false);
			isStatusChanged = true;
			tvStatus.setVisibility(View.GONE);
		}
		// A roleDesc containing 老师 selects the tutor layout: tutorOrderCount and answerCount.
		// Every other role shows availableBalance in the first counter. String.valueOf turns a
		// missing key into the text null.
		String roleDesc = (String) dataMap.get("roleDesc");
		if(roleDesc!=null && roleDesc.indexOf("老师")!=-1){
			tvDynaLabel.setText("家教服务");
			tvOrderedCount.setText(String.valueOf(dataMap.get("tutorOrderCount")));
			tvAnsweredCount.setText(String.valueOf(dataMap.get("answerCount")));
		}else{
			tvDynaLabel.setText("余额");
			tvOrderedCount.setText(String.valueOf(dataMap.get("availableBalance")));
			tvAnsweredCount.setText(String.valueOf(dataMap.get("answerCount")));
		}
		
		// This final check on roleCode overrides any status visibility set above.
		int visibleFlag = View.GONE;
		if(loginUser.roleCode!=null && loginUser.roleCode.startsWith("TEACHER")){
			visibleFlag = View.VISIBLE;
		}
		tvStatus.setVisibility(visibleFlag);
		viewServiceStatus.setVisibility(visibleFlag);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_profile_url:
			if(ensureLogin(null)){
				// Each tap picks a fresh file name, so a new photo does not overwrite the file
				// from an earlier capture.
				lastFilePath = AppConfig.DEFAULT_SAVE_IMAGE_PATH+System.currentTimeMillis()+"_temp.jpg";
				 new AlertDialog.Builder(getActivity())
					.setTitle("选择/拍照")
	                .setItems(items, new DialogInterface.OnClickListener() {
	                	
	                    public void onClick(DialogInterface dialog, int which) {
	                        switch (which) {
							case 0:
								//1.响应图片选择器
								Intent intentFromGallery = new Intent();
								intentFromGallery.setType("image/*"); // 设置文件类型
								intentFromGallery
										.setAction(Intent.ACTION_GET_CONTENT);
								startActivityForResult(intentFromGallery, C.SELECT_IMAGE_REQUEST_CODE);
								break;

							case 1:
								//2.响应拍照
								if(FileUtil.checkSDcard()){
									Intent intentFromCamera = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									intentFromCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(lastFilePath)));
									intentFromCamera.putExtra("android.intent.extra.videoQuality", 1);
									startActivityForResult(intentFromCamera, C.REQUEST_CODE_CAPTURE_CAMEIA);
								}else{
									AppContext.getInstance().showToast(R.string.tip_please_confirm_sd_card);
								}
								break;
							}
	                    }
	                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                    dialog.dismiss();
		                }
		            }).show();
			}
			break;
		case R.id.iv_settings:
			Intent intent = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.chkStatus:
			if(ensureLogin(null)){
				
			}
			break;
		case R.id.rl_profile:
			if(ensureLogin(UserDetailActivity.class)){
				startActivity(new Intent(getActivity(), UserDetailActivity.class));
			}
			break;
		case R.id.rl_responder:
			if(ensureLogin(MyQaActivity.class)){
				startActivity(new Intent(getActivity(), MyQaActivity.class));
			}
			break;
		case R.id.rl_order:
			if(ensureLogin(OrderListActivity.class)){
				startActivity(new Intent(getActivity(), OrderListActivity.class));
			}
			break;
		case R.id.rl_wallet:
			if(ensureLogin(WalletActivity.class)){
				startActivity(new Intent(getActivity(), WalletActivity.class));
			}
			break;
		}	
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Any result other than RESULT_CANCELED goes on to the upload. super is still called for
		// every request code.
		if(resultCode != Activity.RESULT_CANCELED){
			switch (requestCode) {
			case C.REQUEST_CODE_CAPTURE_CAMEIA:// 拍照
				files = new ArrayList<File>();
				// A new list is handed to UiHelper with lastFilePath; the gallery case also passes
				// the returned intent. uploadProfile then sends the files field.
				UiHelper.takePhotoFromCamera(lastFilePath, getActivity(), null, files, null);
				uploadProfile();
				break;
			case C.SELECT_IMAGE_REQUEST_CODE:// 图库
				files = new ArrayList<File>();
				UiHelper.takePhotoFromCamera(lastFilePath, getActivity(), null, files, null, data);
				uploadProfile();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 上传
	 */
	public void uploadProfile() {
		// The authToken is read directly from getLoginUser, so a logged-in user is needed. The
		// avatar path only reaches here after ensureLogin passed.
		showProgressDialog("正在上传...");
		Map<String, String> bizMap = new TreeMap<String, String>();
		bizMap.put("authToken", AppContext.getInstance().getLoginUser().authToken);
		List<String> fnames = new ArrayList<String>();
		fnames.add("profileUrl");
		// The files list is sent alongside fnames, whose single entry is profileUrl.
		ZhixuebaoApi.updateUserAvator(bizMap, files, fnames, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// When the response has no success key, the server's message is shown. If
					// message is absent, the JSONException is logged. The finally block hides the
					// dialog in every outcome of onSuccess.
					if(response.has("success")){
						String propUrl = response.getString("profileUrl");
						//更新user中的头像
						if(StringUtil.isNotEmpty(propUrl) && !propUrl.endsWith("null")){
							AppContext.getInstance().setProperty("user.profileUrl", response.getString("profileUrl"));
							ImageLoader.getInstance().displayImage(propUrl, ivProfileUrl, AppContext.getDefaultDisplayImageOptions());
						}
					}else{
						AppContext.getInstance().showToast("头像更新失败:"+response.getString("message"));
					}
				} catch (JSONException e) {
					Log.e("Zhixuebao", "JSONException",e);
				}finally{
					hideProgressDialog();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				AppContext.getInstance().showToast("头像更新失败");
				hideProgressDialog();
			}
		});
	}
	
	public void onEventMainThread(ReturnToActivityEvent event){
		try {
			// Rebuilds the class from the name carried by the event and starts it. A name that no
			// longer resolves is only printed, and nothing opens.
			Intent intent = new Intent(getActivity(), Class.forName(event.getActivity()));
			startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		// The data is reloaded on every resume, so returning from login, settings or a detail
		// screen redraws the profile.
		initData();
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
