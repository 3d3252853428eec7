/*
 * Receives the pages that a PagedListPresenter loads, on the main thread.
 */
package lottery;

import base.BaseView;

import java.util.List;

/**
 * A screen that shows a list page by page.
 */
public interface PagedListView<T> extends BaseView {

    /**
     * A page arrived: page 1 (more false) replaces the list, a further page is added; last says
     * that no page follows.
     */
    void showPage(List<T> items, boolean more, boolean last);

    /**
     * more tells whether page 1 or a further page failed.
     */
    void showPageFailed(boolean more);
}
