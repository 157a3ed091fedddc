/*
 * Builds a list of photo albums from the device's external image store. loadImages first fills a
 * map from image id to thumbnail path. It then walks the images table from the last row to the
 * first, creating one MineCommentBucketModel per bucket id and appending an item with the image
 * id, the path and any matching thumbnail path. Results stay in bucketMap and the loaded flag, and
 * getBuckets reloads only when asked to or when nothing has been loaded yet. A content resolver
 * must be bound through init before any query; getInstance does this with the application context.
 */
package com.alsaria.comment.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;

import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.comment.bean.MineCommentBucketItemModel;
import com.alsaria.comment.bean.MineCommentBucketModel;
import com.alsaria.android.foundation.utils.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册助手
 * 
 * 
 */
public class CommentBucketManager {
	private ContentResolver resolver;

	/**
	 * Set at the end of loadImages; getBuckets reads it to skip a reload when refresh is false.
	 */
	boolean loaded = false;

	private Context context;
	/**
	 * Image id, as decimal text, to thumbnail file path. It is not cleared between loads; entries
	 * are only overwritten per id.
	 */
	private HashMap<String, String> thumbnails = new HashMap<String, String>();
	private List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

	/**
	 * Bucket id to album model. It is cleared at the start of each loadImages, so lists returned
	 * earlier keep the old model objects rather than seeing the new ones.
	 */
	private HashMap<String, MineCommentBucketModel> bucketMap = new HashMap<String, MineCommentBucketModel>();

	/**
	 * Instances come only from getInstance.
	 */
	private CommentBucketManager() {
	};

	/**
	 * Returns a new helper on every call, on the application's content, so each caller has its own
	 * cache and loaded flag.
	 */
	public static CommentBucketManager getInstance() {
		CommentBucketManager manager = new CommentBucketManager();
		manager.init(ComponentManager2.getInstance().getApplication());
		return manager;
	}

	/**
	 * Binds the context and its resolver on the first call only; later calls with another context
	 * are ignored. Every query dereferences resolver, so calling loadImages before this throws a
	 * NullPointerException.
	 */
	public void init(Context context) {
		if (this.context == null) {
			this.context = context;
			resolver = context.getContentResolver();
		}
	}

	/**
	 * 获取所有的缩略图
	 */
	private void loadThumbnails() {
		final String[] projectionThumbnails = new String[] { "_id", "image_id", "_data" };
		// Reads the id, the image id and the file path of every row in the external thumbnails
		// table, with no filter and no sort order.
		Cursor cur = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projectionThumbnails, null, null, null);
		readThumbnails(cur);
		cur.close();
	}

	/**
	 * 读取出所有的缩略图，设置图片id，缩略图路径
	 * 
	 * @param cur
	 */
	private void readThumbnails(Cursor cur) {
		// An empty cursor leaves the map as it was. Keys are the image id turned into text, so
		// loadImages can look them up with the _ID string it reads from the images table.
		if (cur.moveToFirst()) {
			int mid, mimage_id, mpath;
			mid = cur.getColumnIndex("_id");
			mimage_id = cur.getColumnIndex("image_id");
			mpath = cur.getColumnIndex("_data");
			do {
				int thisid = cur.getInt(mid);
				int thisimage_id = cur.getInt(mimage_id);
				String thispath = cur.getString(mpath);
				AppLogger.log(thisid + "," + "," + "mimage_id:" + thisimage_id + "," + "," + "path:" + thispath + "---");
				// If several thumbnail rows point at one image id, the last row read wins.
				thumbnails.put("" + thisimage_id, thispath);
			} while (cur.moveToNext());
		}
	}

	/**
	 * 获取所有手机相册存储的文件夹，设置每个文件夹下的图片信息
	 */
	void loadImages() {
		// 获取系统的毫秒
		System.currentTimeMillis();
		// 获取所有的带小图
		loadThumbnails();
		// Clearing before the query means albums whose images are gone disappear on reload.
		bucketMap.clear();
		final String[] projectionPhotos = new String[] { BaseColumns._ID, ImageColumns.BUCKET_ID, ImageColumns.PICASA_ID,
				ImageColumns.DATA, ImageColumns.DISPLAY_NAME, ImageColumns.TITLE, ImageColumns.SIZE, ImageColumns.BUCKET_DISPLAY_NAME,
				"mime_type" };
		// No sort order is given, so row order is up to the provider. The loop below starts at
		// moveToLast and steps back with moveToPrevious, so each album's imageList is in the
		// reverse of the cursor's order.
		Cursor cur = resolver.query(Media.EXTERNAL_CONTENT_URI, projectionPhotos, null, null, null);
		int mid, mpath, mname, mtitle, msize, mbucket, mpicasa, mtype, mbucketid;
		if (cur.moveToLast()) {
			mid = cur.getColumnIndexOrThrow(BaseColumns._ID);
			mpath = cur.getColumnIndexOrThrow(ImageColumns.DATA);
			mname = cur.getColumnIndexOrThrow(ImageColumns.DISPLAY_NAME);
			mtype = cur.getColumnIndexOrThrow("mime_type");
			mtitle = cur.getColumnIndexOrThrow(ImageColumns.TITLE);
			msize = cur.getColumnIndexOrThrow(ImageColumns.SIZE);
			mbucket = cur.getColumnIndexOrThrow(ImageColumns.BUCKET_DISPLAY_NAME);
			mbucketid = cur.getColumnIndexOrThrow(ImageColumns.BUCKET_ID);
			mpicasa = cur.getColumnIndexOrThrow(ImageColumns.PICASA_ID);
			// count feeds only the log line.
			int count = cur.getCount();
			do {
				String image_id = cur.getString(mid);
				String image_name = cur.getString(mname);
				String image_path = cur.getString(mpath);
				String image_title = cur.getString(mtitle);
				String image_size = cur.getString(msize);
				String image_bucket = cur.getString(mbucket);
				String image_bucketid = cur.getString(mbucketid);
				String image_picasa_id = cur.getString(mpicasa);
				String image_type = cur.getString(mtype);
				AppLogger.log(image_id + ", bucketId: " + image_bucketid + ", picasaId: " + image_picasa_id
						+ " name:" + image_name + " path:" + image_path + " title: " + image_title
						+ " size: " + image_size + " bucket: " + image_bucket + "---: " + count);
				AppLogger.log("..........typed: " + image_type);

				// 获取当前文件在手机相册所在的文件夹
				MineCommentBucketModel bucket = bucketMap.get(image_bucketid);
				// The first image seen for a bucket id creates the album, and that row's bucket
				// display name becomes the album name.
				if (bucket == null) {
					bucket = new MineCommentBucketModel();
					bucketMap.put(image_bucketid, bucket);
					bucket.imageList = new ArrayList<MineCommentBucketItemModel>();
					bucket.bucketName = image_bucket;
				}
				// Incremented once per image added to this bucket's imageList.
				bucket.count++;
				MineCommentBucketItemModel image = new MineCommentBucketItemModel();
				image.imageId = image_id;
				image.imagePath = image_path;
				// Null when no thumbnail row refers to this image id.
				image.thumbnailPath = thumbnails.get(image_id);
				// 将当前文件信息加到所在的手机相册文件夹
				bucket.imageList.add(image);

			} while (cur.moveToPrevious());
		}
		if (cur != null) {
			cur.close();
		}

		loaded = true;
	}

	public List<MineCommentBucketModel> getBuckets(boolean refresh) {
		// Loads when refresh is true or nothing has loaded yet. When refresh is false, the call
		// reuses the cached bucketMap.
		if (refresh || (!refresh && !loaded))
			loadImages();

		// A fresh list on each call. Its order follows HashMap iteration, so album order is not
		// guaranteed between loads.
		List<MineCommentBucketModel> bucketList = new ArrayList<MineCommentBucketModel>();
		for (Map.Entry<String, MineCommentBucketModel> entry : bucketMap.entrySet()) {
			bucketList.add(entry.getValue());
		}

		return bucketList;
	}

}
