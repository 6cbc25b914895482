/*
 * Checks where the launch screen leads after its delay: to login when no token is stored, or to
 * the main screen when login has cached the token and profile.
 */
package com.lanvavio.clspforbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.lanvavio.clspforbusiness.tools.SwitchButton;
import com.lanvavio.clspforbusiness.utils.ApplicationHelper;

import org.junit.Test;

public class LaunchTest extends AppTestBase {

	@Test
	public void withoutTokenOpensLoginAfterOneAndAHalfSeconds() {
		open(StartActivity.class);
		// At 1400 ms nothing has started yet. 100 ms more reaches 1500 ms, when login opens.
		idleFor(1400);
		assertNull(nextStarted());
		idleFor(100);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void withTokenOpensMainWithCachedProfileAndAllPages() throws Exception {
		logIn();
		open(StartActivity.class);
		idleFor(1500);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("车旦洗车人民路店", ApplicationHelper.getUserInfo().getBusinessName());

		MainActivity main = open(MainActivity.class);
		waitFor(() -> "100.5".equals(((TextView) main.findViewById(R.id.text_comein)).getText().toString()));
		assertNotNull(main.findViewById(R.id.message_list));
		assertNotNull(main.findViewById(R.id.btn_exit));
		// The cast also checks that the switch view has the SwitchButton type.
		assertNotNull((SwitchButton) main.findViewById(R.id.message_switch));
	}
}
