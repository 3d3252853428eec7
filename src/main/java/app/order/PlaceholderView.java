/*
 * Marker view with no methods beyond BaseView, used by EmptyStatePresenter.
 */
package app.order;

import base.BaseView;

public interface PlaceholderView extends BaseView{
}
