package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Choreographer;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldania.priritor.net.UrlConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The start command (see README): starts the server stand-in, then the app under Robolectric, from the
 * launcher activity of the manifest or, with -Dactivity=CLASS [-Dextras=key=value,key:int=1,...], from that
 * activity as `am start` would. Follows the activities it starts until nothing changes, then prints the
 * one showing with its visible texts (a web page's too) and saves the screen to target/screen.png. With -Dclicks=a,b,... it clicks,
 * each time the screen has settled, the next of them: a view id's name, or text:TEXT, the view showing that
 * text or its nearest clickable parent (a list's row showing it is clicked as the list's item); type:ID=TEXT types TEXT into that field;
 * key:back presses the back key.
 * -Dnetwork=wifi runs it as a device on Wi-Fi (Robolectric's default network is a mobile EDGE one, which the app reads as 2G).
 * Not a test: surefire runs it only when named (-Dtest=StartProgram).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    private static final long QUIET_MS = 2000, TIMEOUT_MS = 30000, STEP_MS = 100;

    private static StubServer server;
    private final List<ActivityController<?>> stack = new ArrayList<>();
    // the intents started for a result, and the activity that each started (its result goes to the one below)
    private final Map<Intent, Integer> forResult = new IdentityHashMap<>();
    private final Map<ActivityController<?>, Integer> asked = new HashMap<>();

    /** Before the Application is created, so that it too sees the stand-in's address. */
    @BeforeClass
    public static void startServer() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        server = StubServer.start(port);
        System.setProperty("priritor.server", "http://127.0.0.1:" + port + "/");
        System.setProperty("robolectric.bindRealServices", "true");   // a bound service of the manifest is its own, as on a device
        UrlConfig.init();
        System.out.println("== server: " + UrlConfig.SERVER + " ==");
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application: " + app.getClass().getName() + " ==");
        Activity last = null;
        long end = System.currentTimeMillis() + TIMEOUT_MS, quiet;
        String state = null, error = "";
        try {
            // frames wait for the clock, as on a device: a scroll or animation under way runs out as time passes
            ShadowChoreographer.setPaused(true);
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
            // and each frame, after its layout, draws the top window as a device's does (here it has no surface to draw on),
            // so that smooth scrolls, which move in computeScroll during a draw, run
            DisplayMetrics display = app.getResources().getDisplayMetrics();
            Canvas frame = new Canvas(Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888));
            Choreographer.getInstance().postCallback(Choreographer.CALLBACK_COMMIT, new Runnable() {
                @Override
                public void run() {
                    if (!stack.isEmpty()) {
                        top().getWindow().getDecorView().draw(frame);
                    }
                    Choreographer.getInstance().postCallback(Choreographer.CALLBACK_COMMIT, this, null);
                }
            }, null);
            if ("wifi".equals(System.getProperty("network"))) {
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            }
            if (!System.getProperty("activity", "").isEmpty()) {
                unpackTemplate(app);
            }
            launch(firstIntent(app));
            last = top();
            List<String> clicks = new ArrayList<>(List.of(System.getProperty("clicks", "").split(",")));
            clicks.remove("");
            do {
                quiet = System.currentTimeMillis();
                end = quiet + TIMEOUT_MS;
                while (!stack.isEmpty() && System.currentTimeMillis() < end && System.currentTimeMillis() - quiet < QUIET_MS) {
                    Thread.sleep(STEP_MS);
                    // the clock moves on with the sleep, so that delayed posts run as they would on a device
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
                    List<Intent> started = new ArrayList<>();
                    for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                        started.add(0, next);   // Robolectric hands them out newest first
                    }
                    for (ShadowActivity.IntentForResult next; (next = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                        forResult.put(next.intent, next.requestCode);
                    }
                    for (Intent next : started) {
                        launch(next);
                    }
                    if (started.isEmpty() && !closeFinished()) {
                        String now = describe(top());
                        if (now.equals(state)) {
                            continue;
                        }
                        state = now;
                    }
                    quiet = System.currentTimeMillis();
                    if (!stack.isEmpty()) {
                        last = top();
                    }
                }
            } while (!stack.isEmpty() && !clicks.isEmpty() && click(top(), clicks.remove(0)));
        } catch (Exception | LinkageError e) {
            System.out.println("== stopped by an error ==");
            e.printStackTrace(System.out);
            last = stack.isEmpty() ? last : top();
            error = ", stopped by the error above";
        }
        if (System.currentTimeMillis() >= end) {
            System.out.println("== still changing after " + TIMEOUT_MS / 1000 + " s ==");
        }
        System.out.println(stack.isEmpty() && last != null
                ? "== showing: nothing; the last activity, " + last.getClass().getName() + ", finished. It showed: =="
                : "== showing: " + (last == null ? "nothing" : last.getClass().getName()) + error + " ==");
        if (last != null) {
            System.out.print(describe(last));
            save(last, new File("target/screen.png"));
        }
    }

    /**
     * A screen opened directly finds the template that the launch chain would have unpacked: the stand-in's
     * template files, in the template folder; and the ad SDK connected.
     */
    private static void unpackTemplate(Application app) throws Exception {
        File[] files = new File("stubs/server/data/template/1/source").listFiles();
        for (File f : files == null ? new File[0] : files) {
            java.nio.file.Files.copy(f.toPath(), new File(template.TemplateFileUtil.getTemplateDir(app), f.getName()).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        com.veldania.priritor.ydypt.module.CloudingConfigBean.getInstance(app, "start");
        // and the ad SDK connected, as the chain connects it
        com.veldania.priritor.ydypt.module.CloudingConfigBean config = com.veldania.priritor.ydypt.module.CloudingConfigBean.getInstance(app);
        com.veldania.juli.factory.JuliConnect.getInstance().connectJuli(app, config.getPriritorConfig().getJuli_app_id(),
                config.getPriritorConfig().getJuli_app_secret(), 1);
    }

    /** -Dactivity (and -Dextras), or the MAIN/LAUNCHER activity of the manifest. */
    private static Intent firstIntent(Application app) {
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) {
                throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            }
            return main.setClassName(app, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Intent intent = new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq), value = pair.substring(eq + 1), type = "";
            int colon = key.indexOf(':');
            if (colon >= 0) {
                type = key.substring(colon + 1);
                key = key.substring(0, colon);
            }
            switch (type) {
                case "int": intent.putExtra(key, Integer.parseInt(value)); break;
                case "long": intent.putExtra(key, Long.parseLong(value)); break;
                case "boolean": intent.putExtra(key, Boolean.parseBoolean(value)); break;
                default: intent.putExtra(key, value);
            }
        }
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Pauses the top one, creates, starts and shows the new one, then stops the one below. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void launch(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("== no activity handles " + intent + " ==");
                return;
            }
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        System.out.println("== start: " + intent.getComponent().getClassName() + (intent.getExtras() == null ? "" : " " + intent.getExtras()) + " ==");
        ActivityController<?> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        Class<? extends Activity> type = (Class) Class.forName(intent.getComponent().getClassName());
        ActivityController<?> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        if (forResult.containsKey(intent)) {
            asked.put(controller, forResult.remove(intent));
        }
        controller.create().start().postCreate(null).resume().visible();
        if (below != null) {
            below.stop();
        }
    }

    /** Closes the activities that finished; when the top one did, the one left on top comes back. */
    private boolean closeFinished() {
        ActivityController<?> top = stack.get(stack.size() - 1);
        List<ActivityController<?>> done = new ArrayList<>();
        for (ActivityController<?> controller : stack) {
            if (controller.get().isFinishing()) {
                done.add(controller);
            }
        }
        stack.removeAll(done);
        for (ActivityController<?> controller : done) {
            if (controller != top || !stack.isEmpty()) {   // the very last one's window stays, to be shown
                controller.close();
            }
        }
        if (done.contains(top) && !stack.isEmpty() && asked.containsKey(top)) {
            // as on a device, the one that asked gets the result before it resumes
            shadowOf(stack.get(stack.size() - 1).get()).callOnActivityResult(asked.remove(top),
                    shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
        }
        if (done.contains(top) && !stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().resume();
        }
        return !done.isEmpty();
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Clicks the visible view of the window or dialog that the id name or text:TEXT names. */
    private static boolean click(Activity activity, String what) {
        if (what.equals("key:back")) {
            System.out.println("== key: back ==");
            activity.onBackPressed();
            return true;
        }
        Dialog dialog = shownDialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        String typed = what.startsWith("type:") ? what.substring(what.indexOf('=') + 1) : null;
        String name = typed != null ? what.substring(5, what.indexOf('=')) : what;
        View view = find(root, name, activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
        System.out.println("== click: " + what + (view == null ? ": not on screen ==" : " =="));
        if (view == null || typed != null && view instanceof TextView) {
            if (view != null) {
                ((TextView) view).setText(typed);
            }
            return view != null;
        }
        for (View row = view; what.startsWith("text:") && !view.isClickable() && row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.isClickable()) {
                return row.performClick() || true;
            }
            if (row.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                return list.performItemClick(row, position, list.getItemIdAtPosition(position)) || true;
            }
        }
        return view.performClick() || true;
    }

    private static View find(View view, String what, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (id != 0 && view.getId() == id || view instanceof TextView && what.equals("text:" + ((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), what, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The latest dialog while it shows; one of a finished activity is gone with its window, as on a device. */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return dialog != null && dialog.isShowing() && !(owner instanceof Activity && ((Activity) owner).isFinishing()) ? dialog : null;
    }

    /** Every visible text of the window, and of a dialog or toast over it, one a line. */
    private static String describe(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            out.append("-- dialog --\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        if (ShadowToast.getLatestToast() != null) {
            out.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            // the page's text (Robolectric draws no web page): its html without the title, scripts and tags
            out.append(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data
                    .replaceAll("(?s)<(title|script)>.*?</\\1>|<[^>]*>", " ").replaceAll("\\s+", " ").trim()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The window (and a dialog over it) drawn into a bitmap of the window's size, as PNG. */
    private static void save(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0) {   // never made visible (its creation failed): laid out to the display's size
            DisplayMetrics display = activity.getResources().getDisplayMetrics();
            decor.measure(MeasureSpec.makeMeasureSpec(display.widthPixels, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(display.heightPixels, MeasureSpec.EXACTLY));
            decor.layout(0, 0, display.widthPixels, display.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            View over = dialog.getWindow().getDecorView();
            canvas.translate((decor.getWidth() - over.getWidth()) / 2f, (decor.getHeight() - over.getHeight()) / 2f);
            over.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("== screen saved: " + file.getPath() + " ==");
    }
}
