/*
 * Callback for an ad action, handing over an action code, the ad's id and its TaoBaoAdInfo.
 */
package com.cyralin.eastfirst.business.ad.listener;

import com.cyralin.eastfirst.common.domain.model.ImageNewsBean;

public interface AdActionListener {
    /**
     * 广告的动作回调
     */
    void onAdAction(int action, String advId, ImageNewsBean.TaoBaoAdInfo taoBaoAdInfo);
}
