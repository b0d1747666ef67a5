/*
 * Checks that G's dbHandler stores service and app records and reads them back field by field in a
 * fresh Robolectric database, which starts empty with a last service id of 0.
 */
package ir.belvoza.apps.AndroidSmartBox.classes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The local store that G opens. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    @Test
    public void storesServicesAndAppsFieldByField() {
        assertEquals(0, G.dbHandler.getLastServiceId());
        G.dbHandler.addService(new StructServices("S1", "D1"));
        G.dbHandler.addService(new StructServices("S2", "D2"));
        // Service ids count up from 1, so two inserts leave the last id at 2.
        assertEquals(2, G.dbHandler.getLastServiceId());
        G.serviceData.clear();
        // getService fills the static G.serviceData instead of returning a list, hence the clear
        // just before it; rows come back in insert order.
        G.dbHandler.getService();
        assertEquals(2, G.serviceData.size());
        assertEquals("S2", G.serviceData.get(1)._title);
        assertEquals("D2", G.serviceData.get(1)._desc);
        G.dbHandler.addApp(new StructApp("Title", "Desc", "Pre", "Link", "Icon"));
        ArrayList<StructApp> apps = new ArrayList<StructApp>();
        // getApp, unlike getService, fills the list it is given.
        G.dbHandler.getApp(apps);
        StructApp app = apps.get(0);
        assertEquals("Title", app._title);
        assertEquals("Desc", app._desc);
        assertEquals("Pre", app._predesc);
        assertEquals("Link", app._link);
        assertEquals("Icon", app._icon);
    }
}
