/*
 * Empty abstract subclass of BaseModel, adding no members of its own.
 */
package com.gx.dfttsdk.live.core_framework.common.model.base;

import com.gx.dfttsdk.live.core_framework.model.base.BaseModel;

public abstract class CommonBase extends BaseModel {
}
