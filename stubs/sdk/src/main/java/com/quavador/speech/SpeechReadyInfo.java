// Stand-in for the speech SDK's readiness notice (the in-tree com.quavador SDK ships without its
// core). No engine here gets ready, so none is made.
package com.quavador.speech;

public class SpeechReadyInfo {
}
