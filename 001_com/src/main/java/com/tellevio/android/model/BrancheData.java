/*
 * Holds three independent lists of BrancheSingle entries, named single, union and suit. The
 * accessors return and store the same list references, with no copying or null checks.
 */
package com.tellevio.android.model;

import java.util.List;

public class BrancheData {
	private List<BrancheSingle> single;
	private List<BrancheSingle> union;
	private List<BrancheSingle> suit;
	public List<BrancheSingle> getSingle() {
		return single;
	}
	public void setSingle(List<BrancheSingle> single) {
		this.single = single;
	}
	public List<BrancheSingle> getUnion() {
		return union;
	}
	public void setUnion(List<BrancheSingle> union) {
		this.union = union;
	}
	public List<BrancheSingle> getSuit() {
		return suit;
	}
	public void setSuit(List<BrancheSingle> suit) {
		this.suit = suit;
	}
}
