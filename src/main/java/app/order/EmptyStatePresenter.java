/*
 * Passes a PlaceholderView to BasePresenter and does no work; start is empty.
 */
package app.order;

import base.BasePresenter;

public class EmptyStatePresenter extends BasePresenter<PlaceholderView> {

    public EmptyStatePresenter(PlaceholderView view) {
        super(view);
    }

    @Override
    public void start() {

    }
}
