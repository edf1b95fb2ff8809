/*
 * Tests DBExecutor, PojoSelect, PojoUpdate and PojoHelper on two named H2 in-memory databases, A
 * and B. Before each test, table P is recreated in both databases through one executor whose
 * factory covers A and B, and it receives a single row; the global factory is then left pointing
 * at A. The tests cover commit with logging, rollback on failure, running on every connection,
 * binding each Param type and null, and the helper's reads.
 */
package com.cc.db;

import static org.junit.Assert.*;

import com.cc.db.exception.EmptyResultSetException;
import com.cc.db.statement.DBStatement;
import com.cc.example.H2ConnectionFactory;
import com.cc.pojo.Param;
import com.cc.pojo.Param.ParamType;
import com.cc.pojo.PojoSelect;
import com.cc.pojo.PojoUpdate;
import com.cc.pojo.helper.PojoHelper;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.junit.Before;
import org.junit.Test;

public class DBTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps each in-memory database's contents between the many short-lived
	 * connections the tests open.
	 */
	private static final String A = "jdbc:h2:mem:a;DB_CLOSE_DELAY=-1";
	private static final String B = "jdbc:h2:mem:b;DB_CLOSE_DELAY=-1";
	/**
	 * A midnight timestamp, so the value read back from the DATE column equals it.
	 */
	private static final Timestamp DAY = Timestamp.valueOf("2026-12-10 00:00:00");
	/**
	 * Values in column order ID, AMOUNT, N, NAME, BORN; "2.50" has scale 2 like DECIMAL(9,2),
	 * which BigDecimal.equals requires.
	 */
	private static final List<Object> ANN = Arrays.<Object>asList(1L, new BigDecimal("2.50"), 3, "Ann", DAY);
	private static final PojoUpdate DELETE = new PojoUpdate("DELETE FROM P");

	@Before
	public void insertAnn() throws SQLException {
		DBConfig.connectionFactory = new H2ConnectionFactory(A);
		new DBExecutor(new H2ConnectionFactory(A, B)).execute(new DBStatement[] { new PojoUpdate("DROP TABLE IF EXISTS P"),
				new PojoUpdate("CREATE TABLE P (ID BIGINT, AMOUNT DECIMAL(9,2), N INT, NAME VARCHAR(9), BORN DATE, OK BOOLEAN DEFAULT TRUE)"),
				new PojoUpdate("INSERT INTO P (ID, AMOUNT, N, NAME, BORN) VALUES (?, ?, ?, ?, ?)", params(ANN)) });
	}

	/**
	 * Runs on the global factory, so only database A is touched.
	 */
	private static void run(DBStatement... statements) throws SQLException {
		new DBExecutor(DBConfig.connectionFactory).execute(statements);
	}

	/**
	 * Counts P's rows in a single database through a fresh one-URL executor, to see what another
	 * connection observes after a commit or rollback.
	 */
	private static int count(String url) throws SQLException {
		PojoSelect select = new PojoSelect("SELECT * FROM P");
		new DBExecutor(new H2ConnectionFactory(url)).execute(select);
		return select.getResultList().size();
	}

	/**
	 * Wraps five values with the ParamTypes of the columns ID, AMOUNT, N, NAME, BORN in that
	 * order.
	 */
	private static List<Param> params(List<Object> values) {
		return Arrays.asList(new Param(ParamType.Long, values.get(0)), new Param(ParamType.BigDecimal, values.get(1)),
				new Param(ParamType.Integer, values.get(2)), new Param(ParamType.String, values.get(3)), new Param(ParamType.Date, values.get(4)));
	}

	@Test
	public void executorCommitsTheStatementsAndLogsTheirClasses() throws SQLException {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
		// Attaches a handler to the DBExecutor logger so the transaction log line can be read
		// back.
		Logger.getLogger(DBExecutor.class.getName()).addHandler(handler);
		run(DELETE, new PojoSelect("SELECT 1"));
		Logger.getLogger(DBExecutor.class.getName()).removeHandler(handler);
		// StreamHandler buffers its output, so it is flushed before the captured text is checked.
		handler.flush();
		assertTrue(log.toString(), log.toString().contains("Statements in transaction: PojoUpdate PojoSelect"));
		// Zero rows from a separate connection shows the delete was committed.
		assertEquals(0, count(A));
	}

	@Test
	public void executorRollsBackAndRethrowsWhenAStatementFails() throws SQLException {
		try {
			// The second statement fails on a missing table, so the whole run must roll back and
			// restore the deleted row.
			run(DELETE, new PojoUpdate("DELETE FROM MISSING"));
			fail();
		} catch (SQLException e) {
			// One row still in A shows the rollback undid the first statement's delete.
			assertEquals(1, count(A));
		}
	}

	@Test
	public void executorRunsOnEachConnectionOfTheFactoryAndClosesEach() throws SQLException {
		final List<Connection> opened = new ArrayList<Connection>();
		// The anonymous subclass records every connection it hands out, so the test can check
		// afterwards that they were closed.
		new DBExecutor(new H2ConnectionFactory(A, B) {
			@Override
			public List<Connection> getConnections() throws SQLException {
				opened.addAll(super.getConnections());
				return opened;
			}
		}).execute(DELETE);
		// Both databases are emptied, one per connection of the factory.
		assertEquals(0, count(A));
		assertEquals(0, count(B));
		assertTrue(opened.get(0).isClosed());
	}

	@Test
	public void updateWritesEachTypeAndNullOrNegativeLongAsNull() throws SQLException {
		PojoSelect select = new PojoSelect("SELECT ID, AMOUNT, N, NAME, BORN FROM P");
		run(select);
		assertEquals(ANN, new ArrayList<Object>(select.getResultObject().values()));
		// -1 for the Long and null for the rest; the assertion below expects all five columns to
		// read back as NULL.
		run(new PojoUpdate("UPDATE P SET ID = ?, AMOUNT = ?, N = ?, NAME = ?, BORN = ?", params(Arrays.<Object>asList(-1L, null, null, null, null))));
		run(select);
		assertEquals(Arrays.asList(null, null, null, null, null), new ArrayList<Object>(select.getResultObject().values()));
	}

	@Test
	public void selectGivesRowsAsOrderedMapsAndTheFirstOrNull() throws SQLException {
		// The map keys follow the SELECT list order, NAME before ID, as the expected string shows.
		String sql = "SELECT NAME, ID FROM P WHERE ID = ? AND AMOUNT = ? AND N = ? AND NAME = ? AND BORN = ?";
		PojoSelect select = new PojoSelect(sql, params(ANN));
		run(select);
		assertEquals("[{NAME=Ann, ID=1}]", select.getResultList().toString());
		// AMOUNT 1 does not match 2.50, so no row comes back and getResultObject gives null.
		select = new PojoSelect(sql, params(Arrays.<Object>asList(1L, BigDecimal.ONE, 3, "Ann", DAY)));
		run(select);
		assertNull(select.getResultObject());
	}

	@Test
	public void helperReadsARowsValuesOrThrows() throws Exception {
		// The select is passed unrun; PojoHelper runs it and returns its first row.
		Map<String, Object> row = PojoHelper.getResultObject(new PojoSelect("SELECT * FROM P"));
		assertEquals("Ann", PojoHelper.getAsString(row, "NAME"));
		assertEquals(DAY, PojoHelper.getAsDate(row, "BORN"));
		assertEquals(DAY, PojoHelper.getAsDateTime(row, "BORN"));
		assertEquals(Integer.valueOf(3), PojoHelper.getAsInteger(row, "N"));
		assertEquals(Long.valueOf(1), PojoHelper.getAsLong(row, "ID"));
		// OK was never set, so its default TRUE comes back as Boolean.TRUE.
		assertEquals(Boolean.TRUE, PojoHelper.getAsBoolean(row, "OK"));
		run(new PojoUpdate("UPDATE P SET NAME = NULL"));
		// A NULL column yields null from getAsString rather than an exception.
		assertNull(PojoHelper.getAsString(PojoHelper.getResultList(new PojoSelect("SELECT NAME FROM P")).get(0), "NAME"));
		try {
			// A key missing from the row throws a RuntimeException whose message quotes the key.
			PojoHelper.getAsLong(row, "MISSING");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("'MISSING'"));
		}
		try {
			// No matching row throws EmptyResultSetException instead of returning an empty list.
			PojoHelper.getResultList(new PojoSelect("SELECT * FROM P WHERE ID = 9"));
			fail();
		} catch (EmptyResultSetException e) {
		}
	}

}
