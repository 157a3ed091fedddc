/*
 * Shared constants for the SDK. They cover JSON key names and values for request settings, such as
 * key names, cloud or native type and resource names. There are numeric mode codes for voiceprint
 * and custom recognition, operation result codes, style and TTS language codes, and the intent
 * action and package strings.
 */
package com.quavador.common;

/**
 * Constant
 */
public class AIConstant {

    public static final String RESULT_KEY="result";

    public static final String APK_NICK_NAME = "quavador_aiservice.imy";
    public final static int VOICE_RECOGNITION_REQUEST_CODE = 1234;

    /**
     * Operation result codes: zero means success and minus one means failure.
     */
    public static final int OPT_SUCCESS = 0;
    public static final int OPT_FAILED = -1;

    public static final String APP_KEY = "appkey";
    public static final String SECRECT_KEY = "secrectkey";
    /**
     * These match the literals passed to setType by CloudASRParams ("cloud") and LocalSVParams
     * ("native").
     */
    public static final String TYPE_CLOUD = "cloud";
    public static final String TYPE_NATIVE = "native";

    /**
     * "res" is the same key BaseRequestParams.setRes writes, and CloudASRParams defaults its
     * resource to the "comm" value.
     */
    public static final String RES_KEY = "res";
    public static final String RES_KEY_ASSIST = "assist";
    public static final String RES_KEY_WEATHER = "weather";
    public static final String RES_KEY_SMS = "sms";
    public static final String RES_KEY_COMM = "comm";

    /**
     * Values for svMode in LocalSVParams; setSVModeAndSpkModelFile accepts only TRAIN and DETECT.
     */
    public static final int SV_MODE_TRAIN = 0;
    public static final int SV_MODE_GENERATE = 1;
    public static final int SV_MODE_DETECT = 2;
    public static final int CUSTOMASR_MODE_GENERATE = 0;
    public static final int CUSTOMASR_MODE_ASR = 1;

    /**
     * Values for the attachUrl field; CloudASRParams defaults it to 0, matching
     * EXCLUDE_ATTACH_URL.
     */
    public static final int EXCLUDE_ATTACH_URL = 0;
    public static final int INCLUDE_ATTACH_URL = 1;

    public static final String SEMANTICS_SERVER = "http://s.api.semantics.example/bayes";

    public static final int STYLE_DARK = 0;
    public static final int STYLE_LIGHT = 1;

    // QUAVADOR SERVICE NAME
    public static final String INTENT_ACTION_BIND_AIENGINE_SERVICE = "quavador.intent.action.bindQuavaDorService";

    public static final int CN_TTS = 0;
    public static final int EN_TTS = 1;


    public static final String ACTION_VOICE_INPUT = "com.quavador.action.voiceinput";

    public static int AIENGINE_MESSAGE_TYPE_JSON = 1;
    public static int AIENGINE_MESSAGE_TYPE_BIN = 2;

    public static final String AISERVER_PACKAGE = "com.quavador.aiserver";
}
