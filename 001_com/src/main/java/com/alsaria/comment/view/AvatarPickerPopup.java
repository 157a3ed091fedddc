/*
 * A full-screen popup sheet lets the user add a comment photo, from an album picker screen or the
 * camera, or delete one already selected. showPhotoOptions sets the title and second button for
 * add or delete mode, stores the target position and handler, and shows the sheet at the bottom of
 * the screen. The album and camera paths first check permissions through EasyPermissions and
 * request any that are missing on the hosting Activity. Otherwise they start an activity for
 * result on that Activity, so results reach the host and not this popup. The camera path remembers
 * the output file for getPhotoPath, and the delete path edits the shared lists in CommentImageUtil
 * and then notifies the handler.
 */
package com.alsaria.comment.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alsaria.comment.R;
import com.alsaria.comment.activity.MineCommentBucketActivity;
import com.alsaria.comment.util.CommentImageCache;
import com.alsaria.comment.util.CommentImageUtil;

import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

class AvatarPickerPopup extends PopupWindow {
    /**
     * Must be an Activity, since every permission request and start-for-result call casts it to
     * one.
     */
    private Context context;
    private View contentView;
    private TextView titleView;
    private Button photoButton;
    private Button takePhotoButton;
    /**
     * Output file of the latest camera capture. startCameraCapture sets it, clears it to null on
     * failure, and getPhotoPath reads it.
     */
    private File photoFile;
    /**
     * Index into the parallel selected-image lists that delete acts on. showPhotoOptions sets it,
     * and a successful delete resets it to -1.
     */
    private int position;
    private Handler handler;

    AvatarPickerPopup(Context context) {
        super(context);
        this.context = context;
        contentView = View.inflate(context, R.layout.alert_usericon_dialog, null);
        titleView = contentView.findViewById(R.id.usericon_title);
        photoButton = contentView.findViewById(R.id.usericon_btn_photo);
        takePhotoButton = contentView.findViewById(R.id.usericon_btn_takephoto);
        contentView.findViewById(R.id.usericon_btn_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        // Only the album button is wired once here. The second button's listener is replaced on
        // every showPhotoOptions call because it serves as either camera or delete.
        photoButton.setOnClickListener(createPhotoListener());
        setContentView(contentView);
        //设置PopupWindow可获得焦点
        setFocusable(true);
        setTouchable(true);
        // Black at alpha 0xb0 (176 of 255), which dims everything behind this screen-sized popup.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        //设置PopupWindow触摸区域之外可消失
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimBottom);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Runs when the popup is built, ahead of any capture that creates files under
        // CommentImageCache.cacheDir.
        CommentImageCache.initCacheDir();
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The content fills the screen, so a touch above the top of the sheet layout
                // counts as outside. For example, with the sheet's top at 1200 px, an ACTION_UP at
                // y=900 dismisses the popup. Returning true consumes every touch on the content
                // view.
                int height = contentView.findViewById(R.id.usericon_pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * The same buttons are reconfigured on each call, so one instance can switch between add mode
     * (album and camera buttons) and delete mode (album hidden, second button deletes the image at
     * position).
     */
    public void showPhotoOptions(boolean isAdd, int position, Handler handler, View anchor) {
        if (isAdd) {
            titleView.setText("添加照片");
            photoButton.setVisibility(View.VISIBLE);
            takePhotoButton.setText("拍照");
            takePhotoButton.setOnClickListener(createTakePhotoListener());
        } else {
            titleView.setText("删除照片");
            photoButton.setVisibility(View.GONE);
            takePhotoButton.setText("删除照片");
            takePhotoButton.setOnClickListener(createDeleteListener());
        }

        this.position = position;
        this.handler = handler;
        // With MATCH_PARENT width and height the sheet covers the anchor's window, and the anchor
        // supplies only that window.
        this.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private View.OnClickListener createPhotoListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbumPicker();
            }
        };
    }

    private View.OnClickListener createTakePhotoListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When camera permission is missing, only a request is made and the popup stays
                // open. Whatever follows a grant comes from the host's permission callbacks, not
                // from here.
                if (EasyPermissions.hasPermissions(context, android.Manifest.permission.CAMERA)) {
                    takePhoto();
                } else {
                    EasyPermissions.requestPermissions((Activity) context,
                            context.getString(R.string.rationale_camera),
                            10,
                            android.Manifest.permission.CAMERA);
                }
            }
        };
    }

    private void takePhoto() {
        launchCameraWithStorageCheck();
    }

    private void openAlbumPicker() {
        if (EasyPermissions.hasPermissions(context,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // The picked images return through the host Activity's onActivityResult. The popup
            // closes only on this path, not while permission is being requested.
            Intent intent = new Intent(context, MineCommentBucketActivity.class);
            intent.putExtra("type", "comment_feedback");
            ((Activity)context).startActivityForResult(intent, 11);
            dismiss();
        } else {
            EasyPermissions.requestPermissions((Activity) context,
                    context.getString(R.string.boot_permission_storage_title),
                    20,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    private void launchCameraWithStorageCheck() {
        if (EasyPermissions.hasPermissions(context,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            startCameraCapture();
        } else {
            EasyPermissions.requestPermissions((Activity) context,
                    context.getString(R.string.boot_permission_storage_title),
                    30,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    private void startCameraCapture() {
        try {
            // The directory must exist before a file in it is handed to the camera. The file is
            // named by the current time in milliseconds.
            CommentImageCache.ensureDirectory(CommentImageCache.cacheDir);
            photoFile = new File(CommentImageCache.cacheDir,
                    System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri imageUri = FileProvider.getUriForFile(context,
                        "com.tellevio.android.fileProvider", photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            }
            ((Activity)context).startActivityForResult(intent, 10);
            dismiss();
        } catch (Exception ignored) {
            photoFile = null;
            dismiss();
            Toast.makeText(context, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    private View.OnClickListener createDeleteListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes first, so it closes even when one of the guards below returns
                // early.
                dismiss();
                if (CommentImageUtil.selectedPaths.isEmpty()) {
                    return;
                }
                if (position < 0) {
                    return;
                }
                // The valid range is 0 to selectedNames.size() - 1. For example, with 3 names,
                // position 3 returns without changes.
                if (position > CommentImageUtil.selectedNames.size() - 1) {
                    return;
                }
                // All three lists are removed at the same index to keep them aligned. The name is
                // read before its own removal so the matching cached file can be deleted.
                // selectionMode drops by one per deletion.
                CommentImageUtil.selectedPaths.remove(position);
                CommentImageCache.deleteCacheFile(CommentImageUtil.selectedNames.get(position));
                CommentImageUtil.selectedNames.remove(position);
                CommentImageUtil.cachedPaths.remove(position);
                CommentImageUtil.selectionMode--;
                // Message 1 lets the handler's owner refresh its view. Resetting position to -1
                // makes a repeated tap hit the position < 0 guard until showPhotoOptions supplies
                // a new index.
                handler.sendEmptyMessage(1);
                position = -1;
            }
        };
    }

    /**
     * Reads the file set by the latest startCameraCapture. The host calls this after the camera
     * result comes back.
     */
    String getPhotoPath() {
        return photoFile.getPath();
    }
}
