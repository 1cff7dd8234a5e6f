/*
 * Runtime retention lets BeamPresenter.create read it by reflection, and @Inherited passes it on
 * to subclasses of an annotated screen class.
 */
package com.gx.dfttsdk.live.core.common.infrastructure.bijection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the presenter class a screen (BeamAppCompatActivity or BeamFragment) creates for itself.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequiresPresenter {
    Class<? extends BeamPresenter> value();
}
