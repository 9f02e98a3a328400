package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of a phone, under Robolectric: Robolectric boots the manifest's application;
 * this launches the manifest's launcher activity, runs the main looper (with real time for the
 * app's background threads), starts the activities and services that the app asks for, answers
 * the permission prompt as the user chooses, and reads the screen. The app's own classes start
 * and join each other as they do on a phone.
 */
public final class Phone {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final List<Service> services = new ArrayList<>();
    /** Permissions the user refused once (the app may then show why it asks), and those refused for good. */
    private final Set<String> refused = new HashSet<>();
    private final Set<String> refusedForGood = new HashSet<>();
    private ShadowActivity.PermissionsRequest answered;
    /** The system screen (not the app's) that shows over the app, if one does. */
    private Intent systemScreen;

    public Phone() {
        // Frames come at the display's pace as the looper's time runs, as on a phone, so that an
        // endless animation (the main screen's dial) doesn't hold the looper.
        ShadowChoreographer.setPaused(true);
        // A phone with a camera and the Bluetooth LE that the manifest requires, on a Danish network
        // (the stand-in's users have Danish numbers).
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("dk");
        try {
            createProviders();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** As a process starts: the manifest's content providers (e.g. the one that starts WorkManager). */
    @SuppressWarnings("unchecked")
    private void createProviders() throws Exception {
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
        }
    }

    /** Launches the activity that the manifest names as launcher, and runs the start-up. */
    public Activity launch(long millis) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        start(main);
        run(millis);
        return current();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            // The system's own screens: the user allows Bluetooth; answers the permission prompt
            // with allow or deny; other ones cover the app.
            if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(intent.getAction())) {
                BluetoothAdapter.getDefaultAdapter().enable();
            } else if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && !activities.isEmpty()) {
                // It covers the app, which pauses until the user leaves it.
                activities.get(activities.size() - 1).pause().stop();
                systemScreen = intent;
            }
            System.out.println("system screen: " + intent);
            return;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            // A new task: the activities of the old one end.
            endActivities();
        } else if (!activities.isEmpty()) {
            activities.get(activities.size() - 1).pause().stop();
        }
        activities.add(Robolectric.buildActivity(type, intent).setup());
    }

    /** Runs the main looper for the given time, in small steps, as a phone would. */
    public void run(long millis) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            pump();
        }
        shadowOf(Looper.getMainLooper()).idle();
        pump();
    }

    /** Starts what the app asked for and closes the activities that finished. */
    @SuppressWarnings("unchecked")
    private void pump() throws ClassNotFoundException {
        ShadowActivity.PermissionsRequest request = current() == null ? null : shadowOf(current()).getLastRequestedPermission();
        if (request != null && request != answered && refusedForGood.containsAll(List.of(request.requestedPermissions))) {
            // Refused for good: the phone answers at once, with no prompt.
            answerPermissions(false);
        }
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
            Service running = services.stream().filter(type::isInstance).findFirst().orElse(null);
            if (running != null) {
                // A service that runs is not made again: it gets the new start.
                running.onStartCommand(next, 0, 0);
            } else {
                services.add(Robolectric.buildService(type, next).create().startCommand(0, 0).get());
            }
        }
        for (Service s : new ArrayList<>(services)) {
            if (shadowOf(s).isStoppedBySelf()) {
                // stopSelf ends it, as on a phone; a later start makes a new one.
                services.remove(s);
                s.onDestroy();
            }
        }
        while ((next = shadowOf(app).getNextStoppedService()) != null) {
            for (Service s : new ArrayList<>(services)) {
                if (s.getClass().getName().equals(next.getComponent().getClassName())) {
                    services.remove(s);
                    s.onDestroy();
                }
            }
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
            while ((next = shadowOf(c.get()).getNextStartedActivity()) != null) {
                start(next);
            }
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = activities.get(i);
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                boolean top = i == activities.size() - 1;
                activities.remove(i);
                c.pause().stop().destroy();
                if (top && !activities.isEmpty()) {
                    ActivityController<? extends Activity> below = activities.get(activities.size() - 1).restart();
                    try {
                        // Its result goes to the activity that started it for one.
                        shadowOf(below.get()).receiveResult(c.get().getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    } catch (NullPointerException notForResult) {
                        // started without a request code
                    }
                    below.resume();
                }
            }
        }
    }

    /** The user leaves the app (home button) and comes back to it after the given time. */
    public void away(long millis) throws Exception {
        ActivityController<? extends Activity> top = activities.get(activities.size() - 1);
        top.pause().stop();
        run(millis);
        top.restart().resume();
        run(0);
    }

    /**
     * The phone kills the app's process and starts it again: every activity and service ends,
     * the app's static state is gone, the stored data stays; the application starts anew and the
     * launcher activity opens.
     */
    public Activity restart(long millis) throws Exception {
        endActivities();
        services.clear();
        systemScreen = null;
        forgetStatics();
        createProviders();
        app.onCreate();
        return launch(millis);
    }

    private void endActivities() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = activities.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        activities.clear();
    }

    /**
     * What a new process has: the static fields of the app's classes (dk.telsazo, unnamed) and
     * EventBus's default bus back at their defaults. Tests call it after each test, so that the
     * next one starts as a new process does.
     */
    public static void forgetStatics() throws Exception {
        ClassLoader loader = Phone.class.getClassLoader();
        Path root = Paths.get("target/classes");
        List<String> names = new ArrayList<>();
        for (String pkg : new String[] {"dk/telsazo", "unnamed"}) {
            try (Stream<Path> files = Files.walk(root.resolve(pkg))) {
                files.filter(p -> p.toString().endsWith(".class") && !p.getFileName().toString().equals("R.class")
                        && !p.getFileName().toString().startsWith("R$"))
                        .forEach(p -> names.add(root.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", "")));
            }
        }
        for (String name : names) {
            Class<?> type = Class.forName(name, false, loader);
            Set<String> kept = initializedStatics(root.resolve(name.replace('.', '/') + ".class"));
            for (Field f : type.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.isSynthetic() && !kept.contains(f.getName())) {
                    f.setAccessible(true);
                    f.set(null, defaultOf(f.getType()));
                }
            }
        }
        Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // So do WorkManager and androidx.startup, which a provider starts.
        for (String field : new String[] {"androidx.work.impl.WorkManagerImpl#sDelegatedInstance", "androidx.work.impl.WorkManagerImpl#sDefaultInstance",
                "androidx.work.impl.constraints.trackers.Trackers#sInstance", "androidx.startup.AppInitializer#sInstance"}) {
            Field f = Class.forName(field.substring(0, field.indexOf('#')), false, loader).getDeclaredField(field.substring(field.indexOf('#') + 1));
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * The static fields that the class's static initializer sets to something other than the
     * default (a table, an id, a constant object): a new process has them so, and reflection has
     * already run that initializer here, so they keep their values.
     */
    private static Set<String> initializedStatics(Path classFile) throws IOException {
        ClassNode node = new ClassNode();
        new ClassReader(Files.readAllBytes(classFile)).accept(node, 0);
        Set<String> out = new HashSet<>();
        for (MethodNode m : node.methods) {
            for (AbstractInsnNode i = m.name.equals("<clinit>") ? m.instructions.getFirst() : null; i != null; i = i.getNext()) {
                if (i.getOpcode() == Opcodes.PUTSTATIC && ((FieldInsnNode) i).owner.equals(node.name)) {
                    int value = i.getPrevious() == null ? -1 : i.getPrevious().getOpcode();
                    if (value != Opcodes.ACONST_NULL && value != Opcodes.ICONST_0 && value != Opcodes.LCONST_0
                            && value != Opcodes.FCONST_0 && value != Opcodes.DCONST_0) {
                        out.add(((FieldInsnNode) i).name);
                    }
                }
            }
        }
        return out;
    }

    private static Object defaultOf(Class<?> type) {
        if (!type.isPrimitive()) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return (char) 0;
        }
        return type == long.class ? (Object) 0L : type == float.class ? (Object) 0f
                : type == double.class ? (Object) 0d : type == int.class ? (Object) 0
                : type == short.class ? (Object) (short) 0 : (Object) (byte) 0;
    }

    public Activity current() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /** The dialog on top of the current activity, if one shows. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The system screen that shows over the app, or null. */
    public Intent systemScreen() {
        return systemScreen;
    }

    /** The user leaves the system screen, which hands back that result, and the app comes back. */
    public void leaveSystemScreen(int resultCode, Intent data) throws Exception {
        ActivityController<? extends Activity> top = activities.get(activities.size() - 1).restart();
        try {
            shadowOf(top.get()).receiveResult(systemScreen, resultCode, data);
        } catch (NullPointerException notForResult) {
            // started without a request code
        }
        systemScreen = null;
        top.resume();
        run(0);
    }

    /** The back button: it leaves a system screen, else the app handles it. */
    public void back() throws Exception {
        if (systemScreen != null) {
            leaveSystemScreen(Activity.RESULT_CANCELED, null);
        } else {
            current().onBackPressed();
        }
    }

    /**
     * The user answers the last permission prompt: allow or deny. As on a phone, after a first
     * refusal the app may show why it asks; a second refusal is for good.
     */
    public void answerPermissions(boolean allow) {
        Activity a = current();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            String name = request.requestedPermissions[i];
            if (!allow && !refused.add(name)) {
                refusedForGood.add(name);
            }
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(name, !allow && !refusedForGood.contains(name));
        }
        if (allow) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        // As the prompt's answer does on a phone, it ends the request, so that the app may ask again.
        ReflectionHelpers.setField(Activity.class, a, "mHasCurrentPermissionsRequest", false);
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * The view with that resource id name, in the popup or dialog on top or else in the current
     * activity; "name#N" is the Nth shown one with that id (e.g. a list's Nth row).
     */
    public View find(String idName) {
        int n = idName.contains("#") ? Integer.parseInt(idName.substring(idName.indexOf('#') + 1)) : 0;
        idName = n > 0 ? idName.substring(0, idName.indexOf('#')) : idName;
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        if (n > 0) {
            List<View> all = new ArrayList<>();
            collectById(top(), id, all);
            return all.size() >= n ? all.get(n - 1) : null;
        }
        View v = top().findViewById(id);
        return v != null ? v : current().getWindow().getDecorView().findViewById(id);
    }

    private static void collectById(View v, int id, List<View> out) {
        if (v.isShown() && v.getId() == id) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collectById(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** The content of the popup window on top (e.g. a list to pick from), if one shows. */
    public View popup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p != null && p.isShowing() ? p.getContentView() : null;
    }

    /**
     * The user taps the shown text (e.g. a row of a list, which has no id of its own), as click
     * does, or else the link in a text whose own text that is.
     */
    public void tap(String text) {
        View v = findText(top(), text);
        if (v == null) {
            if (!tapLink(top(), text)) {
                System.out.println(text + " is not shown: nothing happens");
            }
            return;
        }
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        press(v, text);
    }

    private static boolean tapLink(View v, String text) {
        if (v.isShown() && v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned s = (Spanned) ((TextView) v).getText();
            for (ClickableSpan link : s.getSpans(0, s.length(), ClickableSpan.class)) {
                if (text.equals(s.subSequence(s.getSpanStart(link), s.getSpanEnd(link)).toString())) {
                    link.onClick(v);
                    return true;
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tapLink(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** A finger's tap on a disabled or hidden view does nothing. */
    private static boolean pressable(View v, String what) {
        if (!v.isEnabled() || !v.isShown()) {
            System.out.println(what + (v.isShown() ? " is disabled" : " is not shown") + ": nothing happens");
        }
        return v.isEnabled() && v.isShown();
    }

    private static TextView findText(View v, String text) {
        if (v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = findText(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The window on top: the current activity's popup that shows, else the dialog, else the activity. */
    private View top() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        if (p != null && p.isShowing() && p.getContentView().getContext() == current()) {
            return p.getContentView();
        }
        Dialog d = dialog();
        return d != null && d.getWindow() != null ? d.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    /** Clicks the view; a view with no click action of its own in a list row clicks that row. */
    public void click(String idName) {
        press(find(idName), idName);
    }

    private static void press(View v, String what) {
        if (!pressable(v, what) || v.performClick()) {
            return;
        }
        for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
    }

    public void type(String idName, String text) {
        ((TextView) find(idName)).setText(text);
    }

    /**
     * The user turns a dial (the view with that id) by the given degrees, as a finger does: down
     * left of its centre, along the circle in small moves, then up; negative is clockwise on screen.
     */
    public void turn(String idName, int degrees) {
        View v = find(idName);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float cx = at[0] + v.getWidth() / 2f, cy = at[1] + v.getHeight() / 2f, r = Math.min(v.getWidth(), v.getHeight()) / 3f;
        long down = SystemClock.uptimeMillis();
        int steps = Math.max(1, Math.abs(degrees) / 5);
        for (int i = 0; i <= steps + 1; i++) {
            double a = Math.toRadians(90 + degrees * Math.min(i, steps) / (double) steps);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    cx - r * (float) Math.sin(a), cy + r * (float) Math.cos(a), 0);
            current().dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The user drags the SeekBar with that id from its start to its end, as a finger does, and lets go. */
    public void slide(String idName) {
        View bar = find(idName);
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int x = 25; x <= bar.getWidth(); x += 20) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, bar.getWidth(), y, 0));
    }

    /** The texts a user sees: the popup or dialog on top, else the current activity. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(top(), out);
        return out;
    }

    private void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            } else if (v instanceof EditText && hint != null && hint.length() > 0) {
                out.add("[" + hint + "]");
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws the current screen (and a dialog over it) into a PNG file. */
    public void screenshot(String path) throws IOException {
        View root = current().getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : app.getResources().getDisplayMetrics().widthPixels;
        int h = root.getHeight() > 0 ? root.getHeight() : app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(root, canvas, w, h);
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) {
            View dv = d.getWindow().getDecorView();
            int dw = dv.getWidth() > 0 ? dv.getWidth() : w * 9 / 10;
            int dh = dv.getHeight() > 0 ? dv.getHeight() : h / 3;
            canvas.drawARGB(96, 0, 0, 0);
            canvas.save();
            canvas.translate((w - dw) / 2f, (h - dh) / 2f);
            draw(dv, canvas, dw, dh);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void draw(View v, Canvas canvas, int w, int h) {
        if (v.getWidth() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, w, v.getMeasuredHeight());
        }
        v.draw(canvas);
    }

    /**
     * The animations that nineoldandroids runs on the main thread end with the process (its lists
     * of running ones would otherwise keep the next test's animations from getting frames).
     */
    public static void endAnimations() throws Exception {
        for (String name : new String[] {"sAnimations", "sPendingAnimations", "sDelayedAnims", "sEndingAnims", "sReadyAnims"}) {
            Field animations = com.nineoldandroids.animation.ValueAnimator.class.getDeclaredField(name);
            animations.setAccessible(true);
            ((List<?>) ((ThreadLocal<?>) animations.get(null)).get()).clear();
        }
    }
}
