/*
 * Runs the app as a phone would under Robolectric. It starts CarrierBackend and
 * PushServiceStandIn, opens the launcher activity, and follows each activity the app starts, for
 * up to 12 hops. After each activity, settle advances the main looper one second at a time and
 * runs every started service, until an activity start appears or 30 rounds pass. print writes the
 * visible texts of the window and of any shown dialog. The last activity is drawn into a 720x1280
 * PNG.
 */
package de.meldalio.as.roamingmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import de.meldalio.as.roamingmanager.stub.CarrierBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: plays the host's part, as a phone would. It starts the manifest's launcher activity, lets the main
 * looper run through the app's own delays, creates the
 * activities and runs the services that the app starts, prints each screen and writes a PNG of the last one
 * (-Dpng, default target/screen.png). Run it with: mvn -q test -Pstart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	private static final int WIDTH = 720, HEIGHT = 1280;

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void start() throws Exception {
		CarrierBackend.start();
		standin.PushServiceStandIn.start();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = null;
		// The loop ends when settle returns null, meaning no activity start appeared in 30 rounds.
		// It also stops after 12 hops, so activities that keep starting each other cannot loop
		// forever.
		for (int hop = 0; intent != null && hop < 12; hop++) {
			activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			intent = settle();
			print(activity);
		}
		if (activity != null) {
			// The png system property overrides the default target file.
			writePng(activity, new File(System.getProperty("png", "target/screen.png")));
		}
	}

	/** Runs the main looper through the app's delays and the services it starts; returns the next activity. */
	private Intent settle() throws Exception {
		for (int second = 0; second < 30; second++) {
			// Sleeping 50 ms of real time gives work on other threads a chance to finish before
			// the looper advances.
			Thread.sleep(50);
			// idleFor advances the clock by one second and runs every message due by then, so 30
			// rounds cover 30 seconds of the app's delays.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// Services may start more services, so the loop drains all of them before it looks for
			// an activity start.
			for (Intent service; (service = shadowOf(app).getNextStartedService()) != null;) {
				runService(service);
			}
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
		}
		return null;
	}

	private void runService(Intent intent) throws Exception {
		Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
		System.out.println("[service] " + type.getSimpleName() + " " + intent.getAction());
		// An IntentService needs handleIntent to run its onHandleIntent. Any other service only
		// gets onStartCommand.
		if (IntentService.class.isAssignableFrom(type)) {
			Robolectric.buildIntentService(type.asSubclass(IntentService.class), intent).create().handleIntent()
					.destroy();
		} else {
			Robolectric.buildService(type, intent).create().startCommand(0, 1);
		}
	}

	private void print(Activity activity) {
		System.out.println("=== " + activity.getClass().getSimpleName() + ": " + activity.getTitle()
				+ (activity.isFinishing() ? " (finished)" : ""));
		printTexts(activity.getWindow().getDecorView(), "  ");
		// The latest dialog may already be dismissed, so isShowing is checked before printing it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  [dialog]");
			printTexts(dialog.getWindow().getDecorView(), "    ");
		}
	}

	private static void printTexts(View view, String indent) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews are left out, so blank labels print nothing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}

	private static void writePng(Activity activity, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(activity.getWindow().getDecorView(), canvas, View.MeasureSpec.EXACTLY);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			// A dimmed layer is painted over the activity before the dialog is drawn on top.
			canvas.drawColor(0x99000000);
			draw(dialog.getWindow().getDecorView(), canvas, View.MeasureSpec.AT_MOST);
		}
		// Creates the parent folders first, because FileOutputStream does not create them.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[png] " + file);
	}

	private static void draw(View root, Canvas canvas, int mode) {
		// EXACTLY makes the activity fill the full 720x1280. AT_MOST lets the dialog wrap its
		// content within 640 pixels of width (80 less) and the full height.
		root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH - (mode == View.MeasureSpec.EXACTLY ? 0 : 80), mode),
				View.MeasureSpec.makeMeasureSpec(HEIGHT, mode));
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		int save = canvas.save();
		// Centres the view on the canvas. A full-size activity gets no offset, while a 640x400
		// dialog is shifted to 40,440, half the free space on each axis.
		canvas.translate((WIDTH - root.getMeasuredWidth()) / 2f, (HEIGHT - root.getMeasuredHeight()) / 2f);
		if (mode == View.MeasureSpec.EXACTLY) {
			// Only the activity gets a white background, so areas its decor view leaves undrawn
			// are white in the PNG. The dialog stays over the dimmed layer.
			canvas.drawColor(Color.WHITE);
		}
		root.draw(canvas);
		// restoreToCount undoes the translation, so the next draw starts at the origin.
		canvas.restoreToCount(save);
	}
}
