/*
 * Runs driver-level checks against the in-memory directory that DirectoryTest starts. They cover
 * registration with DriverManager, binding with properties, refused URLs and passwords, and the
 * table schema. They also cover the static helpers that read error records from an SQLException,
 * product information and property descriptions, and runtime key handling.
 */
package cdata.jdbc.activedirectory;

import static org.junit.Assert.*;

import TelreVo.DirectorySchema;

import java.sql.*;
import java.util.*;

import org.junit.Test;

import stubs.ActiveDirectoryServer;

public class ConnectTest extends DirectoryTest {
  @Test
  public void registersOneInstanceAtATime() throws Exception {
    Driver first = DriverManager.getDriver(url);
    ActiveDirectoryDriver.deregister();
    assertFalse(ActiveDirectoryDriver.isRegistered());
    ActiveDirectoryDriver.register();
    // Deregistering and then registering again must put a new driver instance into DriverManager,
    // not the one found first.
    assertNotSame(first, DriverManager.getDriver(url));
  }

  @Test
  public void bindsWithPropertiesAndCloses() throws Exception {
    Properties info = new Properties();
    info.setProperty("user", ActiveDirectoryServer.BIND_DN);
    info.setProperty("PASSWORD", ActiveDirectoryServer.PASSWORD);
    // The URL is cut before ;User, so the bind DN and password come only from info. PASSWORD in
    // upper case must still be honored.
    Connection c = DriverManager.getConnection(url.substring(0, url.indexOf(";User")), info);
    c.close();
    assertTrue(c.isClosed());
  }

  @Test
  public void refusesOtherUrlsAndWrongPasswords() throws Exception {
    // connect returns null for a URL it does not handle, as the JDBC Driver contract requires,
    // instead of throwing.
    assertNull(new ActiveDirectoryDriver().connect("jdbc:other:", new Properties()));
    SQLException bind = assertThrows(SQLException.class, () -> DriverManager.getConnection(url + ";Password=x"));
    // 49 is the LDAP result code for invalid credentials, recorded under the source LDAP.
    assertEquals(49, ActiveDirectoryDriver.getErrorCodeFromSource(bind, "LDAP"));
    assertTrue(ActiveDirectoryDriver.containsErrorCode(bind, 49));
  }

  @Test
  public void schemaHoldsTheTables() throws Exception {
    DirectorySchema schema = DirectorySchema.getActiveDirectory();
    // The schema lists 42 names, the same count getTables returns. resolve maps a name given in
    // any case to its stored spelling.
    assertEquals(42, schema.getNames().length);
    assertEquals("DnsZone", schema.resolve("DNSZONE"));
    assertTrue(DirectorySchema.isRegistered("activedirectory"));
  }

  @Test
  public void errorRecordsAnswerTheStaticHelpers() throws Exception {
    // Updating a DN that is absent from the directory fails with LDAP result 32, no such object,
    // and the DN is kept as an error property.
    SQLException missing = assertThrows(SQLException.class, () -> run("UPDATE User SET mail = ? WHERE Id = ?", "x", "cn=Nobody,dc=contoso,dc=com"));
    assertTrue(ActiveDirectoryDriver.findErrorProperty(missing, "DN").contains("cn=Nobody"));
    List<String> seen = new ArrayList<>();
    ActiveDirectoryDriver.visitError(missing, new IDriverExceptionVisitor() {
      public void exceptionInfo(String formatted) {
        seen.add(formatted);
      }

      public void nextRecordFromTop(String name, int code, String message, String description, Map<String, String> entries) {
        seen.add(name + " " + code);
      }
    });
    // visitError must first hand over the same text formatErrorRecords gives, then make one call
    // per record, here only the LDAP one.
    assertEquals(List.of(ActiveDirectoryDriver.formatErrorRecords(missing), "LDAP 32"), seen);
    // A bare SELECT fails in the parser, whose errors carry the source SQL.
    assertTrue(ActiveDirectoryDriver.containsErrorSource(assertThrows(SQLException.class, () -> run("SELECT")), "SQL"));
    // A source that the error does not contain gives -1.
    assertEquals(-1, ActiveDirectoryDriver.getErrorCodeFromSource(missing, "SQL"));
  }

  @Test
  public void informationAndPropertiesComeFromTheResources() throws Exception {
    // getInformation(null) includes License, while the SYNC section has Version and
    // PreferredCacheOptions but no License.
    assertEquals("Not licensed", ActiveDirectoryDriver.getInformation(null).get("License"));
    Hashtable<?, ?> sync = ActiveDirectoryDriver.getInformation("SYNC");
    assertTrue(sync.get("Version").equals("26.0.9770.0") && sync.containsKey("PreferredCacheOptions") && !sync.containsKey("License"));
    // The boolean argument changes the number of property descriptions: six with true, five with
    // false.
    assertEquals("6 5", ActiveDirectoryDriver.getPropertyInfo(null, true).size() + " " + ActiveDirectoryDriver.getPropertyInfo(null, false).size());
    // Entry 1 of the property info parsed from the URL carries the server's port.
    assertEquals(String.valueOf(server.getListenPort()), new ActiveDirectoryDriver().getPropertyInfo(url, new Properties())[1].value);
  }

  @Test
  public void everyRuntimeKeyIsRefused() throws Exception {
    ActiveDirectoryDriver.setRTK("x");
    assertEquals("x", ActiveDirectoryDriver.getRTK());
    ActiveDirectoryDriver.setRTK(null);
    assertEquals("", ActiveDirectoryDriver.getRTK());
    // A key is stored and read back as given, and null reads back as empty, but checkRTK accepts
    // the key tried here.
    assertFalse(ActiveDirectoryDriver.checkRTK("ABCD-1234-EFGH-5678"));
  }
}
