// Stand-in for the MaterialTabs library's tab listener (not served), under the name the settings screen uses.
package tabs;

public interface TabListener {

    void onTabSelected(Tab tab);

    void onTabReselected(Tab tab);

    void onTabUnselected(Tab tab);
}
