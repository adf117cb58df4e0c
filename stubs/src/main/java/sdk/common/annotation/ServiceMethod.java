// Stand-in for the HMS ML keep-marker annotation, which stops shrinking of the classes and members
// it marks. The project names it in three packages; all point here.
package sdk.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface ServiceMethod {
}
