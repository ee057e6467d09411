package evlevia.duoihinhbatchu.vn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Looper;

import alsanix.duoihinhbatchu.vn.common.Config;
import alsanix.duoihinhbatchu.vn.database.CurrentWorkTable;
import alsanix.duoihinhbatchu.vn.database.QuestionTable;

import com.facebook.widget.LoginButton;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.ImageHost;
import standin.ScoreServer;

/**
 * The host's part of every test: a fresh install (no copied database, no image folder), the
 * stand-in servers on loopback, and media info for MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	public static final String PACKAGE = "evlevia.duoihinhbatchu.vn";
	public static final File DATABASES = new File("/data/data/" + PACKAGE + "/databases");
	public static final File IMAGES = new File("data/data/" + PACKAGE + "/image");
	static String imageHost;
	static String scoreServer;

	protected Application app;

	@Before
	public void freshInstall() throws Exception {
		app = RuntimeEnvironment.getApplication();
		DATABASES.mkdirs();
		new File(DATABASES, "databasedapanimages.sqlite").delete();
		delete(IMAGES);
		if (imageHost == null) {
			imageHost = ImageHost.start(new File("stubs/images"));
			scoreServer = ScoreServer.start();
		}
		Config.HOST_SERVER = imageHost;
		Config.HOST_SERVER_1 = imageHost;
		Config.API_GET_USER = scoreServer;
		Config.isPlay = true;
		Config.screenWidth = 320;
		Config.screenHeight = 480;
		LoginButton.setAccount(null);
		// A new process: Robolectric clears the queues of the previous test's loopers, which can
		// leave that test's Picasso dispatcher waiting on a batch message that never comes.
		Field picasso = Picasso.class.getDeclaredField("singleton");
		picasso.setAccessible(true);
		picasso.set(null, null);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/** Turns the device's network off. */
	protected void offline() {
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	/** Puts a picture from the image host into the image folder, as a download would. */
	protected static void storeImage(String name) throws Exception {
		IMAGES.mkdirs();
		Files.copy(new File("stubs/images", name).toPath(), new File(IMAGES, name).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
	}

	/** An image host whose connection drops partway through every picture. */
	protected static String brokenHost() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(new byte[512]);
			exchange.getResponseBody().flush();
			throw new IOException("connection lost");
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null)
			for (File f : files)
				delete(f);
		file.delete();
	}

	/** Fills the question table from questionfull.txt and sets the current question. */
	protected void questions(int current, int ruby) {
		QuestionTable questions = new QuestionTable(app);
		questions.readFile();
		CurrentWorkTable table = new CurrentWorkTable(app);
		table.updateCurrentQuestion(current);
		table.updateRuby(ruby);
		Config.question = questions.getQuestion();
		Config.currentWork = table.getCurrentWork();
	}

	/** Idles the main looper, with short real sleeps for the worker threads, until done. */
	protected static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			if (done.call())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Waits for the next activity that the given one starts, and returns its intent. */
	protected static Intent next(Activity from) throws Exception {
		Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		return intent[0];
	}

	/** Builds and shows the activity that the intent names, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return appClassLoader(Robolectric.buildActivity(type, intent).setup().get());
	}

	protected static <T extends Activity> T open(Class<T> type) throws Exception {
		return appClassLoader(Robolectric.buildActivity(type).setup().get());
	}

	/**
	 * AppCompat's TintResources builds its Resources with the system class loader, which under
	 * Robolectric holds a second, uninstrumented copy of Android: drawables named by class (the
	 * progress dialog's) then fail. On a phone that loader is the framework's own.
	 */
	static <T extends Activity> T appClassLoader(T activity) throws Exception {
		Field loader = Resources.class.getDeclaredField("mClassLoader");
		loader.setAccessible(true);
		loader.set(activity.getResources(), Resources.class.getClassLoader());
		Field inflater = Resources.class.getDeclaredField("mDrawableInflater");
		inflater.setAccessible(true);
		inflater.set(activity.getResources(), null);
		return activity;
	}
}
