/*
 * Template for queries: execute prepares the SQL from getSqlString, lets the subclass bind
 * parameters, runs the query and hands the ResultSet to retrieveResult. The statement is closed in
 * finally even on failure, which also closes the result set, so retrieveResult must read every row
 * before returning.
 */
package com.cc.db.statement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class SelectSqlStatement implements DBStatement {

	protected abstract String getSqlString();

	protected abstract void setParameters(PreparedStatement prStmt) throws SQLException;

	protected abstract void retrieveResult(ResultSet rs) throws SQLException;

	@Override
	public void execute(Connection connection) throws SQLException {
		PreparedStatement prStmt = connection.prepareStatement(getSqlString());
		try {
			setParameters(prStmt);
			retrieveResult(prStmt.executeQuery());
		} finally {
			prStmt.close();
		}
	}

}
