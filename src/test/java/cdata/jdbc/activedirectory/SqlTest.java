/*
 * Runs SQL through the driver against the in-memory directory. The tests cover selects, WHERE
 * translation, the membership views, inserts, updates and deletes, parameter setters, result set
 * access by index and label, and the callable path. They also cover refused statements and
 * database metadata for tables, columns, keys and the driver itself.
 */
package cdata.jdbc.activedirectory;

import static org.junit.Assert.*;

import java.sql.*;
import java.util.*;

import org.junit.Test;

public class SqlTest extends DirectoryTest {
  private static final String BOB = "cn=Bob Lee,ou=Sales,dc=contoso,dc=com";

  @Test
  public void selectsAllOrNamedColumns() throws Exception {
    ResultSet rs = connect().createStatement().executeQuery("SELECT * FROM User");
    // Id holds the entry's DN, so it starts with cn=.
    assertTrue(rs.next() && rs.getString("Id").startsWith("cn=") && rs.getString("sAMAccountName") != null);
    // Keywords, table names and column names match in any case, and [user] is a quoted table name.
    // run lists the first selected column, Mail.
    assertEquals(List.of("jane.doe@contoso.com"), run("select Mail, CN from [user] where samaccountname = ?", "jdoe"));
    // The Group table holds two entries.
    assertEquals(2, ((List<?>) run("SELECT cn FROM Group")).size());
  }

  @Test
  public void whereSelectsTheEntries() throws Exception {
    // LIKE 'J%' gives (cn=J*). NOT (mail = ... OR mail IS NULL) keeps users whose mail is set and
    // different, which leaves one account.
    assertEquals(List.of("jsmith"), run("SELECT sAMAccountName FROM User WHERE cn LIKE ? AND NOT (mail = ? OR mail IS NULL)", "J%", "jane.doe@contoso.com"));
    // Id = ? supplies only the DN, so this reads exactly one entry.
    assertEquals(List.of("blee"), run("SELECT sAMAccountName FROM User WHERE Id = ?", BOB));
  }

  @Test
  public void viewsGiveOneRowPerValue() throws Exception {
    // The view gives one row per member value, not one per group.
    assertEquals(3, ((List<?>) run("SELECT member FROM Group_Membership")).size());
    assertEquals(2, ((List<?>) run("SELECT memberOf FROM User_Membership WHERE sAMAccountName = ?", "jsmith")).size());
  }

  @Test
  public void insertsUpdatesAndDeletes() throws Exception {
    String dn = "cn=Amy Wu,ou=Sales,dc=contoso,dc=com";
    // INSERT takes the new entry's DN from Id and reports one row.
    assertEquals(1, run("INSERT INTO User (Id, cn, sAMAccountName) VALUES (?, ?, ?)", dn, "Amy Wu", "awu"));
    for (String mail : new String[] { "amy@contoso.com", null }) {
      assertEquals(1, run("UPDATE User SET mail = ? WHERE Id = ?", mail, dn));
      // Both setting and clearing mail are checked. Arrays.asList allows the null that List.of
      // refuses.
      assertEquals(Arrays.asList(mail), run("SELECT mail FROM User WHERE sAMAccountName = ?", "awu"));
    }
    assertEquals(1, run("DELETE FROM User WHERE Id = ?", dn));
    // After the delete, a search on the account finds nothing.
    assertEquals(List.of(), run("SELECT cn FROM User WHERE sAMAccountName = ?", "awu"));
  }

  @Test
  public void preparedStatementsTakeEachKindOfValue() throws Exception {
    PreparedStatement update = connect().prepareStatement("UPDATE User SET employeeID = ?, mail = ? WHERE Id = ?");
    // Three ? marks give three parameters, known before any value is set.
    assertEquals(3, update.getParameterMetaData().getParameterCount());
    update.setInt(1, 42);
    update.setNull(2, Types.VARCHAR);
    update.setObject(3, BOB);
    assertEquals(1, update.executeUpdate());
    // Once clearParameters runs, the update has no values and fails.
    update.clearParameters();
    assertThrows(SQLException.class, update::executeUpdate);
    // The int 42 is read back as the text 42, since selected columns come back as VARCHAR.
    assertEquals(List.of("42"), run("SELECT employeeID FROM User WHERE Id = ?", BOB));
  }

  @Test
  public void resultSetsAnswerByIndexAndLabel() throws Exception {
    Connection c = connect();
    PreparedStatement select = c.prepareStatement("SELECT uSNChanged, mail FROM User WHERE Id = ?");
    select.setString(1, BOB);
    ResultSet rs = select.executeQuery();
    assertEquals(Types.VARCHAR, rs.getMetaData().getColumnType(1));
    assertEquals("User", rs.getMetaData().getTableName(2));
    assertSame(c, rs.getStatement().getConnection());
    assertTrue(rs.next());
    // Even though uSNChanged reports VARCHAR, getInt converts its value, and the label matches in
    // any case.
    assertEquals(7, rs.getInt("usnchanged"));
    // An attribute the entry lacks reads as null, and wasNull confirms it.
    assertTrue(rs.getObject(2) == null && rs.wasNull());
    rs.close();
    assertTrue(rs.isClosed());
    Statement s = c.createStatement();
    // setMaxRows(1) cuts the three users down to one row.
    s.setMaxRows(1);
    assertEquals(1, column(s.executeQuery("SELECT cn FROM User"), "cn").size());
  }

  @Test
  public void callRunsStatementsIntoTheProcedureResultSet() throws Exception {
    Connection c = connect();
    CallableStatement call = c.prepareCall("SELECT cn FROM User WHERE sAMAccountName = ?");
    call.setString(1, "blee");
    ResultSet rs = call.executeQuery();
    java.lang.reflect.Field inner = rs.getClass().getDeclaredField("inner");
    inner.setAccessible(true);
    // The returned result set keeps the procedure result set in a field named inner, which is read
    // here by reflection.
    assertTrue(inner.get(rs) instanceof ActiveDirectorySPResultSet);
    assertEquals(List.of("Bob Lee"), column(rs, "cn"));
    // Preparing {call Reset()} already fails, because the parser answers every CALL with procedure
    // not found.
    assertTrue(assertThrows(SQLException.class, () -> c.prepareCall("{call Reset()}")).getMessage().contains("procedure not found"));
  }

  @Test
  public void refusesWhatItCannotDo() {
    // Each case holds the SQL, a word its error must contain, and then the parameters: an unknown
    // table, a write to a view, a misspelled keyword, and an INSERT without Id.
    String[][] cases = { { "SELECT * FROM Printer", "Printer" }, { "INSERT INTO Group_Membership (Id) VALUES (?)", "read-only", "cn=x" },
        { "SELEC * FROM User", "SELEC" }, { "INSERT INTO User (cn) VALUES (?)", "Id", "x" } };
    for (String[] c : cases) {
      SQLException e = assertThrows(SQLException.class, () -> run(c[0], (Object[]) Arrays.copyOfRange(c, 2, c.length)));
      assertTrue(e.getMessage(), e.getMessage().contains(c[1]));
    }
  }

  @Test
  public void listsTablesAndViews() throws Exception {
    DatabaseMetaData md = connect().getMetaData();
    // 42 names in all, Group% matches five of them, and only the two membership views have type
    // VIEW.
    assertEquals(42, column(md.getTables(null, null, "%", null), "TABLE_NAME").size());
    assertEquals(5, column(md.getTables(null, null, "Group%", null), "TABLE_NAME").size());
    assertEquals(List.of("Group_Membership", "User_Membership"), column(md.getTables(null, null, "%", new String[] { "VIEW" }), "TABLE_NAME"));
    // The pattern user finds User because name matching ignores case.
    assertTrue(column(md.getTables(null, null, "user", null), "REMARKS").get(0).startsWith("This class is used to store"));
  }

  @Test
  public void listsColumnsAndKeys() throws Exception {
    DatabaseMetaData md = connect().getMetaData();
    ResultSet rs = md.getColumns(null, null, "User", "%");
    assertTrue(rs.next());
    assertEquals(Types.VARCHAR, rs.getInt("DATA_TYPE"));
    // Id is the first column of User.
    assertEquals("1 Id", rs.getInt("ORDINAL_POSITION") + " " + rs.getString("COLUMN_NAME"));
    // s% matches only sAMAccountName among User's columns.
    assertEquals(List.of("sAMAccountName"), column(md.getColumns(null, null, "User", "s%"), "COLUMN_NAME"));
    assertEquals(List.of("Id"), column(md.getPrimaryKeys(null, null, "User"), "COLUMN_NAME"));
  }

  @Test
  public void describesTheDriverAndConnection() throws Exception {
    Connection c = connect();
    DatabaseMetaData md = c.getMetaData();
    assertEquals(List.of("ActiveDirectory"), column(md.getSchemas(), "TABLE_SCHEM"));
    assertEquals(List.of("ActiveDirectory"), column(md.getCatalogs(), "TABLE_CAT"));
    assertEquals(List.of("TABLE", "VIEW"), column(md.getTableTypes(), "TABLE_TYPE"));
    assertFalse(md.getProcedures(null, null, "%").next());
    assertEquals("26.0.9770.0", md.getDriverVersion());
    // getURL must equal the test URL with its Password pair removed.
    assertEquals(url.replaceAll("Password=[^;]*;", ""), md.getURL());
    // The bind DN given in the URL comes back as the user name.
    assertEquals(stubs.ActiveDirectoryServer.BIND_DN, md.getUserName());
    assertSame(c, md.getConnection());
  }
}
