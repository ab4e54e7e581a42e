/*
 * Starts the app through TestApp and reports what the main screen shows, making no assertions, so
 * it passes unless a step throws. It prints the resource entry name of each tab icon, then the row
 * names of whichever list is in front. It then renders the window's decor view into an ARGB bitmap
 * and writes that bitmap to disk as a PNG.
 */
package com.zalrania;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrania.adapter.TabsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric: the launcher activity, then the main screen it opens. Prints
 * what the main screen shows and saves it as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		MainActivity main = TestApp.start();
		TabsAdapter tabs = (TabsAdapter) main.pager.getAdapter();
		StringBuilder icons = new StringBuilder();
		for (int i = 0; i < tabs.getCount(); i++) {
			// getPageIconResId gives a resource id, and getResourceEntryName reduces it to the
			// bare name without package or type, so the line reads as a space-separated list of
			// icon names.
			icons.append(' ').append(main.getResources().getResourceEntryName(tabs.getPageIconResId(i)));
		}
		System.out.println("Main screen tabs (icons):" + icons);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog != null && dialog.isShowing()
				? (ListView) dialog.findViewById(R.id.lsvChooseLanguage)
				: (ListView) main.findViewById(R.id.lsvMainScreen);
		System.out.println(dialog != null && dialog.isShowing() ? "Category dialog:" : "Home list:");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built from the adapter with no recycled view, so every entry prints even
			// if the ListView has not laid it out.
			View row = list.getAdapter().getView(i, null, list);
			System.out.println("  " + ((TextView) row.findViewById(R.id.lblName)).getText());
		}
		View root = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and createBitmap throws if either side
		// is zero. NATIVE graphics mode makes the draw call produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/main-screen.png");
		// The relative path resolves against the working directory, and FileOutputStream throws if
		// the target folder is missing. PNG is lossless, so the quality value of 100 has no
		// effect.
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Saved " + png.getAbsolutePath());
	}
}
