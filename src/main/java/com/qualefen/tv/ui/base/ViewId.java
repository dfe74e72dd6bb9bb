/*
 * Marks a view field for InjectView; value is the view id, and 0 means the R.id with the field's
 * name.
 */
package com.qualefen.tv.ui.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ViewId {

    public int value() default 0;
}
