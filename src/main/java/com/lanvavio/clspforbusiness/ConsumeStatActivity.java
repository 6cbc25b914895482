/*
 * Fetches and shows the business's settlement totals for last month and this month, with a button
 * that dials the service number. init shows a progress dialog and starts GetStat, which calls
 * GetData.getConsumeStat with the stored token off the main thread; onPostExecute then fills the
 * two text views or offers a retry.
 */
package com.lanvavio.clspforbusiness;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvavio.clspforbusiness.tools.CircleDialog;
import com.lanvavio.clspforbusiness.tools.ClspDialog;
import com.lanvavio.clspforbusiness.tools.TitleWithBack;
import com.lanvavio.clspforbusiness.utils.ApplicationHelper;
import com.lanvavio.clspforbusiness.utils.GetData;

public class ConsumeStatActivity extends Activity {
	private TextView lastMonth;
	private TextView thisMonth;
	/**
	 * Cleared in onDestroy. A GetStat finishing after that skips all view and dialog work.
	 */
	private boolean isRun = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consume_stat);

		findViews();
		init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isRun = false;
	}

	private void findViews() {
		TitleWithBack title = (TitleWithBack) findViewById(R.id.layout_title);
		title.init(this, "财务结算");

		findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApplicationHelper.callPhone(ConsumeStatActivity.this,
						getString(R.string.server_phone));
			}
		});

		lastMonth = (TextView) findViewById(R.id.lastmonth);
		thisMonth = (TextView) findViewById(R.id.thismonth);
	}

	private void init() {
		CircleDialog.getInstance().showDialog(this, "正在获取最新财务结算信息",
				false);

		new GetStat().execute();
	}

	class GetStat extends AsyncTask<String, String, String[]> {
		@Override
		protected String[] doInBackground(String... params) {
			return GetData.getConsumeStat(ApplicationHelper.getToken());
		}

		@Override
		public void onPostExecute(String[] result) {
			if (!isRun) {
				return;
			}
			CircleDialog.getInstance().dismiss();

			// A null result opens a dialog: confirm dismisses it, shows the progress dialog again
			// and starts a fresh GetStat, while cancel dismisses it and closes the activity.
			if (result == null) {
				ClspDialog.getInstance().show(ConsumeStatActivity.this,
						"获取最新财务结算信息失败，是否重试?", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ClspDialog.getInstance().dismiss();

								CircleDialog.getInstance().showDialog(
										ConsumeStatActivity.this,
										"正在获取最新财务结算信息", false);

								new GetStat().execute();
							}
						});
				ClspDialog.getInstance().setCancelOnClick(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ClspDialog.getInstance().dismiss();
								ConsumeStatActivity.this.finish();
							}
						});
				return;
			}

			// Index 0 is last month's amount and index 1 this month's, each shown with a yuan
			// suffix, so the array must hold at least two entries.
			lastMonth.setText(result[0] + "元");
			thisMonth.setText(result[1] + "元");
		}
	}
}
