/*
 * Describes one navigation drawer entry as a title, an icon, an optional selected icon and an int
 * module constant.
 */
package selnevik.vms.structs;

public class NavigationDrawerHeaderItem {

    //FIELDS
    String itemTitle = null;
    /**
     * The int fields start at -1, which is what getItemSelectedIcon returns after the
     * three-argument constructor.
     */
    int itemIcon = -1;
    int moduleConstant = -1;
    int itemSelectedIcon = -1;

    //CONSTRUCTORS
    public NavigationDrawerHeaderItem(String itemTitle, int itemIcon, int moduleConstant) {
        this.itemTitle = itemTitle;
        this.itemIcon = itemIcon;
        this.moduleConstant = moduleConstant;
    }

    public NavigationDrawerHeaderItem(String itemTitle, int itemIcon, int moduleConstant, int itemSelectedIcon) {
        this.itemTitle = itemTitle;
        this.itemIcon = itemIcon;
        this.moduleConstant = moduleConstant;
        // Only this constructor sets itemSelectedIcon.
        this.itemSelectedIcon = itemSelectedIcon;
    }

    //GETTERS & SETTERS
    public String getItemTitle() {
        // A null title becomes an empty string and is stored back, so callers can use the result
        // without a null check.
        if (itemTitle == null) {
            itemTitle = "";
        }

        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public int getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(int itemIcon) {
        this.itemIcon = itemIcon;
    }

    public int getItemSelectedIcon() {
        return itemSelectedIcon;
    }

    public void setItemSelectedIcon(int itemSelectedIcon) {
        this.itemSelectedIcon = itemSelectedIcon;
    }

    public int getModuleConstant() {
        return moduleConstant;
    }

    public void setModuleConstant(int moduleConstant) {
        this.moduleConstant = moduleConstant;
    }
}
