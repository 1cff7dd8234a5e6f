/*
 * Callback told when a news entity is selected or removed, and given that entity.
 */
package com.cyralin.eastfirst.business.newsdetail.view.callback;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;

public interface NewsEntityCallback {
    void onEntitySelected(NewsEntity entity);

    void onEntityRemoved(NewsEntity entity);
}
