/*
 * Marker annotation for method parameters with no members; source retention means it is discarded
 * at compile time and cannot be read through reflection.
 */
package com.jk.inventory.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)//注解使用范围，源码时期
@Target(ElementType.PARAMETER)//作用目标，参数
public @interface AdTypeAnnotation {

}
