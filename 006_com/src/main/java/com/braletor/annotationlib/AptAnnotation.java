package com.braletor.annotationlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names a class (such as a channel's WXEntryActivity) that the build generates for the annotated one; read by no code at run time. */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface AptAnnotation {
    String className();

    String classPath();

    String superClassName();

    String superClassPath();
}
