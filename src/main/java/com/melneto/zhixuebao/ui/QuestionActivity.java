/*
 * Lets the user compose a paid question: pick a subject, a grade and optionally a teacher from
 * server lists, type a description and reward, then upload it with attached files. Clicks all
 * arrive in onClick, which routes them to fetch-then-pick helpers, a file browser, an image picker
 * or post(). Each pick dialog stores the chosen row index and id in fields that post() later
 * reads. Subject and grade lists are fetched once and cached, while teachers are fetched on every
 * tap. initData loads availableBalance, which post() compares with the reward before sending.
 */
package com.melneto.zhixuebao.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.melneto.zhixuebao.AppConfig;
import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.C;
import com.melneto.zhixuebao.R;
import com.melneto.zhixuebao.adapter.SingleItemChooseAdapter;
import com.melneto.zhixuebao.api.BaseJsonResponseHandler;
import com.melneto.zhixuebao.api.HandlerCallbackSuccess;
import com.melneto.zhixuebao.api.ZhixuebaoApi;
import com.melneto.zhixuebao.base.BaseActivity;
import com.melneto.zhixuebao.ui.dialog.FileDialog;
import com.melneto.zhixuebao.util.DialogUtil;
import com.melneto.zhixuebao.util.HttpApiUtil;
import com.melneto.zhixuebao.util.StringUtil;
import com.melneto.zhixuebao.util.UiHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionActivity extends BaseActivity {
	@Bind(R.id.tv_subject)
	TextView tvSubject;

	@Bind(R.id.tv_grade)
	TextView tvGrade;

	@Bind(R.id.tv_assign_teacher)
	TextView tvAssignTeacher;

	@Bind(R.id.et_reward)
	EditText etReward;

	@Bind(R.id.tv_balance)
	TextView tvBalance;

	@Bind(R.id.et_description)
	EditText etDescription;

	@Bind(R.id.iv_photo)
	View btnPhoto;

	@Bind(R.id.btn_submit)
	Button btnSubmit;

	@Bind(R.id.view_subject)
	View viewSubject;

	@Bind(R.id.view_grade)
	View viewGrade;

	@Bind(R.id.view_teacher)
	View viewTeacher;

	@Bind(R.id.view_reward)
	View viewReward;

	@Bind(R.id.view_attachment)
	View viewAttachment;

	@Bind(R.id.tv_attachment)
	TextView tvAttachment;

	@Bind(R.id.view_photo)
	LinearLayout viewPhoto;

	/**
	 * -1 means nothing picked yet. Each index is handed to the adapter so a reopened dialog marks
	 * the last choice.
	 */
	int currentSubjectIdx = -1;
	int currentGradeIdx = -1;
	int currentTeacherIdx = -1;
	/**
	 * Stay null until the first successful fetch. After that, later taps reuse them without a
	 * request.
	 */
	List<Map<String, Object>> subjectData;
	List<Map<String, Object>> gradeData;
	/**
	 * Stays 0 until initData's request succeeds, so until then post() refuses any positive reward.
	 */
	double availableBalance;

	List<Map<String, Object>> teacherData;

	String lastSelectedFilePath;

	/**
	 * Upload list given to postQuestion. It also goes to UiHelper along with the photo results in
	 * onActivityResult.
	 */
	List<File> files = new ArrayList<>();

	/**
	 * null means not chosen. post() requires subjectId and gradeLevel, while teacherId may stay
	 * null.
	 */
	Integer subjectId;
	Integer gradeLevel;
	String description;
	Integer reward;
	Integer teacherId;

	/**
	 * Temporary image path created before the picker opens and read back when the result returns.
	 */
	String lastFilePath;
	Dialog dlgImgPriview;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_question;
	};

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	protected int getActionBarTitle() {
		return R.string.ask;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_submit:
			post();
			break;

		case R.id.view_subject:
			getSubjects();
			break;

		case R.id.view_grade:
			getGradeLevels();
			break;

		case R.id.view_teacher:
			getTeachers();
			break;

		case R.id.view_attachment:
			// The file browser opens at the root of external storage.
			File mPath = new File("" + Environment.getExternalStorageDirectory());
			FileDialog fileDialog = new FileDialog(this, mPath);
			fileDialog.addFileListener(new FileDialog.FileSelectedListener() {
				public void fileSelected(File file) {
					Log.d("Zhixuebao", "selected file " + file.toString());
					lastSelectedFilePath = file.getAbsolutePath();

					// Removing any entry with the same absolute path first keeps a re-picked file
					// from being uploaded twice. Different files still accumulate, while the label
					// shows only the newest name.
					for (Iterator<File> fIter = files.iterator(); fIter.hasNext();) {
						File f = fIter.next();
						if (f.getAbsolutePath().equals(lastSelectedFilePath)) {
							fIter.remove();
						}
					}

					tvAttachment.setText("附件:" + file.getName());

					files.add(file);
				}
			});
			fileDialog.showDialog();

			break;

		// 选择/拍摄上传图片
		case R.id.iv_photo:
			// Returns without opening the picker once viewPhoto already has five or more children.
			if (viewPhoto.getChildCount() > 4) {
				AppContext.showToast("上传图片不能超过4张");
				return;
			}

			// The current time in milliseconds gives each capture its own file name.
			lastFilePath = AppConfig.DEFAULT_SAVE_IMAGE_PATH + System.currentTimeMillis() + "_temp.jpg";
			UiHelper.showSelectImageOrTakeCamera("选择/拍照", this, lastFilePath);

			break;

		case R.id.btn_delete:
			// In the preview dialog, the delete button only hides the dialog here.
			dlgImgPriview.hide();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes rely on lastFilePath and dlgImgPriview being set. Only the gallery code
		// also passes the returned intent on.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {

			case C.REQUEST_CODE_CAPTURE_CAMEIA:
				UiHelper.takePhotoFromCamera(lastFilePath, this, viewPhoto, files, dlgImgPriview);
				break;

			case C.SELECT_IMAGE_REQUEST_CODE:
				UiHelper.takePhotoFromCamera(lastFilePath, this, viewPhoto, files, dlgImgPriview, data);
				break;
			default:
				break;
			}
		}

		// Runs for every result, cancelled ones included.
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void initView() {
		btnSubmit.setOnClickListener(this);
		btnPhoto.setOnClickListener(this);

		viewAttachment.setOnClickListener(this);
		viewSubject.setOnClickListener(this);
		viewGrade.setOnClickListener(this);
		viewTeacher.setOnClickListener(this);
		viewReward.setOnClickListener(this);

		// The teacher row is hidden only for a logged-in user whose roleCode starts with
		// "TEACHER". It stays visible when nobody is logged in or the role is null.
		int visibleFlag = View.VISIBLE;
		if (AppContext.getInstance().isLogin()) {
			String roleCode = AppContext.getInstance().getLoginUser().roleCode;
			if (roleCode != null && roleCode.startsWith("TEACHER")) {
				visibleFlag = View.GONE;
			}
		}
		viewTeacher.setVisibility(visibleFlag);

		// 点击图片放大的dialog
		dlgImgPriview = new Dialog(this, R.style.mask_dialog);
		// Built once and stretched to fill the window. The same dialog instance is handed to
		// UiHelper for every photo result.
		FrameLayout popView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.dialog_img_priview, null);
		dlgImgPriview.setContentView(popView);
		dlgImgPriview.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		dlgImgPriview.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 255);
		dlgImgPriview.findViewById(R.id.btn_delete).setOnClickListener(this);

		// Runs last, after the bound views exist, so the prefill can write into them.
		initSelectView();
	}

	private void getSubjects() {
		if (subjectData == null) {
			ZhixuebaoApi.getSubjects(new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {

				@Override
				public void onSuccess(JSONObject response) {
					// Each entry carries "id" and "title" keys, which handleSubject reads back.
					subjectData = HttpApiUtil.jsonArrayToMapList(response, "subjects", "checked", false, "id", "id", "title", "name");
					handleSubject();
				}
			}));
		} else {
			handleSubject();
		}

	}

	// 根据传入的参数预填科目、年级和说明
	private void initSelectView() {
		// Prefill happens only when both ids are non-zero and both names are non-empty. Otherwise
		// subjectId and gradeLevel go back to null, so post() asks for a subject and a grade.
		String subjectName = getIntent().getStringExtra("subjectName");
		String gradeLevelDesc = getIntent().getStringExtra("gradeLevelDesc");
		String description = getIntent().getStringExtra("description");
		// getIntExtra returns 0 for a missing extra, so absent ids fail the check below. For
		// example, subjectId 3 with no gradeLevel clears both to null.
		gradeLevel = getIntent().getIntExtra("gradeLevel", 0);
		subjectId = getIntent().getIntExtra("subjectId", 0);

		if (subjectId != 0 && gradeLevel != 0 && !TextUtils.isEmpty(subjectName) && !TextUtils.isEmpty(gradeLevelDesc)) {
			tvSubject.setText(subjectName);
			tvGrade.setText(gradeLevelDesc);
			etDescription.setText(description);
		} else {
			subjectId = null;
			gradeLevel = null;
		}
	}

	private void handleSubject() {
		// A new adapter is built on each opening, seeded with currentSubjectIdx so the previous
		// pick shows as checked.
		final SingleItemChooseAdapter adapter = new SingleItemChooseAdapter(this, subjectData, currentSubjectIdx);
		DialogUtil.getSingleChoiceDialog(this, "选择科目", adapter, -1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				currentSubjectIdx = which;
				adapter.selectItem(which);

				Map<String, Object> item = (Map<String, Object>) adapter.getItem(which);
				tvSubject.setText("" + item.get("title"));
				// "id" is cast straight to Integer here, whereas handleGrade converts through its
				// text form.
				subjectId = (Integer) item.get("id");

				dialog.dismiss();
			}
		}).show();
	}

	private void getGradeLevels() {
		if (gradeData == null) {
			ZhixuebaoApi.getGradeLevels(new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {

				@Override
				public void onSuccess(JSONObject response) {
					gradeData = HttpApiUtil.jsonArrayToMapList(response, "gradeLevels", "checked", false, "id", "gradeLevel", "title", "gradeLevelDesc");
					handleGrade();
				}
			}));
		} else {
			handleGrade();
		}

	}

	private void handleGrade() {
		final SingleItemChooseAdapter adapter = new SingleItemChooseAdapter(this, gradeData, currentGradeIdx);
		DialogUtil.getSingleChoiceDialog(this, "选择年级", adapter, -1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				currentGradeIdx = which;
				adapter.selectItem(which);

				Map<String, Object> item = (Map<String, Object>) adapter.getItem(which);
				tvGrade.setText("" + item.get("title"));
				// Parsing the text form accepts any stored value whose string is a number. Text
				// that is not a number throws NumberFormatException.
				gradeLevel = Integer.valueOf("" + item.get("id"));

				dialog.dismiss();
			}
		}).show();
	}

	private void getTeachers() {
		// No caching here: the login user's token is sent and the teacher list is refetched on
		// every tap.
		ZhixuebaoApi.getMyTeachers(AppContext.getInstance().getLoginUser().authToken, new BaseJsonResponseHandler(this, new HandlerCallbackSuccess() {

			@Override
			public void onSuccess(JSONObject response) {
				teacherData = HttpApiUtil.jsonArrayToMapList(response, "teachers", "checked", false, "id", "userId", "title", "username");
				handleTeacher();
			}
		}));
	}

	public void handleTeacher() {
		// currentTeacherIdx survives refetches, so the checked row is chosen by position in the
		// new list.
		final SingleItemChooseAdapter adapter = new SingleItemChooseAdapter(this, teacherData, currentTeacherIdx);
		DialogUtil.getSingleChoiceDialog(this, "选择老师", adapter, -1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				currentTeacherIdx = which;
				adapter.selectItem(which);

				Map<String, Object> item = (Map<String, Object>) adapter.getItem(which);
				tvAssignTeacher.setText("" + item.get("title"));
				teacherId = (Integer) item.get("id");

				dialog.dismiss();
			}
		}).show();
	}

	private void post() {
		// Checks run in screen order and stop at the first failure, showing one toast each time.
		if (subjectId == null) {
			AppContext.showToast(R.string.tip_please_select_subject);
			return;
		}

		if (gradeLevel == null) {
			AppContext.showToast(R.string.tip_please_select_grade);
			return;
		}

		description = etDescription.getText().toString();
		if (StringUtil.isEmpty(description)) {
			AppContext.showToast(R.string.tip_please_input_description);
			return;
		}

		String rewardText = etReward.getText().toString();
		if (StringUtil.isEmpty(rewardText)) {
			AppContext.showToast(R.string.tip_please_input_reward);
			return;
		}

		// Text that is no number, such as a lone ".", asks for the reward again.
		double rewardAmount;
		try {
			rewardAmount = Double.valueOf(rewardText);
		} catch (NumberFormatException e) {
			AppContext.showToast(R.string.tip_please_input_reward);
			return;
		}
		// For example, with balance 10.0, a reward of "12.5" is refused and "10" passes.
		if (rewardAmount > availableBalance) {
			AppContext.showToast(R.string.tip_available_balance_not_enough);
			return;
		}

		// TreeMap keeps the parameters sorted by key name.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("subjectId", StringUtil.valueOf(subjectId));
		params.put("gradeLevel", StringUtil.valueOf(gradeLevel));
		params.put("assignTeacherId", StringUtil.valueOf(teacherId));
		params.put("rewardAmount", StringUtil.valueOf(rewardAmount));
		params.put("description", description);
		params.put("authToken", AppContext.getInstance().getLoginUser().authToken);

		// The progress dialog is horizontal and determinate so onProgress can fill it. Being
		// cancelable, it can be dismissed with the back key.
		final ProgressDialog dlgProcess = DialogUtil.getProgressDialog(this, "正在提交数据");
		dlgProcess.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dlgProcess.setCancelable(true);
		dlgProcess.setIndeterminate(false);
		dlgProcess.show();

		ZhixuebaoApi.postQuestion(params, files, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// On success the screen closes. On failure it stays open with the input kept, so
				// the user can submit again.
				dlgProcess.dismiss();
				AppContext.showToast(R.string.tip_operation_success);
				finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				dlgProcess.dismiss();
				AppContext.showToast(getString(R.string.tip_operation_failure) + " statusCode:" + statusCode);
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				// Float division gives a fraction before scaling. For example, 512 of 2048 bytes
				// gives 0.25, which becomes 25.
				int per = (int) (((float) bytesWritten / totalSize) * 100);
				Log.d("progress", "pos: " + bytesWritten + " len: " + totalSize + " percentage:" + per);
				dlgProcess.setProgress(per);
			}
		});
	}

	@Override
	public void initData() {
		// 用户余额
		String authToken = AppContext.getInstance().getLoginUser().authToken;
		// The balance is shown as "余额:￥" plus Java's double text, for example "余额:￥12.5". A
		// missing key is only logged, and availableBalance keeps its previous value.
		ZhixuebaoApi.getUserDetail(authToken, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					JSONObject userDetail = response.getJSONObject("userDetail");
					availableBalance = userDetail.getDouble("availableBalance");
					tvBalance.setText("余额:￥" + String.valueOf(availableBalance));
				} catch (JSONException e) {
					Log.e("Zhixuebao", "JSONException", e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Log.e("Zhixuebao", "getUserDetail", throwable);
				AppContext.showToast(R.string.tip_network_error);
			}
		});
	}

	@Override
	// 横竖屏切换
	public void onConfigurationChanged(Configuration config) {

		// Hands the change to the superclass with no extra handling of its own.
		super.onConfigurationChanged(config);

	}

}
