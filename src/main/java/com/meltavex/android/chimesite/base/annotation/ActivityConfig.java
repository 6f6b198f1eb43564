/*
 * Runtime-retained annotation for activity classes; both switches default to true, so a screen
 * annotated without arguments gets swipe-back and a title bar.
 */
package com.meltavex.android.chimesite.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Per-screen settings that BaseActivity reads from the activity class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActivityConfig {
    boolean swipeBack() default true;

    boolean hasTitleBar() default true;
}
