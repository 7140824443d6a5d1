/*
 * Stand-in for org.simple:androideventbus, which no registry here serves: the annotation that marks
 * a method as receiving the events posted under its tag. Every subscriber in the app names its tag.
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /** Events posted under this tag, whose type fits the method's single parameter, reach the method. */
    String tag();
}
