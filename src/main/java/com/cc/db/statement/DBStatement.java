/*
 * One unit of database work, run on a connection that the caller opens and owns.
 */
package com.cc.db.statement;

import java.sql.Connection;
import java.sql.SQLException;

public interface DBStatement {

	void execute(Connection connection) throws SQLException;

}
