/*
 * Lets the signed-in user view and edit their profile, fetching the user info on every resume and
 * filling the name, age, gender, phone and avatar views from it. Tapping a row opens a dialog
 * whose OK listener sends one field, plus the token and a sign, as an update request. A successful
 * update response shows a toast and fetches the info again, so the screen shows what the server
 * holds. For the avatar, the user picks the camera or the album; comprassBitmap then shrinks and
 * saves the picture, a Handler message starts upload, and the returned URL is sent as a profile
 * update. Logout clears both tokens and opens the login screen.
 */
package com.talririx.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.bean.UploadBean;
import com.talririx.bean.UserInfoBean;
import com.talririx.common.Constant;
import com.talririx.common.DensityUtils;
import com.talririx.common.UserHelper;
import com.talririx.common.Utils;
import com.talririx.engine.BitmapEngine;
import com.talririx.nethelper.UpdatePersonalInfoNetHelper;
import com.talririx.nethelper.UserInfoNetHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lanvevan.android.parse.ParserFactory;
import com.lanvevan.android.parse.ParserInterface;
import com.lanvevan.android.tools.ykLog;
import com.lanvevan.common.bitmap.CircleImageView;

import java.io.File;
import java.util.HashMap;

import org.apache.http.Header;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Input box read by the name and age OK listeners; each name or age dialog puts a fresh
	 * EditText here, so a listener reads the box of the dialog that was just shown.
	 */
	private EditText editText;
	private TextView tv_name;
	private TextView tv_age;
	private TextView tv_gender;
	private TextView tv_phone;
	private RelativeLayout rl_name;
	private AlertDialog.Builder builder;
	private RelativeLayout rl_age;
	private RelativeLayout rl_gender;
	private String name;
	private String age;
	private String gender;
	private String phone;
	/**
	 * Avatar source dialog; the camera and album listeners dismiss it only if it has been created.
	 */
	private AlertDialog chooseDialog;
	private File picFile;
	/**
	 * Request codes that onActivityResult uses to tell a camera result (100) from an album pick
	 * (200).
	 */
	private int REQ_TAKE_PHOTO=100;
	private int REQ_CHOOSE_PIC=200;
	/**
	 * Index of the chosen gender item: 0 sends "男" and any other value sends "女"; it starts at 0
	 * and keeps the last choice between dialogs.
	 */
	private int choose;
	private RelativeLayout rl_avatar;
	private RelativeLayout logout;

	/**
	 * The sign is generated from a map that already holds the nickname and the token, then added
	 * to that map, so it must stay the last entry put before the request is sent.
	 */
	private DialogInterface.OnClickListener onName = new DialogInterface.OnClickListener() {   
        public void onClick(DialogInterface dialog, int which) {   
        	name=editText.getText().toString();
        	HashMap<String, String> params = new HashMap<String, String>();
    		params.put("nickname",name);
    		params.put("token", UserHelper.getInstance(PersonalInfoActivity.this).getToken());
    		params.put("sign", Utils.generateSign(params));
    		requestNetData(new UpdatePersonalInfoNetHelper(PersonalInfoActivity.this, params));
        }  
    } ; 
    /**
     * Gender comes from choose, not from which, because here which is the positive button's code;
     * the single-choice listener keeps choose current.
     */
    private DialogInterface.OnClickListener onGender = new DialogInterface.OnClickListener() {   
        public void onClick(DialogInterface dialog, int which) {
        	HashMap<String, String> params = new HashMap<String, String>();
    		params.put("gender",choose==0?"男":"女");
    		params.put("token", UserHelper.getInstance(PersonalInfoActivity.this).getToken());
    		params.put("sign", Utils.generateSign(params));
    		requestNetData(new UpdatePersonalInfoNetHelper(PersonalInfoActivity.this, params));
        }  
    } ; 
    /**
     * The age is sent exactly as typed, as text.
     */
    private DialogInterface.OnClickListener onAge = new DialogInterface.OnClickListener() {   
        public void onClick(DialogInterface dialog, int which) {
        	age=editText.getText().toString();
        	HashMap<String, String> params = new HashMap<String, String>();
    		params.put("age",age);
    		params.put("token", UserHelper.getInstance(PersonalInfoActivity.this).getToken());
    		params.put("sign", Utils.generateSign(params));
    		requestNetData(new UpdatePersonalInfoNetHelper(PersonalInfoActivity.this, params));
        }  
    } ;    
    private DialogInterface.OnClickListener onTelephone = new DialogInterface.OnClickListener() {   
        public void onClick(DialogInterface dialog, int which) {   
        	phone=editText.getText().toString();
        	HashMap<String, String> params = new HashMap<String, String>();
    		
        }  
    } ;

	@Override
	protected void initPageView() {
		Utils.setTitle(findViewById(R.id.top_title_tv), "个人资料");
		Utils.setBackButton(this);
		tv_name=(TextView)findViewById(R.id.et_personalinfo_name);
		tv_age=(TextView)findViewById(R.id.et_personalinfo_age);
		tv_gender=(TextView)findViewById(R.id.et_personalinfo_gender);
		rl_name=(RelativeLayout)findViewById(R.id.rl_personalinfo_name);
		rl_age=(RelativeLayout)findViewById(R.id.rl_personalinfo_age);
		rl_gender=(RelativeLayout)findViewById(R.id.rl_personalinfo_gender);
		rl_name.setOnClickListener(this);
		rl_age.setOnClickListener(this);
		rl_gender.setOnClickListener(this);
		tv_phone=(TextView)findViewById(R.id.et_personalinfo_telephone2);
		rl_avatar = (RelativeLayout)findViewById(R.id.rl_personalinfo_avatar);
		rl_avatar.setOnClickListener(this);
		logout = (RelativeLayout)findViewById(R.id.rl_personalinfo_logout);
		logout.setOnClickListener(this);
		ImageView avatar_iv = (ImageView)findViewById(R.id.iv_personalinfo_img);
		avatar_iv.setOnClickListener(this);
		// Placeholder box, so editText is not null before a dialog replaces it.
		editText = new EditText(this);
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_personalinfo;
	}

	@Override
	protected void process(Bundle savedInstanceState) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the camera or the album, so the views
		// refresh after any trip away from this screen.
		requestPersonalInfo();
	}

	/**
	 * Sends only the token and its sign; the reply is handled in onSuccessResponse.
	 */
	private void requestPersonalInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", UserHelper.getInstance(this).getToken());
		params.put("sign", Utils.generateSign(params));
		requestNetData(new UserInfoNetHelper(this, params));
	}
    
	@Override
	protected void onSuccessResponse(BaseBean bean) {
		// An "info" bean fills the views; an "update" bean with error_code "0" shows a toast and
		// reloads the info, while a failed update shows nothing.
		if("info".equals(bean.getActionCode())){
    		UserInfoBean userInfoBean=(UserInfoBean)bean;
            showPersonalInfo(userInfoBean);
        } else if("update".equals(bean.getActionCode())){
        	if(bean.getError_code().equals("0")){
        		Toast.makeText(this, "更新个人资料成功", Toast.LENGTH_SHORT).show();
        		requestPersonalInfo();
        	}
        }
	}
	
	
    /**
     * Fills the views only when error_code is "0", so any other code leaves the previous values on
     * screen. Each text field falls back to an empty string when Utils.isNotNull rejects the
     * value, so a field cleared on the server is cleared here too.
     */
    private void showPersonalInfo(UserInfoBean userInfoBean) {
    	if(userInfoBean.getError_code().equals("0")){
    		if(Utils.isNotNull(userInfoBean.getNickname())){
    			tv_name.setText(userInfoBean.getNickname());
    		}else{
    			tv_name.setText("");
    		}
    		if(Utils.isNotNull(userInfoBean.getAge())){
    			tv_age.setText(userInfoBean.getAge());
    		}else{
    			tv_age.setText("");
    		}
    		if(Utils.isNotNull(userInfoBean.getGender())){
    			tv_gender.setText(userInfoBean.getGender());
    		}else{
    			tv_gender.setText("");
    		}
    		if(Utils.isNotNull(userInfoBean.getPhone())){
    			tv_phone.setText(userInfoBean.getPhone());
    		}else{
    			tv_phone.setText("");
    		}
    		// With an avatar URL, the round image shows it and the placeholder row is hidden;
    		// without one, the image is hidden and the row is shown.
    		if(Utils.isNotNull(userInfoBean.getAvatar_url())){
    			rl_avatar.setVisibility(View.GONE);
    			CircleImageView avatar = (CircleImageView)findViewById(R.id.iv_personalinfo_img);
    			ykLog.d("pic", "url = "+userInfoBean.getAvatar_url());
    			inflateImage(userInfoBean.getAvatar_url(), avatar);
    			avatar.setVisibility(View.VISIBLE);
    			rl_avatar.setVisibility(View.GONE);
    		} else {
    			CircleImageView avatar = (CircleImageView)findViewById(R.id.iv_personalinfo_img);
    			avatar.setVisibility(View.GONE);
    			rl_avatar.setVisibility(View.VISIBLE);
    		}
    	}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The avatar row and the round image share a case, so tapping either one opens the same
		// source chooser.
		case R.id.rl_personalinfo_avatar:
		case R.id.iv_personalinfo_img:
			ykLog.d("avatar", "open");
			showChooseDialog();
			break;
		case R.id.rl_personalinfo_name:
			// A new builder and EditText are made on each tap, because a view can have only one
			// parent and a box already attached to an earlier dialog could not be added again.
			builder = new AlertDialog.Builder(this);
			builder.setTitle("请输入姓名");   
			editText=new EditText(this);
			// 把输入框放到对话框上   
			builder.setView(editText);
			builder.setPositiveButton("确定", onName);
			builder.show();
			break;
		case R.id.rl_personalinfo_gender:
			builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择性别");
			final String[] items = new String[] { "男","女" };   
			// Preselects choose, so the option shown is the one that OK sends.
			builder.setSingleChoiceItems(items, choose,new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	choose=which;
	            }
	        });
			builder.setPositiveButton("确定", onGender);
			builder.show();
			break;
		case R.id.rl_personalinfo_age:
			builder = new AlertDialog.Builder(this);
			editText=new EditText(this);
			builder.setTitle("请输入年龄");   
			builder.setView(editText);
			builder.setPositiveButton("确定", onAge);
			builder.show();
			break;
		case R.id.rl_personalinfo_logout:
			// Logout empties both the token and the refresh token, then finishes this screen and
			// opens LoginActivity.
			UserHelper.getInstance(this).setToken("");
			UserHelper.getInstance(this).setRefreshToken("");
			finish();
			startActivity(new Intent(this, LoginActivity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Camera choice: closes the chooser and asks the camera app to write its photo to a new file
	 * at BitmapEngine.getCountPath(); the result arrives in onActivityResult under REQ_TAKE_PHOTO.
	 */
	private View.OnClickListener chooseCamera = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (chooseDialog != null) {
				chooseDialog.dismiss();
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);		
			// The camera writes to this file, but onActivityResult reads
			// BitmapEngine.getLatestPicPath() instead of picFile.
			picFile = new File(BitmapEngine.getCountPath());
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(picFile));
			startActivityForResult(intent, REQ_TAKE_PHOTO);
		}
	};

	/**
	 * Album choice: closes the chooser and opens the system picker on external images; the picked
	 * content URI arrives under REQ_CHOOSE_PIC.
	 */
	private View.OnClickListener chooseAlbum = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (chooseDialog != null) {
				chooseDialog.dismiss();
			}
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, REQ_CHOOSE_PIC);
		}
	};

	/**
	 * Builds an empty AlertDialog and, once it is showing, replaces its window content with the
	 * item_choose layout, whose camera and album texts carry the two listeners above.
	 */
	private void showChooseDialog() {
		chooseDialog = new AlertDialog.Builder(this).create();
		View itemView = View.inflate(this, R.layout.item_choose, null);
		 LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		 itemView.setLayoutParams(lp);
		TextView camera = (TextView) itemView
				.findViewById(R.id.item_choose_camera);
		camera.setOnClickListener(chooseCamera);
		TextView album = (TextView) itemView
				.findViewById(R.id.item_choose_album);
		album.setOnClickListener(chooseAlbum);
		chooseDialog.show();
		chooseDialog.getWindow().setContentView(itemView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled camera or picker, are ignored, and no
		// loading dialog is shown for them.
		if (requestCode == REQ_TAKE_PHOTO) {
			if (resultCode == RESULT_OK) {
				// The loading dialog opened here stays up until upload succeeds or one of the
				// failure paths dismisses it.
				showLoadingDialog("图片上传中...");
				comprassBitmap(BitmapEngine.getLatestPicPath());
			}
		} else if (requestCode == REQ_CHOOSE_PIC) {
			if (resultCode == RESULT_OK) {
				try{
					Uri originalUri = data.getData(); // 获得图片的uri
					String[] proj = { MediaStore.Images.Media.DATA }; 
					// Resolves the content URI to a file path through the DATA column; on a failure
					// no upload starts and the user is told.
					Cursor cursor = managedQuery(originalUri, proj, null, null, null);
					// 获得图片路径所在列的索引值
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头
					cursor.moveToFirst();
					// 最后根据索引值获取图片路径
					String path = cursor.getString(column_index);
					showLoadingDialog("图片上传中...");
					comprassBitmap(path);
					ykLog.d("comment", "path = "+path);
				}catch(Exception e){
					Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	


	
	/**
	 * Posts the file as the "file" field of a multipart request to Constant.API_URL plus the
	 * upload path string. On a reply with error_code "0", the returned URL is saved as avatar_url
	 * through a profile update, and that update's success reloads the info, which shows the new
	 * avatar.
	 */
	private void upload(String path){
		try {
			
			File file = new File(path);
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("file", file);
			String url = Constant.API_URL+getResources().getString(R.string.upload);
			ykLog.d("avatar", path);
			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseStr, Throwable e) {
					Toast.makeText(PersonalInfoActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
					dismissLoadingDialog();
					ykLog.d("pic", "int = "+statusCode);
					if (responseStr != null) {
						ykLog.d("pic", new String(responseStr));
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseStr) {
					ykLog.d("pic", new String(responseStr));
					// Parses the JSON body into an UploadBean, whose getData().getUrl() becomes
					// the avatar_url sent below.
					ParserInterface parser = new ParserFactory().createParser(ParserFactory.TYPE_JSON_BEAN);
					UploadBean bean = (UploadBean) parser.parse(new String(responseStr), new UploadBean("major"));
					if(bean.getError_code().equals("0")){
						Toast.makeText(PersonalInfoActivity.this, "上传头像成功", Toast.LENGTH_SHORT).show();
						// The loading dialog is dismissed here and on each failure path.
						if (mLoadingDialog != null) {
							mLoadingDialog.dismiss();
						}
						ykLog.d("pic", "url = "+bean.getData().getUrl());
						HashMap<String, String> params = new HashMap<String, String>();
			    		params.put("avatar_url",bean.getData().getUrl());
			    		params.put("token", UserHelper.getInstance(PersonalInfoActivity.this).getToken());
			    		params.put("sign", Utils.generateSign(params));
			    		requestNetData(new UpdatePersonalInfoNetHelper(PersonalInfoActivity.this, params));
					}  else {
						Toast.makeText(PersonalInfoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
						dismissLoadingDialog();
					}
				}
			});
	} catch (Exception e) {
		dismissLoadingDialog();
		Toast.makeText(PersonalInfoActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
	}
}
	// 压缩完成后在主线程上传头像
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 100 is handled, the value comprassBitmap sets; upload then runs on the
			// handler's thread after the current callback returns.
			if (msg.what == 100) {
				String path = ((String) msg.obj);
				upload(path);
			}
		}
	};
	/**
	 * Turns the picture into a square thumbnail: it reads only the bounds first, picks a sample
	 * size from the width that will be shown, decodes, scales, rotates by the degree BitmapEngine
	 * reports, saves, and passes the saved path to the handler.
	 */
	private void comprassBitmap(String picPath) {
		ykLog.d("avatar", "picPath = "+picPath);
		Bitmap largeMap = null;
		try {
			BitmapFactory.Options options2 = new BitmapFactory.Options();
			// inJustDecodeBounds fills outWidth and outHeight without allocating pixels, so the
			// size is known before the real decode.
			options2.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(picPath, options2);

			BitmapFactory.Options options = new BitmapFactory.Options();
			int degree = BitmapEngine.getBitmapDegree(picPath);
			// At any other degree, such as 90 or 270, the picture lies sideways, so its height
			// becomes the shown width. For example, a 4000-pixel-wide photo at degree 0 on a
			// 1080-pixel-wide screen gives 4000/1080 = 3, which the decoder rounds down to 2. An
			// image narrower than the screen gives 0, which BitmapFactory treats as 1.
			if (degree == 0 || degree == 180) {
				options.inSampleSize = (options2.outWidth / mDisplayMetrics.widthPixels); 
			} else {
				options.inSampleSize = (options2.outHeight / mDisplayMetrics.widthPixels); 
			}
			largeMap = BitmapFactory.decodeFile(picPath, options);

			// Both sides use dip2px of 56, so the result is square whatever the source's ratio.
			Bitmap smallMap = Bitmap.createScaledBitmap(largeMap,
					DensityUtils.dip2px(this, 56.0F), DensityUtils.dip2px(this, 56.0F), true);

			// Rotation is applied to the small bitmap after scaling, so only the thumbnail is
			// turned, not the full decode.
			if (degree != 0) {
				smallMap = BitmapEngine.rotateBitmapByDegree(degree, smallMap);
			}

			String localPath = BitmapEngine.saveBitmap(smallMap);
			Message msg = new Message();
			msg.what = 100;
			msg.obj = localPath;
			// Any exception reaches the catch, and a null path (nothing saved) fails in upload:
			// either way no upload happens, the loading dialog closes and the user is told.
			handler.sendMessage(msg);

		} catch (Throwable e) {
			e.printStackTrace();
			dismissLoadingDialog();
			Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
		} finally {
			// The full decode is released on every path; only the saved thumbnail file is kept for
			// upload.
			if (largeMap != null)
				largeMap.recycle();
		}
	}

}
