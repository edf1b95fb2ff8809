/*
 * Shows the flow end to end: set the global connection factory, create USERS and insert two users
 * in one executor call, then read one user by id and list all users through generated builders and
 * PojoHelper. The table is created without a drop, so each run needs a fresh in-memory database.
 */
package com.cc.example;

import com.cc.db.DBConfig;
import com.cc.db.DBExecutor;
import com.cc.db.statement.DBStatement;
import com.cc.pojo.PojoUpdate;
import com.cc.pojo.helper.PojoHelper;

import java.util.Map;

/** The README's example: the generated builders run against an in-memory H2 database. */
public class Example {

	public static void main(String[] args) throws Exception {
		DBConfig.connectionFactory = new H2ConnectionFactory("jdbc:h2:mem:example;DB_CLOSE_DELAY=-1");
		new DBExecutor(DBConfig.connectionFactory).execute(new DBStatement[] {
				new PojoUpdate("CREATE TABLE USERS (ID BIGINT PRIMARY KEY, NAME VARCHAR(50))"),
				InsertUserBuilder.build(1L, "Ann"),
				InsertUserBuilder.build(2L, "Bob") });

		Map<String, Object> user = PojoHelper.getResultObject(SelectUserByIdBuilder.build(2L));
		System.out.println("User 2: " + PojoHelper.getAsString(user, "NAME"));
		for (Map<String, Object> row : PojoHelper.getResultList(SelectUsersBuilder.build())) {
			// Rows come back ordered by ID, as the SelectUsers SQL requires.
			System.out.println(PojoHelper.getAsLong(row, "ID") + " " + PojoHelper.getAsString(row, "NAME"));
		}
	}

}
