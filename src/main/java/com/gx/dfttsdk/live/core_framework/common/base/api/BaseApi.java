package com.gx.dfttsdk.live.core_framework.common.base.api;

import com.gx.dfttsdk.live.core_framework.model.base.BaseModel;

/**
 * Base of the SDK's web API facades: one shared instance per facade (see BaseModel).
 */
public abstract class BaseApi extends BaseModel {
}
