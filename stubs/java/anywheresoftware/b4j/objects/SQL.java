// Stand-in for B4J's SQL (jSQL), written from this program's calls.
package anywheresoftware.b4j.objects;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

/** SQLite through sqlite-jdbc. */
public class SQL {
	private Connection connection;
	private final ArrayList<Object[]> batch = new ArrayList<>();

	/** Opens dir/file (created when createIfNecessary). A database in DirAssets is opened as a temp copy. */
	public void InitializeSQLite(String dir, String fileName, boolean createIfNecessary) throws SQLException, IOException {
		java.io.File f = File.toRealFile(dir, fileName);
		if (!createIfNecessary && !f.exists())
			throw new FileNotFoundException(f.getPath() + " (database file does not exist)");
		Close();
		connection = DriverManager.getConnection("jdbc:sqlite:" + f.getPath());
	}

	/** False before InitializeSQLite and after Close. */
	public boolean IsInitialized() {
		try {
			return connection != null && !connection.isClosed();
		} catch (SQLException e) {
			return false;
		}
	}

	private Connection conn() {
		if (!IsInitialized())
			throw new RuntimeException("Object should first be initialized (SQL).");
		return connection;
	}

	/** Closes the database; safe to call twice. */
	public void Close() {
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				// already gone
			}
			connection = null;
		}
	}

	private static PreparedStatement prepare(Connection c, String query, List args) throws SQLException {
		PreparedStatement ps = c.prepareStatement(query);
		java.util.List<Object> l = args == null ? null : args.getObjectOrNull();
		if (l != null)
			bind(ps, l);
		return ps;
	}

	private static void bind(PreparedStatement ps, java.util.List<?> args) throws SQLException {
		for (int i = 0; i < args.size(); i++)
			ps.setObject(i + 1, AbsObjectWrapper.unwrap(args.get(i)));
	}

	public void ExecNonQuery(String statement) throws SQLException {
		Connection c = conn();
		synchronized (c) {
			try (Statement st = c.createStatement()) {
				st.executeUpdate(statement);
			}
		}
	}

	public void ExecNonQuery2(String statement, List args) throws SQLException {
		Connection c = conn();
		synchronized (c) {
			try (PreparedStatement ps = prepare(c, statement, args)) {
				ps.executeUpdate();
			}
		}
	}

	public ResultSetWrapper ExecQuery(String query) throws SQLException {
		return ExecQuery2(query, null);
	}

	public ResultSetWrapper ExecQuery2(String query, List args) throws SQLException {
		Connection c = conn();
		synchronized (c) {
			PreparedStatement ps = prepare(c, query, args);
			ps.closeOnCompletion();
			ResultSetWrapper w = new ResultSetWrapper();
			w.setObject(ps.executeQuery());
			return w;
		}
	}

	/** First column of the first row as a String; null when there is no row (or the value is NULL). */
	public String ExecQuerySingleResult(String query) throws SQLException {
		return ExecQuerySingleResult2(query, null);
	}

	public String ExecQuerySingleResult2(String query, List args) throws SQLException {
		Connection c = conn();
		synchronized (c) {
			try (PreparedStatement ps = prepare(c, query, args); ResultSet rs = ps.executeQuery()) {
				if (!rs.next())
					return null;
				return rs.getString(1);
			}
		}
	}

	/** Keeps a statement for ExecNonQueryBatch. */
	public void AddNonQueryToBatch(String statement, List args) {
		java.util.List<Object> l = args == null ? null : args.getObjectOrNull();
		batch.add(new Object[] { statement, l == null ? new Object[0] : l.toArray() });
	}

	/**
	 * Runs the kept statements in one transaction on a worker thread, then raises
	 * eventName_NonQueryComplete(Boolean success) on the UI thread through ba, with the returned object as
	 * sender.
	 */
	public Object ExecNonQueryBatch(final BA ba, final String eventName) {
		final Connection c = conn();
		final ArrayList<Object[]> work = new ArrayList<>(batch);
		batch.clear();
		final Object sender = new Object() {
			@Override
			public String toString() {
				return "(SQL batch " + eventName + ")";
			}
		};
		Thread t = new Thread(() -> {
			boolean ok = runBatch(c, work, ba);
			ba.raiseEventFromUI(sender, eventName.toLowerCase() + "_nonquerycomplete", ok);
		}, "SQL-batch-" + eventName);
		t.setDaemon(true);
		t.start();
		return sender;
	}

	private static boolean runBatch(Connection c, ArrayList<Object[]> work, BA ba) {
		synchronized (c) {
			try {
				boolean auto = c.getAutoCommit();
				c.setAutoCommit(false);
				try {
					for (Object[] job : work) {
						try (PreparedStatement ps = c.prepareStatement((String) job[0])) {
							bind(ps, java.util.Arrays.asList((Object[]) job[1]));
							ps.executeUpdate();
						}
					}
					c.commit();
					return true;
				} catch (SQLException e) {
					c.rollback();
					ba.setLastException(e);
					BA.logError("SQL batch failed", e);
					return false;
				} finally {
					c.setAutoCommit(auto);
				}
			} catch (SQLException e) {
				ba.setLastException(e);
				BA.logError("SQL batch failed", e);
				return false;
			}
		}
	}

	/** Wraps a ResultSet; columns are 0-based. */
	public static class ResultSetWrapper extends AbsObjectWrapper<ResultSet> {
		public boolean NextRow() throws SQLException {
			return getObject().next();
		}

		public int getColumnCount() throws SQLException {
			return getObject().getMetaData().getColumnCount();
		}

		public String GetColumnName(int index) throws SQLException {
			return getObject().getMetaData().getColumnName(index + 1);
		}

		public String GetString2(int index) throws SQLException {
			return getObject().getString(index + 1);
		}

		public byte[] GetBlob(String columnName) throws SQLException {
			return getObject().getBytes(columnName);
		}

		public byte[] GetBlob2(int index) throws SQLException {
			return getObject().getBytes(index + 1);
		}

		/** Closes the cursor (and its statement). */
		public void Close() throws SQLException {
			ResultSet rs = getObjectOrNull();
			if (rs != null)
				rs.close();
		}
	}
}
