/*
 * Shows the merchant's bills one page at a time, pageSize items per request, and does not add
 * pages together. Pulling down steps pageNumber back; pulling up steps it forward only when the
 * current page was full. GetOrder reads pageNumber when it runs, replaces list with the result,
 * stamps the query time and passes the list to the adapter. An empty page alerts and steps back
 * one page, and isRun stops results that arrive after the screen is destroyed from touching its
 * views.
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
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanvavio.clspforbusiness.bean.ConsumeInfoBean;
import com.lanvavio.clspforbusiness.tools.CircleDialog;
import com.lanvavio.clspforbusiness.tools.ClspAlert;
import com.lanvavio.clspforbusiness.tools.ClspDialog;
import com.lanvavio.clspforbusiness.tools.TitleWithBack;
import com.lanvavio.clspforbusiness.utils.ApplicationHelper;
import com.lanvavio.clspforbusiness.utils.GetData;
import com.lanvavio.clspforbusiness.utils.SysApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 最新账单的分页列表界面.
 * 下拉翻到上一页,上拉翻到下一页
 */
public class OrderActivity extends Activity {
	private int pageSize = 10;
	/**
	 * 1-based page index, read in GetOrder.doInBackground, so it must be updated before each
	 * execute.
	 */
	private int pageNumber = 1;
	private TextView searchTime;
	private PullToRefreshListView listView;
	private List<ConsumeInfoBean> list = new ArrayList<ConsumeInfoBean>();
	private ListAdapter adapter;
	/**
	 * Cleared in onDestroy; GetOrder.onPostExecute checks it so a late result does not touch views
	 * or dialogs.
	 */
	private boolean isRun = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		SysApplication.getInstance().addActivity(this);
		final TitleWithBack title = (TitleWithBack) findViewById(R.id.layout_title);
		title.init(this,"最新账单");
		findViews();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		isRun = false;
	}

	/**
	 * 初始化界面,调用异步线程
	 */
	public void findViews() {
		searchTime = (TextView) findViewById(R.id.text_order_searchTime);
		listView = (PullToRefreshListView) findViewById(R.id.order_list);
		// BOTH turns on pull-down and pull-up, which go to lastPage and nextPage.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				lastPage();
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				nextPage();
			}
		});

		adapter = new ListAdapter(this, list);
		listView.setAdapter(adapter);
		CircleDialog.getInstance().showDialog(this, "正在获取最新账单信息",
				true);
		new GetOrder().execute();
	}

	/**
	 * Steps back one page; from page 1 the number would become 0, so it is clamped to 1, an alert
	 * is shown, the refresh spinner is stopped and the current list is shown again without a
	 * request.
	 */
	private void lastPage() {
		pageNumber--;
		if(pageNumber < 1) {
			pageNumber = 1;
			ClspAlert.getInstance().show(OrderActivity.this, "已无更多");
			listView.onRefreshComplete();
			adapter.setList(list);
		} else {
			refresh();
		}
	}

	private void nextPage() {
		// Moves forward only after a full page, e.g. 10 of 10 items; a shorter page means no later
		// page, so the same page is fetched again.
		if(list.size() == pageSize) {
			pageNumber++;
			refresh();
		} else {
			refresh();
		}
	}
	
	private void refresh() {
		new GetOrder().execute();
	}

	/**
	 * An empty page goes back one page: if page 3 is empty, lastPage sets page 2 and fetches it,
	 * while the empty list is shown in the meantime.
	 */
	private void bindInfo() {
		if(list.size() == 0) {
			ClspAlert.getInstance().show(OrderActivity.this, "已无更多");
			lastPage();
		}
		
		adapter.setList(list);
	}

	/**
	 * Stamps the local time when the data arrived, in "yyyy-MM-dd HH:mm" format, for example
	 * "2000-01-31 09:05".
	 */
	private void setSearchTime() {
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// 转化为string,拼接起来用于显示
		searchTime.setText("查询时间:" + sf.format(date));
	}
	
	/**
	 * 获取账单信息
	 * 
	 */
	class GetOrder extends AsyncTask<String, String, List<ConsumeInfoBean>> {
		@Override
		protected List<ConsumeInfoBean> doInBackground(String... args) {
			return GetData.getConsumeList(ApplicationHelper.getToken(),pageNumber,pageSize);
		}

		@Override
		public void onPostExecute(List<ConsumeInfoBean> result) {
			if(isRun) {
				CircleDialog.getInstance().dismiss();
				// Stops the pull-to-refresh spinner whether the result came back or not.
				listView.onRefreshComplete();
				if (result != null) {
					// The list is replaced by reference and not appended to, so only the current
					// page is ever shown.
					list = result;
					setSearchTime();
					bindInfo();
				} else {
					// Retry fetches the same pageNumber again with a new task; cancel closes this
					// screen.
					ClspDialog.getInstance().show(OrderActivity.this, "加载失败，是否重试?", new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							ClspDialog.getInstance().dismiss();
							CircleDialog.getInstance()
									.showDialog(OrderActivity.this, "正在加载最新数据", true);
							new GetOrder().execute();
						}
					});
					ClspDialog.getInstance().setCancelOnClick(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ClspDialog.getInstance().dismiss();
							finish();
						}
					});
				}
			}
		}
	}

	/**
	 * 账单条项视图的适配器
	 * 
	 */
	class ListAdapter extends BaseAdapter {

		private List<ConsumeInfoBean> data;

		/** The inflater. */
		private LayoutInflater inflater;

		/**
		 * Instantiates a new list adapter.
		 * 
		 * @param context
		 *            the context
		 * @param list
		 *            the initial list
		 */
		public ListAdapter(Context context, List<ConsumeInfoBean> list) {
			data = list;
			inflater = LayoutInflater.from(context);
		}
		
		/**
		 * Shows an empty list, scrolls to the top, then after 100 ms shows the given list; must be
		 * called on a thread with a Looper, since it creates the Handler there.
		 */
		public void setList(final List<ConsumeInfoBean> list) {
			// 先显示空列表,不清空传入的同一个列表
			data = new ArrayList<ConsumeInfoBean>();
			notifyDataSetChanged();
			listView.getRefreshableView().scrollTo(0, 0);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					data = list;
					ListAdapter.this.notifyDataSetChanged();
				}
			}, 100);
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
			// The row position is used as the id; rows have no other stable key here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			final ConsumeInfoBean bean = data.get(position);

			// Reuses a recycled row and its ViewHolder, so findViewById runs once per row view,
			// not once per bind.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_consume, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.service = (TextView) convertView.findViewById(R.id.service);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name.setText(bean.getCustomerName());
			// The price is shown followed by the "元" suffix.
			holder.price.setText(bean.getConsumePrice() + "元");
			holder.service.setText(bean.getConsumeContent());
			holder.time.setText(bean.getConsumeTime());

			return convertView;
		}

	}

	/**
	 * 属性组件
	 * 
	 */
	static class ViewHolder {
		TextView name;
		TextView price;
		TextView service;
		TextView time;
	}

}
