/*
 * Runtime-retained marker annotation; EventBusHelper.register registers only objects whose class
 * carries it.
 */
package eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.ANNOTATION_TYPE})
public @interface EventSubscriber {
}
