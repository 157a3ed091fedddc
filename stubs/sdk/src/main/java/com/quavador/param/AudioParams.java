// Stand-in for the speech SDK's audio parameters (the in-tree com.quavador SDK ships without its
// core): 16 kHz audio unless set otherwise.
package com.quavador.param;

import com.quavador.AISampleRate;
import com.quavador.common.JSONUtil;

import org.json.JSONObject;

public class AudioParams {
    private String audioType = "wav";
    private AISampleRate sampleRate = AISampleRate.SAMPLE_RATE_16K;
    private int quality = 8;
    private int complexity = 2;
    private String compress = "raw";

    public String getAudioType() {
        return audioType;
    }

    public AISampleRate getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(AISampleRate sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getComplexity() {
        return complexity;
    }

    public void setComplexity(int complexity) {
        this.complexity = complexity;
    }

    public String getCompress() {
        return compress;
    }

    public void setCompress(String compress) {
        this.compress = compress;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        JSONUtil.putQuietly(json, "audioType", audioType);
        JSONUtil.putQuietly(json, "sampleRate", sampleRate.getValue());
        JSONUtil.putQuietly(json, "quality", quality);
        JSONUtil.putQuietly(json, "complexity", complexity);
        JSONUtil.putQuietly(json, "compress", compress);
        return json;
    }
}
