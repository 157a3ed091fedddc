// Stand-in for the speech SDK's sample rates (the in-tree com.quavador SDK ships without its core).
package com.quavador;

public enum AISampleRate {
    SAMPLE_RATE_8K(8000), SAMPLE_RATE_16K(16000);

    private final int value;

    AISampleRate(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The rate of that many hertz; 16 kHz for any other value. */
    public static AISampleRate toAISampleRate(int value) {
        for (AISampleRate rate : values()) {
            if (rate.value == value) {
                return rate;
            }
        }
        return SAMPLE_RATE_16K;
    }
}
