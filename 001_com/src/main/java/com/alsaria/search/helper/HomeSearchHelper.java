package com.alsaria.search.helper;

import com.alsaria.search.bean.HomeSearchAutoBean;

/**
 * Reports a click on a row of the home search's suggestions (source 0: a suggestion's title or
 * sub-word, 1: a product row) to the screen that shows them.
 */
public interface HomeSearchHelper {
    void reportClick(HomeSearchAutoBean bean, int source);
}
