/*
 * Logs one info line with the simple class names of the statements in array order, such as
 * "Statements in transaction: PojoUpdate PojoSelect".
 */
package com.cc.db.util;

import com.cc.db.statement.DBStatement;
import com.cc.logging.ILog;

public class DbStatementLogUtil {

	public static void printDBStatementClassesInTransaction(ILog log, DBStatement[] statements) {
		StringBuilder message = new StringBuilder("Statements in transaction:");
		for (DBStatement statement : statements) {
			message.append(' ').append(statement.getClass().getSimpleName());
		}
		log.info(message.toString());
	}

}
