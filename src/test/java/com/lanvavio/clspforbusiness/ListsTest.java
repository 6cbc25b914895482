/*
 * Exercises the order list's paging and the reservation list's accept action against the seeded
 * server. Rows are read through the adapters behind the pull-to-refresh lists.
 */
package com.lanvavio.clspforbusiness;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanvavio.clspforbusiness.utils.ApplicationHelper;
import com.lanvavio.clspforbusiness.utils.GetData;

import org.junit.Test;

public class ListsTest extends AppTestBase {

	private static View row(PullToRefreshListView list, int position) {
		ListView listView = list.getRefreshableView();
		// Builds a fresh row view from the adapter, so the row reflects the adapter's current data
		// rather than what is on screen.
		return rows(list).getView(position, null, listView);
	}

	@Test
	public void latestBillsPageByTenBothWays() throws Exception {
		logIn();
		OrderActivity order = open(OrderActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) order.findViewById(R.id.order_list);
		BaseAdapter adapter = rows(list);
		// The first page holds ten bills.
		waitFor(() -> adapter.getCount() == 10);
		assertEquals("赵先生", text(row(list, 0), R.id.name));
		assertEquals("20.5元", text(row(list, 0), R.id.price));

		// Pulling up replaces the rows with the next page, which holds three bills.
		pull(list, false);
		waitFor(() -> adapter.getCount() == 3);
		assertEquals("郑先生", text(row(list, 0), R.id.name));

		// Pulling down returns to the first page of ten. A second pull down from there shows the
		// no-more alert.
		pull(list, true);
		waitFor(() -> adapter.getCount() == 10);
		pull(list, true);
		assertEquals("已无更多", alertText());
	}

	@Test
	public void acceptingAPendingReservationMarksItAccepted() throws Exception {
		logIn();
		ConfirmActivity confirm = open(ConfirmActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) confirm.findViewById(R.id.listView_confirm);
		// The seed has two reservations: the first is pending and the second is already accepted.
		waitFor(() -> rows(list).getCount() == 2);
		View handled = row(list, 1);
		assertEquals(View.GONE, handled.findViewById(R.id.layout_handle).getVisibility());
		assertEquals("已接受", text(handled, R.id.status));

		View pending = row(list, 0);
		assertEquals(View.VISIBLE, pending.findViewById(R.id.layout_handle).getVisibility());
		pending.findViewById(R.id.jieshou).performClick();
		waitFor(() -> "处理成功".equals(alertText()));
		// Accepting sets the server record's isSuccess field to "1".
		assertEquals("1", server.find("reservations", "reservationID", "R1001").optString("isSuccess"));
		// A freshly built row shows the accepted state with the handle buttons hidden.
		View accepted = row(list, 0);
		assertEquals(View.GONE, accepted.findViewById(R.id.layout_handle).getVisibility());
		assertEquals("已接受", text(accepted, R.id.status));

		// a handled reservation is refused by the server
		assertEquals(false, GetData.setReservationHandle(ApplicationHelper.getToken(), "R1001", "REASON", "0"));
	}
}
