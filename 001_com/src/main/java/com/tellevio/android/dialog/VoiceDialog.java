/*
 * Shows a speech-recognition dialog with hint and result text, a microphone image that fills with
 * colour as the level rises, and a spinner image. onCreate builds the views, keeps a snapshot of
 * the base microphone bitmap's pixels and creates the speech engine. startRecognition resets the
 * view state and starts the engine. updateProgress recolours the rows between the old and new
 * level and restores rows from the snapshot when the level drops. onStop cancels recognition, and
 * dismiss releases the engine.
 */
package com.tellevio.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavador.AIEngineConfig;
import com.quavador.client.QuavaDorEngine;
import com.quavador.param.CloudASRParams;
import com.tellevio.android.R;
import com.tellevio.android.Utils.Constant;
import com.tellevio.android.Utils.S;
import com.tellevio.android.listener.VoiceFinishListener;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

/**
 * 录音弹窗
 * 
 *
 */
public class VoiceDialog extends Dialog{

	private Context context;
	private String hintText;
	private String resultText;
	/**
	 * finished makes updateProgress do nothing; failed is set by showRecognitionError and cleared
	 * by resetState.
	 */
	boolean finished;
	boolean failed;
	
	QuavaDorEngine speechEngine;
	CloudASRParams asrParams;
	private AIEngineConfig engineConfig;
	
	TextView titleText;
	TextView confirmText;
	private TextView contentText;
	
	/**
	 * 录音图片
	 */
	ImageView micImage;
	private Bitmap bitmap;
	/**
	 * 菊花
	 */
	ImageView stateImage;
	Animation rotateAnimation;
	
	int width = 0;
	int height = 0;
	
	int[] pixels = null;
	int totalPixels = 0;
	int progress = 0;
	
	VoiceFinishListener finishListener;
	
	public VoiceDialog(Context context, int theme,String hint,String result) {
		super(context, theme);
		this.context = context;
		hintText = hint;
		resultText = result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_dialog_layout);
		initViews();
		initEngine();
	}

	private void initViews() {
		findViewById(R.id.dialog_close_button).setOnClickListener(new CloseClickListener(this));
		confirmText = (TextView)findViewById(R.id.dialog_confirm_text);
		confirmText.setOnClickListener(new ConfirmClickListener(this));
		titleText = (TextView)findViewById(R.id.dialog_title_text);
		titleText.setText(hintText);
		contentText = (TextView)findViewById(R.id.dialog_content_text);
		contentText.setText(resultText);
		//初始化菊花
		initAnimation();
		initPixels();
		//边缘点击不取消实例
		setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 遍历图片中的每个像素，边初始化，边设置底图
	 */
	private void initPixels() {
		micImage = (ImageView)findViewById(R.id.dialog_mic_img);
		Bitmap base = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.icon_record_bottom);

		// updateProgress calls setPixel on this bitmap, so it must be a mutable copy; the decoded
		// original is then recycled.
		bitmap = base.copy(base.getConfig(), true);
		base.recycle();
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		micImage.setImageBitmap(bitmap);
		totalPixels = width * height;
		pixels = new int[totalPixels];
		// pixels holds the base image row by row at index y*width + x, so updateProgress can
		// restore any row from it.
		int i = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int pixel = bitmap.getPixel(x, y);
				pixels[i++] = pixel;
			}
		}

	}

	/**
	 * 初始化菊花
	 */
	private void initAnimation() {
		stateImage = (ImageView)findViewById(R.id.dialog_state_img);
		rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotatoin_progress_bar);
        LinearInterpolator linearInterpolator = new LinearInterpolator();//设置插值器
        rotateAnimation.setInterpolator(linearInterpolator);
	}
	
	private void initEngine(){
		engineConfig = new AIEngineConfig(context, true);
		engineConfig.setAppKey(Constant.partnerId);
		engineConfig.setSecretKey(Constant.partnerSecret);
        	speechEngine = new QuavaDorEngine(new EngineListener(this), engineConfig);
        	asrParams = new CloudASRParams();
        	asrParams.setAttachUrl(1);
    	asrParams.setRes("lmm");
    	
	}
	
	public void setFinishListener(VoiceFinishListener listener){
		finishListener = listener;
	}
	
	/**
	 * progress is a percentage from 0 to 100, and the fill grows upward from the bottom row. The
	 * method does nothing while finished is true.
	 */
	public void updateProgress(int progress) {
		int endi;
		if(!finished){
			
			boolean filling;
			int starti;
			// With height 100 and a rise from 20 to 50, starti = computeRow(50) = 50 and endi =
			// computeRow(20) = 80, so rows 50 to 79 are coloured. A fall from 50 to 20 gives the
			// same rows and restores them.
			if (this.progress > progress) {
				starti = computeRow(this.progress);
				endi = computeRow(progress);
				filling = false;
			} else {
				filling = true;
				starti = computeRow(progress);
				endi = computeRow(this.progress);
			}
			
			// tempj points at the snapshot pixel for row starti, column 0, and advances with each
			// pixel to match the row-major layout.
			int tempj = width * starti;
			for (int i = starti; i < endi; i++) {
				for (int j = 0; j < width; j++) {
					if(filling){
						//音量升高时给非透明像素上色
						if(bitmap.getPixel(j, i) != 0){
							bitmap.setPixel(j, i, -3072129);
						}
					}else{
						//音量降低时恢复底图像素
						bitmap.setPixel(j, i, pixels[tempj]);
					}
					tempj++;
				}
			}
			this.progress = progress;
			micImage.setImageBitmap(bitmap);
		}	
	}

	public int computeRow(int progress) {
		// Maps a percentage to a row index counted from the top: with height 80, progress 25 gives
		// 80 - 20 = 60, 0 gives 80 and 100 gives 0.
		return height - ((int) (height * progress) / 100);
	}

	final void showRecognitionError(){
		failed = true;
		titleText.setText("内容无法识别");
		confirmText.setText("再说一次");
		confirmText.setBackgroundResource(R.drawable.bg_red_rounded);
		stateImage.setImageResource(R.drawable.btn_circle_error);
		micImage.setImageResource(R.drawable.icon_record_fault);
	}
	/**
	 * The level and the working bitmap are not reset here, so the next updateProgress continues
	 * from the previous level.
	 */
	final void resetState(){
		failed = false;
		finished = false;
		titleText.setText(hintText);
		confirmText.setText("我说完了");
		confirmText.setBackgroundResource(R.drawable.bg_red_rounded);
		micImage.setImageResource(R.drawable.icon_record_bottom);
		stateImage.setImageResource(R.drawable.icon_record_enable);
	}
	
	public void startRecognition(){
		S.log("engine is:"+speechEngine+" params is:"+asrParams);
		resetState();
		if(speechEngine == null){
			initEngine();
		}else{
			speechEngine.start(asrParams);
		}
	}

	/**
	 * Cancels any recognition in progress but keeps the engine; dismiss releases it and sets the
	 * field to null.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (speechEngine != null) {
			speechEngine.cancel();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (speechEngine != null) {
			speechEngine.release();
			speechEngine = null;
		}
	}
	
}
