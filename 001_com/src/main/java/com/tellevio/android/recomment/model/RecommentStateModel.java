/*
 * Keeps the paging state of a comment list: the current page, starting at 1, a last-page flag that
 * starts false, and the loaded records. Each getter logs its value through AppLogger on every
 * call.
 */
package com.tellevio.android.recomment.model;

import com.tellevio.android.model.RecommentData;
import com.alsaria.android.foundation.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class RecommentStateModel {

    private int page = 1;
    private boolean isLastPage;
    private List<RecommentData> recommentList = new ArrayList<RecommentData>();

    public int getPage() {
        AppLogger.log("myTag", "state page = " + page);
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isLastPage() {
        AppLogger.log("myTag", "state isLastPage = " + isLastPage);
        return isLastPage;
    }

    public void setIsLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public List<RecommentData> getRecommentList() {
        AppLogger.log("myTag", "state recomment size = " + recommentList.size());
        return recommentList;
    }

    /**
     * The list must not be null, because getRecommentList logs its size and would throw. The given
     * reference is stored, not copied.
     */
    public void setRecommentList(List<RecommentData> recommentList) {
        this.recommentList = recommentList;
    }

}
