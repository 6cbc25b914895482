/*
 * Checks the server for a newer build and offers to download it. onCreate reads the local version
 * code from string resources and starts a check at once. AsyncCheck fetches the server's version
 * record off the main thread, stores the download link in downUrl and compares the two codes.
 * onPostExecute then sets haveNew and shows or hides the circle image, and it either opens the
 * download prompt or shows a message. The refresh button reads the same haveNew flag to choose
 * between downloading and checking again.
 */
package com.lanvavio.clspforbusiness;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanvavio.clspforbusiness.tools.CircleDialog;
import com.lanvavio.clspforbusiness.tools.ClspAlert;
import com.lanvavio.clspforbusiness.tools.ClspDialog;
import com.lanvavio.clspforbusiness.tools.TitleWithBack;
import com.lanvavio.clspforbusiness.utils.AES;
import com.lanvavio.clspforbusiness.utils.AnalyzeJson;
import com.lanvavio.clspforbusiness.utils.ApplicationHelper;
import com.lanvavio.clspforbusiness.utils.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 版本更新页面的类
 */
public class RefreshActivity extends Activity {
	private ImageView circle;// 动画图片
	private String downUrl = "";// 下载地址
	/**
	 * Static, so the result of the last check is shared by every instance of this activity; only
	 * onPostExecute assigns it.
	 */
	private static boolean haveNew = false;// 是否有新版本
	/**
	 * Parsed as an integer in doInBackground, so the resource must hold a number string; otherwise
	 * parseInt throws and the check is reported as failed.
	 */
	private static String versionCode = "";// 版本号
	private static String versionName = "";// 版本名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refresh);
		((TitleWithBack) findViewById(R.id.layout_title)).init(this, "版本更新");// 初始化页面的标题栏

		versionCode = this.getString(R.string.versionCode);
		versionName = this.getString(R.string.versionName);

		circle = (ImageView) this.findViewById(R.id.refresh_circle);// 获取动画图片的控件
		checkRefresh();// 获取服务器的软件版本进行判断

		findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (haveNew)
					getNewApp();// 有新版本则下载新版本
				else
					checkRefresh();// 没有新版本则重新刷新判断版本

			}
		});
	}

	/**
	 * 检查公司软件的版本
	 */
	public void checkRefresh() {
		CircleDialog.getInstance().showDialog(RefreshActivity.this, "正在检查更新，请稍候...", true);// 缓冲加载框
		new AsyncCheck().execute();// 新建AsyncTask对版本进行检查
	}

	/**
	 * 下载新的版本
	 */
	public void getNewApp() {
		ClspDialog.getInstance().show(RefreshActivity.this, "即将下载新版本", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClspDialog.getInstance().dismiss();
				Intent i = new Intent(Intent.ACTION_VIEW);// 启用浏览器下载新版本
				// downUrl is only used here, and this prompt only opens while haveNew is true,
				// which needs a successful check.
				i.setData(Uri.parse(downUrl));
				startActivity(i);
			}
		});
	}

	/**
	 * 没有新版本则弹窗提示
	 */
	public void notNewApp() {
		ClspAlert.getInstance().show(RefreshActivity.this, "已是最新版本");

	}

	/**
	 * 在后台对版本进行检查
	 */
	class AsyncCheck extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean b = null;// 检查失败(网络或数据出错)时为null
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("security", AES.getInstance().encrypt(ApplicationHelper.getToken())));
			try {
				JSONObject json = NetworkHelper.getJson("version", nvps);// 获取版本信息
				if (AnalyzeJson.justCode(json)) {
					// Only the first element of the data array is read; a missing array or an
					// empty array throws, and the catch below turns that into a null result.
					JSONObject jb = json.optJSONArray("data").getJSONObject(0);
					String code = jb.optString("interiorVersion");
					downUrl = jb.optString("downloadURL");
					// Example: server code "12" against local "11" gives true; equal codes give
					// false, so the user is told the app is current; a non-numeric code throws and
					// leaves b null.
					b = Integer.parseInt(code) > Integer.parseInt(versionCode);
				}
			} catch (Exception e) {

			}
			return b;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Boolean result) {
			CircleDialog.getInstance().dismiss();// 消除缓冲框
			// Boolean.TRUE.equals maps both false and null to false, so a failed check never
			// enables downloading; result is tested for null below to tell failure apart from up
			// to date.
			haveNew = Boolean.TRUE.equals(result);
			if (haveNew) {
				circle.setVisibility(View.VISIBLE);// 有新版本则显示提示图
				getNewApp();// 下载新的版本
			} else {
				circle.setVisibility(View.GONE);
				if (result == null)
					ClspAlert.getInstance().show(RefreshActivity.this, "检查更新失败，请重试");
				else
					notNewApp();// 已是最新版本
			}
		}

		@Override
		protected void onCancelled() {
		}

	}
}
