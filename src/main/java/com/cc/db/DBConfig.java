/*
 * Process-wide mutable settings: the connection factory starts null until a caller assigns one,
 * and logging defaults to java.util.logging.
 */
package com.cc.db;

import com.cc.db.connection.IConnectionFactory;
import com.cc.logging.ILogFactory;
import com.cc.logging.JulLogFactory;

public class DBConfig {

	public static IConnectionFactory connectionFactory;

	public static ILogFactory logFactory = new JulLogFactory();

}
