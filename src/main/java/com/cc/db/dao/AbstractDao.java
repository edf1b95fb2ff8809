/*
 * Base for data access classes: each execute builds a new DBExecutor on the stored factory and
 * runs one statement through it.
 */
package com.cc.db.dao;

import com.cc.db.DBExecutor;
import com.cc.db.connection.IConnectionFactory;
import com.cc.db.statement.DBStatement;

import java.sql.SQLException;

public abstract class AbstractDao {

	private IConnectionFactory factory;

	public AbstractDao(IConnectionFactory factory) {
		this.factory = factory;
	}

	public void execute(DBStatement statement) throws SQLException {
		new DBExecutor(this.factory).execute(statement);
	}

}
