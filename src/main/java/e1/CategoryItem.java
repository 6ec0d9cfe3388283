package e1;

/**
 * One entry of R.array.gif_categories: a tab and its page.
 */
public class CategoryItem {

    private final String name;

    /**
     * Stores the entry's text exactly as given.
     */
    public CategoryItem(String name) {
        this.name = name;
    }
}
