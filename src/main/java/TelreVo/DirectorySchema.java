/*
 * Keeps a fixed, case-insensitive dictionary of directory object class names and their metadata
 * rows, built once when the class is first initialized. The static initializer fills a registry of
 * row lists per schema. It then derives, from each row list, a table that maps the upper-cased
 * name in each row's third slot back to its original spelling. load looks up a schema by
 * upper-cased name and returns an instance holding the registry's own table and list, so resolve,
 * hasName, getNames and getRows all read shared state. Two schemas are registered: ACTIVEDIRECTORY
 * with 42 rows and DYNAMIC with none.
 */
package TelreVo;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Directory Data Dictionary.
 * <p>
 * Provides access to a Directory Adapter Data Dictionary. Names have their case
 * preserved by Directories. This class wraps Directory Adapter Names and
 * provides a mapping to their proper Case.
 */
public class DirectorySchema {
  /** Registered schema name -> name mappings */
  private static Hashtable<String,Hashtable<String,String>> schemas = new Hashtable<String,Hashtable<String,String>>();
  /** Registered schema name -> metadata rows */
  private static Hashtable<String,List<String[]>> schemaRows = new Hashtable<String,List<String[]>>();
  /** Upper case name -> properly cased name */
  private Hashtable<String,String> schemaMaps = new Hashtable<String,String>();
  /** Attribute Metadata List */
  private List<String[]> rows = new ArrayList<String[]>();

  static {
    // Static initializers run in textual order, so the two registry tables declared above already
    // exist when this call fills them. By the time any static method runs, the registry is
    // complete.
    registerSchemas();
  }

  // -- Constructors ------------------------------------------------------------------------------------- //

  /**
   * Private Constructor, instances are created by load.
   */
  private DirectorySchema() {}
  
  // -- Methods ------------------------------------------------------------------------------------------ //

  /**
   * Resolves a Name to the Name that it is mapped to. Lookups ignore case,
   * thus "DnsZone" and "DNSZONE" resolve to the same Name.
   * 
   * @param name Name to resolve
   * @return The Name that the Table maps to or null if no mapping exists
   */
  public String resolve(String name){
    // Stays null for a null or empty name and for any name that is absent from this instance's
    // table.
    String ret = null;
    
    // An empty string is rejected here rather than looked up, so "" resolves to null without
    // touching the table.
    if (name != null && name.length() > 0){
      // Keys were stored upper-cased at registration, so upper-casing the input makes the lookup
      // case-insensitive. For example, "dnszone" becomes "DNSZONE", which maps to "DnsZone".
      String key = name.toUpperCase();
      if (this.schemaMaps.containsKey(key))
        ret = this.schemaMaps.get(key);
    } 
    
    return ret;
  } /* resolve */
  
  /**
   * Returns the metadata for the rows that define the schema.
   * 
   * @return Metadata Rows [Table|View], MetadataTag, ValueTag, ....
   */
  public List<String[]> getRows(){
    // Returns the list object itself, not a copy. For a registered schema it is the registry's
    // list, so changes made through it are seen by every instance loaded for that schema; for an
    // unregistered schema it is this instance's own empty list.
    return(this.rows);
  } /* getRows */
  
  /**
   * Indicates if a supplied name is in the directory or not.
   * 
   * @param name Name to test
   * @return <code>true</code> if resolve(name) &ne; <code>null</code>, <code>false</code> otherwise
   */
  public boolean hasName(String name){
    // Uses the same upper-cased lookup as resolve, so a null or empty name gives false, and "USER"
    // and "user" both give true.
    return(resolve(name) != null);
  } /* hasName */
  
  /**
   * Supplies all the mapping names, if any exist.
   * 
   * @return The names that are mapped
   */
  public String[] getNames(){
    // Keys are the upper-cased forms, so names come back as "DNSZONE" rather than "DnsZone";
    // passing one to resolve gives the original spelling. The order is the table's enumeration
    // order, not the order of the metadata rows.
    Enumeration<String> e = this.schemaMaps.keys();
    // The array is sized from the table's current count, and the loop below fills one slot per
    // key, so an unregistered schema yields an empty array.
    String[]    ret = new String[this.schemaMaps.size()];
    int         i = 0;
    
    while(e.hasMoreElements())
      ret[i++] = e.nextElement();
    
    return(ret);
  } /* getNames */
  
  /**
   * Handy method to get the default schema for Active Directory.
   * 
   * @return ActiveDirectory
   * @throws SchemaException Cannot load Schema
   */
  public static DirectorySchema getActiveDirectory() throws SchemaException{
    // Equivalent to calling load with any casing of this name, since load upper-cases it to
    // ACTIVEDIRECTORY.
    return(DirectorySchema.load("ActiveDirectory"));
  } /* getActiveDirectory */
  
  /**
   * Indicates if a schema and its mappings exists.
   * @param schema Name to test
   * @return <code>true</code> if the schema exists, <code>false</code> otherwise
   */
  public static boolean isRegistered(String schema){
    // Registry keys are upper-case, so the argument is upper-cased to match; a null argument
    // throws NullPointerException from toUpperCase. DYNAMIC counts as registered even though its
    // name table is empty.
    return(schemas.containsKey(schema.toUpperCase()));
  } /* isRegistered */
  
  /**
   * Static Constructor for DirectorySchema.
   * 
   * @param schema defined schemas
   * @return An instance for the named schema, empty if the schema is not registered
   * @throws SchemaException Cannot load Schema
   */
  public static DirectorySchema load(String schema) throws SchemaException{
    // Uses the same upper-casing as registration, so "activedirectory" and "ActiveDirectory" both
    // find ACTIVEDIRECTORY; a null schema throws NullPointerException here.
    String              key = schema.toUpperCase();
    // Each call creates a new instance. When no schema matches, its fields keep their fresh empty
    // table and list, which gives the empty instance the Javadoc promises rather than an
    // exception.
    DirectorySchema    data = new DirectorySchema();
    
    // Tests the name table registry, which registerSchemas fills with exactly the keys of the row
    // registry.
    if (DirectorySchema.schemas.containsKey(key)){
      // Assigns references, so the instance shares the registry's table instead of holding a copy
      // of it.
      data.schemaMaps = DirectorySchema.schemas.get(key);
      // The row registry has the same keys as the name registry, so this get finds a list whenever
      // the check above passed.
      data.rows = DirectorySchema.schemaRows.get(key);
    } 
    return(data);
  } /* load */
  
  /**
   * Loads the Schema into memory
   */
  private static void registerSchemas(){
    // This list is put into the registry before it is populated; because the registry keeps this
    // same list object, rows added afterwards are visible through it.
    List<String[]>  adRows = new ArrayList<String[]>();
    
    //Active Directory
    DirectorySchema.schemaRows.put("ActiveDirectory".toUpperCase(), adRows);  
    DirectorySchema.populateActiveDirectory(adRows);
    
    // A separate list, so DYNAMIC rows never mix with ACTIVEDIRECTORY rows.
    List<String[]> dynamicRows = new ArrayList<String[]>();
    
    // populateDynamic adds nothing, so DYNAMIC is registered with an empty row list and, from the
    // loop below, an empty name table.
    DirectorySchema.populateDynamic(dynamicRows);
    
    DirectorySchema.schemaRows.put("DYNAMIC", dynamicRows);

    // Runs only after both row lists are in the registry, because it derives each schema's name
    // table from that schema's rows; moving it earlier would leave a schema without names.
    for (String key : DirectorySchema.schemaRows.keySet()) {
      Hashtable<String,String> names = new Hashtable<String,String>();
      // Index 2 of each row holds the name, stored under its upper-case form with its casing kept
      // in the value. "Group" and "Group_Membership" give the distinct keys "GROUP" and
      // "GROUP_MEMBERSHIP". Two names differing only in case would share a key, and the later row
      // would replace the earlier mapping.
      for (String[] row : DirectorySchema.schemaRows.get(key))
        names.put(row[2].toUpperCase(), row[2]);
      // Replaces any earlier table under the key, so the registry ends with exactly one name table
      // per row list.
      DirectorySchema.schemas.put(key, names);
    }
  } /* registerSchemas */
  
  /**
   * Statically loads the Directory Schema and assigns metadata tags
   * @param lst Metadata List to construct
   */
  private static void populateActiveDirectory(List<String[]> lst){
    // Each row is a flat array of eleven strings. Index 0 holds the kind ("TABLE" or "VIEW"),
    // followed by tag/value pairs: title name at 1–2, description at 3–4, and the insertable,
    // updateable and deletable flags at 5–10. Only index 2 feeds the name table; the rest reaches
    // callers through getRows.
    lst.add(new String[]{"TABLE", "title", "Account", "description", "The account object class is used to define entries that represent computer accounts.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "ApplicationEntity", "description", "X.500 base class for applications: Directory Service only uses subclass MSFT-DSA.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "ApplicationProcess", "description", "X.500 base class for applications: Exchange only uses subclass DSA-Application.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "ApplicationSettings", "description", "Base class for server-specific application settings.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "ApplicationSiteSettings", "description", "Contains all site-specific settings.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "ApplicationVersion", "description", "Can be used by application developers to store version information about their application or its schema.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "BuiltinDomain", "description", "The container that holds the default groups for a domain.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "CertificationAuthority", "description", "Represents a process that issues public key certificates, for example, a Certificate Server.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "Computer", "description", "This class represents a computer account in the domain.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "Contact", "description", "This class contains information about a person or company that you may need to contact on a regular basis.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "CRLDistributionPoint", "description", "The object holding Certificate, Authority, and Delta Revocation lists.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "DHCPClass", "description", "Represents a DHCP Server (or set of servers).", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "DnsNode", "description", "Holds the DNS resource records for a single host.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "DnsZone", "description", "The container for DNS Nodes. Holds zone metadata.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "Domain", "description", "Contains information about a domain.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "DomainDNS", "description", "Windows NT domain with DNS-based (DC=) naming.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "DomainPolicy", "description", "Defines the local security authority policy for one or more domains.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "DomainRelatedObject", "description", "The domainRelatedObject object class is used to define an entry that represents a series of documents.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "ForeignSecurityPrincipal", "description", "The Security Principal from an external source.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "Group", "description", "Stores a list of user names.  Used to apply security principals on resources.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "GroupOfNames", "description", "Used to define entries that represent an unordered set of names that represent individual objects or other groups of names.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "GroupOfUniqueNames", "description", "Defines the entries for a group of unique names. In general, used to store account objects.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "GroupPolicyContainer", "description", "This represents the Group Policy Object. It is used to define group polices.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    // This is one of the two VIEW rows. Both VIEW rows set all three "other:" flags to "false",
    // while every TABLE row sets them to "true".
    lst.add(new String[]{"VIEW", "title", "Group_Membership", "description", "Stores a list of user names.  Used to apply security principals on resources. This view returns one row for each Member of the Group.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
    lst.add(new String[]{"TABLE", "title", "IpHost", "description", "Represents an abstraction of a host or other IP device.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "IpNetwork", "description", "Represents an abstraction of a network. The distinguished name value of the Common-Name attribute denotes the canonical name of the network.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "Organization", "description", "Stores information about a company or organization.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "OrganizationalPerson", "description", "This class is used for objects that contain organizational information about a user, such as the employee number, department, manager, title, office address, and so on.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "OrganizationalRole", "description", "This class is used for objects that contain information that pertains to a position or role within an organization, such as a system administrator, manager, and so on. It can also be used for a nonhuman identity in an organization.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "OrganizationalUnit", "description", "A container for storing users, computers, and other account objects.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "Person", "description", "Contains personal information about a user.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "PosixAccount", "description", "Represents an abstraction of an account with Portable Operating System Interface (POSIX) attributes.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "PosixGroup", "description", "Represents an abstraction of a group of accounts.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "PrintQueue", "description", "Contains information about a print queue.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "SecurityObject", "description", "This is an auxiliary class that is used to identify security principals.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "SecurityPrincipal", "description", "Contains the security information for an object.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "Server", "description", "This class represents a server computer in a site.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "Site", "description", "A container for storing server objects. Represents a physical location that contains computers. Used to manage replication.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "Top", "description", "The top level class from which all classes are derived.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "TrustedDomain", "description", "An object that represents a domain trusted by (or trusting)  the local domain.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    lst.add(new String[]{"TABLE", "title", "User", "description", "This class is used to store information about an employee or contractor who works for an organization.  It is also possible to apply this class to long term visitors.", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
    // Last of the 42 rows; its name maps from the key "USER_MEMBERSHIP", which is distinct from
    // "USER" on the row above.
    lst.add(new String[]{"VIEW", "title", "User_Membership", "description", "This class is used to store information about an employee or contractor who works for an organization.  It is also possible to apply this class to long term visitors. This view returns one row for each Group the User is a member of.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});    
  } /* populateActiveDirectory */
  
  /**
   * Populates the Metadata for the dynamically named tables
   * @param lst List to store metadata in
   */
  private static void populateDynamic(List<String[]> lst){
  } /* populateDynamic */
} /* DirectorySchema */
