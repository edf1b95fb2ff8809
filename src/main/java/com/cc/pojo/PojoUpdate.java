/*
 * Statement run through UpdateSqlStatement, built from a raw SQL string and an optional ordered
 * list of typed parameters that it binds into the prepared statement by position.
 */
package com.cc.pojo;

import com.cc.db.statement.UpdateSqlStatement;
import com.cc.db.util.DateUtil;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

public class PojoUpdate extends UpdateSqlStatement{

	private String sqlString;
	private List<Param> queryParams;
	
	public PojoUpdate(String sqlString,List<Param> params) {
		this.sqlString = sqlString;
		this.queryParams = params;
	}
	
	public PojoUpdate(String sqlString) {
		this.sqlString = sqlString;
	}
	
	@Override
	protected String getSqlString() {
		return this.sqlString;
	}

	@Override
	protected void setParameters(PreparedStatement prStmt) throws SQLException {
		if (this.queryParams != null) {
			// Placeholder i takes list entry i-1 because JDBC indexes start at 1.
			for (int i = 1; i <= this.queryParams.size(); i++) {
				Param param = this.queryParams.get(i - 1);
				// A null value is bound as SQL NULL before the type switch, so the casts below
				// never see null.
				if(param.paramValue == null) {
					prStmt.setNull(i, java.sql.Types.NULL);
				}else {
					// Each case casts the value to the Java type for paramType, so a mismatched
					// value throws ClassCastException.
					switch (param.paramType) {
					case BigDecimal:
						prStmt.setBigDecimal(i, (java.math.BigDecimal) param.paramValue);
						break;
					case Integer:
						prStmt.setInt(i, (Integer) param.paramValue);
						break;
					case Long:
						// negative ids are stored as NULL
						if((Long) param.paramValue < 0) {
							prStmt.setNull(i, java.sql.Types.NULL);
						}else {
							prStmt.setLong(i, (Long) param.paramValue);	
						}
						
						break;
					case String:
						prStmt.setString(i, (String) param.paramValue);
						break;
					case Date:
						prStmt.setDate(i, DateUtil.toSQLDate((java.util.Date) param.paramValue));
					default:
						break;
					}
				}

			}
		}
	}

}
