/*
 * Lists the business's reservations page by page and lets the merchant accept or reject each
 * pending one. GetConfirm loads the page named by pageNumber in the background, stores it in list
 * and passes it to ListAdapter. Pull-down and pull-up gestures move pageNumber and reload. Accept
 * and reject clicks record the row position and chosen state in handleIndex and handleType, then
 * SetHandle sends the choice; on success it writes that state into the row so it redraws as
 * handled without a reload. isRun stops both tasks from touching views after onDestroy.
 */
package com.lanvavio.clspforbusiness;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanvavio.clspforbusiness.bean.ReservationInfoBean;
import com.lanvavio.clspforbusiness.tools.CircleDialog;
import com.lanvavio.clspforbusiness.tools.ClspAlert;
import com.lanvavio.clspforbusiness.tools.ClspDialog;
import com.lanvavio.clspforbusiness.tools.TitleWithBack;
import com.lanvavio.clspforbusiness.utils.ApplicationHelper;
import com.lanvavio.clspforbusiness.utils.GetData;

import java.util.ArrayList;
import java.util.List;

public class ConfirmActivity extends Activity {

	private PullToRefreshListView listView;
	private ListAdapter adapter;

	/**
	 * Compared with the loaded page's size to decide whether another page may exist; the request
	 * itself sends only pageNumber.
	 */
	private int pageSize = 10;
	private int pageNumber = 1;

	private List<ReservationInfoBean> list = new ArrayList<ReservationInfoBean>();

	/**
	 * Set false in onDestroy; both task callbacks check it before touching views or dialogs.
	 */
	private boolean isRun = true;

	/**
	 * Position of the row last accepted or rejected, read when SetHandle's result arrives; a
	 * second click before then replaces it and handleType.
	 */
	private int handleIndex = 0;

	/**
	 * State sent with the last handling request and written into the row on success: "1" for
	 * accept, "0" for reject, the same values getView tests.
	 */
	private String handleType = "-1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm);

		TitleWithBack title = (TitleWithBack) findViewById(R.id.layout_title);
		title.init(this, "预约确认");

		findViews();
		init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		isRun = false;
	}

	private void findViews() {
		listView = (PullToRefreshListView) findViewById(R.id.listView_confirm);
		// BOTH turns on pull-down for the previous page and pull-up for the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				lastPage();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				nextPage();
			}
		});

		// The adapter starts out holding the same list object as the activity field; its refresh
		// later swaps that reference.
		adapter = new ListAdapter(this, list);
		listView.setAdapter(adapter);
	}

	private void init() {
		CircleDialog.getInstance().showDialog(this, "正在获取最新数据，请稍候",
				true);

		new GetConfirm().execute();

	}

	private void bindInfo() {
		adapter.refresh(list);
	}

	/**
	 * Steps back one page, clamped at 1: on page 1 it computes 0, resets to 1 and reloads page 1.
	 */
	private void lastPage() {
		pageNumber--;
		if (pageNumber < 1) {
			pageNumber = 1;
		}

		refresh();
	}

	/**
	 * With pageSize 10, a full page of 10 on page 2 moves to page 3, while a page of 7 reloads
	 * page 2. An empty page leaves pageNumber unchanged, so further pulls up reload that same
	 * page.
	 */
	private void nextPage() {
		// only advance when the current page was full
		if (list.size() == pageSize) {
			pageNumber++;
		}

		refresh();
	}

	private void refresh() {
		new GetConfirm().execute();
	}

	static class ViewHolder {
		LinearLayout layoutHandle;
		LinearLayout layoutHandled;

		TextView createTime;
		TextView name;
		TextView service;
		TextView time;
		TextView price;

		Button accept;
		Button reject;

		Button status;
	}

	class ListAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		public List<ReservationInfoBean> data;

		public ListAdapter(Context context, List<ReservationInfoBean> list) {
			inflater = LayoutInflater.from(context);
			data = list;
		}

		/**
		 * Clears the shown rows and scrolls to the top first, then after 100 ms switches to the
		 * new list and redraws, alerting when it is empty. clear() empties whichever list the
		 * adapter held before, which on the first load is the activity's initial list.
		 */
		public void refresh(final List<ReservationInfoBean> list) {
			data.clear();
			notifyDataSetChanged();
			listView.getRefreshableView().scrollTo(0, 0);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					data = list;
					notifyDataSetChanged();

					if (data.size() == 0) {
						ClspAlert.getInstance().show(ConfirmActivity.this,
								"已无更多");
					}
				}
			}, 100);
		}

		public void refresh() {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ReservationInfoBean bean = data.get(position);
			ViewHolder holder;

			// Rows are recycled: a new row inflates the layout and caches its views in a
			// ViewHolder tag; a reused row reads the holder back.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_reservation, null);

				holder = new ViewHolder();

				holder.createTime = (TextView) convertView
						.findViewById(R.id.create_time);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.service = (TextView) convertView
						.findViewById(R.id.reservation);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.accept = (Button) convertView.findViewById(R.id.jieshou);
				holder.reject = (Button) convertView.findViewById(R.id.jujue);
				holder.layoutHandle = (LinearLayout) convertView
						.findViewById(R.id.layout_handle);
				holder.layoutHandled = (LinearLayout) convertView
						.findViewById(R.id.layout_handled);
				holder.status = (Button) convertView.findViewById(R.id.status);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.createTime.setText(bean.getCreateTime());
			holder.name.setText(bean.getCustomerName());
			holder.service.setText(bean.getItems());
			holder.time.setText(bean.getReservationTime());
			holder.price.setText(bean.getPrice());

			// "0" shows the rejected label, "1" the accepted label, and any other value shows the
			// buttons. Only that pending branch sets listeners, and each bind captures the current
			// position and bean, so recycled buttons act on the row now shown.
			if (bean.getIsSuccess().equals("0")) {
				holder.layoutHandle.setVisibility(View.GONE);
				holder.layoutHandled.setVisibility(View.VISIBLE);
				holder.status.setText("已拒绝");

			} else if (bean.getIsSuccess().equals("1")) {
				holder.layoutHandle.setVisibility(View.GONE);
				holder.layoutHandled.setVisibility(View.VISIBLE);
				holder.status.setText("已接受");

			} else {
				holder.layoutHandle.setVisibility(View.VISIBLE);
				holder.layoutHandled.setVisibility(View.GONE);
				holder.accept.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handleIndex = position;
						handleType = "1";
						CircleDialog.getInstance().showDialog(
								ConfirmActivity.this, "正在处理，请稍候", false);
						// Passes the reservation ID, a fixed reason text and handleType, in the
						// order SetHandle forwards them to GetData.setReservationHandle.
						new SetHandle().execute(bean.getID(), "REASON",
								handleType);
					}
				});
				holder.reject.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handleIndex = position;
						handleType = "0";
						CircleDialog.getInstance().showDialog(
								ConfirmActivity.this, "正在处理，请稍候", false);
						new SetHandle().execute(bean.getID(), "REASON",
								handleType);
					}
				});
			}

			return convertView;
		}
	}

	class GetConfirm extends
			AsyncTask<String, String, List<ReservationInfoBean>> {
		@Override
		protected List<ReservationInfoBean> doInBackground(String... params) {
			// pageNumber is read when the task runs, so the page fetched is whatever the last
			// gesture set.
			return GetData.getReservationList(ApplicationHelper.getToken(),
					pageNumber);
		}

		@Override
		public void onPostExecute(List<ReservationInfoBean> result) {
			if (isRun) {
				listView.onRefreshComplete();
				CircleDialog.getInstance().dismiss();

				if (result == null) {
					// On failure, retry reruns GetConfirm for the same page and cancel closes the
					// activity; list and pageNumber stay as they were.
					ClspDialog.getInstance().show(ConfirmActivity.this,
							"加载数据失败，是否重试?", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ClspDialog.getInstance().dismiss();

									CircleDialog.getInstance().showDialog(
											ConfirmActivity.this, "正在获取最新数据，请稍候",
											true);

									new GetConfirm().execute();
								}
							});
					ClspDialog.getInstance().setCancelOnClick(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ClspDialog.getInstance().dismiss();
									finish();
								}
							});
					return;
				}

				// list is replaced before bindInfo because nextPage later checks this list's size.
				list = result;
				bindInfo();
			}
		}
	}

	class SetHandle extends AsyncTask<String, String, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			return GetData.setReservationHandle(ApplicationHelper.getToken(),
					params[0], params[1], params[2]);
		}

		@Override
		public void onPostExecute(Boolean result) {
			if (isRun) {
				CircleDialog.getInstance().dismiss();

				// Only the local row changes: setting its isSuccess to handleType puts it in a
				// handled branch on redraw, with no server reload.
				if (result) {
					ClspAlert.getInstance().show(ConfirmActivity.this, "处理成功");
					adapter.data.get(handleIndex).setIsSuccess(handleType);
					adapter.refresh();
				} else {
					ClspAlert.getInstance().show(ConfirmActivity.this, "处理失败");
				}
			}
		}
	}
}
