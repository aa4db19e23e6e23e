/*
 * Handles a tap on a bookmark view. It asks ContentProviderManager to delete the bookmark for the
 * held track's id, using the context of the adapter's fragment, and then hides the tapped view.
 */
package selnevik.vms.ui.teo;

import android.view.View;

import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.TrackItem;

class BookmarkClickListener implements View.OnClickListener {
    final MusicVideoFragment.ListAdapter listAdapter;
    final TrackItem item;

    BookmarkClickListener(MusicVideoFragment.ListAdapter listAdapter, TrackItem item) {
        this.listAdapter = listAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ContentProviderManager.deleteBookMark(listAdapter.fragment.context, item.getTrackId());
        v.setVisibility(View.GONE);
    }
}
