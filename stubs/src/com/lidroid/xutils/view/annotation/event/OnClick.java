// Stands in for xUtils 2's @OnClick: ViewUtils.inject makes the method (given the View) each id's click listener.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.*;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}
