/*
 * Marks a ListView field for InjectView: lvid is the view id (0 means the R.id named like the
 * field), and headerView and footerView list layout ids that are inflated and added in order.
 */
package com.qualefen.tv.ui.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ListViewId {

    public int lvid() default 0;

    public int[] headerView() default {};

    public int[] footerView() default {};

}
