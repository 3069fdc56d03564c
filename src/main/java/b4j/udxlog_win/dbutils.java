/*
 * Static SQLite helpers that turn Maps of column names into CREATE TABLE, ALTER TABLE ADD COLUMN
 * and UPDATE statements, and copy query results into a List of String arrays or a Map keyed by
 * column name. Table and column names go through _escapefield into brackets. UPDATE values travel
 * as ? parameters in the same order as their placeholders. Each reading helper closes its cursor
 * before returning, and _db_text and _db_integer stay empty strings until _process_globals has
 * run.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;

public class dbutils {
	public static dbutils mostCurrent = new dbutils();
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.dbutils", null);

	static {
		// Maps every method whose name starts with '_' to that name without the underscore, in
		// lower case; SHELL and CREATE are raised only when the BA class name ends with ShellBA.
		ba.loadHtSubs(dbutils.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.dbutils", ba);
		}
	}

	public static Common __c = null;
	public static String _db_text = "";
	public static String _db_integer = "";

	public static Class<?> getObject() {
		return dbutils.class;
	}

	public static String _process_globals() throws Exception {
		_db_text = "TEXT";
		_db_integer = "INTEGER";
		return "";
	}

	// runs the query with or without arguments
	private static SQL.ResultSetWrapper _query(SQL _sql, String _query, String[] _stringargs) throws Exception {
		// A null array selects the plain ExecQuery; any array, even an empty one, goes to
		// ExecQuery2 as a List of bound parameters.
		if (_stringargs == null) {
			return _sql.ExecQuery(_query);
		}
		return _sql.ExecQuery2(_query, Common.ArrayToList(_stringargs));
	}

	public static String _escapefield(String _f) throws Exception {
		return "[" + _f + "]";
	}

	public static String _createtable(SQL _sql, String _tablename, Map _fieldsandtypes, String _primarykey) throws Exception {
		StringBuilderWrapper _sb = new StringBuilderWrapper();
		_sb.Initialize();
		_sb.Append("(");
		// Example: fields {Call: TEXT, Nr: INTEGER} with key "Nr" for table Log build CREATE TABLE
		// IF NOT EXISTS [Log] ([Call] TEXT, [Nr] INTEGER PRIMARY KEY); the key is matched
		// case-sensitively, and an empty map yields ().
		for (int _i = 0; _i <= _fieldsandtypes.getSize() - 1; _i++) {
			String _field = BA.ObjectToString(_fieldsandtypes.GetKeyAt(_i));
			String _ftype = BA.ObjectToString(_fieldsandtypes.GetValueAt(_i));
			if (_i > 0) {
				_sb.Append(", ");
			}
			_sb.Append(_escapefield(_field)).Append(" ").Append(_ftype);
			if (_field.equals(_primarykey)) {
				_sb.Append(" PRIMARY KEY");
			}
		}
		_sb.Append(")");
		// IF NOT EXISTS leaves an existing table as it is, so new columns have to come through
		// _addcolumnstotable.
		String _query = "CREATE TABLE IF NOT EXISTS " + _escapefield(_tablename) + " " + _sb.ToString();
		Common.LogImpl("dbutils1", "CreateTable: " + _query, 0);
		_sql.ExecNonQuery(_query);
		return "";
	}

	public static List _executememorytable(SQL _sql, String _query, String[] _stringargs, int _limit) throws Exception {
		List _table = new List();
		_table.Initialize();
		_executememorytable_add(_sql, _query, _stringargs, _limit, _table);
		return _table;
	}

	// UDXLog: like ExecuteMemoryTable, the rows are appended to the given list
	public static String _executememorytable_add(SQL _sql, String _query, String[] _stringargs, int _limit, List _table) throws Exception {
		SQL.ResultSetWrapper _cur = _query(_sql, _query, _stringargs);
		Common.LogImpl("dbutils2", "ExecuteMemoryTable: " + _query, 0);
		int _cols = _cur.getColumnCount();
		int _rows = 0;
		while (_cur.NextRow()) {
			// A limit of zero or less reads every row. With limit 2 and five rows, the third
			// NextRow still advances before the break, and two arrays are added after whatever the
			// list already held.
			if (_limit > 0 && _rows >= _limit) {
				break;
			}
			String[] _values = new String[_cols];
			for (int _col = 0; _col <= _cols - 1; _col++) {
				_values[_col] = _cur.GetString2(_col);
			}
			_table.Add(_values);
			_rows++;
		}
		_cur.Close();
		return "";
	}

	public static Map _executemap(SQL _sql, String _query, String[] _stringargs) throws Exception {
		Common.LogImpl("dbutils3", "ExecuteMap: " + _query, 0);
		Map _res = _executemap_nolog(_sql, _query, _stringargs);
		if (_res.IsInitialized() == false) {
			Common.LogImpl("dbutils4", "No records found.", 0);
		}
		return _res;
	}

	// UDXLog: ExecuteMap without the log lines (called in loops)
	public static Map _executemap_nolog(SQL _sql, String _query, String[] _stringargs) throws Exception {
		// With no row the Map is returned uninitialized, so callers test IsInitialized rather than
		// size. Only the first row is read, and columns whose lower-cased names coincide keep the
		// last value.
		Map _res = new Map();
		SQL.ResultSetWrapper _cur = _query(_sql, _query, _stringargs);
		if (_cur.NextRow() == false) {
			_cur.Close();
			return _res;
		}
		_res.Initialize();
		for (int _col = 0; _col <= _cur.getColumnCount() - 1; _col++) {
			_res.Put(_cur.GetColumnName(_col).toLowerCase(), _cur.GetString2(_col));
		}
		_cur.Close();
		return _res;
	}

	// UDXLog: true when the table has the column
	public static boolean _existcolumnintable(SQL _sql, String _tablename, String _columnname) throws Exception {
		SQL.ResultSetWrapper _cur = _sql.ExecQuery("PRAGMA table_info(" + _escapefield(_tablename) + ")");
		boolean _found = false;
		// The loop reads all rows even after a match; an unknown table gives no rows and therefore
		// false, and the comparison ignores case.
		while (_cur.NextRow()) {
			// column 1 of table_info holds the name
			if (_cur.GetString2(1).equalsIgnoreCase(_columnname)) {
				_found = true;
			}
		}
		_cur.Close();
		return _found;
	}

	// UDXLog: adds the columns that the table does not have yet
	public static String _addcolumnstotable(SQL _sql, String _tablename, Map _columns) throws Exception {
		for (int _i = 0; _i <= _columns.getSize() - 1; _i++) {
			String _col = BA.ObjectToString(_columns.GetKeyAt(_i));
			if (_existcolumnintable(_sql, _tablename, _col) == false) {
				_sql.ExecNonQuery("ALTER TABLE " + _escapefield(_tablename) + " ADD COLUMN " + _escapefield(_col) + " "
						+ BA.ObjectToString(_columns.GetValueAt(_i)));
			}
		}
		return "";
	}

	public static String _updaterecord2(SQL _sql, String _tablename, Map _fields, Map _wherefieldequals) throws Exception {
		// Either empty map only logs and returns, so no UPDATE without a WHERE clause or without a
		// SET part is sent.
		if (_wherefieldequals.getSize() == 0) {
			Common.LogImpl("dbutils5", "WhereFieldEquals map empty!", 0);
			return "";
		}
		if (_fields.getSize() == 0) {
			Common.LogImpl("dbutils6", "Fields empty", 0);
			return "";
		}
		StringBuilderWrapper _sb = new StringBuilderWrapper();
		_sb.Initialize();
		_sb.Append("UPDATE ").Append(_escapefield(_tablename)).Append(" SET ");
		List _args = new List();
		_args.Initialize();
		for (int _i = 0; _i <= _fields.getSize() - 1; _i++) {
			if (_i > 0) {
				_sb.Append(", ");
			}
			_sb.Append(_escapefield(BA.ObjectToString(_fields.GetKeyAt(_i)))).Append(" = ?");
			_args.Add(_fields.GetValueAt(_i));
		}
		// Example: fields {Name: "X"} and where {Id: 5} on table T give UPDATE [T] SET [Name] = ?
		// WHERE [Id] = ? with arguments ["X", 5].
		_sb.Append(" WHERE ");
		for (int _i = 0; _i <= _wherefieldequals.getSize() - 1; _i++) {
			if (_i > 0) {
				_sb.Append(" AND ");
			}
			_sb.Append(_escapefield(BA.ObjectToString(_wherefieldequals.GetKeyAt(_i)))).Append(" = ?");
			_args.Add(_wherefieldequals.GetValueAt(_i));
		}
		Common.LogImpl("dbutils7", "UpdateRecord: " + _sb.ToString(), 0);
		_sql.ExecNonQuery2(_sb.ToString(), _args);
		return "";
	}
}
