/*
 * Lets the user crop one image to a fixed aspect ratio, write the crop as a JPEG over the image
 * file and hand it to the upload presenter. ClipParams writes the launch parameters as intent
 * extras and fromIntent reads them back in onCreate. A server path is first downloaded with Glide
 * and saved locally. loadBitmap then decodes a downsampled preview, rotated per EXIF, into
 * ClipImageView. On the crop button a background task calls cropBitmap, which maps the view's clip
 * border back to full-resolution file coordinates and decodes just that region, and onPostExecute
 * either finishes or starts the upload.
 */
package com.alsaria.travelnote.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.dialog.TravelLoadingDialogHelper;
import com.alsaria.travelnote.travel.text.TravelDialogUtils;
import com.alsaria.travelnote.travel.text.TravelImageFiles;
import com.alsaria.travelnote.travel.presenter.WriteTravelPresenter;
import com.alsaria.travelnote.travel.view.CropView.ClipImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TravelClipImageActivity extends LvmmBaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clip_image);
		clipImageView = (ClipImageView) findViewById(R.id.clip_image_view);
		cancelView = (TextView) findViewById(R.id.txt_clip_cancel);
		clipView = (TextView) findViewById(R.id.txt_travel_clip);
		cancelView.setOnClickListener(this);
		clipView.setOnClickListener(this);
		// Extras missing from the intent fall back to a 1:1 aspect and a maxWidth of 0, which
		// cropBitmap treats as no width limit.
		final ClipParams params = ClipParams.fromIntent(getIntent());
		imagePath = params.getInputPath(); fromWhere =  params.getFromWhere();
       maxWidth = params.getMaxWidth();
		clipImageView.setAspect(params.getAspectX(), params.getAspectY());
		clipImageView.setMaxOutputWidth(maxWidth);
		// A path starting with "/uploads" is fetched from IMAGE_BASE_URL plus the path and saved
		// by TravelImageFiles. imagePath is replaced with the saved file's path before loadBitmap
		// runs, because every later step decodes imagePath as a local file.
		if(imagePath.startsWith("/uploads")){
			Glide.with(this).load(TravelDialogUtils.IMAGE_BASE_URL+imagePath).asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> bitmapTransition) {
					if (resource != null) {
						imagePath=TravelImageFiles.saveBitmap(resource);
						loadBitmap();
					}
				}
			});
		}else {
			loadBitmap();
		}
		// These are only used on the crop-and-upload path, so creating them after the asynchronous
		// load has started is enough.
		pictureList=new ArrayList<String>();
		loadingDialog=new TravelLoadingDialogHelper(this);
		presenter=new WriteTravelPresenter(this);
	}
	/**
	 * 读取图片
	 */
	private void loadBitmap() {
		// Deferred through post rather than run inline in onCreate; the clip border width read
		// below sets the preview's sample size.
		clipImageView.post(new Runnable() {
			@Override public void run() {
				clipImageView.setMaxOutputWidth(maxWidth);
				rotation = getExifRotation(imagePath);
				boolean rotate = rotation == 90 || rotation == 270;
				BitmapFactory.Options options = new BitmapFactory.Options();
				// This first pass reads only the dimensions. imageWidth and imageHeight keep the
				// stored, unrotated size that mapCropRect later needs.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, options);
				imageWidth = options.outWidth;
				imageHeight = options.outHeight;
				// At 90 or 270 degrees the on-screen width is the stored height, so that value is
				// compared with the clip border. For example, a 4000-wide image and a 1000-wide
				// border give sampleSize 2 and a 2000-wide preview.
				int targetWidth = rotate ? options.outHeight : options.outWidth;
				sampleSize = calculateSampleSize(targetWidth, clipImageView.getClipBorder().width());
				options.inJustDecodeBounds = false;
				options.inSampleSize = sampleSize;
				options.inPreferredConfig= Bitmap.Config.RGB_565 ;//可以降低图片的内存占用
				Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
				// The preview is turned upright here, and the unrotated decode is recycled once a
				// distinct rotated copy exists.
				if(rotation!= 0) {
					Matrix matrix = new Matrix();
					matrix.postRotate(rotation);
					Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
							false);
					if(newBitmap != bitmap && !bitmap.isRecycled())
						bitmap.recycle();
					bitmap = newBitmap;
				}
				clipImageView.setImageBitmap(bitmap);
			}
		});
	}
	/**
	 * Halves srcSize while half of it is still larger than dstSize, doubling the returned factor
	 * each time. For example, src 4000 and dst 1000 give 2, because 1000 is not larger than 1000.
	 * Returns 1 when src is at most twice dst.
	 */
	private static int calculateSampleSize(int srcSize, int dstSize) {
		int sampleSize = 1;
		while(srcSize / 2 > dstSize) {
			srcSize /= 2;
			sampleSize *= 2;
		}
		return sampleSize;
	}
	/**
	 * Only the four plain orientations map to degrees; flipped or transposed orientations, a
	 * missing tag and an IOException all give 0.
	 */
	public static int getExifRotation(String imgPath) {
		int rotation = 0;
		try {
			ExifInterface exif = new ExifInterface(imgPath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch(orientation) {
				case ExifInterface.ORIENTATION_NORMAL: rotation = 0; break;
				case ExifInterface.ORIENTATION_ROTATE_90: rotation = 90; break;
				case ExifInterface.ORIENTATION_ROTATE_180: rotation = 180; break;
				case ExifInterface.ORIENTATION_ROTATE_270: rotation = 270; break;
			}
		} catch(IOException ex) {
			ex.printStackTrace();
		}
		return rotation;
	}
	@Override @SensorsDataInstrumented public void onClick(View v) {
		int id = v.getId();
		// The two ids are tested separately, and the click is reported to SensorsData for either
		// button.
		if(id == R.id.txt_clip_cancel) {
			onBackPressed();
		}if(id == R.id.txt_travel_clip) {
			cropAndUpload();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
	/**
	 * 裁剪
	 */
	private void cropAndUpload() {
		// With no image path the activity simply closes.
		if(imagePath != null) {
			new AsyncTask<Void, Void, Void>() {
				private boolean saved;
				@Override protected Void doInBackground(Void... params) {
					return saveCroppedImage(params);
				}
				@Override protected void onPostExecute(Void result) {
					onSaved(result);
				}
				// Writes the crop as a quality-100 JPEG over the file at imagePath, which is
				// either the source image itself or the local copy saved for a downloaded one.
				// saved stays false if cropping or writing throws, since the exception is
				// swallowed.
				protected Void saveCroppedImage(Void... params) {
					FileOutputStream os = null;
					try {
						Bitmap croppedImage =cropBitmap();
						os = new FileOutputStream(imagePath);
						saved = croppedImage.compress(Bitmap.CompressFormat.JPEG, 100, os);
						if(!croppedImage.isRecycled())
							croppedImage.recycle();
					} catch (Exception ignored) {
					} finally {
						TravelDialogUtils.close(os);
					}
					return null;
				}
				// Runs on the UI thread after the background save. A failed save closes the
				// activity; otherwise the loading dialog is shown and the presenter uploads the
				// rewritten file.
				protected void onSaved(Void result) {
					if(!saved) {
						finish();
						return;
					}
					loadingDialog.show(false);
					presenter.uploadImages(TravelClipImageActivity.this,fromWhere,1,pictureList,imagePath,loadingDialog,1);
				}
			}.execute();
		} else finish();
	}
	/**
	 * 根据View当前预览图片的状态，截取相应部分图片
	 */
	private Bitmap cropBitmap() {
		// With sampleSize 1, or 0 before any preview has loaded, the preview holds full
		// resolution, so the view crops it itself.
		if(sampleSize <= 1) return clipImageView.clip();
		float matrixValues[] = clipImageView.getClipMatrixValues();
		float scale = matrixValues[0];
		float translateX = matrixValues[Matrix.MTRANS_X];
		float translateY = matrixValues[Matrix.MTRANS_Y];
		Rect cropRect = clipImageView.getClipBorder();
		// Maps the clip border back through the view's scale and translation into preview pixels,
		// then multiplies by sampleSize to reach full-size pixels of the upright image. For
		// example, scale 0.5, translateX -100 and border left 200 give srcX (200+100)/0.5 = 600,
		// and 1200 at sampleSize 2.
		float srcX = (cropRect.left - translateX) / scale;
		float srcY = (cropRect.top - translateY) / scale;
		float srcWidth = cropRect.width() / scale;
		float srcHeight = cropRect.height() / scale;
		srcX *= sampleSize;
		srcY *= sampleSize;
		srcWidth *= sampleSize;
		srcHeight *= sampleSize;
		// Region decoding reads the stored, unrotated pixels, so the upright rectangle is
		// converted first and the rotation is applied afterward through m.
		Rect rect = mapCropRect(new RectF(srcX, srcY, srcX + srcWidth, srcY + srcHeight));
		BitmapFactory.Options options = new BitmapFactory.Options();
		Matrix m = new Matrix();
		m.setRotate(rotation);
		int maxWidth = this.maxWidth > 0 ? this.maxWidth :0;
		// A crop wider than maxWidth is decoded downsampled and then scaled to maxWidth. For
		// example, srcWidth 3000 and maxWidth 1000 give inSampleSize 2, a 1500-wide decode and a
		// scale of 1000/1500 ≈ 0.667.
		if(maxWidth > 0 && srcWidth > maxWidth) {
			options.inSampleSize = calculateSampleSize((int) srcWidth, maxWidth);
			float ss = maxWidth / (srcWidth / options.inSampleSize);
			m.postScale(ss, ss);
		}
		BitmapRegionDecoder decoder = null;
		try {
			decoder = BitmapRegionDecoder.newInstance(imagePath, false);
			Bitmap bitmap = decoder.decodeRegion(rect, options);
			// The preview is released through a post because this runs on the background thread
			// and views must be touched on the UI thread.
			clearImage();//及时清除不再需要的bitmap内存
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
		} catch(Exception ignored) {
			return clipImageView.clip();
		} finally {
			if(decoder != null && !decoder.isRecycled())
				decoder.recycle();
		}
	}
	/**
	 * Converts a rectangle in upright-image coordinates into stored-image coordinates by undoing
	 * the EXIF rotation. For example, at 90 degrees with imageHeight 3000, upright left 0 and
	 * right 100 become stored top 2900 and bottom 3000, while upright top and bottom become stored
	 * left and right. Any other rotation passes through unchanged.
	 */
	private Rect mapCropRect(RectF r) {
		switch(rotation) {
			case 90: return new Rect((int)r.top, (int)(imageHeight - r.right), (int)r.bottom, (int)(imageHeight - r.left));
			case 180: return new Rect((int)(imageWidth - r.right), (int)(imageHeight - r.bottom),
					(int)(imageWidth - r.left), (int)(imageHeight - r.top));
			case 270: return new Rect((int)(imageWidth - r.bottom), (int)(r.left),(int) (imageWidth - r.top), (int)r.right);
		}
		return new Rect((int)r.left, (int)r.top, (int)r.right, (int)r.bottom);
	}
	private void clearImage() {
		clipImageView.post(new Runnable() {
			@Override public void run() {
				clipImageView.setImageBitmap(null);
			}
		});
	}
	@Override public void onBackPressed() {
		// Returns the launching intent unchanged with RESULT_CANCELED.
		setResult(RESULT_CANCELED, getIntent());
		super.onBackPressed();
	}
	private ClipImageView clipImageView;
	private TextView cancelView;
	private TextView clipView;
	private String imagePath;
	/**
	 * Power-of-two factor used for the preview decode; cropBitmap multiplies preview coordinates
	 * by it to reach full resolution.
	 */
	private int sampleSize;
	/**
	 * EXIF rotation in degrees, one of 0, 90, 180 or 270.
	 */
	private int rotation;
	private int maxWidth;
	/**
	 * Stored pixel size of the file before rotation, set by the bounds decode in loadBitmap.
	 */
	private int imageWidth, imageHeight;
	private String fromWhere;
	private List<String>pictureList;
	private WriteTravelPresenter presenter;
	private TravelLoadingDialogHelper loadingDialog;
	public static ClipParams newBuilder() { return new ClipParams(); }
	/**
	 * Builder for the launch parameters; start writes extras under the same keys that fromIntent
	 * reads, so both must change together.
	 */
	public static class ClipParams {
		private ClipParams() { }
		private int aspectX;
		private int aspectY;
		private String inputPath;
		private String fromWhere;
		private int maxWidth;
		public ClipParams setAspectX(int aspectX) {
			this.aspectX = aspectX;
			return this;
		}

		public ClipParams setAspectY(int aspectY) {
			this.aspectY = aspectY;
			return this;
		}
		public ClipParams setMaxWidth(int maxWidth) {
			this.maxWidth = maxWidth;
			return this;
		}
		public ClipParams setInputPath(String inputPath) {
			this.inputPath = inputPath;
			return this;
		}
		public ClipParams setFromWhere(String fromWhere){
			this.fromWhere=fromWhere;
			return this;
		}
		public int getAspectX() {
			return aspectX;
		}
		public int getAspectY() {
			return aspectY;
		}
		public int getMaxWidth() {
			return maxWidth;
		}
		public String getInputPath() {
			return inputPath;
		}
		public String getFromWhere(){
			return fromWhere;
		}
		/**
		 * Throws IllegalArgumentException before launching if no input path was set; the result
		 * returns to the caller under requestCode.
		 */
		public void start(Activity activity, int requestCode) {
			validate();
			Intent intent = new Intent(activity, TravelClipImageActivity.class);
			intent.putExtra("aspectX", aspectX);
			intent.putExtra("aspectY", aspectY);
			intent.putExtra("maxWidth", maxWidth);
			intent.putExtra("inputPath", inputPath);
			intent.putExtra("fromWhere",fromWhere);
			activity.startActivityForResult(intent, requestCode);
		}
		private void validate() {
			if(TextUtils.isEmpty(inputPath))
				throw new IllegalArgumentException("The input path could not be empty");
		}
		public static ClipParams fromIntent(Intent intent) {
			return new ClipParams()
					.setAspectX(intent.getIntExtra("aspectX", 1))
					.setAspectY(intent.getIntExtra("aspectY", 1))
					.setMaxWidth(intent.getIntExtra("maxWidth", 0))
					.setInputPath(intent.getStringExtra("inputPath"))
					.setFromWhere(intent.getStringExtra("fromWhere"));
		}
	}
}
