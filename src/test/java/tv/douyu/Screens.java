/*
 * Drives app screens under Robolectric and reads what they show. launch() builds an activity from
 * an intent's component class and takes it through setup; main() and next() use it for the main
 * screen and for the activity a screen has just started. list(), withText() and texts() walk the
 * view tree depth first from the decor view and keep only views that show. drawFor() and main()
 * move the main looper's clock through Wait.
 */
package tv.douyu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import tv.douyu.lol.control.activity.MainActivity;

/**
 * Runs the app's screens as Android does: the launcher activity from the manifest, and each
 * activity that a screen starts.
 */
public final class Screens {
    public static Activity launch() {
        // The intent is the package manager's launcher entry, so this opens whichever activity the
        // manifest marks as the launcher.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());

        return launch(intent);
    }

    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);

            // setup() takes the activity through create, start and resume and makes it visible, so
            // its views are laid out when it is returned.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The main screen as the splash opens it, once its live list has loaded.
     */
    public static MainActivity main() {
        MainActivity main = (MainActivity) launch(MainActivity.createIntent(RuntimeEnvironment.getApplication()));

        // The recycler fills only after the live list has loaded, so this polls instead of reading
        // it once.
        Wait.until(() -> list(main, com.quamedor.easyapp.R.id.framework_recycler).getChildCount() > 0);

        return main;
    }

    /**
     * The RecyclerView with this id that the user sees most of.
     */
    public static RecyclerView list(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        RecyclerView best = null;
        int bestWidth = 0;

        // A screen can hold several views with one id, such as the pages of a pager; the widest
        // visible rect wins, so an off-screen page 0 wide loses to an on-screen one 1080 wide, and
        // null comes back when none shows.
        find(activity.getWindow().getDecorView(), view -> view.getId() == id, found);
        for (View view : found) {
            Rect visible = new Rect();

            if (view.getGlobalVisibleRect(visible) && visible.width() > bestWidth) {
                best = (RecyclerView) view;
                bestWidth = visible.width();
            }
        }

        return best;
    }

    /**
     * The visible view that shows this text.
     */
    public static View withText(Activity activity, String text) {
        List<View> found = new ArrayList<>();

        // Only shown TextViews with exactly this text match; the first in depth-first order,
        // parents before children, is returned.
        find(activity.getWindow().getDecorView(), view -> view instanceof TextView && view.isShown()
                && text.equals(((TextView) view).getText().toString()), found);
        if (found.isEmpty()) {
            throw new AssertionError("no view shows " + text);
        }

        return found.get(0);
    }

    private static void find(View view, Predicate<View> test, List<View> found) {
        if (test.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), test, found);
            }
        }
    }

    /**
     * Whether the view shows, whole, inside its parent.
     */
    public static boolean inParent(View view) {
        View parent = (View) view.getParent();

        // getX() is relative to the parent and includes translation, so a page slid to x = 1080 in
        // a 1080-wide parent fails here and passes outsideParent().
        return view.isShown() && view.getWidth() > 0 && view.getX() >= 0 && view.getY() >= 0
                && view.getX() + view.getWidth() <= parent.getWidth() && view.getY() + view.getHeight() <= parent.getHeight();
    }

    /**
     * Whether no part of the view shows inside its parent.
     */
    public static boolean outsideParent(View view) {
        View parent = (View) view.getParent();

        return !view.isShown() || view.getX() >= parent.getWidth() || view.getY() >= parent.getHeight()
                || view.getX() + view.getWidth() <= 0 || view.getY() + view.getHeight() <= 0;
    }

    /**
     * Lets time pass frame by frame, drawing the screen each frame as a display would, so that
     * views that scroll as they draw (a pager settling on a page) get there.
     */
    public static void drawFor(Activity activity, long millis) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap is at least 1×1 because createBitmap rejects a zero size, which a decor view
        // that has not been laid out yet would give.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));

        // One frame per 16 ms of clock: 100 ms draws at 0, 16, …, 96, seven frames in all.
        for (long time = 0; time < millis; time += 16) {
            Wait.forMillis(16);
            decor.draw(canvas);
        }
    }

    /**
     * The intent the app last started, or null.
     */
    public static Intent started() {
        // Robolectric takes the intent off its list of started activities, so a second call
        // returns the one after it, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Opens the activity that the app has just started.
     */
    public static Activity next() {
        Intent intent = started();

        if (intent == null) {
            throw new AssertionError("no activity was started");
        }

        return launch(intent);
    }

    /**
     * The texts the user sees on a screen, top to bottom.
     */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();

        collect(activity.getWindow().getDecorView(), texts);

        return texts;
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();

        collect(view, texts);

        return texts;
    }

    /**
     * Text with its pictures written as [their source].
     */
    private static String text(CharSequence text) {
        StringBuilder written = new StringBuilder(text);

        if (text instanceof Spanned) {
            ImageSpan[] images = ((Spanned) text).getSpans(0, text.length(), ImageSpan.class);

            // Each image span's range is replaced by its source in brackets, working from the last
            // span back; "a b" with an image span over the space whose source is x gives "a[x]b".
            for (int i = images.length - 1; i >= 0; i--) {
                written.replace(((Spanned) text).getSpanStart(images[i]), ((Spanned) text).getSpanEnd(images[i]), "[" + images[i].getSource() + "]");
            }
        }

        return written.toString();
    }

    /**
     * Views that are hidden, clipped away or off the screen are left out.
     */
    private static void collect(View view, List<String> texts) {
        // A hidden or fully clipped view is skipped together with all its children, and TextViews
        // with empty text add nothing, so the list follows the tree order of what is visible.
        if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(text(((TextView) view).getText()));
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), texts);
                }
            }
        }
    }
}
