package shared.transit.android.app.fragment;

import androidx.fragment.app.ListFragment;

/**
 * List fragment the feed screens (RssReaderFragment, RailDisruptionsFragment) build on; their
 * layouts hold the list as android:id/list.
 */
public class BaseListFragment extends ListFragment {
}
