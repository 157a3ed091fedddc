/*
 * Stores comment drafts in an ORMLite table keyed by commentId and scoped to the current user.
 * save stamps userId from the "active_info" shared preferences before writing, and queryForAll
 * filters on that same stored id. Rows are removed either by instance or by id. Each operation
 * opens its own DatabaseHelperOrmlite on the application context and closes it in finally. The
 * nested product detail and the list fields are kept as Java-serialized blobs.
 */
package com.alsaria.storage.model;

import android.content.Context;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alsaria.storage.CacheLog;
import com.alsaria.storage.DatabaseHelperOrmlite;
import com.tellevio.android.model.MineCommentDimension;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 新增评论草稿
 */

@DatabaseTable(tableName="CommentDraftModel")
public class CommentDraftModel implements Serializable {

    /**
     * Serialization version of the draft object itself.
     */
    private static final long serialVersionUID = 1L;

    private static final String TAG = CommentDraftModel.class.getSimpleName();

    /**
     * Category codes in the same string form as categoryType. VIEWSPOT is also the default
     * placeType of ProductDetailModel.
     */
    public static final transient String ROUTE = "CATEGORY_ROUTE"; //跟团游
    public static final transient String HOTEL = "CATEGORY_HOTEL"; //酒店
    public static final transient String TICKET = "CATEGORY_TICKET"; //门票
    public static final transient String CRUISE = "CATEGORY_CRUISE"; //邮轮
    public static final transient String TRAIN = "CATEGORY_TRAFFIC_TRAIN"; //火车
    public static final transient String FLIGHT = "CATEGORY_TRAFFIC_FLIGHT"; //jipiao
    public static final transient String WIFI_PHONE = "CATEGORY_WIFI"; //WiFi租赁
    public static final transient String VISA = "CATEGORY_VISA"; //签证
    public static final transient String ENTERTAINMENT = "SCENIC_ENTERTAINMENT"; // 娱乐
    public static final transient String VIEWSPOT = "VIEWSPOT"; //景点
    public static final transient String RESTAURANT = "RESTAURANT"; //美食
    public static final transient String SHOP = "SHOP"; //购物


    /**
     * USER_ID is the preference key for the current user, read from the preferences file named by
     * ACTIVED_NAME.
     */
    public static final String USER_ID = "user_id";
    public static final String ACTIVED_NAME = "active_info";

    public CommentDraftModel(){

    }

    public boolean areExpand;

    @DatabaseField(columnName = "userId")
    public String userId;

    /**
     * Primary key. save's createOrUpdate overwrites any existing row that has the same commentId,
     * so one id holds at most one draft.
     */
    @DatabaseField(columnName = "commentId", id=true, canBeNull = false)
    public String commentId;

    /**
     * 文字部分
     */
    @DatabaseField(columnName = "cmtContent", dataType = DataType.LONG_STRING)
    public String cmtContent;
    /**
     * 评星部分
     */
    @DatabaseField(columnName = "totalScore")
    public int totalScore;

    /**
     * 产品详情
     */
    @DatabaseField(columnName = "productDetail", dataType = DataType.SERIALIZABLE)
    public ProductDetailModel productDetail;

    /**
     * 多维部分
     */
    @DatabaseField(columnName = "cmtDimensionDatas", dataType = DataType.SERIALIZABLE)
    public ArrayList<MineCommentDimension.CommentDimensionData> cmtDimensionDatas;

    /**
     * 选择的图片，本地地址url
     */
    @DatabaseField(columnName = "cmtPictures", dataType = DataType.SERIALIZABLE)
    public ArrayList<CmtPictureMarkVo> cmtPictures;

    /**
     * 上传后的图片post的URL list
     */
    @DatabaseField(columnName = "uploadedImageUrls", dataType = DataType.SERIALIZABLE)
    public ArrayList<String> uploadedImageUrls;

    /**
     * 玩过的产品
     */
    @DatabaseField(columnName = "productType")
    public String productType;
    /**
     * 评论入口
     */
    @DatabaseField(columnName = "isPoiComment")
    public boolean isPoiComment;

    /**
     * 创建时间
     */
    @DatabaseField(columnName = "createTime")
    public String createTime;
    /**
     * 游玩时间
     */
    @DatabaseField(columnName = "playTime")
    public String playTime;
    /**
     * 游玩详情链接
     */
    @DatabaseField(columnName = "poiDetailUrl")
    public String poiDetailUrl;
    /**
     * 游玩金额
     */
    @DatabaseField(columnName = "sumMoney")
    public String sumMoney;
    /**
     *
     * 访问类别，机票：CATEGORY_TRAFFIC_FLIGHT，火车：CATEGORY_TRAFFIC_TRAIN，wifi租赁：CATEGORY_WIFI
     */
    @CategoryType
    @DatabaseField(columnName = "categoryType")
    public String categoryType;

    @DatabaseField(columnName = "productName")
    public String productName;

    @DatabaseField(columnName = "isAperiodic")
    public int isAperiodic;


    /**
     * Returns only the drafts whose userId column equals the stored user id. On SQLException it
     * returns null rather than an empty list, so callers must handle both.
     */
    public static List<CommentDraftModel> queryForAll(Context ctx) {
        DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(ctx.getApplicationContext());
        try {
            // The "userId" string must match the columnName of the userId field, or the filter
            // matches nothing.
            List<CommentDraftModel> mlist = helper.getStringIdDao(CommentDraftModel.class).queryBuilder().where().eq("userId", readString(ctx.getApplicationContext(), USER_ID)).query();
            return mlist;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
        return null;
    }

    /**
     * userId is replaced on every save, so a draft always belongs to whichever user is stored at
     * save time. If no id is stored, it becomes null.
     */
    public void save(Context ctx) {
        this.userId = read(ctx.getApplicationContext(), USER_ID);
        DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(ctx.getApplicationContext());
        try {
            // Inserts when commentId is new and updates the row otherwise. An SQLException is only
            // printed, so the caller gets no signal either way.
            helper.getStringIdDao(CommentDraftModel.class).createOrUpdate(this);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }

    }

    public void delete(Context ctx) {
        DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(ctx.getApplicationContext());
        try {
            // ORMLite deletes by the id field, so only commentId matters here. Other field values
            // are ignored.
            helper.getStringIdDao(CommentDraftModel.class).delete(this);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    public static void delete(Context ctx,String commentId) {
        DatabaseHelperOrmlite helper = new DatabaseHelperOrmlite(ctx.getApplicationContext());
        try {
            // state is the number of rows removed: 1 when a draft with this id existed, 0 when
            // none did.
            int state = helper.getStringIdDao(CommentDraftModel.class).deleteById(commentId);
            CacheLog.info(TAG,"delete comment state = " + state);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }


    /**
     * Returns null when the key is absent, because getString's null default replaces the initial
     * "". Unlike read, it throws on a null context instead of returning "".
     */
    public static String readString(Context ctx,String key) {
        String result = "";
        if (ctx != null)
            result = ctx.getSharedPreferences(ACTIVED_NAME,
                    Context.MODE_APPEND).getString(key, null);
        else
            throw new NullPointerException("context is null");
        return result;
    }

    /**
     * Same lookup as readString, but a null context yields "" instead of an exception.
     */
    public static String read(Context ctx,String key) {
        String result = "";
        if (ctx != null)
            result = ctx.getSharedPreferences(ACTIVED_NAME,
                    Context.MODE_APPEND).getString(key, null);
        else
            return "";
        return result;
    }


    /**
     * Stored as a serialized blob in the productDetail column, so changing its serialVersionUID
     * makes previously saved drafts unreadable. placeType starts as VIEWSPOT unless it is set.
     */
    public static class ProductDetailModel implements Serializable{

        private static final long serialVersionUID = 1L;
        public String branchType;
        public String cmtType;
        public String productId;
        public String productDestId;
        public String placeType = VIEWSPOT;
        public String suppGoodsId;
        public String mainProductId;
        public String categoryId;
        public String hotelDetailUrl;
        public String saleChannel;
    }

    /**
     * Runtime-retained field marker placed on categoryType, so it can be read by reflection. Its
     * value defaults to "".
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface CategoryType{
        String value() default "";
    }
}
