/*
 * Callbacks through which MinePresenter delivers each loaded part of the mine tab. Each part
 * arrives separately and only on success, so a failed part's method is never called.
 */
package presenter;

import base.BaseView;

import com.quatelio.shop.entity.DrawRecordCountBean;
import com.quatelio.shop.entity.MineInfoBean;
import com.quatelio.shop.entity.OrderRecordCountBean;
import com.quatelio.shop.entity.PersonalInfoBean;

/**
 * The mine tab: the user's header, amounts and the counts of the order and draw grids.
 */
public interface MineView extends BaseView {

    void onPersonalInfo(PersonalInfoBean info);

    void onMineInfo(MineInfoBean info);

    void onOrderRecordCount(OrderRecordCountBean counts);

    void onDrawRecordCount(DrawRecordCountBean counts);
}
