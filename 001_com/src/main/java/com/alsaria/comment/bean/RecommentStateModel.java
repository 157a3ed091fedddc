/*
 * Deprecated holder for paged recommendation state: a page number starting at 1, a last-page flag
 * and the loaded list. Each getter logs its value at warn level before returning it.
 */
package com.alsaria.comment.bean;

import com.alsaria.android.comment.pbc.bean.RecommentData;
import com.alsaria.android.foundation.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐微评页面的数据类
 */
@Deprecated
public class RecommentStateModel {

    private int page = 1;
    private boolean isLastPage;
    private List<RecommentData> recommentList = new ArrayList<>();

    public int getPage() {
        AppLogger.logWarnWithTag("myTag", "state page = " + page);
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isLastPage() {
        AppLogger.logWarnWithTag("myTag", "state isLastPage = " + isLastPage);
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    /**
     * Returns the stored list itself, so edits made by callers change this state. After
     * setRecommentList(null), this getter throws on size().
     */
    public List<RecommentData> getRecommentList() {
        AppLogger.logWarnWithTag("myTag", "state recomment size = " + recommentList.size());
        return recommentList;
    }

    public void setRecommentList(List<RecommentData> recommentList) {
        this.recommentList = recommentList;
    }
}
