// Stand-in for WMRouter's @RouterService (com.sankuai.waimai.router, served by no registry):
// marks a class as an implementation of the given service interfaces. The build lists every
// compiled class carrying it in META-INF/router/services (see pom.xml), which Router reads.
package com.sankuai.waimai.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouterService {

    Class<?>[] interfaces();

    String[] key() default {};
}
