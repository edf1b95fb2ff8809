/*
 * Select statement built from a raw SQL string and an optional ordered list of typed parameters.
 * It supplies SQL and parameter binding to SelectSqlStatement and keeps every row read by
 * retrieveResult as a map from column label to value. getResultList and getResultObject only read
 * those stored rows, so they return data only after the statement has run.
 */
package com.cc.pojo;

import com.cc.db.statement.SelectSqlStatement;
import com.cc.db.util.DateUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PojoSelect extends SelectSqlStatement{

	private String sqlString;
	private List<Param> queryParams;
	private List<Map<String, Object>> result;
	
	public PojoSelect(String sqlString,List<Param> params) {
		this.sqlString = sqlString;
		this.queryParams = params;
	}
	
	public PojoSelect(String sqlString) {
		this.sqlString = sqlString;
	}
	
	@Override
	protected String getSqlString() {
		return this.sqlString;
	}

	@Override
	protected void setParameters(PreparedStatement prStmt) throws SQLException {
		if (this.queryParams != null) {
			// JDBC placeholder indexes start at 1 while the list starts at 0, so placeholder i
			// takes list entry i-1; for example, the first entry binds to the first placeholder.
			for (int i = 1; i <= this.queryParams.size(); i++) {
				Param param = this.queryParams.get(i - 1);
				// The value is cast to the Java type that matches paramType, so a mismatched value
				// throws ClassCastException; a type with no case is left unbound.
				switch (param.paramType) {
				case BigDecimal:
					prStmt.setBigDecimal(i, (java.math.BigDecimal) param.paramValue);
					break;
				case Integer:
					prStmt.setInt(i, (Integer) param.paramValue);
					break;
				case Long:
					prStmt.setLong(i, (Long) param.paramValue);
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

	@Override
	protected void retrieveResult(ResultSet rs) throws SQLException {
		this.result = new ArrayList<Map<String, Object>>();
		while(rs.next()) {
			// LinkedHashMap keeps the columns in select-list order.
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			ResultSetMetaData rsMetaData = rs.getMetaData();
			int numberOfColumns = rsMetaData.getColumnCount();
			for (int i = 1; i < numberOfColumns + 1; i++)
			{
			    // The label is used rather than the name, so a column alias becomes the map key.
			    String fieldName = rsMetaData.getColumnLabel(i);
			    // DATE columns are read as timestamps so the time part is kept
			    if(rsMetaData.getColumnType(i) == Types.DATE) {
					row.put(fieldName, rs.getTimestamp(fieldName));
			    }else {
			    	row.put(fieldName, rs.getObject(fieldName));	
			    }
			    
			}
			this.result.add(row);
		}
		

	}
	
	
	
	public List<Map<String, Object>> getResultList(){
		return this.result;
	}
	
	
	/**
	 * Returns only the first row, or null when the query matched no rows.
	 */
	public Map<String, Object> getResultObject(){
		if(this.result.isEmpty()) {
			return null;
		}
		return this.result.get(0);
	}
	
	

}
