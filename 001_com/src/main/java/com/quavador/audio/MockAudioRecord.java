/*
 * Replays PCM audio held in SpeechParams through the IAudioRecord interface, as if it came from a
 * microphone. start() notifies the listener and launches a thread that runs feedAudio().
 * feedAudio() skips a 44-byte WAV header when the data begins with RIFF and hands the audio to the
 * listener. With simulateSpeed set it sends chunks of chunkMillis of audio and sleeps so delivery
 * keeps pace with real time; otherwise it sends everything in one buffer. The volatile recording
 * flag is shared: stop() or cancel() clear it from the caller's side, and the feeding thread
 * checks it before each delivery.
 */
package com.quavador.audio;

import android.media.AudioFormat;
import android.os.Process;

import com.quavador.AISampleRate;
import com.quavador.common.Log;
import com.quavador.speech.SpeechParams;

/**
 * 模拟的音频录制类，用于兼容 AudioRecord 类的使用
 * 用于直接从给定的音频数据读取
 */
public class MockAudioRecord implements IAudioRecord {

    public final static String TAG = MockAudioRecord.class
            .getCanonicalName();
	/**
	 * Used in the size formulas as bytes per sample, since ENCODING_PCM_16BIT is 2.
	 */
	static int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	// 单声道
	static int audioChannel = 1;
    AIRecordListener listener;
    boolean simulateSpeed = true;
    AISampleRate sampleRate;
    byte[] data;
    int chunkMillis = 100;
    volatile boolean recording = false;

    /**
     * @param params
     *            语音参数，提供是否模拟录制速度、音频数据和音频采样率
     */
    private  MockAudioRecord(SpeechParams params){

        this.simulateSpeed = params.isSimulateSpeed();
        this.data = params.getData();
        this.sampleRate = params.getSampleRate();

    }

    private void feedAudio() {

        assert (data != null) : "data is null";

        int offset = 0;

        // Bytes per chunk: at 16000 Hz mono this is 16000*1*2/1000*100 = 3200 bytes for 100 ms.
        int onChunkSize = sampleRate.getValue()* audioChannel * audioEncoding / 1000 * chunkMillis;

        // Without speed simulation the whole payload goes out in one copy, so the buffer must be
        // able to hold all of data.
        byte[] buffer = new byte[simulateSpeed?onChunkSize:data.length];

        int total = 0;

        if (data != null) {

            // 去掉wav头
            if (data.length >= 4 && data[0] == 'R' && data[1] == 'I'
                    && data[2] == 'F' && data[3] == 'F') {
                offset = 44;
            }

        }

        long start = System.currentTimeMillis();

        long finish = 0;

        try {

            while (true) {

                int copySize = 0;

                // A chunk that would reach or pass the end of data, or any copy without
                // simulation, takes all remaining bytes and ends the loop below.
                if (offset + onChunkSize < data.length && simulateSpeed) {
                    copySize = onChunkSize;
                } else {
                    copySize = data.length - offset;
                }

                System.arraycopy(data, offset, buffer, 0, copySize);

                total += copySize;

                offset = offset + copySize;

                // Checked after copying but before delivery, so a stop() drops the chunk just
                // copied, while onRecordStopped is still sent.
                if (!recording) {
                    break;
                }

                if (listener != null) {
                    listener.onBufferReceived(buffer, copySize);
                }

                long interval = System.currentTimeMillis();

                if (copySize == onChunkSize && simulateSpeed) {

                    // run is the milliseconds of audio delivered so far. For example, 9600 bytes
                    // at 16000 Hz is 300 ms, so if 120 ms have passed the thread sleeps 180 ms.
                    long run = total
                            / (sampleRate.getValue() * audioChannel * audioEncoding / 1000);

                    if (run - (interval - start) > 0) {
                        Thread.sleep(total
                                / (sampleRate.getValue() * audioChannel * audioEncoding
                                / 1000) - (interval - start));
                    }

                }

                // A short final chunk, or the single full copy, means the data is used up.
                if (copySize != onChunkSize || !simulateSpeed) {
                    finish = System.currentTimeMillis();
                    recording = false;

                    break;
                }

            }

            Log.i(TAG, "tital cost time:" + (finish - start)
                    + ", totalFeedSize = " + total + " , dataSize = "
                    + data.length);

            if (listener != null) {
                listener.onRecordStopped();
            }

        } catch (Exception e) {
            listener.onException(new RuntimeException("模拟录音异常停止"));
            e.printStackTrace();
        }

    }

    public static IAudioRecord create(SpeechParams params){
        return new MockAudioRecord(params);
    }

	@Override
	public int calcAudioSize(int milSeconds) {
		// Bytes for milSeconds of audio; for example, 500 ms at 16000 Hz gives 16000 bytes.
		return (int) ((audioChannel * sampleRate.getValue()
				* audioEncoding * milSeconds / 1000));
	}

	@Override
	public void cancel() {
		this.stop();
	}

	@Override
	public int getAudioChannel() {
		return audioChannel;
	}

	@Override
	public int getAudioEncoding() {
		return audioEncoding;
	}

	@Override
	public AISampleRate getSampleRate() {
		return sampleRate;
	}

	@Override
	public boolean isRecording() {
		return recording;
	}

	@Override
	public void setAIRecordListener(AIRecordListener recordListener) {
		this.listener = recordListener;
	}

	@Override
	public synchronized boolean start() {
		try {
			
			// The listener hears onRecordStarted before the flag is set and before the feeder
			// thread begins.
			if (listener != null) {
                listener.onRecordStarted();
            }
      
			recording = true;
			// Each call starts a new thread that replays data from its beginning, because the
			// offset lives inside feedAudio.
			new Thread() {
    			public final void run() {
    				Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
    				feedAudio();
    			};
    		}.start();
			
    		return true;
		} catch (Exception e) {
			return false;
		}
		
	}

	@Override
	public void stop() {
		// Only clears the flag; the feeding thread notices it after its current sleep, at the next
		// chunk.
		recording = false;
	}
}
