package app.settings;

import androidx.fragment.app.Fragment;

/**
 * Page the settings pager names past its four tabs; it shows nothing.
 */
public class SwipeTabFragment extends Fragment {
}
