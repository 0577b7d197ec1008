/*
 * Checks how a WHERE clause becomes an LDAP filter, by parsing a SELECT with that WHERE and
 * reading the filter and dn fields. Every comparison case runs with the one parameter a*(b)\, but
 * only the ? case uses it, which shows the escaping. The other cases cover quoting, LIKE, NULL
 * tests, nesting, and the rule that only a top-level Id equality becomes the dn.
 */
package TelreVo;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class FilterTest {
  private static Sql where(String where, Object... params) throws CoreException {
    return new Sql("SELECT * FROM User WHERE " + where, Arrays.asList(params));
  }

  @Test
  public void comparisonsBecomeTests() throws Exception {
    String[][] cases = { { "cn = 'a'", "(cn=a)" }, { "[cn] <> 'a'", "(!(cn=a))" }, { "\"cn\" != 'a'", "(!(cn=a))" },
        { "uSNChanged >= 5", "(uSNChanged>=5)" }, { "cn LIKE 'J%n_%'", "(cn=J*n_*)" }, { "mail IS NULL", "(!(mail=*))" },
        { "mail IS NOT NULL", "(mail=*)" }, { "cn = 'it''s'", "(cn=it's)" }, { "cn = ?", "(cn=a\\2a\\28b\\29\\5c)" } };
    for (String[] c : cases) {
      assertEquals(c[1], where(c[0], "a*(b)\\").filter);
    }
  }

  @Test
  public void andOrNotNest() throws Exception {
    assertEquals("(|(&(cn=a)(!(sn=b)))(!(|(mail=*)(cn=c))))", where("cn = 'a' AND NOT sn = 'b' OR NOT (mail IS NOT NULL OR cn = 'c')").filter);
  }

  @Test
  public void onlyATopLevelIdEqualitySearchesOneEntry() throws Exception {
    // Id is removed from the AND chain, its value becomes dn, and only (cn=a) remains in the
    // filter.
    Sql q = where("cn = 'a' AND Id = ?", "cn=a,dc=x");
    assertEquals("cn=a,dc=x (cn=a)", q.dn + " " + q.filter);
    // Under OR the Id test stays in the filter as distinguishedName, and dn stays null.
    q = where("Id = 'cn=a' OR cn = 'b'");
    assertEquals("null (|(distinguishedName=cn=a)(cn=b))", q.dn + " " + q.filter);
  }
}
