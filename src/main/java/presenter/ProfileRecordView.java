package presenter;

import base.BaseView;

import java.util.List;

/**
 * A profile tab listing the user's latest shares or draws.
 */
public interface ProfileRecordView extends BaseView {

    /**
     * The rows (ProfileShareListEntity.Share or ProfileDrawListEntity.Draw), never empty.
     */
    void showRecords(List<?> records);

    /**
     * Nothing to show, or the load failed.
     */
    void showEmptyView();
}
