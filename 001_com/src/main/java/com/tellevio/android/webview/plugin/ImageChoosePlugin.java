/*
 * Lets a web page's file input pick an image from the camera or the gallery. The host hands over
 * the WebView's chooser callback through setFileCallbacks, calls showChooser, and forwards its
 * onActivityResult to handleActivityResult; both launches use request code 18. A non-null array
 * callback selects the Uri[] path, otherwise the single Uri path is used, and the chosen callback
 * gets one value and is then dropped, with null on cancel or a non-OK result. fromCamera and
 * photoUri carry the chosen source and the camera output file from the launch to the result.
 */
package com.tellevio.android.webview.plugin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.webkit.ValueCallback;

import java.io.File;

/**
 * 「图库或者照相」 选择图片过程处理的类.
 *
 *
 */
public class ImageChoosePlugin {

    Activity activity;
    private Uri photoUri;
    /**
     * Set by the dialog choice; tells the result handlers to return photoUri instead of reading
     * the returned intent.
     */
    boolean fromCamera = false;

    ValueCallback<Uri> singleCallback;
    ValueCallback<Uri[]> multiCallback;
    boolean useArrayCallback;


    public ImageChoosePlugin(Activity activity) {
        this.activity = activity;
    }

    public void setFileCallbacks(ValueCallback<Uri> singleCallback, ValueCallback<Uri[]> multiCallback) {
        this.singleCallback = singleCallback;
        this.multiCallback = multiCallback;
        // Decided by presence alone, so passing both callbacks uses the array one.
        useArrayCallback = multiCallback != null;
    }

    //生成调用系统图库的Intent
    final Intent createGalleryIntent() {
        // Asks for openable image content that is stored locally.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        return intent;
    }

    //生成调用系统照相的Intent
    final Intent createCameraIntent() {
        Intent cameraIntent = new Intent();
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo goes to the public Pictures directory, created if absent, under a name made
        // from the current millisecond time plus .jpg.
        File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        File outFile = new File(outDir, System.currentTimeMillis() + ".jpg" );
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            photoUri = Uri.fromFile(outFile);
        }
        else {
            photoUri = FileProvider.getUriForFile(activity, "com.tellevio.android.fileProvider", outFile);
        }
        // The camera writes to photoUri, which is why the result handlers read photoUri rather
        // than the returned intent for camera shots.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);

        return cameraIntent;
    }

    //显示系统图库和照相Intent选择的dialog.
    public void showChooser() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final String[] types = new String[] {"相机", "相册"};
        builder.setTitle("选择图片方式").setItems(types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick (DialogInterface dialog, int which){
                Intent intent = null;
                if (which == 0) {           //照相
                    intent = createCameraIntent();
                    fromCamera = true;
                    activity.startActivityForResult(intent, 18);
                } else if (which == 1) {    //相册
                    intent = createGalleryIntent();
                    fromCamera = false;
                    activity.startActivityForResult(intent, 18);
                }
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Dismissing the dialog without a choice answers the pending callback with null,
                // so the page's file input gets a reply.
                if (useArrayCallback) {
                    multiCallback.onReceiveValue(null);
                    multiCallback = null;
                }
                else if (singleCallback != null) {
                    singleCallback.onReceiveValue(null);
                    singleCallback = null;
                }
            }
        });
        AlertDialog dialog = builder.create();

        dialog.show();
    }

    //处理Intent返回的照片
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 18:
                // Only request 18 is handled, and the array path also needs its callback to still
                // be pending.
                if (!useArrayCallback) {
                    //5.0以下
                    handleSingleResult(requestCode, resultCode, data);
                } else if (multiCallback != null) {
                    //5.0(含)以上.
                    handleMultiResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    //设置5.0以下返回图片.
    private void handleSingleResult(int requestCode, int resultCode, Intent intent) {
        if (singleCallback != null) {
            Uri uri = null;
            if (resultCode == Activity.RESULT_OK) {
                if (fromCamera) {
                    uri = photoUri;
                } else {
                    // Gallery results carry the picked image in the intent's data; a missing
                    // intent yields null.
                    uri = intent == null ? null : intent.getData();
                }
            }
            singleCallback.onReceiveValue(uri);
            singleCallback = null;
        }
    }

    //设置5.0(含)以上返回图片.
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleMultiResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 18) {
            if (multiCallback != null) {
                Uri[] uris = null;
                if (resultCode == Activity.RESULT_OK) {
                    if (fromCamera) {
                        uris = new Uri[] {photoUri};
                    } else if (intent != null) {
                        String dataString = intent.getDataString();
                        ClipData clipData = intent.getClipData();
                        // A ClipData fills the array in item order, but a non-null data string
                        // then replaces it with a one-element array. Non-OK results leave uris
                        // null.
                        if (clipData != null) {
                            uris = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                uris[i] = item.getUri();
                            }
                        }
                        if (dataString != null)
                            uris = new Uri[] {Uri.parse(dataString)};
                    }
                }
                multiCallback.onReceiveValue(uris);
                multiCallback = null;
            }
        }
    }
}
