/*
 * Runs a group of statements as one unit of work on every connection the factory returns. It
 * commits connection by connection and closes all of the connections at the end.
 */
package com.cc.db;

import com.cc.db.connection.IConnectionFactory;
import com.cc.db.statement.DBStatement;
import com.cc.db.util.DbStatementLogUtil;
import com.cc.logging.ILog;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DBExecutor {

	private static final ILog LOG = DBConfig.logFactory.getLog(DBExecutor.class);

	private IConnectionFactory factory;

	public DBExecutor(IConnectionFactory factory) {
		this.factory = factory;
	}

	public void execute(DBStatement statement) throws SQLException {
		this.execute(new DBStatement[] { statement });
	}

	public void execute(DBStatement[] statements) throws SQLException {
		// Starts as an empty list so the finally loop has nothing to close if getConnections
		// throws.
		List<Connection> connections = new ArrayList<Connection>();

		DbStatementLogUtil.printDBStatementClassesInTransaction(LOG, statements);
		Connection connection = null;
		try {
			connections = factory.getConnections();
			for (int j = 0; j < connections.size(); j++) {
				connection = connections.get(j);
				System.out.println("Connection: "+ connection.toString());
				connection.setAutoCommit(false);
				for (int i = 0; i < statements.length; i++) {
					statements[i].execute(connection);
				}

				// Each connection commits before the next one runs, so a failure on a later
				// connection rolls back only that connection while earlier commits stand.
				connection.commit();
				System.out.println("Commit!");
				System.out.println();
			}
		} catch (Exception e) {
			// The variable holds the last connection fetched, and it is null only if no connection
			// was taken yet.
			if (connection != null) {
				connection.rollback();
			}
			System.out.println("RollBack!!!");
			throw e;
		} finally {
			for (int j = 0; j < connections.size(); j++) {
				connection = connections.get(j);
				if (connection != null) {
					connection.close();
				}
			}
		}
	}

}
