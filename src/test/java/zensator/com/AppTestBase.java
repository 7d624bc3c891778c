package zensator.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.quatevan.fcm.library.FCMListenerService;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import contentserver.ContentServer;
import zensator.com.cebulaapp.R;
import zensator.com.gcmsql.GcmDatabaseManager;
import zensator.com.main.application.MyApplication;
import zensator.com.main.menu.MenuActivity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the content server stand-in, started on the port of the
 * app's own base_url string.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public abstract class AppTestBase {

    protected ContentServer server;
    protected ActivityController<MenuActivity> controller;

    @Before
    public void startServer() throws Exception {
        // The stand-in places its dates around the current hour: start clear of the hour's turn, so
        // that a test and the server it reads from see the same hour.
        Calendar now = Calendar.getInstance();
        long toNextHour = 3600000L - now.get(Calendar.MINUTE) * 60000L - now.get(Calendar.SECOND) * 1000L - now.get(Calendar.MILLISECOND);
        if (toNextHour < 120000)
            Thread.sleep(toNextHour + 1000);
        GcmDatabaseManager.instance = null;
        server = new ContentServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        if (controller != null)
            controller.pause().stop().destroy();
        server.stop();
        // Picasso's one instance would outlive this test's application and clock: a batch it has
        // timed on the old clock would hold back the next test's pictures. Each test gets its own.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        Picasso picasso = (Picasso) singleton.get(null);
        singleton.set(null, null);
        if (picasso != null)
            picasso.shutdown();
    }

    /** Starts the launcher as the system does and waits until the drawer menu has loaded. */
    protected MenuActivity launch() {
        controller = Robolectric.buildActivity(MenuActivity.class).setup();
        final RecyclerView drawer = drawerList();
        waitFor(() -> drawer.getAdapter().getItemCount() > 5);
        settle(1000);
        return controller.get();
    }

    /** Starts the launcher as on a later run: the first-run login screen has been shown once already. */
    protected MenuActivity launchPastLogin() {
        MyApplication.setToSharedPreferences(RuntimeEnvironment.getApplication(), "init", false);
        return launch();
    }

    /** Opens the left drawer, as the toolbar's menu button does, and returns its list. */
    protected RecyclerView openDrawer() {
        ((DrawerLayout) controller.get().findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
        settle(500);
        // The drawer slides as frames are drawn, and counts as open once it has settled.
        draw(controller.get().getWindow().getDecorView());
        settle(100);
        return drawerList();
    }

    /** Delivers push data as the messaging service gets it; a networking message when invitation is given. */
    protected static void push(String title, String message, String invitation) {
        HashMap<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("message", message);
        data.put("is_networking_message", Boolean.toString(invitation != null));
        if (invitation != null) {
            data.put("message_person_id", "3");
            if (!invitation.isEmpty())
                data.put("invitation", invitation);
        }
        deliver(data);
        settle(100);
    }

    /** Hands push data to the messaging service, as Firebase does when a message comes in. */
    protected static void deliver(HashMap<String, String> data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FCMListenerService.class).putExtra(FirebaseMessagingService.EXTRA_DATA, data);
        Robolectric.buildService(FCMListenerService.class, intent).create().startCommand(0, 1);
    }

    protected RecyclerView drawerList() {
        return (RecyclerView) ((ViewGroup) controller.get().findViewById(R.id.drawer_layout)).getChildAt(1);
    }

    /** Runs the main looper, with its clock, until the condition holds; network replies arrive meanwhile. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting");
            step();
        }
    }

    /** Lets the given time pass on the main looper while network replies come in. */
    protected static void settle(long millis) {
        for (long t = 0; t < millis; t += 50)
            step();
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The first visible view under view, in layout order, that passes the test; null if none. */
    protected static View first(View view, Predicate<View> test) {
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if (test.test(view))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), test);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The visible TextView under view showing exactly the text; null if none. */
    protected static TextView find(View view, String text) {
        return (TextView) first(view, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }

    /** The texts of the visible TextViews under a view, in layout order, after a frame is drawn. */
    protected static List<String> texts(View view) {
        draw(view.getRootView());
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }

    /**
     * Lays out and draws a frame, as the screen would; drawing also moves running drawer and list
     * animations on.
     */
    protected static Bitmap draw(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Draws the activity's window into target/screens/name.png. */
    protected static File screenshot(Activity activity, String name) throws Exception {
        Bitmap bitmap = draw(activity.getWindow().getDecorView());
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
