package pivots;

/**
 * The row of a result list that names what was searched.
 */
public final class SearchPivots {

    /**
     * Hears the pivot row of a result list.
     */
    public interface PivotSelection {
    }
}
