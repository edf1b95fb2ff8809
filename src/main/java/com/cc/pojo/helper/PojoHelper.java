/*
 * Static helpers that run a PojoSelect against the configured connection factory and read typed
 * values out of the row maps it produces. The run methods turn an empty result into
 * EmptyResultSetException. Each getter throws a RuntimeException for a key missing from the map,
 * returns null for a key present with a null value, and otherwise converts the value.
 */
package com.cc.pojo.helper;

import com.cc.db.DBConfig;
import com.cc.db.dao.AbstractDao;
import com.cc.db.exception.EmptyResultSetException;
import com.cc.pojo.PojoSelect;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PojoHelper {
	
	public static Map<String, Object> getResultObject(PojoSelect select) throws EmptyResultSetException, SQLException {
		// An empty anonymous subclass gives a usable AbstractDao bound to
		// DBConfig.connectionFactory, and a new one is made on each call.
		AbstractDao pojoDao = new AbstractDao(DBConfig.connectionFactory){};
		pojoDao.execute(select);
		// Zero rows gives a null first row, which becomes EmptyResultSetException instead of a
		// null return.
		if(select.getResultObject() == null || select.getResultObject().isEmpty()) {
			throw new EmptyResultSetException();
		}
		return select.getResultObject();
	}
	
	public static List<Map<String, Object>> getResultList(PojoSelect select) throws EmptyResultSetException, SQLException {
		AbstractDao pojoDao = new AbstractDao(DBConfig.connectionFactory){};
		pojoDao.execute(select);
		if(select.getResultList() == null || select.getResultList().isEmpty()) {
			throw new EmptyResultSetException();
		}
		return select.getResultList();
	}
	
	public static String getAsString(Map<String, Object> resultMap, String mapKey){
		if(!resultMap.containsKey(mapKey)) {
			throw new RuntimeException("Key '"+mapKey+"' does not exists in resultMap!!!!");
		}
		Object value = resultMap.get(mapKey);
		if(value == null) {
			return null;
		}else {
			return String.valueOf(value);	
		}
	}
	
	public static Date getAsDate(Map<String, Object> resultMap, String mapKey) throws ParseException{
		
		if(!resultMap.containsKey(mapKey)) {
			throw new RuntimeException("Key '"+mapKey+"' does not exists in resultMap!!!!");
		}
		Object value = resultMap.get(mapKey);
		if(value == null) {
			return null;
		}else {
			// This is a cast, not a parse: a DATE column read by PojoSelect arrives as a
			// java.sql.Timestamp, which is a java.util.Date, but a String value would throw
			// ClassCastException.
			return (Date) value;
		}
	}
	
	public static Date getAsDateTime(Map<String, Object> resultMap, String mapKey) throws ParseException{
		if(!resultMap.containsKey(mapKey)) {
			throw new RuntimeException("Key '"+mapKey+"' does not exists in resultMap!!!!");
		}
		Object value = resultMap.get(mapKey);
		if(value == null) {
			return null;
		}else {
			// Same cast as getAsDate; both accept any java.util.Date value, time part included.
			return (Date) value;
		}
	}
	
	public static Integer getAsInteger(Map<String, Object> resultMap, String mapKey){
		if(!resultMap.containsKey(mapKey)) {
			throw new RuntimeException("Key '"+mapKey+"' does not exists in resultMap!!!!");
		}
		Object value = resultMap.get(mapKey);
		if(value == null) {
			return null;
		}else {
			// Parses the value's text, so a BigDecimal 42 gives 42, while 42.5 or a number beyond
			// int range throws NumberFormatException.
			return Integer.valueOf(value.toString());	
		}
		
	}
	
	public static Long getAsLong(Map<String, Object> resultMap, String mapKey){
		if(!resultMap.containsKey(mapKey)) {
			throw new RuntimeException("Key '"+mapKey+"' does not exists in resultMap!!!!");
		}
		Object value = resultMap.get(mapKey);
		if(value == null) {
			return null;
		}else {
			// Same text parse as getAsInteger, applied over the long range.
			return Long.valueOf(value.toString());
		}
	}
	
	public static Boolean getAsBoolean(Map<String, Object> resultMap, String mapKey){
		if(!resultMap.containsKey(mapKey)) {
			throw new RuntimeException("Key '"+mapKey+"' does not exists in resultMap!!!!");
		}
		Object value = resultMap.get(mapKey);
		if(value == null) {
			return null;
		}else {
			// Only the text "true", in any letter case, gives true; a numeric 1 becomes "1" and so
			// gives false.
			return Boolean.valueOf(value.toString());	
		}
	}
}
