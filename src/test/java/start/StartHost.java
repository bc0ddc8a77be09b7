/*
 * Boots the app under Robolectric step by step. It starts the local server, then creates the
 * manifest's content providers in initOrder. Next it finds the launcher activity by searching the
 * manifest text, and follows each explicit activity start while moving the main looper on in 100
 * ms steps. One time budget is shared by every activity in the chain. The last activity shown is
 * drawn to a PNG, or dumped as an indented view tree when drawing throws. loadable and
 * manifestValue let the run end quietly when a class is not on the class path or the manifest
 * cannot be read.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program the way Android does, under Robolectric: the manifest's Application, then the
 * launcher activity and each activity it starts, running the main looper for -Dstart.seconds
 * (default 10), and writes what the screen shows to target/start-screen.png (or .txt). While the
 * manifest's Application is out of the build, Robolectric stops with "Could not find a class … MainApplication".
 * Run with: mvn -B test -Dtest=StartHost -Dstart.seconds=10
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {

    @Test
    public void start() throws Exception {
        standin.server.StandInServer.start(); // the outside servers, on this machine
        Application app = ApplicationProvider.getApplicationContext();
        System.out.println("START: Application " + app.getClass().getName() + " created");
        // Android creates the manifest's content providers at process start; Robolectric only on first use.
        android.content.pm.ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS | android.content.pm.PackageManager.GET_META_DATA).providers;
        if (providers != null) java.util.Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder); // as Android does: highest initOrder first
        // The loop condition repeats the null check, so a package with no providers skips the
        // loop.
        for (int i = 0; providers != null && i < providers.length; i++) {
            // A provider whose class is not on the class path is skipped rather than failing the
            // run.
            if (loadable(providers[i].name)) {
                Robolectric.buildContentProvider(Class.forName(providers[i].name).asSubclass(android.content.ContentProvider.class)).create(providers[i]); // the manifest's own ProviderInfo (grantUriPermissions, authority)
                System.out.println("START: provider " + providers[i].name + " created");
            }
        }
        // A regex over the raw manifest text, not an XML parse. It takes the first activity whose
        // opening tag carries android:name and whose intent-filter begins directly with the MAIN
        // action; other attribute orders or layouts are not matched.
        String launcher = manifestValue("<activity[^>]*android:name=\"([^\"]+)\"[^>]*>\\s*<intent-filter>\\s*<action android:name=\"android.intent.action.MAIN\"");
        if (launcher == null || !loadable(launcher)) {
            System.out.println("START: the launcher activity " + launcher + " is not in the build yet");
            return;
        }
        // Read from the system property start.seconds; 10 when unset.
        long seconds = Long.getLong("start.seconds", 10);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, launcher);
        Activity shown = null;
        // Counted in 100 ms ticks, so 10 seconds gives 100 ticks for the whole chain. The loop
        // ends when an activity starts nothing explicit or the ticks run out.
        for (long left = seconds * 10; intent != null && left > 0; ) {
            System.out.println("START: launching " + intent.getComponent().getClassName());
            // setup() drives create, start, post-create, resume and visible, so the activity is on
            // screen before its ticks begin.
            shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Cleared so that the inner loop waits for a new start by this activity.
            intent = null;
            for (; intent == null && left > 0; left--) {
                Thread.sleep(100); // real time too, for the program's requests to the stand-in server
                // Moves the paused main looper's clock on by the same 100 ms, running posted and
                // delayed tasks that fall due.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = shadowOf(shown).getNextStartedActivity();
                // An implicit intent, such as a browser link, names no class to build, so it is
                // ignored and the waiting goes on.
                if (intent != null && intent.getComponent() == null) intent = null;
            }
        }
        View root = shown.getWindow().getDecorView();
        Files.createDirectories(Path.of("target"));
        try {
            // Sizes are at least 1 because createBitmap rejects zero, which an unlaid-out view
            // would give.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
            System.out.println("START: screen of " + shown.getClass().getName() + " written to " + png.getAbsolutePath());
        } catch (Throwable noNativeGraphics) {
            File txt = new File("target/start-screen.txt");
            try (PrintWriter out = new PrintWriter(txt)) { dump(root, "", out); }
            System.out.println("START: view tree of " + shown.getClass().getName() + " written to " + txt.getAbsolutePath());
        }
    }

    /**
     * One line per view, with children indented two spaces deeper: the class name, the id in hex
     * when positive, a TextView's text in quotes, and "(hidden)" for anything not VISIBLE.
     */
    private static void dump(View view, String indent, PrintWriter out) {
        out.println(indent + view.getClass().getName() + (view.getId() > 0 ? " #" + Integer.toHexString(view.getId()) : "")
                + (view instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "")
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
        }
    }

    /**
     * Reads AndroidManifest.xml from the working directory and returns group 1 of the first match.
     * A read or pattern error, or no match, gives null.
     */
    private static String manifestValue(String regex) {
        try {
            Matcher m = Pattern.compile(regex).matcher(Files.readString(Path.of("AndroidManifest.xml")));
            return m.find() ? m.group(1) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Looks the class up without initializing it, so the check runs no static initializers.
     */
    private static boolean loadable(String name) {
        try {
            Class.forName(name, false, StartHost.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
