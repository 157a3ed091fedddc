/*
 * Shows a speech-to-text dialog that starts listening as soon as it is created, spins a circle
 * while listening and forwards the recognized text to an OnVoiceListener. The search button either
 * ends the current speech or, after a failure, starts listening again; the isFinished flag set by
 * the engine listener decides which. startRecognition creates the speech engine lazily. It is
 * cancelled in onStop, then released and cleared in dismiss.
 */
package com.alsaria.android.foundation.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.R;
import com.quavador.AIEngineConfig;
import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.client.QuavaDorEngine;
import com.quavador.param.CloudASRParams;
import com.quavador.speech.SpeechListener;
import com.quavador.speech.SpeechReadyInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;

public class VoiceDialog  extends Dialog {

	 private ImageView micView;
	 private ImageView circleView;
	 private Animation rotateAnimation;
	 private boolean isSearching;
	 private boolean isFinished;

	 private TextView searchButton;
	 private TextView messageView;
	 private String message,bottomMessage;
	 private VoiceDialogListener listener;
	 private Bitmap micBitmap;

	 private Context context;

	 private QuavaDorEngine speechEngine;
	
	 /**
	  * message is shown again every time the views reset; bottomMessage is set only once, in
	  * initViews.
	  */
	 public VoiceDialog (Context context , int theme,String message,String bottomMessage) {
	        super(context, theme);
	        this.context = context;
	        this.message = message;
	        this.bottomMessage = bottomMessage;
	    }
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // The order matters: the views must exist before resetViews writes to them, and
	        // startRecognition uses them to show state and run the animation.
	        setContentView(R.layout.voice_dialog);
	        initViews();
	        initState();
	        startRecognition();
	 }
	 
	 private void initViews() {
	        findViewById(R.id.voice_cannel_btn).setOnClickListener(new View.OnClickListener() {
	            @Override
	            @SensorsDataInstrumented
	            public void onClick(View v) {
	                dismiss();
	                SensorsDataAutoTrackHelper.trackViewOnClick(v);
	            }
	        });
	        searchButton = (TextView) findViewById(R.id.voice_search_btn);
	        searchButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            @SensorsDataInstrumented
	            public void onClick(View v) {
	                // The listener gets the button's label as it reads at the moment of the tap,
	                // so after an error it receives the retry label.
	                if (voiceListener != null) {
	                    voiceListener.onVoiceClick(searchButton.getText().toString());
	                }
	                // "我说完了" ends the speech; after a failure the button listens again.
	                if (isFinished) {
	                    startRecognition();
	                } else if (speechEngine != null) {
	                    speechEngine.stop();
	                }
	                SensorsDataAutoTrackHelper.trackViewOnClick(v);
	            }
	        });
	        messageView = (TextView) findViewById(R.id.message);
	        messageView.setText(message);
	        TextView bottomMessageView = (TextView) findViewById(R.id.message_bottom);
	        bottomMessageView.setText(bottomMessage);
	        initCircle();
	        initMic();
	        setCanceledOnTouchOutside(false);
	  }
	 
	 int micWidth = 0;
	 int micHeight = 0;
	 int[] micPixels = null;
	 // keeps a mutable copy of the mic bitmap and caches its pixels row by row
	 private void initMic(){
		 micView = (ImageView) findViewById(R.id.voice_mike);
		 Bitmap originalBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.comm_voice_mic_normal);
		 // The copy is requested as mutable and the decoded original is recycled once copied, so
		 // micView shows only the copy.
		 micBitmap = originalBitmap.copy(originalBitmap .getConfig(),true);
		 originalBitmap.recycle();
		 micWidth = micBitmap.getWidth();
		 micHeight = micBitmap.getHeight();
		 micView.setImageBitmap(micBitmap);
		 pixelCount = micWidth * micHeight;
		 micPixels = new int[pixelCount];
		 int index = 0;
		 // Pixels are stored row by row at index row × width + column, so in a 4-pixel-wide image
		 // the pixel at column 1, row 2 lands at index 9.
		 for (int i = 0; i < micHeight; ++i) {
	         for (int j = 0; j < micWidth; ++j) {
	        	 int pixel = micBitmap.getPixel(j, i);
	        	 micPixels[index++] = pixel;
	         }
		 }
	 }
	 
	 private void initCircle(){
	     circleView = (ImageView) findViewById(R.id.voice_circle);
	     rotateAnimation = AnimationUtils.loadAnimation(context,
					R.anim.voice_rotate_anim);
         // The linear interpolator keeps the rotation at a constant speed.
         LinearInterpolator lin = new LinearInterpolator();  
         rotateAnimation.setInterpolator(lin);  
	 }
	 
	 private void initState(){
		 reset();
	 }
	 public interface VoiceDialogListener {

	 }
	 
	 public void setListener(VoiceDialogListener listener) {
	        this.listener = listener;
	 }

	 /** A screen's callbacks: the recognized text, and a tap on the dialog's button with its label. */
	 public interface OnVoiceListener {
		 void onVoiceResult(String result);

		 void onVoiceClick(String result);
	 }

	 private OnVoiceListener voiceListener;

	 public void setOnVoiceListener(OnVoiceListener voiceListener) {
	        this.voiceListener = voiceListener;
	 }
	 
	 private void resetViews(){
		 // Clearing both flags makes the next button tap stop the engine again. Setting the mic
		 // image resource replaces the copied bitmap that initMic put in micView.
		 isFinished = false;
		 isSearching = false;
		 messageView.setText(message);
		 searchButton.setText("我说完了");
		 searchButton.setBackgroundResource(R.drawable.comm_pink_bottom);
		 micView.setImageResource(R.drawable.comm_voice_mic_normal);
		 circleView.setImageResource(R.drawable.comm_voice_mic_loading_normal);
	 }
	 
	 public void reset(){
		 resetViews();
     }

	 /** Starts listening, again after a result or a failure; showing the dialog starts it first. */
	 public void startRecognition() {
		 resetViews();
		 // An existing engine is reused, so a retry after onError starts the same engine again
		 // until dismiss releases it.
		 if (speechEngine == null) {
			 speechEngine = new QuavaDorEngine(new EngineListener(), new AIEngineConfig(context, false));
		 }
		 isSearching = true;
		 circleView.startAnimation(rotateAnimation);
		 speechEngine.start(new CloudASRParams());
	 }

	 /** The engine's answers: the words heard go to the screen, a failure is shown with a retry. */
	 private class EngineListener implements SpeechListener {
		 @Override
		 public void onError(AIError error) {
			 // Setting isFinished makes the next button tap restart recognition instead of
			 // stopping the engine.
			 isSearching = false;
			 isFinished = true;
			 messageView.setText("没有识别到语音，请输入文字");
			 searchButton.setText("重试");
		 }

		 @Override
		 public void onResults(AIResult result) {
			 // Only a non-null result object is passed on, as its toString text; the message,
			 // button label and isFinished stay as they were.
			 isSearching = false;
			 if (voiceListener != null && result.getResultObject() != null) {
				 voiceListener.onVoiceResult(result.getResultObject().toString());
			 }
		 }

		 @Override
		 public void onBeginningOfSpeech() {
		 }

		 @Override
		 public void onBufferReceived(byte[] dataBuf, long dataType) {
		 }

		 @Override
		 public void onEndOfSpeech() {
		 }

		 @Override
		 public void onEvent(int eventType, Map params) {
		 }

		 @Override
		 public void onReadyForSpeech(SpeechReadyInfo readyInfo) {
		 }

		 @Override
		 public void onRmsChanged(float rmsdB) {
		 }
	 }
	
	 @Override
	 public void onStop() {
		 // Cancels any recognition in progress but keeps the engine instance, so startRecognition
		 // can reuse it.
		 super.onStop();
		 if (speechEngine != null) {
			 speechEngine.cancel();
		 }
	 }
	
	 @Override
	 public void dismiss() {
		 // The dialog is dismissed first, then the engine is released and set to null so the next
		 // startRecognition builds a new one.
		 super.dismiss();
		 if (speechEngine != null) {
			 speechEngine.release();
			 speechEngine = null;
		 }
	 }
	 
	 /**
	  * Set by initMic to micWidth × micHeight, which is the length of micPixels.
	  */
	 int pixelCount = 0;
	 int pixelOffset = 0;
}
