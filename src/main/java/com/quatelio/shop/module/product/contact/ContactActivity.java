/*
 * Shows a customer-service contact: initData asks the presenter to load, and the showWechatInfo
 * callback fills in the id text and QR image, makes the button copy the id to the clipboard, and
 * makes a long press on the QR start a save flow. Saving first checks both storage permissions,
 * then asks for confirmation, writes the QR view's drawing cache as a JPEG into the directory from
 * getSaveDir, and finally registers the file with the media store on Android 10 and later or with
 * the media scanner before that.
 */
package com.quatelio.shop.module.product.contact;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import inject.InjectPresenter;

import contact.ContactPresenter;
import contact.ContactView;

import utils.ImageLoader;
import utils.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.entity.WechatServiceBean;
import com.quatelio.shop.popup.SystemMessagePopup;

import permission.PermissionUtils;

import callback.PermissionCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.List;

/**
 * Registered with ARouter under "/mine/contact" so other screens can open it by path.
 */
@Route(path = "/mine/contact")
public class ContactActivity extends BaseBarActivity implements ContactView {
    /**
     * Built at field initialisation with this activity as its view, so it exists before initData
     * runs.
     */
    @InjectPresenter
    public ContactPresenter presenter = new ContactPresenter(this);

    private TextView wechatIdText;
    private ImageView qrImage;
    private Button saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        presenter.loadData();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_contact);

        setBackButtonVisible(true);

        setTitle(getString(R.string.s_text016));

        wechatIdText = findView(R.id.txt_id);
        qrImage = findView(R.id.iv_qr);
        saveButton = findView(R.id.btn_save);
    }

    private void copyWechatId(WechatServiceBean wechatServiceBean, View view) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Only the id is copied, not the prefix shown in wechatIdText.
        ClipData clip = ClipData.newPlainText("text", wechatServiceBean.getId());
        clipboard.setPrimaryClip(clip);
        showCopySuccess();
    }

    private void showCopySuccess(){
        ToastUtils.show(getString(R.string.s_text024));
    }

    @Override
    public void showWechatInfo(WechatServiceBean result) {
        // The label string is prefixed to the raw id.
        wechatIdText.setText(getString(R.string.s_text031) + result.getId());
        setViewVisible(R.id.con_layout, true);
        ImageLoader.load(this, result.getPic(), qrImage);
        // Listeners are replaced on each call, so they always use the latest result.
        saveButton.setOnClickListener(view -> {
            copyWechatId(result, view);
        });

        //长按二维码保存到本地
        qrImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                checkStoragePermission();
                return true;
            }
        });
    }

    //获取指定文件夹的路径
    public File getSaveDir(Context context) {
        // Android 10 and later use the app-specific external directory; older versions use the
        // shared storage root; with no mounted storage the system root directory is returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //判断外部存储是否可用
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return context.getExternalFilesDir(null);
            } else{
                return Environment.getExternalStorageDirectory(); //外存目录
            }
        } else {
            return Environment.getRootDirectory();
        }
    }

    //判断是否有外存的读写权限
    private void checkStoragePermission(){
        // Permissions are requested only when either one is missing; the popup follows only
        // through onGranted, so a denial leaves nothing shown.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || !PermissionUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermissions(this, new PermissionCallback<List<String>>() {
                @Override
                public void onGranted(List<String> permissionNames) {
                    showSaveConfirmPopup();
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }else{
            showSaveConfirmPopup();
        }
    }

    //保存二维码到指定路径
    public File saveQrCodeToFile(){
        // The QR is saved as drawn on screen, taken from the view's drawing cache rather than from
        // the loaded source image.
        qrImage.setDrawingCacheEnabled(true);
        Bitmap bitmap = qrImage.getDrawingCache(); //获取保存的图片
        Environment.getExternalStorageDirectory(); //外存目录
        File saveDir = getSaveDir(this); //获取文件夹的路径
        String qrImagePath; //二维码路径
        // mkdir creates only the last directory level.
        if (!saveDir.exists()) //如果文件夹不存在
            saveDir.mkdir(); //新增文件夹

        //设置图片名称
        String fileName = Long.valueOf(System.currentTimeMillis()).toString() + ".jpg";
        File file = new File(saveDir, fileName);
        // qrImagePath names the same file as file; imgFile below is rebuilt from it.
        qrImagePath = saveDir + "/" + fileName;

        BufferedOutputStream bos; //输出流
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file)); //创建输出流
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos); //保存图片
            bos.flush(); //清空缓冲区
            bos.close(); //关闭输出流
            File imgFile = new File(qrImagePath); //找到新图片
            addToGallery(imgFile); //添加到相册
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure shows a toast, but the File is still returned.
            ToastUtils.show(getString(R.string.s_text021));
        }

        return file;
    }

    //保存文件到相册
    public void addToGallery(File pictureFile) {
        String mimeType = getMimeType(pictureFile);
        // Android 10 and later copy the file into a new MediaStore image row under DCIM; a null
        // insert result means no row was created, and a toast reports failure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String fileName = pictureFile.getName();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            ContentResolver contentResolver = getContentResolver();
            Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            if (uri != null) {
                try {
                    OutputStream outputStream = contentResolver.openOutputStream(uri);
                    FileInputStream fileInputStream = new FileInputStream(pictureFile);
                    FileUtils.copy(fileInputStream, outputStream);
                    fileInputStream.close();
                    outputStream.close();
                    ToastUtils.show(getString(R.string.s_text023));
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.show(getString(R.string.s_text021));
                }
            } else {
                ToastUtils.show(getString(R.string.s_text021));
            }
        } else {
            // Older versions scan the file where it is; the callback reports the scanned path in a
            // toast.
            MediaScannerConnection.scanFile(this, new String[]{pictureFile.getPath()}, new String[]{mimeType},
                    (path, uri) -> {
                    showSaveResult(path, uri);
                    }
            );
        }
    }

    public static String getMimeType(File file) {
        // Looked up from the file extension alone, so ".jpg" gives "image/jpeg".
        return URLConnection.getFileNameMap().getContentTypeFor(file.getName());
    }

    private void showSaveResult(String filePath, Uri fileUri){
        ToastUtils.show(getString(R.string.s_text022) + filePath);
    }

    //展示保存二维码弹框
    private void showSaveConfirmPopup(){
        SystemMessagePopup systemMessagePopup = new SystemMessagePopup(getContext());
        systemMessagePopup.setPopupGravity(Gravity.CENTER).showPopupWindow();
        systemMessagePopup.setContent("\u786e\u5b9a\u8981\u5c06\u4e8c\u7ef4\u7801\u4fdd\u5b58\u5230\u672c\u5730\u5417\uff1f");
        systemMessagePopup.setOnConfirmListener(view -> {
            confirmSaveQrCode(systemMessagePopup, view);
        });
    }

    /**
     * Saving runs synchronously in the click handler, before the popup is dismissed.
     */
    private void confirmSaveQrCode(SystemMessagePopup systemMessagePopup, View view){
        saveQrCodeToFile();
        systemMessagePopup.dismiss();
    }

}
