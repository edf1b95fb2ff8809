/*
 * Source for the generated InsertUserBuilder, whose build takes a Long and a String.
 */
package com.cc.example;

import com.cc.annotation.CCUpdate;
import com.cc.annotation.Parameters;

@CCUpdate
@Parameters(objects = { Long.class, String.class })
public class InsertUser {
	static final String SQL = "INSERT INTO USERS (ID, NAME) VALUES (?, ?)";
}
