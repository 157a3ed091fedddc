/*
 * One score line of a review summary: a name, a float score, and whether this line is the overall
 * score. Defaults are null, 0 and false.
 */
package com.tellevio.android.model;

import java.io.Serializable;

/**
 * 点评分项得分：main 为 true 的是总分，其余为各分项
 */
public class PlaceCmtScore implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private float score;
	private boolean main;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public boolean isMain() {
		return main;
	}

	public void setMain(boolean main) {
		this.main = main;
	}
}
