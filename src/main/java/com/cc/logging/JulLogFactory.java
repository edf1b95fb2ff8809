/*
 * Backs each ILog with the java.util.logging Logger named after the class's full name, looked up
 * once per getLog call.
 */
package com.cc.logging;

import java.util.logging.Logger;

public class JulLogFactory implements ILogFactory {

	@Override
	public ILog getLog(Class<?> clazz) {
		final Logger logger = Logger.getLogger(clazz.getName());
		return new ILog() {
			@Override
			public void info(String message) {
				logger.info(message);
			}
		};
	}

}
