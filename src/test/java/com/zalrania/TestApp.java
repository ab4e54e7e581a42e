package com.zalrania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrania.info.GlobalValue;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its launcher does and reads what its screens show.
 */
public class TestApp {

	/** The media the app's players asked for, in order (sound, assets, files, URLs). */
	public static final List<DataSource> played = new ArrayList<DataSource>();

	/**
	 * Resets the app's shared state, lets every player know its media (65 s long) and records
	 * what is played.
	 */
	public static void reset() {
		// Static fields keep their values from one test to the next, so the app's shared state is
		// cleared here.
		GlobalValue.preferences = null;
		GlobalValue.isStickPosition = false;
		played.clear();
		ShadowMediaPlayer.setCreateListener(null);
		// The shadow player rejects a source it has not been told about; this provider accepts
		// every source, with a 65000 ms length and no preparing delay.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
				played.add(dataSource);
				return new ShadowMediaPlayer.MediaInfo(65000, 0);
			}
		});
	}

	/** Runs SplashActivity until it finishes and returns the activity it starts. */
	public static MainActivity start() throws InterruptedException {
		reset();
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// Waits at most 500 × 10 ms, about 5 s; each pass runs the main looper so that work posted
		// by the splash can finish it.
		for (int i = 0; i < 500 && !splash.isFinishing(); i++) {
			Thread.sleep(10);
			idle();
		}
		// Robolectric starts no activity by itself, so MainActivity is built from the intent the
		// splash started.
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(splash).getNextStartedActivity()).setup().get();
		idle();
		return main;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity that the given one asked for. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// Each call takes the next started intent off the queue; if nothing was started the intent
		// is null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (!intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("Started " + intent.getComponent().getClassName());
		}
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	public static <T extends Activity> T open(Class<T> type, String... extras) {
		Intent intent = new Intent();
		// Extras come as key, value pairs; an odd count throws on the last key.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** The row the list shows at this position, laid out by its adapter. */
	public static View row(ListView list, int position) {
		// A null view to reuse makes the adapter build a fresh row on every call.
		return list.getAdapter().getView(position, null, list);
	}

	/** The text each row of the list shows in its view of this id. */
	public static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
		}
		return texts;
	}

	public static List<String> names(ListView list) {
		return texts(list, R.id.lblName);
	}

	public static void click(ListView list, int position) {
		shadowOf(list).performItemClick(position);
		idle();
	}

	public static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog is kept after it is dismissed, so only one still showing is returned.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		// Finds only fields declared in the owner's own class, not in its superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	/** Whether a player was given this file or URL. */
	public static boolean played(String source) {
		return played.contains(DataSource.toDataSource(source));
	}
}
