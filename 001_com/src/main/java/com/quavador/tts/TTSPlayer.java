/*
 * Speaks a text by splitting it into short pieces at punctuation and sending each piece to
 * AIResEngine as a separate synthesis request. startTTS sets the params, the type ("native" or
 * "cloud"), the chunk size and the text buffer, then requests the first chunk. Engine callbacks
 * arrive through engineListener. Non-final results append audio bytes to audioBuffer, and the
 * final result hands that audio to TTSAudioOutput and the save file, clears the buffer, and
 * requests the next chunk unless the player is paused. When no text is left, finish marks the run
 * finished and, for native type, rewrites the saved file's header sizes. mState and the waiting
 * flag together gate pause, resume and stop.
 */
package com.quavador.tts;

import android.content.Context;
import android.os.Handler;

import com.quavador.AIEngineConfig;
import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.client.AIResEngine;
import com.quavador.common.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TTSPlayer {

    /**
     * Null when the player is built with tell false. Audio then goes only to the save file and the
     * listener.
     */
    TTSAudioOutput output;
    TTSPlayerListener listener;
    FileOutputStream saveStream;

    String savePath;
    /**
     * Text not yet sent to the engine; nextChunk removes characters from its front as it cuts
     * chunks.
     */
    StringBuffer textBuffer = new StringBuffer();
    /**
     * Chooses header stripping, chunk size, resume behaviour and header patching on finish; other
     * values fall through all of these branches.
     */
    String ttsType = "native";
    private Matcher punctuationMatcher;
    /**
     * ASCII and full-width punctuation at which a chunk may end.
     */
    private String punctuationRegex = "[`~!@#$%^&*()+=|{}\':;\',\\[\\].<>/?~" +
            "！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
    private Pattern punctuationPattern = Pattern.compile(punctuationRegex);
    /**
     * Reused for every chunk: nextChunk empties it first and returns this same object.
     */
    private StringBuffer outputBuffer = new StringBuffer();
    /**
     * Target chunk length in characters. startTTS sets 50 for cloud and 10 for anything else.
     */
    private int chunkSize = 10;


    /**
     * Set to the inverse of the last playNextChunk argument. While it is true, a final engine
     * result does not request the next chunk, which is how pause holds playback between chunks.
     */
    boolean waiting = false;
    /**
     * Set right after the first chunk is requested. The next non-final result keeps its native
     * bytes whole and starts output playback once.
     */
    boolean flushPending = false;
    private boolean finished = false;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the constructor must
     * run on a thread that has one.
     */
    private Handler handler = new Handler();
    private AIResEngine engine;
    private TTSParams params;
    private String refText;
    /**
     * Audio of the chunk currently being synthesized, reset after each final result.
     */
    ByteArrayOutputStream audioBuffer = new ByteArrayOutputStream();

    public PlayerState mState = STOPED;
    private String TAG = TTSPlayer.class.getName();

    public TTSPlayer(Context context, AIEngineConfig config) {
        this(context, config, true);
    }

    public TTSPlayer(Context context, AIEngineConfig config, boolean tell) {
        if (engine == null) {
            engine = new AIResEngine(this.engineListener, config);
        }
        if (tell) {
            output = new TTSAudioOutput(context, this, handler);
        }

    }

    /**
     * Cuts the next request text from the front of textBuffer into outputBuffer. Each punctuation
     * mark found ends a piece that moves to the output, until the output reaches chunkSize. A mark
     * more than 1.5 × chunkSize in takes just chunkSize characters instead. Example with chunkSize
     * 10 and "Hi, there. How are you": "Hi," (3 characters) then " there." (7) give "Hi, there."
     * of length 10, and the loop stops. Exceptions are printed and the partial output is returned.
     */
    private StringBuffer nextChunk() {
        outputBuffer.delete(0, outputBuffer.length());
        try {
            punctuationMatcher = punctuationPattern.matcher(textBuffer);
            while (punctuationMatcher.find()) {
                String s = null;
                int index = textBuffer.indexOf(punctuationMatcher.group());
                if (textBuffer.length() - 1 > index) {
                    if (index > (1.5 * chunkSize)) {
                        s = textBuffer.substring(0, chunkSize);
                        textBuffer.delete(0, chunkSize);
                    } else {
                        s = textBuffer.substring(0, index + 1);
                        textBuffer.delete(0, index + 1);
                    }
                } else if (textBuffer.length() > 0) {
                    s = textBuffer.substring(0, textBuffer.length());
                    textBuffer.delete(0, textBuffer.length());
                }

                if (s == null) {
                    continue;
                }
                // Re-bound after each cut because textBuffer has shrunk; the next find starts
                // again at its new front.
                punctuationMatcher.reset(textBuffer);
                outputBuffer.append(s);
                if (outputBuffer.length() >= chunkSize) {
                    break;
                }
            }

            // With no usable punctuation left, a remainder shorter than chunkSize is taken whole.
            // Otherwise exactly chunkSize characters are cut, so a chunk can end mid-word.
            if (outputBuffer.length() < chunkSize) {

                if (textBuffer.length() < chunkSize) {
                    outputBuffer.append(textBuffer);
                    textBuffer.delete(0, textBuffer.length());
                } else {
                    if (textBuffer.length() == 0) {
                        return outputBuffer;
                    } else if (textBuffer.length() >= chunkSize) {
                        outputBuffer.append(textBuffer.substring(0, chunkSize));
                        textBuffer.delete(0, chunkSize);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputBuffer;
    }


    /**
     * With play true, sends the next chunk to the engine, or calls finish when no text is left or
     * there is no engine. In every case waiting ends as the inverse of play, so
     * playNextChunk(false) only marks the player as holding.
     */
    private void playNextChunk(boolean play) {
        if (play) {
            String s = nextChunk().toString();

            if (s.length() == 0) {
                finish();
            } else {

                if (engine == null) {
                    finish();
                    return;
                } else {
                    // params comes from startTTS, and its ref text is overwritten with each chunk.
                    // After a run it holds the last chunk, not the full text.
                    params.setRefText(s);
                    engine.start(params);
                    Log.i(TAG, s);
                }
            }
        }
        waiting = !play;
    }


    private void closeSaveStream() {
        try {
            if (saveStream != null) {
                saveStream.close();
                saveStream = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void appendAudio(byte[] buffer) {
        if (audioBuffer != null) {
            audioBuffer.write(buffer, 0, buffer.length);
        }
    }

    /**
     * Empties the remaining text and sets finished for isLast. With a save path, native type has
     * the saved file's header sizes rewritten before the stream closes; cloud type only closes the
     * stream.
     */
    private void finish() {
        if (textBuffer != null) {
            textBuffer.delete(0, textBuffer.length());
        }

        playNextChunk(false);

        finished = true;
        if (savePath != null) {
            try {
                if ("native".equals(ttsType)) {
                    fixWavHeader();
                } else if ("cloud".equals(ttsType)) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeSaveStream();

            }
        }
    }

    // Patches the RIFF chunk size and the data chunk size in the saved WAV header
    private synchronized void fixWavHeader() {
        if (savePath != null) {
            RandomAccessFile randomFile = null;
            try {
                randomFile = new RandomAccessFile(
                        savePath, "rw");
                try {
                    // RandomAccessFile.writeInt is big-endian, so Integer.reverseBytes stores the
                    // sizes little-endian. Example: for a 1,044-byte file, offset 4 gets 1,036 and
                    // offset 40 gets 1,000.
                    int totalSize = (int) randomFile.length();
                    randomFile.seek(4);
                    randomFile.writeInt(Integer.reverseBytes(totalSize - 8));

                    randomFile.seek(40);
                    randomFile.writeInt(Integer.reverseBytes(totalSize - 44));
                } catch (Exception e) {

                } finally {
                    try {
                        randomFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Bridges engine callbacks to the player. Each one is passed on to listener when it is set;
     * onResults passes it on only after the player has handled the audio.
     */
    private TTSListener engineListener = new TTSListener() {

        @Override
        public final void onError(AIError error) {
            if (listener != null) {
                listener.onError(error);
            }
        }

        @Override
        public final void onInit(int status) {
            if (listener != null) {
                listener.onInit(status);
            }
        }

        @Override
        public final void onResults(AIResult results) {
            // After stopTTS or releaseTTS, results are only passed on to the listener, not
            // buffered or played.
            if (mState != STOPED) {
                if (textBuffer != null) {

                    if (results.isLast()) {

                        if (output != null) {
                            // Before playback, a leading 44-byte header is dropped when the first
                            // four bytes match the signature checked here. Data that is shorter or
                            // unmarked is written unchanged.
                            byte[] b = audioBuffer.toByteArray();
                            if (b.length > 44) {
                                if (b[0] == 82 && b[1] == 73 && b[2] == 70 && b[3] == 70) {

                                    byte[] buffer = new byte[b.length - 44];
                                    System.arraycopy(b, 44, buffer, 0, buffer.length);
                                    output.write(buffer);
                                } else {
                                    if (b.length > 0) {
                                        output.write(b);
                                    }
                                }
                            } else {
                                if (b.length > 0) {
                                    output.write(b);
                                }
                            }

                        }
                        // The save stream opens in append mode on first use and stays open across
                        // chunks until finish, stopTTS or releaseTTS closes it. Each chunk's
                        // buffered bytes, not the header-stripped copy sent to output, are added
                        // after the previous chunk's.
                        if (savePath != null) {
                            if (savePath != null && saveStream == null) {
                                File file = new File(savePath);
                                try {
                                    saveStream = new FileOutputStream(file, true);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (saveStream != null) {
                                try {
                                    saveStream.write(audioBuffer.toByteArray());
                                    saveStream.flush();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        try {
                            // Cleared only after both the output and the save file have taken the
                            // chunk's audio.
                            audioBuffer.reset();
                            audioBuffer.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Moves on to the next chunk unless pauseTTS has set waiting; continueTTS
                        // restarts the chain.
                        playNextChunk((!waiting));
                    } else {

                        if ("native".equals(ttsType)) {
                            // While flushPending is set, native bytes are kept whole, header
                            // included. Later results lose a leading 44-byte header when the
                            // signature matches, so only one header enters the buffered stream.
                            if (flushPending) {
                                byte[] b = (byte[]) results.getResultObject();
                                if (b.length > 0) {
                                    appendAudio(b);
                                }
                            } else {
                                byte[] b = (byte[]) results.getResultObject();
                                if (b.length > 44) {
                                    if (b[0] == 82 && b[1] == 73 && b[2] == 70 && b[3] == 70) {

                                        byte[] buffer = new byte[b.length - 44];
                                        System.arraycopy(b, 44, buffer, 0, buffer.length);
                                        appendAudio(buffer);
                                    } else {
                                        if (b.length > 0) {
                                            appendAudio(b);
                                        }
                                    }
                                } else {
                                    if (b.length > 0) {
                                        appendAudio(b);
                                    }
                                }
                            }

                        } else if ("cloud".equals(ttsType)) {
                            // Cloud audio is appended unchanged, without any header check.
                            byte[] b = (byte[]) results.getResultObject();
                            if (b.length > 0) {
                                appendAudio(b);
                            }
                        }


                        // Playback starts once, on the first non-final result after startTTS, and
                        // the flag is cleared.
                        if (flushPending) {
                            flushPending = false;
                            if (output != null) {
                                output.play();
                            }
                        }


                    }
                }
            }
            if (listener != null) {
                listener.onResults(results);
            }
        }

    };


    /**
     * Acts only in PAUSE. Native type requests the next chunk and resumes only when the output's
     * play state is not 1. Cloud type always does both, and with no output it only requests the
     * chunk.
     */
    public void continueTTS() {
        if (mState == PAUSE) {
            mState = IDLE;

            if (output != null) {
                if ("native".equals(ttsType)) {
                    if (output.getPlayState() != 1) {
                        playNextChunk(true);
                        output.resume();
                    }
                } else if ("cloud".equals(ttsType)) {
                    playNextChunk(true);
                    output.resume();
                }
            } else {

                playNextChunk(true);
            }
        }
    }

    public PlayerState getState() {
        return mState;
    }

    public boolean isLast() {
        return finished;
    }

    /**
     * Only from IDLE. It sets waiting, so the chunk already in flight completes but no further
     * chunk is requested, then pauses the output.
     */
    public void pauseTTS() {

        if (mState == IDLE) {
            playNextChunk(false);
            mState = PAUSE;

            if (output != null) {
                output.pause();
            }
        }
    }

    /**
     * Runs in any state and frees the output and the engine. Unlike stopTTS, it neither cancels
     * the engine request nor resets audioBuffer.
     */
    public void releaseTTS() {
        mState = STOPED;

        if (textBuffer != null) {
            textBuffer.delete(0, textBuffer.length());
        }


        playNextChunk(false);

        waiting = false;
        closeSaveStream();
        if (output != null) {
            output.release();
        }

        if (engine != null) {
            Log.i(TAG, "engine release in TTSPlayer");
            engine.release();
        }
    }

    /**
     * Read when a final result arrives and again in finish; null turns off both saving and header
     * patching.
     */
    public void setSavePath(String filePath) {
        this.savePath = filePath;
    }

    /**
     * Also hands the listener to the output, if there is one; a later call replaces both.
     */
    public void setTTSPlayerListener(TTSPlayerListener listener) {
        this.listener = listener;
        if (output != null) {
            output.setListener(this.listener);
        }
    }

    /**
     * @param params {@link TTSParams}
     */
    public void startTTS(TTSParams params) {

        // Resets the text, type, chunk size, finished flag and state, then requests the first
        // chunk; flushPending is set only after that request. A null ref text throws when the
        // StringBuffer is built.
        this.params = params;
        this.ttsType = params.getType();
        this.refText = params.getRefText();

        textBuffer = new StringBuffer(refText);

        if (output != null) {
            output.setType(ttsType);
        }

        if ("cloud".equals(ttsType)) {
            chunkSize = 50;
        } else {
            chunkSize = 10;
        }

        finished = false;

        mState = IDLE;

        playNextChunk(true);
        flushPending = true;

    }

    /**
     * Cancels the engine request, discards buffered audio, closes the save file without rewriting
     * its header, and stops the output. It does nothing when already STOPED.
     */
    public void stopTTS() {
        if (mState != STOPED) {
            mState = STOPED;
            if (engine != null) {
                engine.cancel();
            }
            playNextChunk(false);
            audioBuffer.reset();
            closeSaveStream();

            if (output != null) {
                output.stop();

            }
        }
    }

    /**
     * STOPED is also the starting state, so engine results are not buffered until startTTS.
     */
    enum PlayerState{
        IDLE,PAUSE,STOPED
    }

    public static final PlayerState IDLE = PlayerState.IDLE;
    public static final PlayerState PAUSE = PlayerState.PAUSE;
    public static final PlayerState STOPED = PlayerState.STOPED;
}
