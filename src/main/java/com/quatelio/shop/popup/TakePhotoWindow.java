/*
 * Offers three options on OptionsPopup. The first two dismiss the popup before calling onTakePhoto
 * or onPickFromAlbum; the last is added with a null listener.
 */
package com.quatelio.shop.popup;

import android.content.Context;

/**
 * The choice of where a photo comes from: the camera or the album.
 */
public class TakePhotoWindow extends OptionsPopup {

    public interface OnTakePhotoListener {
        void onTakePhoto();

        void onPickFromAlbum();
    }

    public TakePhotoWindow(Context context, OnTakePhotoListener listener) {
        super(context);
        addOption("拍照", v -> {
            dismiss();
            listener.onTakePhoto();
        });
        addOption("从相册选择", v -> {
            dismiss();
            listener.onPickFromAlbum();
        });
        addOption("取消", null);
    }
}
