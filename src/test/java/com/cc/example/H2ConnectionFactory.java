package com.cc.example;

import com.cc.db.connection.IConnectionFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** The caller's factory: one new connection to each H2 database URL it is given. */
public class H2ConnectionFactory implements IConnectionFactory {

	private String[] urls;

	public H2ConnectionFactory(String... urls) {
		this.urls = urls;
	}

	@Override
	public List<Connection> getConnections() throws SQLException {
		List<Connection> connections = new ArrayList<Connection>();
		// Opens a new connection per URL on every call, in URL order; none are reused.
		for (String url : this.urls) {
			connections.add(DriverManager.getConnection(url));
		}
		return connections;
	}

}
