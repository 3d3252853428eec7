/*
 * Reuses the order grid's layout and binding unchanged for the draw grid; only the type differs.
 */
package com.quatelio.shop.module.mine.adapter;

import com.quatelio.shop.entity.MineListBean;

import java.util.List;

/**
 * A cell of the mine tab's draw grid, drawn as the order grid's.
 */
public class MineDrawHorizontalAdapter extends MineHorizontalAdapter {

    public MineDrawHorizontalAdapter(List<MineListBean> data) {
        super(data);
    }
}
