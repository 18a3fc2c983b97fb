/*
 * Base screen that sets itself up in a fixed order and sends network requests. onCreate prepares
 * the shared image loader, drops the title bar, installs crash logging outside debug builds, reads
 * display metrics, registers with the activity manager, then calls init, which runs the subclass's
 * layout id, view setup and process steps in turn. requestNetData sends a ConnectNetHelper through
 * a queue created on first use and may show a loading dialog. On success processRespons parses the
 * body and hands the model to the helper, while errors go to the helper's fail path; both close
 * the dialog. onStop closes the dialog, and onDestroy unregisters the screen and stops the queue.
 */
package com.talririx.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.talririx.common.Utils;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.lanvevan.android.base.AbsInitApplication;
import com.lanvevan.android.net.ConnectNetHelper;
import com.lanvevan.android.net.ErrorInfo;
import com.lanvevan.android.net.YkuRequest;
import com.lanvevan.android.parse.ParserFactory;
import com.lanvevan.android.parse.ParserFactoryInterface;
import com.lanvevan.android.parse.ParserInterface;
import com.lanvevan.android.tools.ActivityManagerTool;
import com.lanvevan.android.tools.FileUtil;
import com.lanvevan.android.tools.GetPhoneState;
import com.lanvevan.android.tools.MyTask;
import com.lanvevan.android.tools.ykLog;
import com.lanvevan.common.bitmap.BitmapDisplayConfig;
import com.lanvevan.common.bitmap.YKuBitmapUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Map;
import java.util.Timer;

public abstract class BaseActivity extends FragmentActivity {
	/**
	 * 数据加载对话框状态记录,默认显示
	 */
	public boolean isShowLoading = true;
	/**
	 * Static, so one pending confirm text and URL are shared across every screen:
	 * saveConfirmDialog sets them with the flag true, and clearConfirmDialog empties them, sets
	 * the flag false and dismisses this screen's confirmDialog.
	 */
	public static boolean hasConfirmDialog = false;
	public static String confirmDialogStr, confirmDialogUrl;

	public DisplayMetrics mDisplayMetrics = null;
	/**
	 * 自定义对话框
	 */
	protected Dialog mLoadingDialog = null;
	public YKuBitmapUtils bitmapUtils; // 图片加载器

	private OnNetFaild onNetFaild;
	/**
	 * Built on the first requestNetData from the application context and reused by later requests
	 * from this screen; onDestroy stops it.
	 */
	public RequestQueue mQueue;

	private AlertDialog confirmDialog, alertDialog;

	/** 网络出错回调 */
	public interface OnNetFaild {
		void onFail();
	}

	public void setOnNetFaild(OnNetFaild onNetFaild) {
		this.onNetFaild = onNetFaild;
	}

	/**
	 * 数据加载
	 * 
	 * @param helper
	 */
	public void requestNetData(final ConnectNetHelper helper) {
		// A null helper makes the call do nothing, with no callback and no dialog.
		if (helper != null) {
			// 当前联网处于不可用的状态下，取消联网操作
			if (!GetPhoneState.isNetworkAvailable(this)) {
				// Without a network the helper fails with NO_NETWORK before any queue or dialog
				// exists, so there is nothing to dismiss.
				ErrorInfo errorInfo = new ErrorInfo(ErrorInfo.NO_NETWORK);
				helper.requestNetDataFail(errorInfo);
				return;
			}
			ykLog.e("url", helper.initServerUrl());
			// Debug builds log the parameters as "?key:value&" pairs, e.g. {a=1, b=2} gives
			// "?a:1&b:2&" in the map's iteration order.
			if (AbsInitApplication.isDebug && helper.getParameters() != null) {
				StringBuffer sb = new StringBuffer();
				sb.append("?");
				for (String key : helper.getParameters().keySet()) {
					sb.append(key + ":" + helper.getParameters().get(key) + "&");
				}
				ykLog.e("parameters", sb.toString());
			}

			if (mQueue == null) {
				// 网络请求队列.
				mQueue = Volley.newRequestQueue(getApplicationContext());
			}

			// 如果需要主线程上显示加载框
			if (helper.isShowDialog() && isShowLoading) {
				// The dialog needs both the helper flag and isShowLoading, but dismissal later
				// checks only helper.isShowDialog(); dismissLoadingDialog tolerates a dialog that
				// was never created.
				showLoadingDialog("努力加载中...");
			}
			// Volley delivers both listeners on the main thread, so processRespons and the error
			// path can touch dialogs and views directly.
			YkuRequest request = new YkuRequest(helper,
					new Response.Listener<String>() {

						public void onHeaders(Map<String, String> headers) {
						}

						@Override
						public void onResponse(String response) {
							ykLog.e("response", response);
							processRespons(helper, response);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A ServerError also shows a toast with the HTTP status; every error
							// reaches requestNetDataFail and closes the loading dialog.
							if (error instanceof ServerError) {
								Toast.makeText(
										getApplicationContext(),
										"服务器错误"
												+ error.networkResponse.statusCode,
										Toast.LENGTH_LONG).show();
							}
							ErrorInfo errorInfo = new ErrorInfo(ErrorInfo.REQUEST_ERROR, "");
							helper.requestNetDataFail(errorInfo);
							if (helper.isShowDialog()) {
								dismissLoadingDialog();
							}
						}
					});
			// The request runs asynchronously; the method returns right after enqueueing it.
			mQueue.add(request);
		}
	}

	/**
	 * 处理请求成功后的response
	 * 
	 * @param helper
	 * @param response
	 */
	public void processRespons(ConnectNetHelper helper, String response) {
		ykLog.i("response----------->", response);
		Object model = null;
		// Three paths: no model means parse by helper.getParseType(); a model with auto-parse uses
		// parser type TYPE_JSON_BEAN; otherwise the raw string is the model that requestSuccess gets.
		if (helper.getModel() == null) {
			ParserFactoryInterface factory = new ParserFactory();
			// 创建解析器对象
			ParserInterface parser = factory.createParser(helper.getParseType());
			// Whatever initParser returns is passed to the parser as its extra argument;
			// BaseNetHelper returns null.
			Object arg = helper.initParser();
			// 开始解析
			model = parser.parse(response, arg);
		} else if (helper.isAutoParse()) {
			ParserFactoryInterface factory = new ParserFactory();
			// 创建解析器对象
			ParserInterface parser = factory.createParser(ParserFactory.TYPE_JSON_BEAN);
			model = parser.parse(response, helper.getModel());
		} else {
			model = response;
		}
		// 保存数据
		if (helper.isSaveXmlOrJson) {
			// The raw body is written to CACHE_PATH plus helper.path before the parse result is
			// checked, so a body that fails to parse is still saved.
			ByteArrayInputStream bais = new ByteArrayInputStream(
					response.getBytes());
			FileUtil.saveStreamAsFile(bais, new File(
					AbsInitApplication.CACHE_PATH + helper.path));
		}
		// 解析数据出错处理
		if (model == null) {
			// A null model, including any parse that yields nothing, is reported as REQUEST_ERROR
			// with an empty message.
			ErrorInfo errorInfo = new ErrorInfo(ErrorInfo.REQUEST_ERROR, "");
			helper.requestNetDataFail(errorInfo);
		} else {
			if (model instanceof BaseBean) {
				Utils.isNotNull(((BaseBean) model).getMsg());
			}
			helper.requestSuccess(model);
		}
		// The dialog closes only after the success or fail callback returns, so those callbacks
		// still see it open.
		if (helper.isShowDialog()) {
			dismissLoadingDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bitmapUtils = YKuBitmapUtils.create(this);
		bitmapUtils.configDiskCachePath(AbsInitApplication.CACHE_PATH);

		// requestWindowFeature must run before any content is set, which is why this comes before
		// init and its setContentView.
		startFullScreen();
		// Outside debug builds, uncaught exceptions on this thread are logged before the default
		// handler gets them.
		if (!AbsInitApplication.isDebug) {
			errorProcess();
		}

		mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

		// Registration comes before init, so the manager already knows this screen while the
		// subclass builds its page.
		ActivityManagerTool.getActivityManager().add(this);
		init(savedInstanceState);
	}

	private void startFullScreen() {
		// 没有标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Subclasses get three steps in order: the layout from initPageLayoutID is set, then
	 * initPageView finds views in it, then process starts the page's work with the saved state.
	 */
	public void init(Bundle savedInstanceState) {
		setContentView(initPageLayoutID());
		initPageView();
		process(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The dialog closes whenever the screen stops, even if a request is still running; a later
		// response then dismisses a dialog that is already closed.
		dismissLoadingDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here keeps the manager's list free of destroyed screens used by
		// isBottomActivity and backIndex.
		ActivityManagerTool.getActivityManager().removeActivity(this);
		if (mQueue != null) {
			// Cancels the requests tagged with this activity, then ends the queue's threads.
			mQueue.cancelAll(this);
			mQueue.stop();
		}
	}

	protected abstract int initPageLayoutID();

	protected abstract void initPageView();

	protected abstract void process(Bundle savedInstanceState);

	protected abstract void onSuccessResponse(BaseBean bean);

	/***
	 * 是否需要全屏
	 * 
	 * @return
	 */
	public boolean setIsFullScreen() {
		return true;
	}

	private class OnBackPressedListener implements View.OnClickListener {
		private BaseActivity activity;

		private OnBackPressedListener(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/****
	 * 程序错误时使用
	 */
	public final void errorProcess() {
		// An uncaught exception on the calling thread is logged, then handed to the default
		// handler, which ends the process as it would without this one.
		Thread.currentThread().setUncaughtExceptionHandler(
				new Thread.UncaughtExceptionHandler() {
					@Override
					public void uncaughtException(Thread thread, Throwable ex) {
						Log.e("error", "uncaught exception", ex);
						Thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread, ex);
					}
				});
	}

	public void showLoadingDialog() {
		showLoadingDialog("努力加载中......");
	}

	/**
	 * 调用显示对话框
	 */
	public void showLoadingDialog(String massage) {
		// A new dialog is built only when none is showing, so a second call while one is visible
		// keeps the first message.
		if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
			mLoadingDialog = customLoadingDialog(massage);
			mLoadingDialog.setCanceledOnTouchOutside(false);
			mLoadingDialog.show();
		}
	}

	/**
	 * 自定义对话框
	 * 
	 * @param message
	 * @return
	 */
	public Dialog customLoadingDialog(String message) {
		// Override point: showLoadingDialog shows whatever Dialog this returns, here a
		// ProgressDialog with the given message.
		ProgressDialog mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(message); // 提示语
		return mProgressDialog;
	}

	/**
	 * 消失对话框
	 */
	public void dismissLoadingDialog() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event counts (repeat count 0); other keys return false without
		// calling super, leaving them unconsumed.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) // 基类所有Activity双击退出程序
		{
			// A visible loading dialog absorbs the back press: it is closed and the method returns
			// false.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				dismissLoadingDialog();
			} else {
				// On a screen other than the index, the bottom screen of the stack goes back to
				// the index and any other screen takes the default back handling.
				if (getClass() != ActivityManagerTool.indexActivity) {
					if (ActivityManagerTool.getActivityManager()
							.isBottomActivity(this)) { // 返回首页
						ActivityManagerTool.getActivityManager().backIndex(this);
					} else {
						result = super.onKeyDown(keyCode, event);
					}
				} else {
					// On the index screen the first press raises BackKeyCount from 0 to 1 and
					// shows the toast, and a press that brings it to 2 exits every tracked screen
					// and finishes this one.
					AbsInitApplication.BackKeyCount++;
					if (AbsInitApplication.BackKeyCount >= 2) {
						ActivityManagerTool.getActivityManager().exit();
						finish();
					} else {
						Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
								.show();
						// This thread only creates a Timer, which runs MyTask on its own thread
						// after 1000 ms.
						new Thread(new Runnable() {
							@Override
							public void run() {
								Timer timer = new Timer();
								timer.schedule(new MyTask(), 1000);
							}
						}).start();
					}
				}
			}
		}
		return result;
	}

	/**
	 * Closes every tracked screen through the manager, then kills this process and calls
	 * System.exit.
	 */
	public void exitApp() {
		ActivityManagerTool.getActivityManager().exit();
		android.os.Process.killProcess(android.os.Process.myPid());
		finish();
		System.exit(0);
	}

	private void saveConfirmDialog(String confirmDialogStr,
			String confirmDialogUrl) {
		BaseActivity.confirmDialogStr = confirmDialogStr;
		BaseActivity.confirmDialogUrl = confirmDialogUrl;
		BaseActivity.hasConfirmDialog = true;
	}

	/**
	 * 清理确认对话框
	 */
	private void clearConfirmDialog() {
		BaseActivity.confirmDialogStr = "";
		BaseActivity.confirmDialogUrl = "";
		BaseActivity.hasConfirmDialog = false;
		if (confirmDialog != null) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
	}

	/**
	 * 显示对应的图片下来
	 * 
	 * @param imgUrl
	 * @param view
	 */
	public void inflateImage(String imgUrl, View view) {
		// Uses whatever fail, loading and cache settings the other overloads last left on the
		// shared bitmapUtils.
		bitmapUtils.display(view, imgUrl);
	}

	/**
	 * 显示对应的图片下来，请求失败时显示 error_bg_Id 资源图片
	 * 
	 * @param imgUrl
	 * @param view
	 * @param error_bg_Id
	 */
	public void inflateImage(String imgUrl, View view, int error_bg_Id) {
		// The fail image is configured before display starts, so this request uses it; it stays
		// set on bitmapUtils for later loads too.
		bitmapUtils.configLoadfailImage(error_bg_Id);
		bitmapUtils.display(view, imgUrl);
	}

	/**
	 * 
	 * @param imgUrl
	 * @param view
	 * @param requestFailImgId
	 *            请求失败是加载的图片id
	 * @param loaddingImgId
	 *            加载过程中显示的图片id
	 */
	public void inflateImage(String imgUrl, View view, int requestFailImgId,
			int loaddingImgId) {
		// Both images are set on the shared loader before display, so this request uses them and
		// later loads keep them.
		bitmapUtils.configLoadfailImage(requestFailImgId);
		bitmapUtils.configLoadingImage(loaddingImgId);
		bitmapUtils.display(view, imgUrl);
	}

	/**
	 * 
	 * @param imgUrl
	 * @param view
	 * @param requestFailImgId
	 *            请求失败是加载的图片id
	 * @param loaddingImgId
	 *            加载过程中显示的图片id
	 * @param config
	 *            图片显示的配置类:可以配置图片的大小，形状，Bitmap配置参数，动画效果
	 */
	public void inflateImage(String imgUrl, View view, int requestFailImgId,
			int loaddingImgId, BitmapDisplayConfig config) {
		// Same as the four-argument overload, with config passed to this display call only.
		bitmapUtils.configLoadfailImage(requestFailImgId);
		bitmapUtils.configLoadingImage(loaddingImgId);
		bitmapUtils.display(view, imgUrl, config);
	}

	public void inflateImage(String imgUrl, View view, int error_bg_Id,
			BitmapDisplayConfig config) {
		// Sets only the fail image; the loading image stays as earlier calls left it.
		bitmapUtils.configLoadfailImage(error_bg_Id);
		bitmapUtils.display(view, imgUrl, config);
	}

	/**
	 * 
	 * @param imgUrl
	 * @param view
	 * @param laodfailBitmap
	 *            请求失败时显示的图片
	 * @param loadingBitmap
	 *            加载过程中显示的图片
	 */
	public void inflateImage(String imgUrl, View view, Bitmap loadingBitmap,
			Bitmap laodfailBitmap) {
		// Bitmap variant: the images are given directly instead of by resource id.
		bitmapUtils.configLoadfailImage(laodfailBitmap);
		bitmapUtils.configLoadingImage(loadingBitmap);
		bitmapUtils.display(view, imgUrl);
	}

	/**
	 * Cache setting likewise changes the shared loader and applies to this and later loads.
	 */
	public void inflateImage(String imgUrl, View view, int loadding_bg_id,
			int error_bg_Id, boolean isCache) {
		bitmapUtils.configLoadfailImage(error_bg_Id);
		bitmapUtils.configLoadingImage(loadding_bg_id);
		bitmapUtils.configIsCache(isCache);
		bitmapUtils.display(view, imgUrl);
	}

}
