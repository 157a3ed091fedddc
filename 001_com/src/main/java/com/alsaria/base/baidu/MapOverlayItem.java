package com.alsaria.base.baidu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.model.LatLng;

/**
 * One place on a map screen: its point, the id of the item it stands for, its title, picture and
 * price. Close up the map draws it as a label with its price (getMarkerDrawable).
 */
public class MapOverlayItem {

	private final LatLng point;
	private String title;
	private final String snippet;
	private String itemId;
	private String price;
	private String image;

	public MapOverlayItem(LatLng point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public LatLng getPoint() {
		return point;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/** True when the price is a text to show as it is rather than an amount. */
	public boolean isPriceText() {
		return price == null || !price.matches("\\d+(\\.\\d+)?");
	}

	/** The marker's label: the price ("￥880起", or the price text) in white on a rose box. */
	public Drawable getMarkerDrawable(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		String text = isPriceText() ? (price == null ? "" : price) : "￥" + price + "起";
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(12 * density);
		paint.setColor(Color.WHITE);
		int pad = (int) (6 * density);
		int width = (int) paint.measureText(text) + 2 * pad;
		int height = (int) (paint.getFontSpacing() + pad);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.parseColor("#D30775"));
		canvas.drawText(text, pad, height - pad, paint);
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
