/*
 * Runs a WebView file-chooser request from the choice of source to the delivered result. The
 * caller first stores the pending callback with setUploadCallbacks, then calls
 * checkCameraPermission, which leads to checkStoragePermission and, once both are held, to a
 * dialog offering video capture, photo capture or the gallery. The chosen source is started with
 * request code 18 and recorded in three flags, and the camera sources also record the Uri they
 * will write to. The host must forward onActivityResult, which uses those flags and URIs to build
 * the answer, hands it to the active callback once and then drops it; cancelling the dialog
 * delivers null instead.
 */
package com.alsaria.android.hybrid.plugin;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.hybrid.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 多媒体助手
 */
public class FileChooserHelper {
	/**
	 * Used only as the target of permission requests; activity serves as the context and launches
	 * every intent.
	 */
	private Fragment fragment;
	private Activity activity;

	/**
	 * Only one of these two is used per request, chosen by useArrayCallback, and each is set to
	 * null after it receives a value.
	 */
	private ValueCallback<Uri> uploadMessage;
	private ValueCallback<Uri[]> uploadMessageArray;

	/**
	 * True whenever an array callback was supplied, so if both callbacks are passed the array one
	 * wins and the single one is ignored.
	 */
	private boolean useArrayCallback;
	/**
	 * Written when a camera intent is built and read back when its result arrives, because the
	 * captured file's Uri is taken from here rather than from the result intent.
	 */
	private Uri cameraImageUri, cameraVideoUri;

	/**
	 * Each dialog choice sets exactly one of these flags to true; the result handlers test them in
	 * the order video, photo, gallery.
	 */
	private boolean capturingPhoto = false;
	private boolean pickingFromGallery = false;
	private boolean capturingVideo = false;

	public FileChooserHelper(Activity activity, Fragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	/**
	 * Must be called before the chooser flow starts, because cancelling and result handling both
	 * call whichever callback useArrayCallback selects.
	 */
	public void setUploadCallbacks(ValueCallback<Uri> message,
			ValueCallback<Uri[]> messageArray) {
		uploadMessage = message;
		uploadMessageArray = messageArray;
		useArrayCallback = uploadMessageArray != null;
	}

	/**
	 * 生成可从系统相册中选择图片的Intent
	 * 
	 * @return
	 */
	private Intent createGalleryIntent() {
		Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
		galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
		galleryIntent.setType("image/*");
		galleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
		return galleryIntent;
	}

	/**
	 * 生成可用摄像头拍摄图片的Intent
	 * 
	 * @return
	 */
	private Intent createImageCaptureIntent() {
		Intent imageCaptureIntent = new Intent();
		imageCaptureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

		// 使用摄像头拍摄图片(相片)，必须设置保存位置。
		File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!root.exists()) {
			root.mkdirs();
		}
		// Names the file after the current millisecond time, for example 1234567890123.jpg, so
		// each capture gets a new file in the public Pictures folder.
		String filename = System.currentTimeMillis() + ".jpg";
		File saveImage = new File(root, filename);
		// Before Lollipop the camera gets a plain file Uri; from Lollipop on, the file is exposed
		// through the FileProvider authority with a read grant instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			cameraImageUri = Uri.fromFile(saveImage);
		} else {
			imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri cvFile = FileProvider.getUriForFile(activity, "com.tellevio.android.fileProvider", saveImage);
			cameraImageUri = cvFile;
		}
		// Tells the camera app where to write; the same Uri is later delivered to the WebView
		// callback.
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		return imageCaptureIntent;
	}

	/**
	 * 生成可用摄像头拍摄视频的Intent
	 * 
	 * @return
	 */
	private Intent createVideoCaptureIntent() {
		Intent imageCaptureIntent = new Intent();
		imageCaptureIntent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);

		// 使用摄像头拍摄视频，必须设置保存位置。
		File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
		if (!root.exists()) {
			root.mkdirs();
		}
		String filename = System.currentTimeMillis() + ".mp4";
		File saveImage = new File(root, filename);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			cameraVideoUri = Uri.fromFile(saveImage);
		} else {
			imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri cvFile = FileProvider.getUriForFile(activity, "com.tellevio.android.fileProvider", saveImage);
			cameraVideoUri = cvFile;
		}
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraVideoUri);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		return imageCaptureIntent;
	}

	/**
	 * 检测Camera的运行时权限
	 */
	public void checkCameraPermission() {
		// When permission is requested, EasyPermissions reports the outcome to the fragment under
		// code 1315; this method does not go on to the storage check by itself.
		if (EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA)) {
			onCameraPermissionGranted();
		} else {
			EasyPermissions.requestPermissions(fragment,
					activity.getApplicationContext().getResources()
							.getString(R.string.rationale_camera),
					1315,
					Manifest.permission.CAMERA);
		}
	}

	/**
	 * 用户允许打开Camera,向下执行申请访问磁盘权限
	 */
	private void onCameraPermissionGranted() {
		checkStoragePermission();
	}

	/**
	 * 检测磁盘访问的运行时权限
	 */
	public void checkStoragePermission() {
		// 如果已经有权限,直接显示选择拍摄方式列表
		if (EasyPermissions.hasPermissions(activity,
				new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE })) {
			// Read and write access must both be held before the dialog opens; otherwise they are
			// requested together under code 1318.
			showSourceDialog();
		} else {
			EasyPermissions.requestPermissions(fragment,
					activity.getApplicationContext().getResources()
							.getString(R.string.boot_permission_storage_title),
					1318,
					new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE });
		}
	}

	/**
	 * 显示多媒体类型选择框
	 */
	private void showSourceDialog() {
		// The item index drives the switch below: 0 is video, 1 is photo, 2 is the gallery.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// 指定下拉列表的显示数据
		final String[] cities = { "摄像机", "拍照", "相册" };

		// 设置一个下拉的列表选择项
		builder.setTitle("选择多媒体类型")
				.setItems(
						cities,
						new DialogInterface.OnClickListener() {
							@Override
							@SensorsDataInstrumented
							public void onClick(DialogInterface dlg, int which) {
								switch (which) {
								case 0: // 视频
									// Building the intent also sets cameraVideoUri. The flags are
									// set after launch, which is still before onActivityResult can
									// run, and code 18 is the only one onActivityResult accepts.
									Intent intent = Intent.createChooser(
											createVideoCaptureIntent(), "选择相机");
									activity.startActivityForResult(intent,
											18);
									capturingVideo = true;
									capturingPhoto = false;
									pickingFromGallery = false;
									break;

								case 1: // 摄像头
									Intent intent1 = Intent.createChooser(
											createImageCaptureIntent(), "选择相机");
									activity.startActivityForResult(intent1,
											18);
									capturingPhoto = true;
									capturingVideo = false;
									pickingFromGallery = false;
									break;
								case 2: // 相册
									Intent intent2 = Intent.createChooser(
											createGalleryIntent(), "选择相册");
									activity.startActivityForResult(intent2,
											18);
									pickingFromGallery = true;
									capturingPhoto = false;
									capturingVideo = false;
									break;

								default:
									break;
								}
								SensorsDataAutoTrackHelper.trackDialog(dlg, which);
							}
						})
				.setOnCancelListener(
						new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dlg) {
								// Dismissing the dialog without a choice still answers the
								// WebView, with null, so its pending request is released.
								cancelReceiveValue2();
							}
						});
		builder.show();
	}

	/**
	 * 取消接收多媒体内容
	 */
	public void cancelReceiveValue2() {
		// Only the callback selected by useArrayCallback receives null and is cleared; the other
		// one is left as it was.
		AppLogger.logInfo("...cancelReceiveValue()..." + "aboveL="
				+ useArrayCallback);

		if (useArrayCallback) {
			uploadMessageArray.onReceiveValue(null);
			uploadMessageArray = null;
		} else {
			uploadMessage.onReceiveValue(null);
			uploadMessage = null;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for any other request code are ignored; the single-Uri path checks its own
		// callback for null inside handleSingleResult.
		if (requestCode != 18)
			return;
		if (!useArrayCallback) {
			handleSingleResult(requestCode, resultCode, data);
		} else {
			if (uploadMessageArray == null)
				return;
			handleArrayResult(requestCode, resultCode, data);
		}
	}

	private void handleSingleResult(int requestCode, int resultCode,
			Intent data) {
		if (uploadMessage == null)
			return;

		// Stays null unless the result is RESULT_OK, so a cancelled camera or gallery still
		// answers the WebView with null.
		Uri result = null;
		if (resultCode == Activity.RESULT_OK) {
			if (capturingVideo) { // 视频
				result = cameraVideoUri;
			} else if (capturingPhoto) { // 拍照
				result = cameraImageUri;
			} else if (pickingFromGallery && data != null) { // 相册
				result = data.getData();
			}
		}

		uploadMessage.onReceiveValue(result);
		// Clearing the callback means a second result for the same request is dropped rather than
		// delivered twice.
		uploadMessage = null;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void handleArrayResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != 18
				|| uploadMessageArray == null)
			return;

		Uri[] result = null;
		if (resultCode == Activity.RESULT_OK) {
			if (capturingVideo) {// 视频
				result = new Uri[] { cameraVideoUri };
			} else if (capturingPhoto) {// 拍照
				result = new Uri[] { cameraImageUri };
			} else if (pickingFromGallery && data != null) {// 相册
				// ClipData fills one slot per item, but a non-null data string then replaces the
				// whole array. So three clip items plus a data Uri deliver one entry, while
				// ClipData alone keeps all three.
				String dataString = data.getDataString();
				ClipData clipData = data.getClipData();
				if (clipData != null) {
					result = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						result[i] = item.getUri();
					}
				}
				if (dataString != null)
					result = new Uri[] { Uri.parse(dataString) };
			}
		}

		uploadMessageArray.onReceiveValue(result);
		uploadMessageArray = null;
	}
}
