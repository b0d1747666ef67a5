/*
 * Holds one service entry's title and description, the item type of G.serviceData.
 */
package ir.belvoza.apps.AndroidSmartBox.classes;

public class StructServices {
    String _title;
    String _desc;
    public StructServices(String title, String desc)
    {
        this._title=title;
        this._desc=desc;
    }
}
