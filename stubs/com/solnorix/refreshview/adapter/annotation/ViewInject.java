// Stand-in for the host library's com.solnorix.refreshview.adapter.annotation.ViewInject: marks a holder field with its view id.
package com.solnorix.refreshview.adapter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int id();
}
