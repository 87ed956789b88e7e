/*
 * Stand-in for xUtils 2's @OnClick (com.lidroid.xutils), which no registry serves:
 * ViewUtils.inject binds the annotated method, called with the View, as the click listener of each id.
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}
