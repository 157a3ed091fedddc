/*
 * Reads the external image store through the ContentResolver and groups each returned image into
 * buckets keyed by bucket id, attaching a thumbnail path when the thumbnail table has one. A
 * single lazily created instance holds the cached maps. loadBuckets first fills the thumbnail map,
 * then walks the image table and rebuilds the bucket map. getBuckets triggers that load on first
 * use or when forced, then copies the buckets out into a list. Each image becomes a
 * TravelBucketItemModel holding its file path and, where one exists, its thumbnail path.
 */
package com.alsaria.travelnote.travel.text;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.travelnote.travel.bean.TravelBucketItemModel;
import com.alsaria.travelnote.travel.bean.TravelBucketModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalImageRepository {

    /**
     * Taken from the application context once, in the constructor, and reused for every query.
     */
    private ContentResolver cr;
    /**
     * Set after the first load so that getBuckets can skip the query on later calls unless it is
     * forced.
     */
    private boolean loaded = false;
    /**
     * Declared volatile so that the double-checked creation in getInstance hands other threads a
     * fully built instance.
     */
    private static volatile LocalImageRepository instance;
    // image_id -> thumbnail path
    private HashMap<String, String> thumbnailPaths = new HashMap<>();
    private List<HashMap<String, String>> imageRows = new ArrayList<>();
    /**
     * Maps bucket id to bucket; it is cleared and refilled on each load.
     */
    private HashMap<String, TravelBucketModel> buckets = new HashMap<>();

    private LocalImageRepository() {
        cr = ComponentManager2.getInstance().getApplication().getContentResolver();
    }

    /**
     * Double-checked locking: the outer null test avoids taking the lock once the instance exists,
     * and the inner test stops two threads from both constructing it.
     */
    public static LocalImageRepository getInstance() {

        if (instance == null) {

            synchronized (LocalImageRepository.class) {

                if (instance == null) {

                    instance = new LocalImageRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Queries the thumbnail table for the thumbnail id, the source image id and the file path,
     * then passes the cursor to readThumbnails and closes it afterwards.
     */
    private void loadThumbnails() {
        String[] projection = {MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
        Cursor cP = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
        readThumbnails(cP);
        cP.close();
    }

    /**
     * Does nothing when the cursor is empty; otherwise it stores every row's thumbnail path keyed
     * by its source image id.
     */
    private void readThumbnails(Cursor cursor) {

        if (cursor.moveToFirst()) {
            int _id;
            int image_id;
            String imagepath;

            int _idColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails._ID);
            int image_idColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int imagepathColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            do {
                _id = cursor.getInt(_idColumn);
                image_id = cursor.getInt(image_idColumn);
                imagepath = cursor.getString(imagepathColumn);
                AppLogger.logInfo(_id + ",," + "mimage_id:" + image_id + ",,path:" + imagepath + "---");
                // The key is the image id as text so that it matches the string _id read in
                // loadBuckets; the map is never cleared, so a later row for the same image
                // replaces the earlier path.
                thumbnailPaths.put("" + image_id, imagepath);
            } while (cursor.moveToNext());
        }
    }

    /**
     * The thumbnails must be loaded first, because each image looks up its thumbnail by image id
     * during the walk below.
     */
    void loadBuckets() {
        loadThumbnails();
        // Clearing drops the buckets of a previous load, so counts restart from zero instead of
        // adding to old totals.
        buckets.clear();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.PICASA_ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        // Walks the rows from last to first with moveToPrevious, so each bucket list holds its
        // images in the reverse of the provider's default order; an empty result skips the loop
        // but still marks the repository as loaded.
        if (cursor.moveToLast()) {
            int _idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
            int mimeTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);
            int _Title = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE);
            int _size = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
            int bucketDisplayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
            int picasaIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.PICASA_ID);
            int totalImageCount = cursor.getCount();
            do {
                String _id = cursor.getString(_idColumn);
                String name = cursor.getString(nameColumn);
                String path = cursor.getString(pathColumn);
                String title = cursor.getString(_Title);
                String size = cursor.getString(_size);
                String bucketName = cursor.getString(bucketDisplayNameColumn);
                String bucketId = cursor.getString(bucketIdColumn);
                String picasaId = cursor.getString(picasaIdColumn);
                String mimeTypeS = cursor.getString(mimeTypeColumn);
                AppLogger.logInfo(_id + ", bucketId: " + bucketId + ", picasaId: " + picasaId + " name:" + name + " path:" + path + " title: " + title + " size: "
                        + size + " bucket: " + bucketName + "---: " + totalImageCount);
                AppLogger.logInfo("..........typed: " + mimeTypeS);
                // The first row seen for a bucket creates its model, with an empty list and that
                // row's bucket display name; later rows only add to it.
                TravelBucketModel bucketData = buckets.get(bucketId);
                if (bucketData == null) {
                    bucketData = new TravelBucketModel();
                    buckets.put(bucketId, bucketData);
                    bucketData.imageList = new ArrayList<>();
                    bucketData.bucketName = bucketName;
                }
                // Kept in step with the list, so count equals imageList.size() after the load.
                bucketData.count++;
                TravelBucketItemModel media = new TravelBucketItemModel();
                media.imagePath = path;
                // Null when the thumbnail table has no entry for this image id.
                media.thumbnailPath = thumbnailPaths.get(_id);
                bucketData.imageList.add(media);

            } while (cursor.moveToPrevious());
        }
        cursor.close();
        loaded = true;
    }

    /**
     * With force true it always re-queries; otherwise only the first call loads and later calls
     * reuse the cached map.
     */
    public List<TravelBucketModel> getBuckets(boolean force) {
        if (force || !loaded) {
            loadBuckets();
        }
        // A fresh list is built on each call, in HashMap iteration order rather than by name or
        // size.
        List<TravelBucketModel> mediaBucketsList = new ArrayList<>();
        for (Map.Entry<String, TravelBucketModel> entry : buckets.entrySet()) {
            mediaBucketsList.add(entry.getValue());
        }
        return mediaBucketsList;
    }
}
