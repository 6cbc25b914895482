// The start example: Robolectric stands in for the Android device. It brings up the server
// stand-in with its seed (-Dseed=FILE, default stubs/server/seed.json), launches StartActivity
// as the launcher would, lets its 1.5 s splash run out and tells which screen opened.
package com.lanvavio.clspforbusiness.stub;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanvavio.clspforbusiness.StartActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ClspServer server = ClspServer.start(new File(System.getProperty("seed", "stubs/server/seed.json")));
		server.useAsProxy();
		System.out.println("server stand-in started on " + System.getProperty("https.proxyPort"));

		Robolectric.buildActivity(StartActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.println("StartActivity opened " + next.getComponent().getClassName());

		server.stop();
	}
}
