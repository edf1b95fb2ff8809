package com.cc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface Parameters {

	/** The types of the SQL's ? parameters, in order: BigDecimal, Integer, Long, String or java.util.Date. */
	Class<?>[] objects();

}
