package com.lanvavio.clspforbusiness;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanvavio.clspforbusiness.stub.ClspServer;
import com.lanvavio.clspforbusiness.tools.ClspAlert;
import com.lanvavio.clspforbusiness.tools.MainDock;
import com.lanvavio.clspforbusiness.utils.AES;
import com.lanvavio.clspforbusiness.utils.ApplicationHelper;
import com.lanvavio.clspforbusiness.utils.DataSave;
import com.lanvavio.clspforbusiness.utils.GetData;
import com.lanvavio.clspforbusiness.utils.SysApplication;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the server stand-in with the shipped seed for each test and plays the host's part: it
 * clears the app's singletons that outlive one test's application, and runs the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ClspServer server;

	@Before
	public void startServer() throws Exception {
		for (Class<?> c : new Class<?>[] {DataSave.class, SysApplication.class, MainActivity.class, ClspAlert.class}) {
			ReflectionHelpers.setStaticField(c, "instance", null);
		}
		MainActivity.pushMessage = null;
		ApplicationHelper.setUserInfo(null);
		MainDock.isIndex = true;
		PushManager.stopWork(RuntimeEnvironment.getApplication());
		server = ClspServer.start(new File("stubs/server/seed.json"));
		server.useAsProxy();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	/** Runs the main looper until the condition holds, giving AsyncTasks time to finish. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idleFor(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Logs the seed's merchant in as LoginActivity does, storing token and profile. */
	protected static void logIn() {
		String token = GetData.login(AES.getInstance().encrypt("13800000001"), AES.getInstance().encrypt("123456"))
				.optJSONArray("data").optJSONObject(0).optString("token");
		ApplicationHelper.setToken(token);
		ApplicationHelper.setUserInfo(GetData.getBusinessInfo(token));
	}

	/** The list adapter behind a pull-to-refresh list, without the list's header and footer. */
	protected static BaseAdapter rows(PullToRefreshListView list) {
		ListAdapter adapter = list.getRefreshableView().getAdapter();
		return (BaseAdapter) (adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
	}

	/** The user's pull on a list: down (true) or up (false). */
	protected static void pull(PullToRefreshListView list, boolean down) {
		PullToRefreshBase.OnRefreshListener2<ListView> listener = ReflectionHelpers.getField(list, "mOnRefreshListener2");
		if (down) {
			listener.onPullDownToRefresh(list);
		} else {
			listener.onPullUpToRefresh(list);
		}
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the alert shown, or null when none is. */
	protected static String alertText() {
		ClspAlert alert = ClspAlert.getInstance();
		if (alert.dlg == null || !alert.dlg.isShowing()) {
			return null;
		}
		return text(alert.dlg.getWindow().getDecorView(), R.id.dialog_message);
	}

	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static <T extends Activity> T open(Class<T> activity) {
		return Robolectric.buildActivity(activity).setup().get();
	}
}
