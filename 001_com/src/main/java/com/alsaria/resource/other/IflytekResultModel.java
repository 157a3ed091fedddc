/*
 * Holds one recognition result as nested arrays: ws lists word entries, each entry's cw lists
 * candidates, and each candidate carries its text in w.
 */
package com.alsaria.resource.other;

import com.alsaria.base.util.ClassVerifier;

public class IflytekResultModel{
	public boolean ls;//是否最后一句
    public String sn;//句子序号

    public IflytekResultModel() {
		// 引用ClassVerifier，使其随本类加载
		if (ClassVerifier.PREVENT_VERIFY) {}
	}

    /**
     * Static nested classes, so they can be created without an IflytekResultModel instance.
     */
    public static class RecognizerWord {
		public String w;//词
	}

	public static class ContainRecognizerWords {

		public RecognizerWord[] cw;//候选词
		
	}

	public ContainRecognizerWords[] ws;//词列表

}
