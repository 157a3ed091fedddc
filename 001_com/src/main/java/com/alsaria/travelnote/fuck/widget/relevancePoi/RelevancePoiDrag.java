/*
 * Records one pick-and-drop: the source view, the floating copy, the picked fragments, the
 * finger's offset inside the touched item, and the target slot once dropped.
 */
package com.alsaria.travelnote.fuck.widget.relevancePoi;

import android.view.View;

import com.alsaria.travelnote.fuck.bean.fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个类是用来记录拖放操作信息, 每一个 抓-放 动作都会对应一个RelevancePoiDrag
 */
public class RelevancePoiDrag {
    public RelevancePoiView owner = null;
    public View anchorView = null;

    public int position = -1;

    public fragment pickedFragment = null;

    public List<fragment> pendingFragments = new ArrayList<>();

    public int offsetX = -1;
    public int offsetY = -1;
}
