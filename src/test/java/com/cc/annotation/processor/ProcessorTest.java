/*
 * Tests the builders generated from the example classes against an in-memory H2 database, and
 * checks that malformed annotated classes fail processing with their specific error. Each case
 * writes a small source file, runs javac with annotation processing only, and expects exit code 1
 * plus the expected message fragment.
 */
package com.cc.annotation.processor;

import static org.junit.Assert.*;

import com.cc.db.DBConfig;
import com.cc.db.DBExecutor;
import com.cc.db.statement.DBStatement;
import com.cc.example.H2ConnectionFactory;
import com.cc.example.InsertUserBuilder;
import com.cc.example.SelectUserByIdBuilder;
import com.cc.example.SelectUsersBuilder;
import com.cc.pojo.PojoUpdate;
import com.cc.pojo.helper.PojoHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Before;
import org.junit.Test;

public class ProcessorTest {

	@Before
	public void insertUsers() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
		// so later executors see the table.
		DBConfig.connectionFactory = new H2ConnectionFactory("jdbc:h2:mem:processor;DB_CLOSE_DELAY=-1");
		// Drops and recreates USERS before each test, then inserts two rows through the generated
		// InsertUserBuilder.
		new DBExecutor(DBConfig.connectionFactory).execute(new DBStatement[] { new PojoUpdate("DROP TABLE IF EXISTS USERS"),
				new PojoUpdate("CREATE TABLE USERS (ID BIGINT, NAME VARCHAR(9))"),
				InsertUserBuilder.build(1L, "Ann"), InsertUserBuilder.build(2L, "Bob") });
	}

	@Test
	public void updateBuilderChangesTheRows() throws Exception {
		assertEquals("[{ID=1, NAME=Ann}, {ID=2, NAME=Bob}]", PojoHelper.getResultList(SelectUsersBuilder.build()).toString());
	}

	@Test
	public void selectBuilderReturnsTheMatchingRows() throws Exception {
		assertEquals("[{ID=2, NAME=Bob}]", PojoHelper.getResultList(SelectUserByIdBuilder.build(2L)).toString());
	}

	@Test
	public void aWrongClassFailsToCompileWithItsError() throws Exception {
		// Holds exactly one '?', which the last case counts against two named types.
		String sql = "static final String SQL = \"SELECT * FROM USERS WHERE ID = ?\";";
		// Each row gives the annotations, the class body and a fragment the error output must
		// contain.
		String[][] cases = {
				{ "@CCSelect @NoParameters", "", "Wrong has no static final String constant" },
				{ "@CCUpdate", sql, "Wrong must have exactly one of @NoParameters and @Parameters" },
				{ "@CCSelect @NoParameters @Parameters(objects = { Long.class })", sql, "Wrong must have exactly one of" },
				{ "@CCUpdate @Parameters(objects = { Double.class })", sql, "Wrong names java.lang.Double, which is not one of" },
				{ "@CCUpdate @NoParameters", sql, "Wrong has @NoParameters, but its SQL holds '?'" },
				{ "@CCSelect @Parameters(objects = { Long.class, String.class })", sql, "has 1 '?' parameters, but @Parameters names 2" } };
		File source = File.createTempFile("Wrong", ".java");
		for (String[] wrong : cases) {
			// The class Wrong is not public, so it may live in the temp file's generated name.
			Files.write(source.toPath(), ("import com.cc.annotation.*;\n" + wrong[0] + " class Wrong {" + wrong[1] + "}").getBytes());
			ByteArrayOutputStream errors = new ByteArrayOutputStream();
			// -proc:only runs the processors without compiling classes, and 1 is javac's exit code
			// when errors were reported.
			assertEquals(1, ToolProvider.getSystemJavaCompiler().run(null, null, errors, "-proc:only", source.getPath()));
			assertTrue(errors.toString(), errors.toString().contains(wrong[2]));
		}
	}

}
