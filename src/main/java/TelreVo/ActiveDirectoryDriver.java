/*
 * Runs one SQL statement against the directory. The statement is parsed by Sql and its table
 * resolved through DirectorySchema, and the table's schema row decides whether INSERT, UPDATE or
 * DELETE is allowed. Each statement searches on an objectClass derived from the table name, joined
 * to the parsed WHERE filter. SELECT builds a ResultData, INSERT creates one entry, and UPDATE and
 * DELETE search first and then modify or destroy each entry found. The two membership views read
 * an underlying table and give one row per value of a multi-valued attribute.
 */
package TelreVo;

import java.sql.Types;
import java.util.*;
import java.util.stream.Collectors;

import javax.naming.*;
import javax.naming.directory.*;

public class ActiveDirectoryDriver {
  public static String rtk;
  static final String PREFIX = "jdbc:activedirectory:";
  public static final int MAJOR_VERSION = 26;
  public static final int MINOR_VERSION = 0;
  /** Each view's table, and the attribute that it gives one row for each value of. */
  private static final Map<String, String[]> VIEWS = Map.of(
      "Group_Membership", new String[] { "Group", "member" },
      "User_Membership", new String[] { "User", "memberOf" });
  /**
   * Each write kind maps to the schema flag that must read "true" for the table.
   */
  private static final Map<String, String> WRITES = Map.of(
      "INSERT", "other:isInsertable", "UPDATE", "other:isUpdateable", "DELETE", "other:isDeletable");

  PreparedStatementMeta prepare(String sql) throws CoreException {
    // Only the parameter list is needed here, so the statement is parsed without values.
    return new PreparedStatementMeta(new Sql(sql, null).parameters);
  }

  /** A ResultData for a SELECT, else the count of entries changed. */
  Object execute(ConnectionContext cc, String sql, List<Object> params, int maxRows) throws Exception {
    Sql q = new Sql(sql, params);
    DirectorySchema schema = DirectorySchema.getActiveDirectory();
    String table = schema.resolve(q.table);
    // Column 2 of a schema row is the resolved table name; an unknown name fails before any LDAP
    // call.
    String[] row = schema.getRows().stream().filter(r -> r[2].equals(table)).findFirst()
        .orElseThrow(() -> new CoreException("Driver", "Unknown table: " + q.table));
    // A schema row holds each flag name followed by its value, so the value sits one place after
    // the name. For UPDATE the entry after other:isUpdateable must be "true".
    if (WRITES.containsKey(q.kind) && !"true".equals(row[Arrays.asList(row).indexOf(WRITES.get(q.kind)) + 1])) {
      throw new CoreException("Driver", table + " is read-only: " + q.kind + " is not allowed");
    }
    String[] view = VIEWS.get(table);
    String type = view == null ? table : view[0];
    // Only the first letter is lowered, e.g. table User gives objectClass user. A view uses its
    // table's type, so Group_Membership searches group.
    String objectClass = Character.toLowerCase(type.charAt(0)) + type.substring(1);
    // With no WHERE this is (&(objectClass=user)); a parsed filter F gives (&(objectClass=user)F).
    String filter = "(&(objectClass=" + objectClass + ")" + (q.filter == null ? "" : q.filter) + ")";
    LoggerFactoryAdapter.log(sql + " -> " + (q.dn == null ? "" : q.dn + " ") + filter);
    if (q.kind.equals("SELECT")) {
      return select(cc, q, table, view, filter, maxRows);
    }
    if (q.kind.equals("INSERT")) {
      return insert(cc, q, objectClass);
    }
    // From here on the kind is UPDATE or DELETE. Each SET column becomes a REPLACE of that
    // attribute.
    ModificationItem[] changes = new ModificationItem[q.columns.size()];
    for (int i = 0; i < changes.length; i++) {
      BasicAttribute attribute = new BasicAttribute(q.columns.get(i));
      // A null value leaves the attribute empty, and in LDAP an empty REPLACE removes the
      // attribute.
      if (q.values.get(i) != null) {
        attribute.add(String.valueOf(q.values.get(i)));
      }
      changes[i] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, attribute);
    }
    // No attributes are asked for, because only each entry's name is used; countLimit 0 means no
    // limit.
    List<SearchResult> found = search(cc, q, filter, new String[0], 0);
    for (SearchResult entry : found) {
      if (q.kind.equals("UPDATE")) {
        cc.ldap.modifyAttributes(entry.getNameInNamespace(), changes);
      } else {
        cc.ldap.destroySubcontext(entry.getNameInNamespace());
      }
    }
    // The result is the number of entries found. A failure part way throws, and entries already
    // changed stay changed.
    return found.size();
  }

  private static int insert(ConnectionContext cc, Sql q, String objectClass) throws Exception {
    // Attribute names here ignore case.
    BasicAttributes attributes = new BasicAttributes(true);
    String dn = null;
    for (int i = 0; i < q.columns.size(); i++) {
      Object value = q.values.get(i);
      // The Id column gives the distinguished name and is not stored as an attribute; other null
      // values are left out.
      if (q.columns.get(i).equalsIgnoreCase("Id")) {
        dn = Objects.toString(value, null);
      } else if (value != null) {
        attributes.put(q.columns.get(i), String.valueOf(value));
      }
    }
    if (dn == null) {
      throw new CoreException("Driver", "INSERT needs an Id: the distinguished name of the new entry");
    }
    // An objectClass column given in the INSERT takes the place of the one derived from the table.
    if (attributes.get("objectClass") == null) {
      attributes.put("objectClass", objectClass);
    }
    // The returned context is only a by-product of creating the entry, so it is closed at once.
    cc.ldap.createSubcontext(dn, attributes).close();
    return 1;
  }

  /** A top-level Id = v searches the entry at v alone; other searches start at BaseDN. */
  private static List<SearchResult> search(ConnectionContext cc, Sql q, String filter, String[] attributes, int maxRows) throws NamingException {
    // OBJECT_SCOPE reads just the entry at the given DN; SUBTREE_SCOPE reads everything under
    // BaseDN. A null attribute array asks for all attributes.
    SearchControls controls = new SearchControls(q.dn == null ? SearchControls.SUBTREE_SCOPE : SearchControls.OBJECT_SCOPE, maxRows, 0, attributes, false, false);
    List<SearchResult> found = new ArrayList<>();
    // BaseDN falls back to its default from the definitions when the connection did not set it.
    NamingEnumeration<SearchResult> results = cc.ldap.search(q.dn == null ? ConnectionProperty.BaseDN.in(cc.props) : q.dn, filter, controls);
    try {
      while (results.hasMore()) {
        found.add(results.next());
      }
    } catch (SizeLimitExceededException e) {
    }
    return found;
  }

  /** Columns: those named, or with * Id and every attribute in order of first appearance. */
  private static ResultData select(ConnectionContext cc, Sql q, String table, String[] view, String filter, int maxRows) throws NamingException {
    // Id is the DN rather than an attribute, so it is never requested. A view also needs its
    // spread attribute, even when that attribute is not selected.
    List<String> requested = new ArrayList<>(q.columns);
    requested.removeIf("Id"::equalsIgnoreCase);
    if (view != null) {
      requested.add(view[1]);
    }
    // SELECT * passes null, so every attribute comes back.
    List<SearchResult> found = search(cc, q, filter, q.columns.isEmpty() ? null : requested.toArray(new String[0]), maxRows);
    Map<String, String> names = new LinkedHashMap<>();
    // Keys are lower-cased, so a column appears once, spelled as first seen; SELECT * starts with
    // Id.
    for (String column : q.columns.isEmpty() ? List.of("Id") : q.columns) {
      names.putIfAbsent(column.toLowerCase(), column);
    }
    if (q.columns.isEmpty()) {
      for (SearchResult entry : found) {
        for (String id : Collections.list(entry.getAttributes().getIDs())) {
          names.putIfAbsent(id.toLowerCase(), id);
        }
      }
    }
    List<String> keys = new ArrayList<>(names.keySet());
    // This is the position of the spread column, or -1 when it is not shown. In that case rows
    // still repeat per value but keep the joined string.
    int exploded = view == null ? -1 : keys.indexOf(view[1].toLowerCase());
    List<Object[]> rows = new ArrayList<>();
    for (SearchResult entry : found) {
      Object[] values = new Object[keys.size()];
      for (int i = 0; i < values.length; i++) {
        // A column the entry lacks is null.
        values[i] = keys.get(i).equals("id") ? entry.getNameInNamespace() : join(entry.getAttributes().get(keys.get(i)));
      }
      // A table gives one row an entry, a view one row a value.
      Attribute each = view == null ? null : entry.getAttributes().get(view[1]);
      // A table loops once over a placeholder. A view gives one row per value and none when the
      // attribute is absent, e.g. a group with three members gives three rows.
      for (Object value : view == null ? List.of("") : each == null ? List.of() : Collections.list(each.getAll())) {
        // Each row gets its own copy, so setting the spread column does not change the other rows.
        Object[] copy = values.clone();
        if (exploded >= 0) {
          copy[exploded] = String.valueOf(value);
        }
        rows.add(copy);
      }
    }
    ColumnInfo[] columns = names.values().stream().map(name -> new ColumnInfo(name, Types.VARCHAR)).toArray(ColumnInfo[]::new);
    // Rows beyond maxRows are cut here, because a view can yield more rows than the entries the
    // search limited.
    return new ResultData(columns, maxRows > 0 && rows.size() > maxRows ? rows.subList(0, maxRows) : rows, new ResultSetMeta(table));
  }

  /** A multi-valued attribute is one string, its values joined by ';'. */
  private static String join(Attribute attribute) throws NamingException {
    // Null when the entry lacks the attribute; e.g. values a and b give "a;b".
    return attribute == null ? null : Collections.list(attribute.getAll()).stream().map(String::valueOf).collect(Collectors.joining(";"));
  }
}
