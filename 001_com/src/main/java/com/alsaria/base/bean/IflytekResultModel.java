/*
 * Nested result shape: each ws element holds a cw array, and each cw element carries its text in
 * w, so words sit three levels deep.
 */
package com.alsaria.base.bean;

public class IflytekResultModel {
    public boolean ls;
    public String sn;
    public ContainRecognizerWords[] ws;

    public static class ContainRecognizerWords {
        public RecognizerWord[] cw;
    }

    public static class RecognizerWord {
        public String w;
    }
}
