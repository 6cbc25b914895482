/*
 * Runs the merchant's main screen: a four-page pager with a bottom dock, where setPagerCurrent
 * keeps the pager, the dock highlight and pageIndex in step. The home page runs settlement by
 * typed number code or by scanned QR code, loads today's income, and opens the order, confirm and
 * user-page screens. Each network call runs in an AsyncTask whose onPostExecute closes the
 * progress dialog, shows the server's reply and can reload the income. The static instance and
 * context are set in onCreate and used by the tasks and by showPushMessage. A push message cached
 * in pushMessage before creation is shown once, then cleared.
 */
package com.lanvavio.clspforbusiness;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanvavio.clspforbusiness.baidupush.PushHelper;
import com.lanvavio.clspforbusiness.bean.BusinessInfoBean;
import com.lanvavio.clspforbusiness.tools.CircleDialog;
import com.lanvavio.clspforbusiness.tools.ClspAlert;
import com.lanvavio.clspforbusiness.tools.ClspDialog;
import com.lanvavio.clspforbusiness.tools.ClspEditDialog;
import com.lanvavio.clspforbusiness.tools.MainDock;
import com.lanvavio.clspforbusiness.tools.MainPager;
import com.lanvavio.clspforbusiness.tools.SwitchButton;
import com.lanvavio.clspforbusiness.utils.AES;
import com.lanvavio.clspforbusiness.utils.AnalyzeJson;
import com.lanvavio.clspforbusiness.utils.ApplicationHelper;
import com.lanvavio.clspforbusiness.utils.GetData;
import com.lanvavio.clspforbusiness.utils.NetworkHelper;
import com.lanvavio.clspforbusiness.utils.SysApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 主界面.包含首页、消息、帮助、用户四个页面,
 * 首页提供扫码结算、数字码结算、账单查询等入口
 */
public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Static handle to the most recently created MainActivity, set in onCreate; getInstance
	 * returns null until then.
	 */
	private static MainActivity instance;

	public static MainActivity getInstance() {
		return instance;
	}

	/** The context. */
	private static Context context;
	/** 收入加载进度条 */
	private ProgressBar indexProgressBar;

	/** 收入显示文本 */
	private TextView textIndexMoney;
	/**
	 * Created in findViewsForUser and used only by the message switch listener.
	 */
	private PushHelper pushHelper;
	private SwitchButton messageSetting;
	private PullToRefreshListView messageList;
	private ProgressBar messageProgress;

	/**
	 * Public so other components can drive the dock and pager directly.
	 */
	public MainDock mainDock;
	public MainPager mainPager;

	// 当前页面序号,0-3分别对应底部栏的4个页面
	public int pageIndex = 0;

	// 用来保存各页面的视图
	List<View> listView = new ArrayList<View>();

	// 请求码
	private static final int SCANNING_REQUEST_CODE = 1;

	/**
	 * 推送的消息内容缓存
	 */
	public static String pushMessage = null;

	/**
	 * 加载列表相关组件
	 */
	private int pageNumber = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		//加入到活动列表,用于统一退出
		SysApplication.getInstance().addActivity(this);
		instance = this;
		context = this;

		// Must follow setContentView, because findViews looks up the pager and dock in the
		// inflated layout.
		findViews();

		//如果缓存了推送消息,则直接弹出消息确认框
		if (pushMessage != null) {
			showPushMessage(pushMessage);
			// Cleared after showing so a later onCreate does not show the same message again.
			pushMessage = null;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Initialises the dock with the first tab highlighted, then fills the pager with its pages.
	 */
	private void findViews() {
		mainPager = (MainPager) findViewById(R.id.pager_main);
		mainDock = (MainDock) findViewById(R.id.dock_main);
		mainDock.init();
		mainDock.setDockBackground(MainDock.DockIndex.ONE);

		setViewPager();
	}

	/**
	 * Inflates the four page layouts with no parent, in the order index, message, help, user; a
	 * view's list position is the page index that setPagerCurrent and the dock use.
	 */
	public void setViewPager() {
		LayoutInflater inflater = LayoutInflater.from(this);

		listView.add(inflater.inflate(R.layout.fragment_index, null));
		listView.add(inflater.inflate(R.layout.fragment_message, null));
		listView.add(inflater.inflate(R.layout.fragment_help, null));
		listView.add(inflater.inflate(R.layout.fragment_user, null));

		mainPager.setViewList(listView);
	}

	// 底部栏按钮更新事件
	public void setPagerCurrent(int index) {
		mainPager.setCurrentItem(index);
		// Only 0 to 3 are handled: any other index still moves the pager but leaves the dock
		// highlight and pageIndex unchanged.
		switch (index) {
		case 0:
			mainDock.setDockBackground(MainDock.DockIndex.ONE);
			pageIndex = 0;
			break;
		case 1:
			mainDock.setDockBackground(MainDock.DockIndex.TWO);
			pageIndex = 1;
			break;
		case 2:
			mainDock.setDockBackground(MainDock.DockIndex.THREE);
			pageIndex = 2;
			break;
		case 3:
			mainDock.setDockBackground(MainDock.DockIndex.FOUR);
			pageIndex = 3;
			break;

		}

	}

	/**
	 * Looks up views on the activity, so the home page view must already be attached by the pager;
	 * textIndexMoney and indexProgressBar must be found before displayMoney, which touches both.
	 */
	public void findViewsForIndex() {
		// 监听主页按钮点击事件
		findViewById(R.id.btn_index1).setOnClickListener(this);
		findViewById(R.id.btn_index2).setOnClickListener(this);
		findViewById(R.id.btn_index3).setOnClickListener(this);
		findViewById(R.id.btn_index4).setOnClickListener(this);

		textIndexMoney = (TextView) findViewById(R.id.text_comein);
		indexProgressBar = (ProgressBar) findViewById(R.id.progressBar_money);

		// 显示账户收入，每点击一次刷新一次
		displayMoney();

		// Tapping the income text reloads it, so the "点击重试" text shown after a failed load works
		// as a retry button.
		textIndexMoney.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				displayMoney();
			}
		});
	}

	/**
	 * Shows the spinner and hides the text; GetStat.onPostExecute reverses both when the load
	 * ends, whether it succeeds or fails.
	 */
	private void displayMoney() {
		indexProgressBar.setVisibility(View.VISIBLE);
		textIndexMoney.setVisibility(View.GONE);// clear history data
		new GetStat().execute();
	}

	public void findViewsForMessage() {
		messageList = (PullToRefreshListView) findViewById(R.id.message_list);
		messageProgress = (ProgressBar) findViewById(R.id.message_progress);
	}

	public void refreshMessage() {
	}

	public void findViewsForHelp() {
	}

	/**
	 * Wires the user page's buttons to onClick and sets the message switch from the saved setting.
	 */
	public void findViewsForUser() {
		findViewById(R.id.btn_exit).setOnClickListener(this);// 点击退出
		findViewById(R.id.business_aboutus).setOnClickListener(this);// 点击关于
		findViewById(R.id.business_consume).setOnClickListener(this);// 点击账单查询
		findViewById(R.id.business_info).setOnClickListener(this); // 点击商家资料
		findViewById(R.id.business_refresh).setOnClickListener(this);// 点击刷新界面
		findViewById(R.id.business_contactus).setOnClickListener(this);

		pushHelper = new PushHelper(MyApplication.getContext());
		messageSetting = (SwitchButton) findViewById(R.id.message_switch);
		messageSetting.setOnChangeListener(new SwitchButton.OnChangeListener() {

			// 消息设置按钮更改事件,开启或关闭百度推送,再设置本地消息设置
			@Override
			public void onChange(SwitchButton sb, boolean state) {
				if (!state) {
					pushHelper.initPush();
					ApplicationHelper.setMessageSetting(true);
				} else {
					pushHelper.closePush();
					ApplicationHelper.setMessageSetting(false);
				}
			}
		});
		// Puts the saved message setting onto the switch when the page is bound.
		if (ApplicationHelper.getMessageSetting()) {
			messageSetting.setOpen();
		} else {
			messageSetting.setClose();
		}
	}

	/**
	 * Opens the scanner for a result under SCANNING_REQUEST_CODE; onActivityResult receives the
	 * scanned text.
	 */
	private void mipca() {
		Intent intent = new Intent();
		intent.setClass(this, MipcaActivityCapture.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, SCANNING_REQUEST_CODE);
	}

	// 二维码扫描
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNING_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// Expects the scanner to return its text in the "result" extra; that text becomes
				// the only argument of QrCode.
				String result = data.getExtras().getString("result");
				CircleDialog.getInstance().showDialog(context, "正在结算，请稍候", false);
				new QrCode().execute(result);
			}
			break;
		}
	}

	/**
	 * Shows a dialog with two choices: exit closes every activity registered with SysApplication,
	 * and sign-out closes the dialog, shows progress and runs SignOut.
	 */
	public void exitApplication() {
		final AlertDialog dlg = new AlertDialog.Builder(MainActivity.this)
				.create();
		dlg.show();
		Window window = dlg.getWindow();
		// The window content is replaced after show(), so the buttons are looked up on the window
		// and not on a separately inflated view.
		window.setContentView(R.layout.layout_exit_application);

		Button btn_exit = (Button) window.findViewById(R.id.btn_exit);// 确定退出
		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SysApplication.getInstance().exit();
			}
		});

		Button btn_sign_out = (Button) window.findViewById(R.id.btn_sign_out);// 注销
		btn_sign_out.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				CircleDialog.getInstance()
						.showDialog(context, "正在注销账号", false);
				new SignOut().execute();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu is consumed by returning true; Home and Back act, then return false, reporting the
		// key as unhandled.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return true;
		case KeyEvent.KEYCODE_HOME:
			moveTaskToBack(true);
			break;

		case KeyEvent.KEYCODE_BACK:
			// On the first page Back sends the task to the background instead of finishing; on any
			// other page it returns to page 0.
			if (MainDock.isIndex) {
				moveTaskToBack(true);
			} else {
				setPagerCurrent(0);
				mainDock.setDockBackground(MainDock.DockIndex.ONE);
			}
			break;
		default:
			break;
		}
		return false;

	}

	@Override
	public void onClick(View v) {
		// One listener for the home page buttons and the user page buttons, dispatched by view id.
		switch (v.getId()) {
		case R.id.btn_index1:
			ClspEditDialog
					.getInstance()
					.show(context, "请输入数字码",
							new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// Accepts exactly 10 characters: "1234567890" closes the input
									// and settles, while 9 or 11 characters show an alert and
									// leave the input open; the characters are not checked here.
									if (ClspEditDialog.getInstance().getText().length() == 10) {
										ClspEditDialog.getInstance().dismiss();
										CircleDialog
												.getInstance()
												.showDialog(context,
														"正在结算，请稍候", false);
										new NumberCode()
												.execute(ClspEditDialog
														.getInstance()
														.getText());
									} else {
										ClspAlert.getInstance().show(context,
												"数字码长度应该为10，请检查一下");
									}
								}
							});

			break;
		case R.id.btn_index2:
			mipca();
			break;
		case R.id.btn_index3:
			// 点击订单列表按钮
			Class c = null;
			try {
				// OrderActivity is loaded by class name; if the lookup fails, the stack trace is
				// printed and nothing starts.
				c = Class
						.forName("com.lanvavio.clspforbusiness.OrderActivity");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			if (c != null) {
				startActivity(new Intent(context, c));
			}
			break;
		case R.id.btn_index4:
			startActivity(new Intent(context, ConfirmActivity.class));
			break;
		case R.id.business_info:
			// 点击商家资料按钮
			startActivity(new Intent(context, BusinessInfoActivity.class));
			break;
		case R.id.business_consume:
			// 点击账单查询按钮
			startActivity(new Intent(context, ConsumeStatActivity.class));
			break;
		case R.id.business_aboutus:
			// 点击关于按钮
			startActivity(new Intent(context, AboutUsActivity.class));
			break;
		case R.id.business_contactus:
			startActivity(new Intent(context, ContactUsActivity.class));
			break;
		case R.id.business_refresh:// 点击刷新界面
			startActivity(new Intent(context, RefreshActivity.class));
			break;
		case R.id.btn_exit:
			// 弹出退出/注销选择框
			exitApplication();
			break;
		}
	}

	/**
	 * Uses the static context, so the alert appears on the most recently created MainActivity.
	 */
	public void showPushMessage(String message) {
		ClspAlert.getInstance().show(context, message);
	}

	/***************************************************************************
	 * ASYNCTASK PART 异步线程部分
	 **************************************************************************/

	/**
	 * 获取商家基础信息
	 * 
	 */
	class GetInfo extends AsyncTask<String, String, BusinessInfoBean> {
		@Override
		protected BusinessInfoBean doInBackground(String... args) {
			return GetData.getBusinessInfo(ApplicationHelper.getToken());
		}

		@Override
		public void onPostExecute(BusinessInfoBean result) {

		}
	}

	/**
	 * 获取今日重要数据
	 * 
	 */
	class GetStat extends AsyncTask<String, String, String[]> {
		@Override
		protected String[] doInBackground(String... args) {
			// Runs on a worker thread; the result comes back to onPostExecute on the UI thread.
			return GetData.getConsumeStat(ApplicationHelper.getToken());
		}

		@Override
		public void onPostExecute(String[] result) {
			indexProgressBar.setVisibility(View.GONE);
			textIndexMoney.setVisibility(View.VISIBLE);

			// A null result means the load failed; otherwise the income is read from index 1, so
			// the array must have at least two entries.
			if (result == null) {
				textIndexMoney.setText("点击重试");
			} else {
				textIndexMoney.setText(result[1]);
			}

		}
	}

	/**
	 * 数字码结账
	 * 
	 */
	class NumberCode extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... args) {
			// Sends the token, the fixed "2" and the 10-character code typed into the edit dialog.
			return GetData.setNumberCode(ApplicationHelper.getToken(), "2",
					args[0]);
		}

		@Override
		public void onPostExecute(String result) {
			// 根据返回结果确定确定对话框
			CircleDialog.getInstance().dismiss();
			if (result == null) {
				ClspAlert.getInstance().show(context, "结算失败，请重试");
			} else {
				ClspAlert.getInstance().show(context, result);
				// Replaces the alert's cancel handler so that closing a non-null reply also
				// reloads the income.
				ClspAlert.getInstance().btn_cancel
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								ClspAlert.getInstance().dismiss();
								displayMoney();// 刷新收入
							}
						});
			}

		}
	}

	/**
	 * 二维码扫描结算
	 * 
	 */
	class QrCode extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... args) {
			Log.e("qrcode", args[0]);
			// Same request shape as NumberCode, but with the scanned text as the code.
			return GetData.setQrCode(ApplicationHelper.getToken(), "2",
					args[0]);
		}

		@Override
		public void onPostExecute(String result) {
			CircleDialog.getInstance().dismiss();
			// A null result shows the generic failure alert; any non-null text is shown as the
			// server returned it.
			if (result == null) {
				Log.e("qrcode", "NULL!");
				ClspAlert.getInstance().show(context, "结算失败，请重试");
			} else {
				Log.e("qrcode", result);
				ClspAlert.getInstance().show(context, result);
				ClspAlert.getInstance().btn_cancel
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								ClspAlert.getInstance().dismiss();
								displayMoney();// 刷新收入
							}
						});
			}
		}
	}

	/**
	 * 退出账户
	 * 
	 */
	class SignOut extends AsyncTask<String, String, Boolean> {
		@Override
		protected Boolean doInBackground(String... args) {
			// Sends the token encrypted under the "security" field; any exception in the request
			// or parsing counts as failure.
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("security", AES.getInstance()
					.encrypt(ApplicationHelper.getToken())));
			try {
				return AnalyzeJson.justCode(NetworkHelper.getJson("busi/logout",
						nvps));
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		public void onPostExecute(Boolean result) {
			CircleDialog.getInstance().dismiss();
			// On success, the local account is cleared and the login screen opens; on failure, the
			// user is offered a retry.
			if (result) {
				// 清空本地账号密码和用户信息
				ApplicationHelper.signOut();
				ApplicationHelper.readUserInfo();
				ApplicationHelper.readToken();
				
				// 跳转到登录界面
				startActivity(new Intent(context, LoginActivity.class));
				// Finishing removes this screen, so Back from the login screen does not return to
				// it.
				finish();
			} else {
				ClspDialog.getInstance().show(context, "注销账号失败，是否重试?", new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						ClspDialog.getInstance().dismiss();
						// A new task is created for each retry, because an AsyncTask instance can
						// run only once.
						new SignOut().execute();
					}
				});
			}

		}
	}

}
