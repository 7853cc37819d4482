/*
 * Test support shared by the Robolectric tests. A test calls reset first, then serveSite, then
 * builds activities, and calls settle after each action so that looper posts, started services and
 * serial background tasks have all finished before it asserts. The request counts are filled by
 * the server thread and read by tests. texts gives the on-screen text of a view tree for
 * assertions.
 */
package cy.nicosia.zenont.rssapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import cy.nicosia.zenont.rssapp.extras.SharedProperties;
import cy.nicosia.zenont.rssapp.managers.ArrayFilterManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's duties that Robolectric leaves out: it runs a started FeedRetrieverService from its
 * recorded intent, lets the main looper and the background work settle, and gives ActivityManager
 * a task. Also serves stubs/site on localhost:8080, as the README's sample site.
 */
public class AppHost {
	/**
	 * Counts requests per path, written from the server's thread and cleared by reset.
	 */
	public static final Map<String, Integer> requests = Collections.synchronizedMap(new HashMap<String, Integer>());

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Static state lives as long as the process, so each test starts it anew. */
	public static void reset() {
		// A new empty map drops manager instances cached by an earlier test in the same process.
		ReflectionHelpers.setStaticField(ArrayFilterManager.class, "instances", new HashMap<Object, Object>());
		SharedProperties.defaultFilterMode = ArrayFilterManager.ArrayFilterMode.ALL;
		SharedProperties.defaultCustomLayout = SharedProperties.CustomLayoutView.LIST;
		SharedProperties.isDownloadedFeedsThisSession = false;
		FeedRetrieverService.setRunningStatus(false);
		requests.clear();
		// By default the app itself is reported as the task in front.
		setTopTask(app().getPackageName());
	}

	/** The package whose task is in front, as ActivityManager reports it. */
	public static void setTopTask(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
		tasks.add(task);
		// Only this one task is reported, so any check of the running tasks sees packageName at
		// the top.
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
	}

	public static HttpServer serveSite() throws IOException {
		final Path root = Paths.get("stubs/site");
		// The port is fixed, so each test must stop its server before the next one binds again.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// The first request for a path stores 1; each later one adds 1.
			requests.merge(path, 1, Integer::sum);
			// "/items/castle.html" resolves to stubs/site/items/castle.html; a path that
			// normalizes outside root, such as "/../x", fails startsWith and gets 404 with no
			// body.
			Path file = root.resolve(path.substring(1)).normalize();
			if (file.startsWith(root) && Files.isRegularFile(file)) {
				byte[] body = Files.readAllBytes(file);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	/** Runs the main looper, started services and background work until all are quiet. */
	public static void settle() {
		// Ends after three quiet rounds in a row, since work queued during one round may only show
		// up in the next; any activity sets the count back to zero.
		for (int quiet = 0, round = 0; quiet < 3; round++) {
			// Breaks out of work that never stops, instead of hanging the test.
			if (round > 1000) throw new AssertionError("The app never settled");
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (started != null) {
				if (started.getComponent().getClassName().equals(FeedRetrieverService.class.getName())) {
					// Only FeedRetrieverService is run, via onCreate then onStartCommand; other
					// started services are taken off the queue and dropped, but the round still
					// counts as busy.
					Robolectric.buildService(FeedRetrieverService.class, started).create().startCommand(0, 1);
				}
				quiet = 0;
			} else if (busy()) {
				quiet = 0;
			} else {
				quiet++;
			}
		}
	}

	private static boolean busy() {
		try {
			// The serial executor runs tasks in order, so once this empty task is done every task
			// queued before it has run; the short sleep lets their posts reach the main looper.
			FutureTask<Void> done = new FutureTask<Void>(() -> null);
			AsyncTask.SERIAL_EXECUTOR.execute(done);
			done.get();
			Thread.sleep(20);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				// A frame from the app's packages on any other thread means app code is still
				// running; the test thread is excluded because it runs inside AppHost itself.
				if (thread.getKey() != Thread.currentThread() && (frame.getClassName().startsWith("cy.nicosia") || frame.getClassName().startsWith("nl.matshofman"))) {
					return true;
				}
			}
		}
		return !shadowOf(Looper.getMainLooper()).isIdle();
	}

	/** The texts shown in a view tree, in order, leaving out icon glyphs. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (!view.isShown()) {
			return texts;
		}
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().trim();
			// Text made only of characters in the Unicode private use area, as icon fonts draw, is
			// left out, as is empty text.
			if (!text.isEmpty() && !text.chars().allMatch(c -> c >= 0xE000 && c <= 0xF8FF)) {
				texts.add(text);
			}
		}
		// Children are visited depth first in order, so texts come out in layout order; a hidden
		// view drops its whole subtree.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
