/*
 * Groups a header title with the navigation drawer entries listed under it, and builds each entry
 * from a text, an icon resource and a module constant.
 */
package selnevik.vms.structs;

import android.content.Context;

import java.util.ArrayList;

public class NavigationDrawerHeader {

    //FIELDS
    String headerText = null;
    ArrayList<NavigationDrawerHeaderItem> headerItems = null;

    //CONSTRUCTOR
    public NavigationDrawerHeader(Context context, String headerText) {
        this.headerText = headerText;
        headerItems = new ArrayList<NavigationDrawerHeaderItem>();
    }

    //METHODS
    public void addHeaderItem(String headerItemText, int headerItemIcon, int moduleConstant) {
        // Leaves the entry's selected icon at its default of -1; the four-argument overload below
        // sets it.
        NavigationDrawerHeaderItem headerItem = new NavigationDrawerHeaderItem(headerItemText, headerItemIcon, moduleConstant);
        headerItems.add(headerItem);
    }

    public void addHeaderItem(String headerItemText, int headerItemIcon, int moduleConstant, int headerItemSelectedIcon) {
        NavigationDrawerHeaderItem headerItem = new NavigationDrawerHeaderItem(headerItemText, headerItemIcon, moduleConstant, headerItemSelectedIcon);
        headerItems.add(headerItem);
    }

    //GETTERS & SETTERS
    public String getHeaderText() {
        // Replaces a null title with an empty string and stores it, so neither this call nor later
        // ones return null.
        if (headerText == null) {
            headerText = "";
        }

        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    /**
     * Returns the live list, so entries the caller adds to it appear alongside those from
     * addHeaderItem.
     */
    public ArrayList<NavigationDrawerHeaderItem> getHeaderItems() {
        return headerItems;
    }

    public void setHeaderItems(ArrayList<NavigationDrawerHeaderItem> headerItems) {
        this.headerItems = headerItems;
    }
}
