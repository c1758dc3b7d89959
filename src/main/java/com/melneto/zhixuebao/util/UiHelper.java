/*
 * Lets an Activity pick an image from the gallery or take a photo, then shows the result as a
 * thumbnail with a preview dialog that can delete it. showSelectImageOrTakeCamera asks which
 * source to use and starts a gallery intent or startCamera. When the Activity gets the result, it
 * passes it to takePhotoFromCamera. That method builds a bitmap, makes sure a file exists at
 * capturePath, adds a 75 dp thumbnail to the container and records the file in files. capturePath
 * connects the three: it is the file's path, the thumbnail's tag and the delete button's tag, so
 * deleting removes the matching thumbnail and list entry.
 */
package com.melneto.zhixuebao.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melneto.zhixuebao.AppContext;
import com.melneto.zhixuebao.C;
import com.melneto.zhixuebao.R;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class UiHelper {
    /**
     * Order matches the switch in showSelectImageOrTakeCamera: index 0 opens the gallery, index 1
     * opens the camera.
     */
    private static final String items[] = {"选择本地图片", "拍照"};

    public static void takePhotoFromCamera(final String capturePath,
                                           final Activity context,
                                           final LinearLayout container,
                                           final List<File> files,
                                           final Dialog dlgImgPriview) {
        // Passing null data means the image is read back from capturePath, as it is after a camera
        // capture with EXTRA_OUTPUT.
        takePhotoFromCamera(capturePath, context,
                            container, files,
                            dlgImgPriview, null);
    }

    /**
     * data picks the source. With null data the bitmap is loaded from capturePath. When data has a
     * Uri, the bitmap is read through the content resolver. Without a Uri, the small bitmap in the
     * "data" extra is used. In the last two cases the bitmap is written to capturePath, so files
     * always gets a path to an image on disk.
     */
    public static void takePhotoFromCamera(final String capturePath,
                                           final Activity context,
                                           final LinearLayout container,
                                           final List<File> files,
                                           final Dialog dlgImgPriview,
                                           final Intent data) {
        final ImageView iv = new ImageView(context);
        Bitmap bitmap = null;
        if (data != null) {
            // 判断是否选择图片,还是拍照的
            Uri mImageCaptureUri = data.getData();
            if (mImageCaptureUri != null) {
                // 选择图片
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), mImageCaptureUri);
                } catch (IOException e) {
                    Log.e("Zhixuebao", e.getMessage(), e);
                }
            } else {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    bitmap = (Bitmap) extras.getParcelable("data");
                }
            }
            if (bitmap != null) {
                FileUtil.bitmapToFile(bitmap, capturePath);
            }
        } else {
            bitmap = FileUtil.loadBitmap(capturePath, context);
        }

        // With no bitmap, nothing is added to the container or to files.
        if (bitmap == null) {
            Log.e("Zhixuebao", "选择或拍照图片为空");
        } else {
            Log.d("Zhixuebao", "选择或拍照的图片 : " + bitmap.getWidth() + "*" + bitmap.getHeight());
            final Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            iv.setTag(capturePath);
            iv.setImageDrawable(drawable);
            if (container != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) DeviceUtil.dpToPixel(75),(int) DeviceUtil.dpToPixel(75));
                layoutParams.setMargins(2,0,0,0);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setLayoutParams(layoutParams);
                // Index 0 puts the newest thumbnail first.
                container.addView(iv, 0);
            }
            if (dlgImgPriview != null) {
                // The preview dialog is filled when a thumbnail is clicked, so each click shows
                // that thumbnail's drawable. PhotoViewAttacher adds zoom and pan to the preview
                // view.
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageView mImageView = (ImageView) dlgImgPriview.findViewById(R.id.iv_preview);

                        mImageView.setImageDrawable(drawable);
                        PhotoViewAttacher mAttacher = new PhotoViewAttacher(mImageView);
                        mAttacher.update();
                        ImageView mDelete = (ImageView) dlgImgPriview.findViewById(R.id.btn_delete);
                        // The delete button is retagged on each preview, so it always acts on the
                        // image shown last.
                        mDelete.setTag(capturePath);
                        mDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String currentTag = (String) v.getTag();
                                // Thumbnails are matched by the capturePath tag; children that are
                                // not ImageViews are skipped.
                                for (int i = 0, childCount = container.getChildCount(); i < childCount; i++) {
                                    View view = container.getChildAt(i);
                                    if (!(view instanceof ImageView))
                                        continue;
                                    String tag = (String) (view.getTag());
                                    if (currentTag.equals(tag)) {
                                        container.removeViewAt(i);
                                    }
                                }

                                // Iterator.remove allows removing from files while walking it. The
                                // matching file is also deleted from storage.
                                for (Iterator<File> fIter = files.iterator(); fIter.hasNext(); ) {
                                    File f = fIter.next();
                                    if (f.getAbsolutePath().equals(currentTag)) {
                                        fIter.remove();
                                        f.delete();
                                    }
                                }
                                dlgImgPriview.hide();
                            }
                        });
                        dlgImgPriview.show();
                    }
                });
            }
            // Added only when a bitmap was produced, so every entry refers to a displayed
            // thumbnail.
            File captureFile = new File(capturePath);
            files.add(captureFile);
        }
    }

    private static void startCamera(final Activity mContext,
                                    int requestCameraCode,
                                    final String capturePath) {
        // Without storage no intent is sent and the user is told to check the SD card.
        if (FileUtil.checkSDcard()) {
            // 拍照
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full-size image to capturePath, where takePhotoFromCamera
            // later reads it.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                    .fromFile(new File(capturePath)));
            intent.putExtra("android.intent.extra.videoQuality", 1);
            mContext.startActivityForResult(intent, requestCameraCode);
        } else {
            AppContext.showToast(R.string.tip_please_confirm_sd_card);
        }
    }


    public static void showSelectImageOrTakeCamera(final String title,
                                                   final Activity mContext,
                                                   final String capturePath) {
        // Results must be matched against these default request codes.
        showSelectImageOrTakeCamera(title, mContext, capturePath, C.REQUEST_CODE_CAPTURE_CAMEIA, C.SELECT_IMAGE_REQUEST_CODE);
    }

    public static void showSelectImageOrTakeCamera(final String title,
                                                   final Activity mContext,
                                                   final String capturePath,
                                                   final int requestCameraCode,
                                                   final int requestSelectImgCode) {
        // The items index tells which row was tapped; the cancel button closes the dialog without
        // starting anything.
        new AlertDialog.Builder(mContext).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intentFromGallery = new Intent();
                        // ACTION_GET_CONTENT returns the chosen image as a Uri in the result
                        // intent, which takePhotoFromCamera handles in its Uri branch.
                        intentFromGallery.setType("image/*"); // 设置文件类型
                        intentFromGallery
                                .setAction(Intent.ACTION_GET_CONTENT);
                        mContext.startActivityForResult(intentFromGallery,
                                requestSelectImgCode);
                        break;
                    case 1:
                        startCamera(mContext, requestCameraCode, capturePath);
                        break;
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }


}
