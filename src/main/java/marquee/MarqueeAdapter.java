/*
 * Builds one marquee row per winning message, for MarqueeFactory to scroll.
 */
package marquee;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gongwen.marqueen.MarqueeFactory;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.LotteryMessageBean;

/**
 * The rows of the draw home's marquee: one winning message each.
 */
public class MarqueeAdapter extends MarqueeFactory<ConstraintLayout, LotteryMessageBean.InfoData> {

    public MarqueeAdapter(Context context) {
        super(context);
    }

    @Override
    protected ConstraintLayout createItemView(LotteryMessageBean.InfoData item) {
        // Each call inflates a new row and fills its text with the nickname and goods name through
        // the marquee_won_message format. With a null parent, the root layout params from the XML
        // are not applied.
        ConstraintLayout row = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.item_marquee_message, null);
        ((TextView) row.findViewById(R.id.tv_marquee_text)).setText(
                context.getString(R.string.marquee_won_message, item.getNickName(), item.getGoodsName()));
        return row;
    }
}
