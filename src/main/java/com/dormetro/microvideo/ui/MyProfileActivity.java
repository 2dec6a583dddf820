/*
 * Shows and edits the signed-in user's profile. It fills the name, avatar, gender and summary
 * views from the user held in the application settings, and shows bound or unbound state for the
 * Sina, Tencent and QQ sharing logins. Name and summary edits, the picture editor, the camera and
 * the gallery are started for results with codes 11 to 14, and onActivityResult handles each one.
 * Avatar and gender changes go out as POST requests through RequestManager. The user field is
 * shared state that is read again from UserPrefs after changes, and the bind buttons use it to
 * choose between binding and unbinding.
 */
package com.dormetro.microvideo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalor.widget.RoundAsyncImageView;
import com.dormetro.microvideo.AppConfig;
import com.dormetro.microvideo.MicroVideoApplication;
import com.dormetro.microvideo.R;
import com.dormetro.microvideo.UserPrefs;
import com.dormetro.microvideo.http.RequestManager;
import com.dormetro.microvideo.network.SessionRequest;
import com.dormetro.microvideo.types.BaseResult;
import com.dormetro.microvideo.types.User;
import com.dormetro.microvideo.types.UserInfoResult;
import com.dormetro.microvideo.ui.base.BaseOAuthWeiboActivity;
import com.dormetro.microvideo.util.LogUtils;
import com.dormetro.microvideo.widget.utils.share.BindListener;
import com.dormetro.microvideo.widget.utils.share.MyToken;
import com.dormetro.microvideo.widget.utils.share.auth.ShareFactory;
import com.dormetro.microvideo.widget.utils.share.platform.Platform;
import com.dormetro.microvideo.widget.utils.share.platform.TencentWeiboShare;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 编辑个人资料
 */
public class MyProfileActivity extends BaseOAuthWeiboActivity {
	/**
	 * Time of the last accepted click on each bind button, in ms. The start value 0 lets the first
	 * click through, because the current time minus 0 is far above the 5000 ms limit.
	 */
	long lastSinaClickTime = 0;
	long lastTencentClickTime = 0;
	long lastQQClickTime = 0;
	/**
	 * Copy of the stored user, assigned in refreshProfileViews and updateBindingStatus and when
	 * request 11 returns. It stays null until refreshProfileViews runs.
	 */
	User user;
	/**
	 * Set in refreshProfileViews. updateBindingStatus, clearPlatformSession and the result handler
	 * for request 11 read it, so it must be assigned before they run.
	 */
	UserPrefs userManager;
	RoundAsyncImageView avatarView;
	private TextView nameText;
	TextView sexText;
	TextView summaryText;
	private TextView sinaBindText; // 新浪绑定按钮
	private TextView tencentBindText; // 腾讯绑定按钮
	private TextView qqBindText; // qq空间绑定按钮
	private ShareFactory shareManager;
	/**
	 * A single listener instance is created with the activity. It is passed to the share manager
	 * both for Tencent authorization and for every non-cancelled result in onActivityResult.
	 */
	private BindListener bindListener = new ProfileBindCallback(this);

	/**
	 * Returns true and shows a toast when less than 5000 ms have passed since lastClickTime. For
	 * example, a click at 12000 after one at 9000 is rejected (3000 < 5000). Callers store the
	 * accepted time in their own field.
	 */
	private boolean isRapidClick(View v, long lastClickTime) {
		boolean rapidClick;
		long currentTimeMillis = System.currentTimeMillis();
		if (currentTimeMillis - lastClickTime < 5000) {
			rapidClick = true;
			Toast.makeText(this,
					R.string.click_too_fast, Toast.LENGTH_SHORT).show();
			lastClickTime = System.currentTimeMillis();
		} else {
			rapidClick = false;
			lastClickTime = System.currentTimeMillis();
		}
		return rapidClick;
	}

	/**
	 * The network is checked first and the 5-second throttle second. Only a click that passes both
	 * stores its time, and the current QQ binding then decides between unbinding and binding.
	 */
	public void btnQQBind$Click(View view) {
		boolean checkNet = this.checkNetWorkStatusAndShowToast();
		if (!checkNet) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.no_network_toast), Toast.LENGTH_LONG).show();
		} else if (!isRapidClick(view, lastQQClickTime)) {
			lastQQClickTime = System.currentTimeMillis();
			MobclickAgent.onEvent(this, "qzone绑定");
			if (user.checkQQValid()) {
				unbindPlatform(AppConfig.qqPlatformName);
			} else {
				bindPlatform(AppConfig.qqPlatformName);
			}
		}
	}

	/**
	 * Reloads userManager and user from the application settings, then writes the name, avatar
	 * image, gender and summary into the views. The views must already have been found by
	 * initView.
	 */
	protected void refreshProfileViews() {
		userManager = ((MicroVideoApplication) getApplication()).getSettings();
		user = userManager.getUser();
		LogUtils.logInfo("MyProfileActivity", user.toString());
		nameText.setText(user.getUserName());
		avatarView.setAsyncCacheImage(user.getProfileImage());
		sexText.setText(user.getSex());
		summaryText.setText(user.getSummary());
	}

	/**
	 * The request carries the current name and summary along with the new gender code.
	 * SexUpdateCallback receives the chosen code with the response.
	 */
	protected void updateGender(int gender) {
		// Gender code 1 maps to "男" and any other value to "女", as in the editors. If that text
		// equals the current gender, no request is sent.
		String sexLabel = gender == 1 ? "男" : "女";
		if (sexLabel.equals(user.getSex())) {
			return;
		}
		MobclickAgent.onEvent(this, "修改用户性别");
		// The loading view is shown before the POST is queued.
		setLoadingView();
		String url = "http://server.example/user/update/";
		AjaxParams params = new AjaxParams();
		params.put("gender", String.valueOf(gender));
		params.put("name", user.getUserName());
		params.put("des", user.getSummary());
		RequestManager.getInstance(this).request("post", url, params,
				new SexUpdateCallback(this, gender), BaseResult.class);
	}

	/**
	 * Label and colour always change together. A bound button gets bound_label with bind_text, and
	 * an unbound one gets unbound_label with unbind_text.
	 */
	protected void updateBindButton(TextView bindBtn, boolean bind) {
		String text = bind ? getString(R.string.bound_label)
				: getString(R.string.unbound_label);
		int color = bind ? R.color.bind_text : R.color.unbind_text;
		bindBtn.setTextColor(getResources().getColor(color));
		bindBtn.setText(text);
	}
 
	/*
	 * 上传图像
	 */
	protected void uploadAvatar(File file) {
		// The loading view is shown before the multipart POST is built.
		setLoadingView();
		String url = "http://server.example/user/modifyheader/";
		AjaxParams params = new AjaxParams();
		// If the file cannot be opened, the exception is only printed and the request is still
		// sent without the image entry.
		try {
			params.put("image", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		MobclickAgent.onEvent(this, "修改用户头像");
		RequestManager.getInstance(this).request("post", url, params,
				new ProfileRefreshCallback(this), BaseResult.class);
	}

	/**
	 * Sends the path to EditPicActivity under picture_path_key with request code 12. Case 12 in
	 * onActivityResult reads the edited path back under the same key and uploads it.
	 */
	public void openEditPic(String path) {
		Intent intent = new Intent(this, EditPicActivity.class);
		intent.putExtra("picture_path_key", path);
		startActivityForResult(intent, 12);
	}

	public void takePhoto() {
		MobclickAgent.onEvent(this, "选择从相机拍照");
		String status = Environment.getExternalStorageState();
		// The camera writes into external storage, so unmounted storage ends the method with a
		// toast and no camera call.
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, getString(R.string.no_sdcard_for_photo),
					Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File f = new File(Environment.getExternalStorageDirectory(),
				"camera.jpg");
		// The file URI in EXTRA_OUTPUT tells the camera where to write the image. Case 13 rebuilds
		// this same path instead of reading the returned intent.
		Uri imageUri = Uri.fromFile(f);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, 13);
	}

	/**
	 * At least one binding must stay in place. With 2 or 3 valid bindings a confirm dialog hands
	 * the platform name to UnbindConfirmListener, and with 1 or 0 only a toast is shown.
	 */
	public void unbindPlatform(String type) {
		LogUtils.logDebug("MyProfileActivity", "unBind type=" + type);

		int count = countBoundPlatforms();
		if (count > 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.unbind_title));
			builder.setPositiveButton(getString(R.string.unbind_confirm),
					new UnbindConfirmListener(this, type));
			builder.setNegativeButton(getString(R.string.unbind_cancel), null);
			builder.show();
		} else {
			Toast.makeText(this,
					getString(R.string.unbind_last_platform),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The user goes along as an extra when it is present. Both this screen and the name editor use
	 * request code 11, so one result branch refreshes both name and summary.
	 */
	public void btnDes$Click(View view) {
		boolean checkNet = checkNetWorkStatusAndShowToast();
		if (!checkNet) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.no_network_toast), Toast.LENGTH_LONG).show();
		} else {
			Intent i = new Intent(this, EditUserDescActivity.class);
			if (user != null) {
				i.putExtra("PASSING.USER.KEY", user);
			}
			LogUtils.logInfo("MyProfileActivity", user.toString());
			startActivityForResult(i, 11);
		}
	}

	/**
	 * Only the positive button acts, through LogoutConfirmListener. The negative button goes to
	 * DismissDialogListener.
	 */
	public void btnLogout$Click(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.logout_message));
		builder.setTitle(getString(R.string.logout_title));
		builder.setPositiveButton(getString(R.string.logout_confirm),
				new LogoutConfirmListener(this));
		builder.setNegativeButton(getString(R.string.logout_cancel), new DismissDialogListener(this));
		builder.show();
	}

	public void btnName$Click(View view) {
		boolean checkNet = checkNetWorkStatusAndShowToast();
		if (!checkNet) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.no_network_toast), Toast.LENGTH_LONG).show();
		} else {
			Intent i = new Intent(this, EditUserNameActivity.class);
			if (user != null) {
				i.putExtra("PASSING.USER.KEY", user);
			}
			LogUtils.logInfo("MyProfileActivity", user.toString());
			startActivityForResult(i, 11);
		}
	}

	/**
	 * Builds a bottom-sheet dialog from dialog_choose_picture with the delete row hidden. The
	 * gallery, camera and cancel controls share one EditProfileDialogListener that also holds the
	 * dialog.
	 */
	public void btnProfile$Click(View view) {
		boolean checkNet = checkNetWorkStatusAndShowToast();
		if (!checkNet) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.no_network_toast), Toast.LENGTH_LONG).show();
		} else {
			View formView = getLayoutInflater().inflate(
					R.layout.dialog_choose_picture, null);
			RelativeLayout deleteButton = (RelativeLayout) formView
					.findViewById(R.id.deleteLocalImageLayout);
			RelativeLayout takePhotoButton = (RelativeLayout) formView
					.findViewById(R.id.takePhotoLayout);
			RelativeLayout galleryButton = (RelativeLayout) formView
					.findViewById(R.id.selectFromGalleryLayout);
			deleteButton.setVisibility(View.GONE);
			Button cancelLayout = (Button) formView
					.findViewById(R.id.cancelLayout);
			TextView buttonTakePhoto = (TextView) formView
					.findViewById(R.id.tvTakePhoto);
			TextView buttonSelectFromGallery = (TextView) formView
					.findViewById(R.id.tvSelectFromGallery);
			TextView buttonDeleteImage = (TextView) formView
					.findViewById(R.id.textView3);
			buttonTakePhoto.setText(getString(R.string.take_photo_text));
			buttonDeleteImage.setText(getString(R.string.delete_photo_text));
			final Dialog dialog = new Dialog(this, R.style.bottom_sheet_dialog);
			View.OnClickListener imgButtonClick = new EditProfileDialogListener(this, 
					dialog);
			galleryButton.setOnClickListener(imgButtonClick);
			cancelLayout.setOnClickListener(imgButtonClick);
			takePhotoButton.setOnClickListener(imgButtonClick);
			dialog.setContentView(formView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// x is set to 0, y to the display height and width to the display width, and these are
			// applied through onWindowAttributesChanged. For example, on a display 720 wide and
			// 1280 high, y becomes 1280 and width becomes 720.
			android.view.WindowManager.LayoutParams wlp = dialog.getWindow()
					.getAttributes();
			wlp.x = 0;
			int height = getWindowManager().getDefaultDisplay().getHeight();
			wlp.y = height;
			wlp.width = getWindowManager().getDefaultDisplay().getWidth();
			dialog.onWindowAttributesChanged(wlp);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}

	/**
	 * Reuses the avatar sheet layout. Here the delete row (male), gallery row (female) and cancel
	 * button go to GenderPickListener.
	 */
	public void btnSex$Click(View view) {
		boolean checkNet = checkNetWorkStatusAndShowToast();
		if (!checkNet) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.no_network_toast), Toast.LENGTH_LONG).show();
		} else {
			View formView = getLayoutInflater().inflate(
					R.layout.dialog_choose_picture, null);
			RelativeLayout maleButton = (RelativeLayout)formView.findViewById(R.id.deleteLocalImageLayout);
			RelativeLayout femaleButton = (RelativeLayout)formView.findViewById(R.id.selectFromGalleryLayout);
			Button cancelLayout = (Button)formView.findViewById(R.id.cancelLayout);
			((TextView) formView.findViewById(R.id.textView3)).setText(R.string.text_male);
			((TextView) formView.findViewById(R.id.tvSelectFromGallery)).setText(R.string.text_female);
			// The camera row is hidden, so only the two gender rows and the cancel button remain.
			formView.findViewById(R.id.takePhotoLayout).setVisibility(View.GONE);
			final Dialog dialog = new Dialog(this, R.style.bottom_sheet_dialog);
			
			GenderPickListener listener = new GenderPickListener(this, dialog);
			maleButton.setOnClickListener(listener);
			femaleButton.setOnClickListener(listener);
			cancelLayout.setOnClickListener(listener);
			dialog.setContentView(formView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			android.view.WindowManager.LayoutParams wlp = dialog.getWindow()
					.getAttributes();
			wlp.x = 0;
			int height = getWindowManager().getDefaultDisplay().getHeight();
			wlp.y = height;
			wlp.width = getWindowManager().getDefaultDisplay().getWidth();
			dialog.onWindowAttributesChanged(wlp);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}

	/**
	 * Same flow as btnQQBind$Click, applied to the Sina binding.
	 */
	public void btnSinaBind$Click(View view) {
		boolean checkNet = this.checkNetWorkStatusAndShowToast();
		if (!checkNet) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.no_network_toast), Toast.LENGTH_LONG).show();
		} else if (!isRapidClick(view, lastSinaClickTime)) {
			lastSinaClickTime = System.currentTimeMillis();
			MobclickAgent.onEvent(this, "新浪微博绑定");
			if (user.checkSinaValid()) {
				unbindPlatform(AppConfig.sinaPlatformName);
			} else {
				bindPlatform(AppConfig.sinaPlatformName);
			}
		}
	}

	/**
	 * Same flow as btnQQBind$Click, applied to the Tencent binding.
	 */
	public void btnTencentBind$Click(View view) {
		boolean checkNet = this.checkNetWorkStatusAndShowToast();
		if (!checkNet) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.no_network_toast), Toast.LENGTH_LONG).show();
		} else if (!isRapidClick(view, lastTencentClickTime)) {
			lastTencentClickTime = System.currentTimeMillis();
			MobclickAgent.onEvent(this, "腾讯微博绑定");
			if (user.checkTencentValid()) {
				unbindPlatform(AppConfig.tencentPlatformName);
			} else {
				bindPlatform(AppConfig.tencentPlatformName);
			}
		}
	}

	/**
	 * Picks from external image media with request code 14. The result handler turns the returned
	 * URI into a file path before opening the editor.
	 */
	public void pickFromGallery() {
		MobclickAgent.onEvent(this, "选择图片从相册");
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");  
		startActivityForResult(intent, 14);
	}

	/**
	 * Clears only the stored token of the named platform. A name matching none of the three does
	 * nothing.
	 */
	public void clearPlatformSession(String name) {
		if (AppConfig.sinaPlatformName.equals(name)) {
			userManager.sinaWeiboToken.clear();
		} else if (AppConfig.tencentPlatformName.equals(name)) {
			userManager.tencentWeiboToken.clear();
			//Tencent QQ微博SessionStore也一样清掉
			TencentWeiboShare.clearPersistent(this);
		} else if (AppConfig.qqPlatformName.equals(name)) {
			userManager.tencentQqToken.clear();
		}
	}

	/**
	 * Reads the user from userManager again and refreshes all three bind buttons, so userManager
	 * must already be set.
	 */
	protected void updateBindingStatus() {
		System.out.println("updateBindingBtnStatus");
		user = userManager.getUser();
		updateBindButton(sinaBindText, user.checkSinaValid());
		updateBindButton(tencentBindText, user.checkTencentValid());
		updateBindButton(qqBindText, user.checkQQValid());
	}

	/**
	 * A type matching none of the three platform names starts no authorization.
	 */
	public void bindPlatform(String type) {
		if (AppConfig.sinaPlatformName.equals(type)) {
			shareManager
					.authorize(this, Platform.SINA);
		} else if (AppConfig.tencentPlatformName.equals(type)) {
			// Only the Tencent path sets the bind listener here. Sina and QQ results reach
			// bindListener through handleBindActivityResult in onActivityResult.
			shareManager.authorizeTencent(this, false);
			shareManager.setBindListener(bindListener);
		} else if (AppConfig.qqPlatformName.equals(type)){
			shareManager.authorize(this, Platform.QQ);
		}
	}

	/**
	 * Runs the shared static logout with this activity, then also finishes this screen.
	 */
	protected void logoutAndFinish() {
		logout(this);
		finish();
	}

	/**
	 * The local user and session are cleared and requests released first. The main activity is
	 * then finished and the login screen is opened with FLAG_ACTIVITY_CLEAR_TOP. The profile
	 * screen and the Mine tab log out through here.
	 */
	public static void logout(Activity activity) {
		MicroVideoApplication.instance.getSettings().clearUser();
		new SessionRequest(activity).clearSession();
		RequestManager.release();
		//返回登录界面
		Tencent tencent = Tencent.createInstance(AppConfig.shareAppIdQq, activity);
		tencent.logout(activity);// 退出要logout tencent
		MicroVideoApplication.mainActivity.finish();
		Intent intent = new Intent(activity, OAuthWeiboActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 删除目标Activity之上的所有Activity
		activity.startActivity(intent);
	}

	/**
	 * The POST has no parameters. The response is parsed as UserInfoResult and handled by
	 * ProfileImageLoadCallback.
	 */
	protected void fetchProfile() {
		String url = "http://server.example/user/profile/";
		RequestManager.getInstance(this).request("post", url, null,
				new ProfileImageLoadCallback(this), UserInfoResult.class);
	}

	/**
	 * Returns 0 to 3. For example, with Sina and QQ valid and Tencent not, the count is 2, so
	 * unbindPlatform still allows an unbind.
	 */
	protected int countBoundPlatforms() {
		int count = 0;
		if (user.checkSinaValid()) {
			++count;
		}
		if (user.checkTencentValid()) {
			++count;
		}
		if (user.checkQQValid()) {
			++count;
		}
		return count;
	}

	/**
	 * refreshProfileViews must run before updateBindingStatus because it sets userManager.
	 * shareManager is created last, and the bind handlers and onActivityResult need it to exist.
	 */
	@Override
	public void initData() {
		LogUtils.logInfo("MyProfileActivity", "initData");
		setTitle(R.string.my_profile_title);
		refreshProfileViews();
		updateBindingStatus();
		// 初始化分享功能
		shareManager = ShareFactory.getInstance().init(this);
	}

	/**
	 * Looks up every view that refreshProfileViews and updateBindingStatus write to, so it has to
	 * run before initData.
	 */
	@Override
	public void initView() {
		LogUtils.logInfo("MyProfileActivity", "initView");
		nameText = (TextView) findViewById(R.id.tvName);
		sexText = (TextView) findViewById(R.id.tvSex);
		summaryText = (TextView) findViewById(R.id.tvDes); 
		avatarView = (RoundAsyncImageView)findViewById(R.id.ivAvatar);
		sinaBindText = (TextView) findViewById(R.id.tvBindSina);
		tencentBindText = (TextView) findViewById(R.id.tvBindTencent);
		qqBindText = (TextView) findViewById(R.id.tvBindQQ);
	}

	/**
	 * Every non-cancelled result goes to the share manager first, whatever its request code, so
	 * authorization results are caught. After that, only RESULT_OK results reach the profile
	 * cases.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("MyProfileActivity", "onActivityResult");
		// 第三方登录
		if (resultCode != RESULT_CANCELED) {
			shareManager.handleBindActivityResult(requestCode, resultCode, data, bindListener);
		}
		
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The name and summary editors store their changes, so the user is read again instead
			// of being taken from the intent.
			case 11:
				user = userManager.getUser();
				nameText.setText(user.getUserName());
				summaryText.setText(user.getSummary());
				break;
			case 12:
				// Path of the edited picture, returned under the same key that openEditPic used.
				String sdcardPath = data.getStringExtra("picture_path_key");
				// 上传文件，并刷新显示
				File file = new File(sdcardPath);
				uploadAvatar(file);
				break;
			case 13:
				// Rebuilds the camera.jpg path that takePhoto passed as EXTRA_OUTPUT.
				String imagePath = Environment.getExternalStorageDirectory()
						+ "/camera.jpg";
				openEditPic(imagePath);
				break;
			case 14:
				if(data != null) {
					String fileSrc = null;
	                Uri uri = data.getData();
	                // A file URI gives its path directly. A content URI is queried, and the _data
	                // column of the first row is used. With no cursor, fileSrc stays null and no
	                // editor is opened.
	                if (uri .toString().startsWith("file")) {
	                    fileSrc = uri.getPath();
	                } else {  
	                	// content://开头
	                    ContentResolver cr = getContentResolver();
	                    Cursor cursor = cr.query(uri, null, null, null, null);
	                    if (cursor != null) {
	                        cursor.moveToFirst();
	                        fileSrc = cursor
	                                .getString(cursor.getColumnIndex("_data"));
	                        cursor.close();
	                    }
	                }
	                
	                if(fileSrc != null) {
	                	openEditPic(fileSrc);
	                }
				}

				break;
			default:
				break;
			}
		}
	}

	@Override
	protected View onCreateView(Bundle savedInstanceState) {
		return getLayoutInflater().inflate(R.layout.activity_my_profile, null);
	}

	/**
	 * Only delegates to the base class and adds no handling of its own.
	 */
	@Override
	protected void onDoAuthComplete(MyToken value) {
		super.onDoAuthComplete(value);
	}

	@Override
	protected void onLeftCLick() { 
		finish();
	}
	
	/**
	 * Analytics session tracking is paired with onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
