/*
 * Source for SelectUserByIdBuilder, whose build takes one Long id.
 */
package com.cc.example;

import com.cc.annotation.CCSelect;
import com.cc.annotation.Parameters;

@CCSelect
@Parameters(objects = { Long.class })
public class SelectUserById {
	static final String SQL = "SELECT ID, NAME FROM USERS WHERE ID = ?";
}
