/*
 * The header of the travel-note edit screen, showing the cover image, a round avatar, the date, a
 * product label and an editable title. It reads and writes the note held by the EditTravelFragment
 * singleton. Title edits are copied into travelMode.data.title when focus is cleared, a chosen
 * cover updates coverImg and localPath, and each keyboard open or close marks the note unsynced.
 * Titles longer than 15 characters are displayed as the first 15 plus "..." when not being edited.
 * The full title is put back into the field when the keyboard opens.
 */
package com.alsaria.travelnote.fuck.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.BitmapUtils;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.bean.Image;
import com.alsaria.travelnote.fuck.fragment.EditTravelFragment;
import com.alsaria.travelnote.fuck.utils.MaxLengthTextWatcher;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.tellevio.android.travel.widget.KeyboardLayout;
import com.tencent.tauth.Tencent;

/**
 * 自定义View, 内部包含有
 * 1: 头像链接
 * 2: 昵称
 * 3: 封面链接
 * 4: 时间
 * 5: 可编辑
 * 
 */
public class EditTravelHeaderView extends LinearLayout implements KeyboardLayout.OnKeyBoardListener {
	private View productView = null;

	private View changeCoverView = null;

	private Activity activity = null;

	// 昵称编辑框
	private EditText nickNameEdit = null;

	// 封面
	private ImageView coverImage = null;

	// 头像
	private ImageView headerAvatar = null;

	// 时间
	private TextView dateView = null;

	// 标签
	private TextView productLabel = null;

	// 编辑方式
	private InputMethodManager inputMethodManager = null;

	private MaxLengthTextWatcher titleLimiter = null;
	
	private Tencent tencent = null;

	private boolean syncing = false;

	public EditTravelHeaderView(Activity activity) {
		super(activity);
		this.activity = activity;
		initViews(activity);
	}

	/**
	 * The context must be an Activity, because initViews uses the activity field to obtain the
	 * input method service.
	 */
	public EditTravelHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof Activity) {
			this.activity = (Activity) context;
		}
		initViews(context);
	}

	/**
	 * 初始化View
	 */
	private void initViews(Context context) {
		inflate(context, R.layout.edit_travel_header_layout, this);
		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		productView = findViewById(R.id.releanceProduct);
		changeCoverView = findViewById(R.id.changeCover);
		headerAvatar = (ImageView) findViewById(R.id.header);
		coverImage = (ImageView) findViewById(R.id.cover);
		// The cover's height comes from TravelUtils.getScreenWidthRatio with a ratio of 0.45, and
		// its width matches the parent.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) TravelUtils.getScreenWidthRatio(activity, 0.45f));
		coverImage.setLayoutParams(lp);
		dateView = (TextView) findViewById(R.id.date);
		productLabel = (TextView) findViewById(R.id.productLable);
		nickNameEdit = (EditText) findViewById(R.id.nickName);

		// Title input is capped at 50 characters through MaxLengthTextWatcher.
		titleLimiter = new MaxLengthTextWatcher(context, nickNameEdit);
		titleLimiter.setMaxLength(50);
		nickNameEdit.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Releasing Enter hides the keyboard and clears focus, which saves the title.
				// Returning false lets the key event continue to default handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
					clearFocus();
				}
				return false;
			}
		});
	}

	@Override
	public void onKeyboardVisibilityChanged(boolean isOpen) {
			// Without an edit fragment holding note data, nothing is changed, not even syncing.
			if(EditTravelFragment.getInstance()==null||EditTravelFragment.getInstance().travelMode==null||EditTravelFragment.getInstance().travelMode.data==null) return;
			syncing=isOpen;
			if(isOpen){
				String title=EditTravelFragment.getInstance().travelMode.data.title;
				// The placeholder "旅程名称" is not copied into the field, so the user starts with an
				// empty edit.
				if(!TextUtils.isEmpty(title)&&!title.equals("旅程名称")){
					nickNameEdit.setText(title);
				}
			}else{
				clearFocus();
			}
			// The note is marked unsynced on both opening and closing the keyboard.
			EditTravelFragment.getInstance().travelMode.data.isSync="N";
	}

	@Override
	public void clearFocus() {
		// Nothing happens unless the title field has focus. The full typed text is saved to the
		// note, and only the display is shortened. For example, a 20-character title is stored
		// whole, and the field shows 15 characters plus "...".
		if (nickNameEdit != null&&nickNameEdit.isFocused()) {
			nickNameEdit.clearFocus();
			String title = nickNameEdit.getText().toString();
			if (!TextUtils.isEmpty(title) && title.length() > 15) {
				nickNameEdit.setText(title.subSequence(0, 15) + "...");
			}
			// 重新设置titile
			if (EditTravelFragment.getInstance() != null) {
				EditTravelFragment.getInstance().travelMode.data.title = title;
			}
		}
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		if (l != null) {
			productView.setOnClickListener(l);
			changeCoverView.setOnClickListener(l);
		}
	}

	/**
	 * 显示图片
	 */
	public void showCover(Image image) {
		// Besides loading the image, this records its imgUrl and localPath as the note's cover.
		// ImageUploadCallback later matches the cover by that localPath.
		if (image != null) {
			if (coverImage == null) {
				coverImage = (ImageView) findViewById(R.id.cover);
			}
			// 显示图片加载类型
			TravelUtils.loadImage(coverImage, image, 0);

			// 重置封面等信息
			EditTravelFragment editFragment = EditTravelFragment.getInstance();
			if (editFragment != null && editFragment.travelMode != null && editFragment.travelMode.data != null) {
				editFragment.travelMode.data.coverImg = image.imgUrl;
				editFragment.travelMode.data.localPath = image.localPath;
			}
		}
	}

	/**
	 * 显示头像
	 * @param header
	 * 	头像链接
	 */
	public void loadHeader(String header) {
		if(TextUtils.isEmpty(header)) {
			return ;
		}
		// A relative path is expanded with toFullUrl. The processor draws a circular copy into the
		// view but returns the original bitmap, and the default avatar is used as the placeholder.
		header = TravelUtils.toFullUrl(header);
		ImageLoader.displayLocalFile(header, headerAvatar
			, new BitmapProcessor() {
				@Override
				public Bitmap process(Bitmap bitmap, ImageView actual) {
					if(bitmap != null) {
						actual.setImageBitmap(BitmapUtils.toCircle(bitmap));
					}
					return bitmap;
				}
			}, R.drawable.comm_mine_avatar_default);
	}
	/**
	 * 设置标签
	 * @param lable
	 */
	public void setProductLabel(String lable) {
		// A null or empty label falls back to the default prompt text.
		if (!TextUtils.isEmpty(lable)) {
			productLabel.setText(lable);
		} else {
			productLabel.setText("关联到购买过的旅游度假产品");
		}
	}
	
	/**
	 * 设置时间
	 * @param date
	 */
	public void setDate(String date) {
		if(!TextUtils.isEmpty(date)) {
			dateView.setText(TravelUtils.formatDate(date, null));
		}
	}
	
	/**
	 * 设置头信息
	 * @param title 标题
	 */
	public void setTitle(String title) {
		if(!TextUtils.isEmpty(title)) {
			// For example, a 20-character title shows its first 15 characters plus "...", 18
			// characters in all.
			if(title.length() > 15) {
				title = title.subSequence(0, 15) + "...";
			}
			nickNameEdit.setText(title);
		}
	}

	public void setChangeCoverVisibility(int visibility) {
		changeCoverView.setVisibility(visibility);
	}
}
