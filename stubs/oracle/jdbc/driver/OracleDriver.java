package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for the Oracle JDBC driver (no Oracle code): it takes jdbc:oracle:thin:@host:port:db and
 * hands the same host, port and database on to an H2 TCP server in H2's Oracle compatibility mode,
 * so the program's SQL (FROM dual, aliases without AS) runs unchanged.
 */
public class OracleDriver implements Driver {

	private static final String PREFIX = "jdbc:oracle:thin:@";

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) return null;
		String[] target = url.substring(PREFIX.length()).split(":");
		// Unlike Oracle's thin driver, which also accepts @//host:port/service and TNS
		// descriptors, this stub refuses them.
		if (target.length != 3) throw new SQLException("host:port:database expected -> " + url);
		return new org.h2.Driver().connect("jdbc:h2:tcp://" + target[0] + ":" + target[1] + "/mem:" + target[2]
				+ ";MODE=Oracle;DB_CLOSE_DELAY=-1", info);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
