/* Stand-in for DBFlow 3.x (not served by any registry): table annotation; the adapters are kept in source. */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Table {
    boolean allFields() default false;

    Class<?> database();
}
