/*
 * Holds one app entry: title, short and full description, link and icon source. Note that the
 * constructor takes desc before predesc.
 */
package ir.belvoza.apps.AndroidSmartBox.classes;

public class StructApp {
    String _title;
    String _predesc;
    String _desc;
    String _link;
    String _icon;

    public StructApp(String title, String desc, String predesc, String link, String iconSource)
    {
        this._title=title;
        this._predesc=predesc;
        this._desc=desc;
        this._link=link;
        this._icon=iconSource;
    }
}
