/*
 * Supplies the JDBC connections that a DBExecutor runs statements on, one list per call.
 */
package com.cc.db.connection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public interface IConnectionFactory {

	List<Connection> getConnections() throws SQLException;

}
