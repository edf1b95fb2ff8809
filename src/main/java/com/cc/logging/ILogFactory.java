/*
 * Creates an ILog for a given class, letting callers swap the logging backend.
 */
package com.cc.logging;

public interface ILogFactory {

	ILog getLog(Class<?> clazz);

}
