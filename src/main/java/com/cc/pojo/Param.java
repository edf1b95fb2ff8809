/*
 * Pairs a value to bind with its ParamType; the constant names equal the simple class names that
 * BuilderUtil derives.
 */
package com.cc.pojo;

public class Param {

	public enum ParamType {
		BigDecimal, Integer, Long, String, Date
	}

	public ParamType paramType;
	public Object paramValue;

	public Param(ParamType paramType, Object paramValue) {
		this.paramType = paramType;
		this.paramValue = paramValue;
	}

}
