/*
 * Hosts the app's tabs and the update check. pageTo hides every fragment already created, adds or
 * shows the requested one and swaps the tab icons. The static currentPage lets onResume restore
 * the last tab, defaulting to the card tab. The scan button opens the zxing CaptureActivity
 * instead of switching tabs. process asks the server for the app version; when version_id is
 * "10000" the download URL is fetched and written to external storage by byte2File. The installer
 * then opens only if isSignedLikeThisApp matches the archive to this app.
 */
package com.talririx.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.bean.UpdateBean;
import com.talririx.common.Constant;
import com.talririx.fragment.CardFragment;
import com.talririx.fragment.MeFragment;
import com.talririx.fragment.ScanFragment;
import com.talririx.nethelper.UpdateNetHelper;
import com.google.zxing.client.android.CaptureActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.lanvevan.android.tools.ykLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.apache.http.Header;

public class MainActivity extends BaseActivity {
	/**
	 * Tab ids passed to pageTo; currentPage holds 0 until the first pageTo call.
	 */
	public static final int page1 = 101, page2 = 102, page3 = 103;
	/**
	 * Static, so it outlives this activity instance and restores the same tab when a new instance
	 * resumes in the same process.
	 */
	public static int currentPage = 0;
	private ImageView iv_card, iv_scan, iv_me;
	private View btm1, btm2, btm3;
	private CardFragment cardFragment;
	private ScanFragment scanFragment;
	private MeFragment meFragment;
	/**
	 * Folder for the downloaded archive; byte2File and the install URI both append "update.apk" to
	 * it.
	 */
	private String path = Environment.getExternalStorageDirectory() + File.separator + "talririx" + File.separator + "update";

	private void init() {
		iv_card = (ImageView) findViewById(R.id.iv_main_card);
		iv_scan = (ImageView) findViewById(R.id.iv_main_scan);
		iv_me = (ImageView) findViewById(R.id.iv_main_me);
		btm1 = findViewById(R.id.main_btm1);
		btm2 = findViewById(R.id.main_btm2);
		btm3 = findViewById(R.id.main_btm3);
	}

	/**
	 * 界面之间连接方法
	 * 
	 * @param page
	 * @param bundle
	 */
	public void pageTo(int page, Bundle bundle) {
		// A fragment receives the bundle only when it is first created; later calls for an
		// existing fragment ignore it.
		if (bundle == null) {
			bundle = new Bundle();
		}
		// A value matching no case is still stored, but the hide steps are then never committed.
		currentPage = page;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// 隐藏所有
		if (cardFragment != null) {
			transaction.hide(cardFragment);
		}
		if (scanFragment != null) {
			transaction.hide(scanFragment);
		}
		if (meFragment != null) {
			transaction.hide(meFragment);
		}
		switch (page) {
		case page1:
			if (cardFragment == null) {
				cardFragment = new CardFragment();
				cardFragment.setBundle(bundle);
				transaction.add(R.id.main_container, cardFragment);
				// The first visit adds the fragment. Later visits show the existing one and call
				// onResumePage.
				transaction.commit();
			} else {
				transaction.show(cardFragment);
				transaction.commit();
				// commit only schedules the transaction, so onResumePage can run before the
				// fragment is actually shown.
				cardFragment.onResumePage();
			}
			iv_card.setBackgroundResource(R.drawable.cardon);
			iv_scan.setBackgroundResource(R.drawable.scanoff);
			iv_me.setBackgroundResource(R.drawable.my);
			break;
		case page2:
			if (scanFragment == null) {
				scanFragment = new ScanFragment();
				scanFragment.setBundle(bundle);
				transaction.add(R.id.main_container, scanFragment);
				transaction.commit();
			} else {
				transaction.show(scanFragment);
				transaction.commit();
				scanFragment.onResumePage();
			}
			iv_card.setBackgroundResource(R.drawable.cardoff);
			iv_scan.setBackgroundResource(R.drawable.scanon);
			iv_me.setBackgroundResource(R.drawable.my);
			break;
		case page3:
			if (meFragment == null) {
				meFragment = new MeFragment();
				meFragment.setBundle(bundle);
				transaction.add(R.id.main_container, meFragment);
				transaction.commit();
			} else {
				transaction.show(meFragment);
				transaction.commit();
				meFragment.onResumePage();
			}
			iv_card.setBackgroundResource(R.drawable.cardoff);
			iv_scan.setBackgroundResource(R.drawable.scanoff);
			iv_me.setBackgroundResource(R.drawable.myon);
			break;
		}
	}

	@Override
	protected void initPageView() {
		init();
		btm1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageTo(page1, null);
			}
		});
		btm2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, CaptureActivity.class));
			}
		});
		btm3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageTo(page3, null);
			}
		});

	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_main;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		// The response comes back tagged "update" and is handled in onSuccessResponse.
		requestNetData(new UpdateNetHelper(this, Constant.API_URL + "customer/app/version"));
	}

	@Override
	protected void onSuccessResponse(BaseBean baseBean) {
		if ("update".equals(baseBean.getActionCode())) {
			UpdateBean b = (UpdateBean) baseBean;
			// Any other version_id, including null, skips the download.
			if ("10000".equals(b.getVersion_id())) {
				AsyncHttpClient client = new AsyncHttpClient();
				client.get(b.getDownload_url(), new BinaryHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
						ykLog.d("update", "update success.");
						// Only a 200 with a non-empty body is written. onFailure is empty, so a
						// failed download ends without any message.
						if (statusCode == 200 && binaryData != null && binaryData.length > 0) {
							ykLog.d("update", "update in length = " + binaryData.length);
							byte2File(binaryData, path, "update.apk");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {

					}
				});
			}
		}
	}

	/**
	 * Writes buf to filePath/fileName, creating folders as needed, and closes the streams. The
	 * install step sits in finally, so it is reached even after a write error, but only if the
	 * file exists and passes isSignedLikeThisApp.
	 */
	private void byte2File(byte[] buf, String filePath, String fileName) {
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		File file = null;
		try {
			File dir = new File(filePath);
			if (!dir.exists()) {// 判断文件目录是否存在
				// The result of mkdirs is not checked. If the folder is still missing,
				// FileOutputStream throws, and the catch below takes it.
				dir.mkdirs();
			}
			file = new File(filePath + File.separator + fileName);
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(buf);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing bos flushes it and closes fos. The separate fos close matters when bos was
			// never created.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (file != null && file.exists() && isSignedLikeThisApp(file)) {
				Toast.makeText(this, "下载完成, 请安装", Toast.LENGTH_SHORT).show();
				Intent i = new Intent(Intent.ACTION_VIEW);
				// The URI is built from the path field rather than filePath, so it names the
				// written file only when called with path and "update.apk", as the one caller
				// does.
				i.setDataAndType(Uri.parse("file://" + path + File.separator + "update.apk"), "application/vnd.android.package-archive");
				startActivity(i);
			}
		}
	}

	/**
	 * Returns true only when the archive parses, has signatures, has this app's package name, and
	 * has a signature array equal element by element, in order, to the installed one. An archive
	 * that cannot be parsed returns null here and yields false.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0 || installed.signatures == null) {
				return false;
			}
			return getPackageName().equals(archive.packageName) && Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Results are ignored and, with no super call, are not passed on to the hosted fragments.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		ykLog.d("main", "onresume. currentpage =" + currentPage);
		// 0 means no tab has been opened yet in this process, so the card tab is shown.
		if (currentPage == 0) {
			pageTo(page1, null);
		} else {
			pageTo(currentPage, null);
		}
	}

	/**
	 * 测试扫码支付
	 */
	private void scanBarCodeTest() {
		Intent intent = new Intent(MainActivity.this, ScanPayActivity.class);
		// Opens ScanPayActivity with a fixed barcode extra.
		intent.putExtra("barcode", "/+bOpRM7TeWfwRVE5MB8NAHKX1ZWeNEVpIQT0ejRyhEz6R+3+AzPqIiCcZZ83UF6MgcD1n0Vnp7NFlcDvbgB8A==");
		startActivity(intent);
	}

	/**
	 * With no super call nothing is saved, including fragment state. A recreated activity
	 * therefore starts with no fragments, and pageTo creates them again.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * Uptime of the last back press that started the exit window. It is 0 until the first press.
	 */
	private long firstBack = 0;

	@Override
	public void onBackPressed() {
		// Example: a press at 10000 ms stores 10000 and shows the toast. A second press at 11500
		// ms is 1500 ms later, under 2000, so the activity finishes. A press at 12500 ms would
		// start a new window instead.
		if (SystemClock.uptimeMillis() - firstBack < 2000) {
			finish();
		} else {
			firstBack = SystemClock.uptimeMillis();
			Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
		}
	}
}
