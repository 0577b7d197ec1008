package stubs;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.net.InetAddress;

/**
 * Stands in for Active Directory, which can't be had here: UnboundID's in-memory LDAP server holding
 * the contoso.com domain of stubs/contoso.ldif, on the loopback interface.
 */
public class ActiveDirectoryServer {
  public static final String BIND_DN = "cn=Administrator,cn=Users,dc=contoso,dc=com";
  public static final String PASSWORD = "Secret123";

  public static InMemoryDirectoryServer start(int port) throws Exception {
    InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=contoso,dc=com");
    // Schema checking is off here and operational attributes are not generated, unlike Active
    // Directory, which enforces its schema and maintains attributes such as whenCreated.
    config.setSchema(null);
    config.setGenerateOperationalAttributes(false);
    config.addAdditionalBindCredentials(BIND_DN, PASSWORD);
    config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), port, null));
    InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
    server.importFromLDIF(true, "stubs/contoso.ldif");
    server.startListening();
    return server;
  }

  public static void main(String[] args) throws Exception {
    InMemoryDirectoryServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 10389);
    System.out.println("Listening on port " + server.getListenPort());
  }
}
