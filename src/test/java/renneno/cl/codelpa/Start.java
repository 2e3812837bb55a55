/*
 * Finds the app's launcher screen by asking the package manager, builds it through its full
 * lifecycle, then prints its class and the visible texts on it, depth-first through the view tree.
 */
package renneno.cl.codelpa;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a launcher does, under Robolectric, and prints the started screen and the
 * texts on it. Kept out of the test run: README.md gives the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(BuildConfig.APPLICATION_ID);
        // Takes the first matching activity; the list is empty, and get(0) throws, if the package
        // declares no launcher activity.
        ResolveInfo info = Screens.context().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> screen =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start and resume, so the layout is inflated before printing, and
        // the screen receives the same intent a launcher would send.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        System.out.println("Started: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown() is false when this view or any ancestor is hidden, so such text is skipped,
        // but children of every group are still visited below.
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // Buttons and edit fields extend TextView, so they print too, with the hint only when
            // one is set.
            System.out.println("  " + view.getClass().getSimpleName() + ": \"" + text.getText()
                    + "\"" + (text.getHint() == null ? "" : " (hint \"" + text.getHint() + "\")"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
