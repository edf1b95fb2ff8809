/*
 * Minimal logging sink with a single info-level method, used through ILogFactory.
 */
package com.cc.logging;

public interface ILog {

	void info(String message);

}
