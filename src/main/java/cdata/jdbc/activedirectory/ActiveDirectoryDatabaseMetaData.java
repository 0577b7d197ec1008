/*
 * Answers JDBC metadata queries from the directory schema and from live queries, returning each
 * answer as a result set built through cc.factory from rows of plain values. Table lists filter
 * the schema rows by a LIKE-style name pattern and optional types. Column lists run SELECT *
 * against each matching table and read that result's metadata. Keys report Id for every table.
 * Catalog and schema names are fixed, and product and version strings come from ProductInfo.
 * Methods not written here go to the object from NotSupported.of.
 */
package cdata.jdbc.activedirectory;

import TelreVo.*;

import java.sql.*;
import java.util.*;
import java.util.regex.Pattern;

import lombok.experimental.Delegate;

public class ActiveDirectoryDatabaseMetaData implements DatabaseMetaData {
  private static final String CATALOG = "ActiveDirectory";
  private static final String SCHEMA = "ActiveDirectory";
  private final ConnectionContext cc;
  @Delegate(types = DatabaseMetaData.class)
  private final DatabaseMetaData unsupported = NotSupported.of(DatabaseMetaData.class);

  public ActiveDirectoryDatabaseMetaData(ConnectionContext cc) {
    this.cc = cc;
  }

  /** Names comma-separated; a column of Integer values is INTEGER, any other VARCHAR. */
  private ResultSet result(String names, List<Object[]> rows) throws SQLException {
    List<ColumnInfo> columns = new ArrayList<>();
    for (String name : names.split(",")) {
      // The type is judged from the first row only, so an empty row list makes every column
      // VARCHAR. columns.size() is the index of the column being named. For example,
      // ORDINAL_POSITION in getColumns holds an Integer and so becomes INTEGER.
      boolean integer = !rows.isEmpty() && rows.get(0)[columns.size()] instanceof Integer;
      columns.add(new ColumnInfo(name, integer ? Types.INTEGER : Types.VARCHAR));
    }
    return cc.factory.createResultSet(new ResultData(columns.toArray(new ColumnInfo[0]), rows, new ResultSetMeta("")), cc);
  }

  /** Case is ignored, as in the SQL. */
  private static boolean matches(String pattern, String name) {
    // Turns a LIKE pattern into a quoted regex: literal runs sit between \Q and \E, % becomes .*
    // and _ becomes a dot. For example, Group% becomes \QGroup\E.*\Q\E. A null pattern matches
    // every name.
    String regex = "\\Q" + (pattern == null ? "%" : pattern).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q") + "\\E";
    return Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(name).matches();
  }

  private static List<String[]> tables(String pattern, String[] types) throws SQLException {
    List<String[]> tables = new ArrayList<>();
    try {
      for (String[] row : DirectorySchema.getActiveDirectory().getRows()) {
        // Schema rows are read by position: slot 0 is the table type, slot 2 the name and slot 4
        // the remarks, as getTables uses them. A null types array keeps every type.
        if (matches(pattern, row[2]) && (types == null || Arrays.asList(types).contains(row[0]))) {
          tables.add(row);
        }
      }
    } catch (Exception e) {
      // Any failure while reading the schema is turned into an SQLException by
      // ConnectionFactory.toSQLException.
      throw ConnectionFactory.toSQLException(e);
    }
    return tables;
  }

  public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
    List<Object[]> rows = new ArrayList<>();
    for (String[] table : tables(tableNamePattern, types)) {
      // Each matching table becomes one row under the fixed catalog and schema names.
      rows.add(new Object[] { CATALOG, SCHEMA, table[2], table[0], table[4] });
    }
    return result("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,TABLE_TYPE,REMARKS", rows);
  }

  public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    List<Object[]> rows = new ArrayList<>();
    for (String[] table : tables(tableNamePattern, null)) {
      // Columns are learned by running SELECT * on the table, so each matching table costs one
      // query. Try-with-resources closes the statement and the result set on every pass.
      try (Statement statement = cc.connection.createStatement(); ResultSet rs = statement.executeQuery("SELECT * FROM [" + table[2] + "]")) {
        ResultSetMetaData columns = rs.getMetaData();
        for (int i = 1; i <= columns.getColumnCount(); i++) {
          if (matches(columnNamePattern, columns.getColumnName(i))) {
            // Every column is reported as VARCHAR. The ordinal is the column's place in the SELECT
            // * result, counting columns the pattern skips. For example, s% keeps sAMAccountName
            // with its full ordinal.
            rows.add(new Object[] { CATALOG, SCHEMA, table[2], columns.getColumnName(i), Types.VARCHAR, "VARCHAR", i });
          }
        }
      }
    }
    return result("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,DATA_TYPE,TYPE_NAME,ORDINAL_POSITION", rows);
  }

  public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
    List<Object[]> rows = new ArrayList<>();
    for (String[] row : tables(table, null)) {
      // Every table gets exactly one key column, Id, at key position 1.
      rows.add(new Object[] { CATALOG, SCHEMA, row[2], "Id", 1 });
    }
    return result("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,KEY_SEQ", rows);
  }

  public ResultSet getSchemas() throws SQLException {
    return result("TABLE_SCHEM,TABLE_CATALOG", List.<Object[]>of(new Object[] { SCHEMA, CATALOG }));
  }

  public ResultSet getCatalogs() throws SQLException {
    return result("TABLE_CAT", List.<Object[]>of(new Object[] { CATALOG }));
  }

  public ResultSet getTableTypes() throws SQLException {
    return result("TABLE_TYPE", List.of(new Object[] { "TABLE" }, new Object[] { "VIEW" }));
  }

  public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
    // An empty row list still yields a result set with the five named columns, all VARCHAR because
    // there is no first row to judge from.
    return result("PROCEDURE_CAT,PROCEDURE_SCHEM,PROCEDURE_NAME,REMARKS,PROCEDURE_TYPE", List.of());
  }

  public String getDatabaseProductName() {
    return ProductInfo.getValue("Datasource");
  }

  public String getDatabaseProductVersion() {
    return ProductInfo.getValue("Version");
  }

  public String getDriverName() {
    return ProductInfo.getValue("Product");
  }

  public String getDriverVersion() {
    return ProductInfo.getValue("Version");
  }

  public int getDriverMajorVersion() {
    // The qualified name picks the TelreVo class. An unqualified ActiveDirectoryDriver here would
    // mean this package's own class.
    return TelreVo.ActiveDirectoryDriver.MAJOR_VERSION;
  }

  public int getDriverMinorVersion() {
    return TelreVo.ActiveDirectoryDriver.MINOR_VERSION;
  }

  public String getExtraNameCharacters() {
    return "";
  }

  public String getIdentifierQuoteString() {
    return "\"";
  }

  public String getURL() {
    // Drops Password=value wherever it follows : or ;, in any case and with spaces around the key,
    // along with its trailing ; if there is one. For example, Port=1;Password=x;BaseDN=y becomes
    // Port=1;BaseDN=y.
    return cc.url.replaceAll("(?i)(?<=[:;])\\s*Password\\s*=[^;]*;?", "");
  }

  public String getUserName() {
    // java.util.Properties lookups are case-sensitive, so only the key User is read.
    return cc.props.getProperty("User");
  }

  public Connection getConnection() {
    return cc.connection;
  }
}
