// Stands in for xUtils 2's @ViewInject: ViewUtils.inject sets the field to findViewById(value).
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.*;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value();
}
