/*
 * Template for data-changing SQL: execute prepares getSqlString, lets the subclass bind parameters
 * and calls executeUpdate, discarding the row count; the statement is closed in finally even when
 * a step throws.
 */
package com.cc.db.statement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class UpdateSqlStatement implements DBStatement {

	protected abstract String getSqlString();

	protected abstract void setParameters(PreparedStatement prStmt) throws SQLException;

	@Override
	public void execute(Connection connection) throws SQLException {
		PreparedStatement prStmt = connection.prepareStatement(getSqlString());
		try {
			setParameters(prStmt);
			prStmt.executeUpdate();
		} finally {
			prStmt.close();
		}
	}

}
