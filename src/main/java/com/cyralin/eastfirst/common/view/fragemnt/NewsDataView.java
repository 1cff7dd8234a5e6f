/*
 * Callback contract for a view that is given a list of news entities or is told there are none.
 */
package com.cyralin.eastfirst.common.view.fragemnt;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

public interface NewsDataView {
    public void showNewsData(List<NewsEntity> listEntity);

    public void showNoData();
}
