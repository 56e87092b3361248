/*
 * Stand-in for afinal's view-injection annotation (afinal is served by no registry).
 * Only the members that the app uses.
 */
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    /** the view's id */
    int id();

    /** name of a method of the activity taking a View, called on click */
    String click() default "";
}
