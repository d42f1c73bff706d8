package com.welvavo.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvavo.base.App;
import com.welvavo.config.Constants;
import com.welvavo.widget.EditLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stubserver.CommunityServer;

/**
 * Runs the app against the server stand-in, which starts once and is reset before each test, and
 * follows the screens as the system would open them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static final String BOUND_USER = "zhangwei", BOUND_PASSWORD = "123456";
	static final String UNBOUND_USER = "lina", UNBOUND_PASSWORD = "abcdef";

	private static CommunityServer server;

	private static boolean external;

	/** Starts the stand-in, unless one already runs there (the README's start command). */
	@Before
	public void resetServer() {
		if (server == null && !external) {
			try {
				server = CommunityServer.start(URI.create(Constants.SERVER).getPort());
			} catch (RuntimeException e) {
				external = true;
			}
		}
		if (server != null) {
			server.reset();
		}
	}

	/** Screens of this test that were never stopped leave the shared event bus. */
	@After
	public void leaveEventBus() {
		for (int i = 0; i < App.getInstance().activityStack.size(); i++) {
			Activity a = App.getInstance().activityStack.valueAt(i);
			if (App.EVENTBUS.isRegistered(a)) {
				App.EVENTBUS.unregister(a);
			}
		}
	}

	/** Starts the launcher screen and returns the screen it opens after its delay. */
	static Activity launch() {
		Activity start = Robolectric.buildActivity(StartAct.class, launcherIntent()).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		return openNext(start);
	}

	static Intent launcherIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	/** Logs in from the app's start and returns Home. */
	static MainAct loginAs(String user, String password) {
		LoginAct login = (LoginAct) launch();
		typeAndLogin(login, user, password);
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		return (MainAct) openNext(login);
	}

	static void typeAndLogin(LoginAct login, String user, String password) {
		((EditLayout) login.findViewById(R.id.edit_username)).setText(user);
		((EditLayout) login.findViewById(R.id.edit_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** Builds the screen that an activity last started, from its intent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T openNext(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was opened", intent);
		return open(intent);
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the screen a picker row started for result, lets pick choose, and hands its answer back. */
	static <T extends Activity> void pick(Activity a, int row, Consumer<T> pick) {
		click(a, row);
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		T child = open(started.intent);
		pick.accept(child);
		assertTrue(child.isFinishing());
		shadowOf(a).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks a view of a screen. */
	static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		v.performClick();
	}

	/** Runs the main looper until the condition holds: answers arrive there from the network. */
	static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	/** Answers the camera the screen opened: a picture where it asked, then RESULT_OK. */
	static void answerCamera(Activity a) {
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePicture(new File(out.getPath()));
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
	}

	/** Answers the camera after the system rebuilt the screen from its saved state meanwhile: the rebuilt screen. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T answerCameraRebuilt(T a) {
		IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		Bundle state = new Bundle();
		new Instrumentation().callActivityOnSaveInstanceState(a, state);
		T rebuilt = Robolectric.buildActivity((Class<T>) a.getClass(), a.getIntent()).setup(state).get();
		writePicture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(rebuilt).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent());
		return rebuilt;
	}

	/** Answers the gallery the screen opened with a picture's file URI. */
	static void answerGallery(Activity a) throws IOException {
		Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
		File picture = File.createTempFile("gallery", ".jpg");
		writePicture(picture);
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	private static void writePicture(File file) {
		try {
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Asks the stand-in directly, as the bound employee, with plain form fields: its answer's data. */
	static Object ask(String path, String... fields) throws IOException, JSONException {
		StringBuilder form = new StringBuilder("token=seed-token-1001&id=1001");
		for (int i = 0; i < fields.length; i += 2) {
			form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(Constants.TEST_URL + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.toString().getBytes("UTF-8"));
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			JSONObject answer = new JSONObject(in.useDelimiter("\\A").next());
			assertEquals(answer.toString(), "0000", answer.getString("errorCode"));
			return answer.get("data");
		}
	}

	/** The data the stand-in of this JVM holds now, read from its fields: it has no path that shows it all. */
	static JsonObject serverData() throws ReflectiveOperationException {
		Field backend = CommunityServer.class.getDeclaredField("backend");
		backend.setAccessible(true);
		Object data = backend.get(server);
		Field db = data.getClass().getDeclaredField("db");
		db.setAccessible(true);
		return (JsonObject) db.get(data);
	}

	/** Fetches a page (GET) and returns its text. */
	static String fetch(String url) throws IOException {
		try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		}
	}

	static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
