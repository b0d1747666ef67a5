/*
 * Launches ActivityMain with the intent the splash hands over, first pointing G.destination at the
 * panel URL if one is given as a system property. It then walks every ViewPager page and prints
 * the page title and the visible text of that page's fragment. print recurses through the view
 * tree and builds ListView rows from the adapter.
 */
package ir.belvoza.apps.AndroidSmartBox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import ir.belvoza.apps.AndroidSmartBox.classes.G;

/**
 * Starts the app in its host, Robolectric, as the launcher does, and prints what the main screen
 * shows. Not a test (surefire's patterns skip it): mvn -q test -Dtest=StartApp -Dpanel=URL
 */
public class StartApp extends AppHarness {

    @Test
    public void start() throws Exception {
        // Without the property, whatever G.destination already holds is used.
        if (System.getProperty("panel") != null) {
            G.destination = System.getProperty("panel");
        }
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, splashHandsOver()).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            // Idling the main looper lets the pager create and lay out the selected page's
            // fragment before its view is read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + pager.getAdapter().getPageTitle(page));
            // The fragment is taken at the same index as the page, so this relies on the manager's
            // list following page order.
            Fragment fragment = main.getSupportFragmentManager().getFragments().get(page);
            print(fragment.getView());
            System.out.println();
        }
    }

    private static void print(View view) {
        // Hidden or gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // ListView is checked before ViewGroup because a ListView is itself a ViewGroup. Rows are
        // built from the adapter with no recycled view, so every row prints, including rows off
        // screen; three rows give three lines, each starting "  *".
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int row = 0; row < list.getAdapter().getCount(); row++) {
                System.out.print("  *");
                print(list.getAdapter().getView(row, null, list));
                System.out.println();
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView) {
            System.out.print("  [" + ((TextView) view).getText() + "]");
        }
    }
}
