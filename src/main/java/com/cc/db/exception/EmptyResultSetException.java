/*
 * Checked exception signalling that a select returned no rows.
 */
package com.cc.db.exception;

public class EmptyResultSetException extends Exception{

	private static final long serialVersionUID = -4467787219995404880L;

}
