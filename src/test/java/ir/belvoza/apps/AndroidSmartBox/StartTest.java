/*
 * Robolectric tests of the hand-off from splash to main and of the two lists fed by the panel.
 * Each test first sets what the panel returns, offline or given app and service JSON, then goes
 * through splashHandsOver or builds ActivityMain directly. It checks G.appData and G.serviceData,
 * the ListView rows, the description screen or dialog, and the intents they fire. G's lists are
 * static and shared, so some tests seed them with an "old" entry to prove the splash empties them
 * before fetching.
 */
package ir.belvoza.apps.AndroidSmartBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import ir.belvoza.apps.AndroidSmartBox.WebConnection.GetAppData;
import ir.belvoza.apps.AndroidSmartBox.WebConnection.GetServiceData;
import ir.belvoza.apps.AndroidSmartBox.classes.G;
import ir.belvoza.apps.AndroidSmartBox.classes.StructApp;
import ir.belvoza.apps.AndroidSmartBox.classes.StructServices;

/** The start, and the services and apps pages fed by the panel. */
public class StartTest extends AppHarness {

    /**
     * One complete app record with all six keys; other tests derive a broken record from it by
     * string replacement.
     */
    static final String APP = "{\"title\":\"App1\",\"predesc\":\"Short\",\"desc\":\"Long\",\"link\":\"http://127.0.0.1/app1\",\"icon\":\"icons/a.png\",\"tik\":\"1\"}";

    /**
     * Fails fast unless the handed-over intent targets ActivityMain, then builds the activity from
     * that intent so its extras reach onCreate.
     */
    private static ActivityMain main(Intent next) {
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityMain.class, next).setup().get();
    }

    @Test
    public void offlineSplashOpensMainAtOnce() {
        offline();
        ActivitySplashPage splash = Robolectric.setupActivity(ActivitySplashPage.class);
        ViewPager pager = (ViewPager) main(shadowOf(splash).getNextStartedActivity()).findViewById(R.id.viewPager);
        // Even offline the pager has its three pages, with fixed titles in this order.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("ابزارهای هوشمند", pager.getAdapter().getPageTitle(0));
        assertEquals("سرویس های هوشمند", pager.getAdapter().getPageTitle(1));
        assertEquals("معرفی برنامه", pager.getAdapter().getPageTitle(2));
    }

    @Test
    public void onlineSplashEmptiesAndRefetchesBothLists() throws Exception {
        panel("[" + APP + "]", "[{\"title\":\"S1\",\"desc\":\"D\"}]");
        // Stale entries sit in the static lists. After the hand-off each list holds 1 entry, one
        // per panel record, so the splash must have cleared them rather than appended.
        G.appData.add(new StructApp("old", "", "", "", ""));
        G.serviceData.add(new StructServices("old", ""));
        main(splashHandsOver());
        assertEquals(1, G.appData.size());
        assertEquals(1, G.serviceData.size());
    }

    @Test
    public void unreadablePanelLeavesListsEmptyAndStillHandsOver() throws Exception {
        // With nothing readable from the panel, both lists end empty, the stale service included,
        // and the hand-off to main still happens.
        panel(null, null);
        G.serviceData.add(new StructServices("old", ""));
        main(splashHandsOver());
        assertEquals(0, G.appData.size());
        assertEquals(0, G.serviceData.size());
    }

    @Test
    public void recordMissingAKeyStopsTheReadButKeepsEarlierRecords() throws Exception {
        // Strips the tik key for the middle record. Reading stops at the first bad record: of
        // three app records only the first is kept, and the services array, where S2 lacks desc,
        // also yields 1, so the valid third record is never read.
        String noTik = APP.replace(",\"tik\":\"1\"", "");
        panel("[" + APP + "," + noTik + "," + APP + "]", "[{\"title\":\"S1\",\"desc\":\"D\"},{\"title\":\"S2\"},{\"title\":\"S3\",\"desc\":\"D\"}]");
        ArrayList<StructApp> apps = new ArrayList<StructApp>();
        // The fetchers are called directly into fresh lists, so the shared G lists play no part in
        // this count.
        GetAppData.GetData(apps);
        ArrayList<StructServices> services = new ArrayList<StructServices>();
        GetServiceData.get(services);
        assertEquals(1, apps.size());
        assertEquals(1, services.size());
    }

    @Test
    public void servicesPageRowOpensItsDescriptionOneSentenceALine() throws Exception {
        panel(null, "[{\"title\":\"S1\",\"desc\":\"First.Second\"}]");
        ActivityMain main = main(splashHandsOver());
        ListView list = (ListView) main.findViewById(R.id.listViewService);
        assertEquals(1, list.getAdapter().getCount());
        // getChildAt works only because setup has already laid out the list's rows.
        View row = list.getChildAt(0);
        assertEquals("S1", ((TextView) row.findViewById(R.id.textViewTitle)).getText().toString());
        row.performClick();
        ActivityServiceDesc desc = Robolectric.buildActivity(ActivityServiceDesc.class, nextActivity()).setup().get();
        assertEquals("S1", ((TextView) desc.findViewById(R.id.textViewTitleDesc)).getText().toString());
        // The description is split at each period and every sentence gets its own line with the
        // period put back, so "First.Second" becomes "First.\nSecond.\n".
        assertEquals("First.\nSecond.\n", ((TextView) desc.findViewById(R.id.textViewDesc)).getText().toString());
    }

    @Test
    public void appsPageRowShowsIconAndOpensDialogWithStoreLink() throws Exception {
        panel("[" + APP + "]", null);
        ActivityMain main = main(splashHandsOver());
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
        ListView list = (ListView) main.findViewById(R.id.listViewAppAdvertising);
        View row = list.getChildAt(0);
        assertEquals("App1", ((TextView) row.findViewById(R.id.textViewAppTitle)).getText().toString());
        assertEquals("Short", ((TextView) row.findViewById(R.id.textViewApppredesc)).getText().toString());
        // The icon arrives asynchronously from the panel's icon path, so the test polls instead of
        // asserting at once.
        awaitImage((ImageView) row.findViewById(R.id.imageViewAppIcon));
        shadowOf(list).performItemClick(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("App1", ((TextView) dialog.findViewById(R.id.textViewAppTitleDialog)).getText().toString());
        assertEquals("Long", ((TextView) dialog.findViewById(R.id.textViewappDesc)).getText().toString());
        awaitImage((ImageView) dialog.findViewById(R.id.imageViewappIcon));
        // The store image in the dialog opens the record's link as a VIEW intent.
        dialog.findViewById(R.id.imageViewBazaar).performClick();
        Intent link = nextActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1/app1", link.getDataString());
    }

    private static void awaitImage(ImageView image) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, idling the looper each turn so
        // posted image results are applied; it fails if there is still no drawable.
        for (int i = 0; image.getDrawable() == null && i < 100; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void offlinePagesShowConnectionErrorsAndNoRows() {
        offline();
        ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
        // All four error texts, from both list pages, must be visible at once.
        for (int id : new int[] {R.id.textViewConnectionError, R.id.TextViewConnectionErrorTitle,
                R.id.textViewNetError, R.id.TextViewNetErrorTitle}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        // Null adapters show that neither list was filled while offline.
        assertNull(((ListView) main.findViewById(R.id.listViewService)).getAdapter());
        assertNull(((ListView) main.findViewById(R.id.listViewAppAdvertising)).getAdapter());
    }
}
