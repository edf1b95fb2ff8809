/*
 * Source for SelectUsersBuilder, whose build takes no arguments.
 */
package com.cc.example;

import com.cc.annotation.CCSelect;
import com.cc.annotation.NoParameters;

@CCSelect
@NoParameters
public class SelectUsers {
	static final String SQL = "SELECT ID, NAME FROM USERS ORDER BY ID";
}
