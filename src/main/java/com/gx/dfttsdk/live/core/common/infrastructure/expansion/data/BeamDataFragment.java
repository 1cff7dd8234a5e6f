/*
 * Empty fragment base whose only effect is to name BeamDataPresenter as its required presenter
 * through RequiresPresenter.
 */
package com.gx.dfttsdk.live.core.common.infrastructure.expansion.data;

import com.gx.dfttsdk.live.core.common.infrastructure.bijection.BeamFragment;
import com.gx.dfttsdk.live.core.common.infrastructure.bijection.RequiresPresenter;

@RequiresPresenter(BeamDataPresenter.class)
public class BeamDataFragment<T, M> extends BeamFragment<T> {


}
