/*
 * Scrolls the album's horizontal strip of selected thumbnails to its right end; it is posted after
 * a thumbnail is added.
 */
package com.pribelio.usereasyhin.activity;

class ScrollToEndTask implements Runnable {

    final AlbumItemCheckListener listener;

    ScrollToEndTask(AlbumItemCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The offset is content width minus visible width, so 900 and 720 give 180; at zero or
        // below everything already fits and no scroll happens.
        int offset = listener.albumActivity.selectedLayout.getMeasuredWidth() - listener.albumActivity.scrollView.getWidth();
        if (offset > 0) {
            listener.albumActivity.scrollView.smoothScrollTo(offset, 0);
        }
    }
}
