/*
 * Shows a product's detail images as a vertical list inside one page of the lottery detail pager.
 * The host activity hands over thumbnail and full-size url lists through setImages, and onLazyLoad
 * then builds the list from the thumbnails. Tapping item n opens the image page with the nth
 * full-size url, if there is one.
 */
package com.quatelio.shop.module.lottery.product;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarFragment;
import com.quatelio.shop.module.product.detail.adapter.ProductDetailImageGalleryAdapter;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

public class LotteryProductDetailFragment extends BaseBarFragment {
    public RecyclerView recycler;
    public ProductDetailImageGalleryAdapter adapter;
    /**
     * Both lists start empty, so an onLazyLoad before setImages shows an empty list instead of
     * failing.
     */
    public List<String> imageThumbs = new ArrayList<>();
    public List<String> imageUrls = new ArrayList<>();

    public LotteryProductDetailFragment(boolean useEventBus) {
        this.useEventBus = useEventBus;
    }

    /**
     * For the system when it creates the page again; the event bus is on, as newInstance has it.
     */
    public LotteryProductDetailFragment() {
        this(true);
    }

    public static LotteryProductDetailFragment newInstance() {
        LotteryProductDetailFragment fragment = new LotteryProductDetailFragment(true);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.lottery_product_detail_fragment;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setTitleBarVisible(false);
        recycler = findView(R.id.recycler);
        // The recycler is only found here, so onLazyLoad depends on initView having run first.
        recycler.setLayoutManager(new LinearLayoutManager(getHostActivity()));
    }


    /**
     * Stores the given lists as they are. Nothing on screen changes until onLazyLoad rebuilds the
     * adapter.
     */
    public void setImages(List<String> imageThumbs, List<String> imageUrls) {
        this.imageThumbs = imageThumbs;
        this.imageUrls = imageUrls;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onLazyLoad() {
        // Builds a new adapter from the current thumbnails on every call. The recycler must
        // already exist, so initView has to have run first.
        adapter = new ProductDetailImageGalleryAdapter(imageThumbs);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Covers fewer full-size urls than thumbnails: with 3 urls (indexes 0 to 2),
                // tapping thumbnail 3 opens nothing.
                if (position < getImageUrls(LotteryProductDetailFragment.this).size()) {
                    ARouter.getInstance().build("/goods/detail/image")
                            .withString("imageUrl", (String) getImageUrls(LotteryProductDetailFragment.this).get(position))
                            .navigation();
                }
            }
        });
    }

    /**
     * Used by the anonymous click listener; returns the current field, so urls set after the
     * adapter was built are the ones used.
     */
    public static List getImageUrls(LotteryProductDetailFragment fragment) {
        return fragment.imageUrls;
    }
}
