package com.gx.dfttsdk.live.core.common.infrastructure.expansion.data;

import com.gx.dfttsdk.live.core.common.infrastructure.bijection.RequiresPresenter;
import com.gx.dfttsdk.live.core.common.infrastructure.expansion.BeamBaseActivity;

/**
 * Both callbacks do nothing by default. Override them to receive values emitted through
 * BeamDataPresenter.
 */
@RequiresPresenter(BeamDataPresenter.class)
public class BeamDataActivity<T extends BeamDataPresenter, M> extends BeamBaseActivity<T> {

    /**
     * Data Received Callback
     *
     * @param data received data
     */
    public void onDataReceived(M data) {

    }

    /**
     * Data Error Callback
     *
     * @param e error throw
     */
    public void onDataError(Throwable e) {

    }

}
