/*
 * Turns one SQL statement into the parts a directory operation needs: the statement kind, the
 * table, the columns, the values, an LDAP filter built from the WHERE clause, and one entry's DN
 * when the WHERE pins Id. The constructor splits the text into tokens with a single regex. It then
 * parses by recursive descent over the token list, using the shared cursor pos, with accept taking
 * optional words and expect demanding them. Each ? met while parsing records a ParameterInfo and,
 * when a parameter list is given, takes the next value from that list in order.
 */
package TelreVo;

import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** A parsed statement, its WHERE an LDAP filter. Tokens: a quoted string starts with ', a quoted name with ". */
final class Sql {
  /**
   * The alternatives are tried in this order: a single-quoted string in which '' stands for a
   * quote, a name in brackets or double quotes, a word made of letters, digits, _, ., $ or -, the
   * two-character operators, and finally any other single non-space character.
   */
  private static final Pattern TOKEN = Pattern.compile("'((?:[^']|'')*)'|[\\[\"]([^\\]\"]*)[\\]\"]|[\\w.$-]+|<>|!=|>=|<=|\\S");
  /**
   * Holds the first keyword after an optional {, in upper case.
   */
  final String kind;
  String table;
  /** Empty for SELECT *. */
  final List<String> columns = new ArrayList<>();
  /**
   * Holds values in statement order, from INSERT VALUES or the right-hand sides of UPDATE SET:
   * literal text, null, or the parameter's value.
   */
  final List<Object> values = new ArrayList<>();
  /** The WHERE less a top-level Id = v, which sets dn. */
  String filter;
  String dn;
  final List<ParameterInfo> parameters = new ArrayList<>();
  private final List<String> tokens = new ArrayList<>();
  private final List<Object> params;
  /**
   * Maps each test string made from Id = v to v, comparing keys by identity.
   */
  private final Map<String, Object> idTerms = new IdentityHashMap<>();
  private int pos;

  /** With params null, each ? is null: the statement is parsed for its parameters. */
  Sql(String sql, List<Object> params) throws CoreException {
    this.params = params;
    Matcher m = TOKEN.matcher(sql);
    while (m.find()) {
      // Each token keeps a leading mark so later steps can tell the kinds apart. For example,
      // 'it''s' becomes 'it's and [cn] becomes "cn.
      tokens.add(m.group(1) != null ? "'" + m.group(1).replace("''", "'") : m.group(2) != null ? "\"" + m.group(2) : m.group());
    }
    // A leading { is skipped when present, so {call Reset()} parses as a CALL.
    accept("{");
    kind = next().toUpperCase();
    switch (kind) {
      case "SELECT":
        if (!accept("*")) {
          names();
        }
        // then FROM and WHERE, as in DELETE
      case "DELETE":
        expect("FROM");
        table = identifier();
        where();
        break;
      case "INSERT":
        expect("INTO");
        table = identifier();
        expect("(");
        names();
        expect(")");
        expect("VALUES");
        expect("(");
        do {
          // Each value takes the column at its own position as its parameter's column. Values
          // beyond the column list get a null column name.
          values.add(value(values.size() < columns.size() ? columns.get(values.size()) : null));
        } while (accept(","));
        expect(")");
        break;
      case "UPDATE":
        table = identifier();
        expect("SET");
        do {
          columns.add(identifier());
          expect("=");
          values.add(value(columns.get(columns.size() - 1)));
        } while (accept(","));
        where();
        break;
      case "CALL":
        // CALL stops parsing at the name and always fails, with the source Driver instead of SQL.
        throw new CoreException("Driver", "procedure not found: " + identifier());
      default:
        throw error("Unknown statement " + kind);
    }
    // A token left over after a complete statement is an error. For example, SELECT * FROM User x
    // fails on 'x'.
    if (pos < tokens.size()) {
      throw error("Unexpected '" + tokens.get(pos) + "'");
    }
  }

  private static CoreException error(String message) {
    return new CoreException("SQL", message);
  }

  private String next() throws CoreException {
    // next throws at the end of the tokens instead of returning null, so every caller can count on
    // getting a token.
    if (pos == tokens.size()) {
      throw error("Unexpected end of statement");
    }
    return tokens.get(pos++);
  }

  private boolean accept(String word) {
    // The comparison ignores case, and pos moves only on a match, so after a failed accept the
    // same token can be tested again.
    boolean found = pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(word);
    pos += found ? 1 : 0;
    return found;
  }

  private void expect(String word) throws CoreException {
    if (!accept(word)) {
      // The position in the message counts tokens, not characters.
      throw error("Expected " + word + " at token " + pos);
    }
  }

  private String identifier() throws CoreException {
    String token = next();
    // A quoted name comes back without its mark and may hold spaces or keywords. A bare token must
    // be a word, so punctuation or a string literal fails here.
    if (token.startsWith("\"")) {
      return token.substring(1);
    }
    if (!token.matches("[\\w.$-]+")) {
      throw error("Expected a name near '" + token + "'");
    }
    return token;
  }

  private void names() throws CoreException {
    do {
      columns.add(identifier());
    } while (accept(","));
  }

  private Object value(String column) throws CoreException {
    String token = next();
    if (token.equals("?")) {
      // Parameters are numbered from 1 in the order they appear in the text, across SET, VALUES
      // and WHERE alike. The recorded column is the one the value is assigned or compared to.
      parameters.add(new ParameterInfo(parameters.size() + 1, column));
      // With a list given, a ? past its end fails. For example, the third ? with two values is
      // parameter 3, and 2 < 3.
      if (params != null && params.size() < parameters.size()) {
        throw error("No value for parameter " + parameters.size());
      }
      return params == null ? null : params.get(parameters.size() - 1);
    }
    // A string literal loses its leading mark and a number keeps its text, so 5 and '5' both give
    // the String 5. A bare word is not a value unless it is NULL.
    if (token.startsWith("'") || token.matches("-?\\d+(\\.\\d+)?")) {
      return token.replaceFirst("^'", "");
    }
    if (!token.equalsIgnoreCase("NULL")) {
      throw error("Expected a value near '" + token + "'");
    }
    return null;
  }

  private void where() throws CoreException {
    if (!accept("WHERE")) {
      return;
    }
    // Only a WHERE that is one AND chain can target a single entry. The first term that came from
    // Id = v is removed, and its value becomes dn. Under a top-level OR, Id = v stays in the
    // filter as a distinguishedName test.
    List<List<String>> any = or();
    List<String> all = any.get(0);
    if (any.size() == 1) {
      // Because the lookup is by identity, a parenthesized lone (Id = 'x') still counts: join
      // returns a single term as the same object. NOT Id = v builds a new string, so it does not
      // count.
      all.stream().filter(idTerms::containsKey).findFirst().ifPresent(term -> {
        dn = String.valueOf(idTerms.get(term));
        all.remove(term);
      });
    }
    // all is empty only when the lone AND chain held nothing but the Id term, and in that case
    // filter is null.
    filter = all.isEmpty() ? null : filter(any);
  }

  /** The terms of an OR, each a list of the terms of an AND. */
  private List<List<String>> or() throws CoreException {
    List<List<String>> any = new ArrayList<>();
    do {
      List<String> all = new ArrayList<>();
      do {
        all.add(term());
      } while (accept("AND"));
      any.add(all);
    } while (accept("OR"));
    return any;
  }

  private static String filter(List<List<String>> any) {
    // Puts the ANDs inside one OR. For example, [[a],[b,c]] gives (|a(&bc)), and [[a]] gives just
    // a.
    return join("|", any.stream().map(all -> join("&", all)).collect(Collectors.toList()));
  }

  private static String join(String operator, List<String> terms) {
    return terms.size() == 1 ? terms.get(0) : "(" + operator + String.join("", terms) + ")";
  }

  private String term() throws CoreException {
    if (accept("NOT")) {
      // NOT binds only to the next term, so NOT a AND b becomes (&(!a)b).
      return "(!" + term() + ")";
    }
    if (accept("(")) {
      // A parenthesized group parses a full OR inside and comes back as one term.
      String inner = filter(or());
      expect(")");
      return inner;
    }
    String column = identifier();
    // Id is tested as distinguishedName in every comparison, while value() still records Id as the
    // parameter's column.
    String attribute = column.equalsIgnoreCase("Id") ? "distinguishedName" : column;
    if (accept("IS")) {
      boolean not = accept("NOT");
      expect("NULL");
      // IS NULL becomes the negated presence test, and IS NOT NULL becomes the presence test.
      return not ? "(" + attribute + "=*)" : "(!(" + attribute + "=*))";
    }
    if (accept("LIKE")) {
      // The split uses limit -1 so empty ends survive. Each piece is escaped and the pieces are
      // joined with *. For example, 'J%n_%' splits into J, n_ and an empty piece, giving
      // (cn=J*n_*). _ stays a literal character.
      String[] parts = String.valueOf(value(column)).split("%", -1);
      return "(" + attribute + "=" + Arrays.stream(parts).map(Sql::escape).collect(Collectors.joining("*")) + ")";
    }
    // Any other token is taken as the operator. The switch checks it only after the value has been
    // read, so the value's parameter is already counted.
    String operator = next();
    Object value = value(column);
    String test = "(" + attribute + "=" + escape(value) + ")";
    switch (operator) {
      case "=":
        if (column.equalsIgnoreCase("Id")) {
          // Only = on Id is recorded for where(), keyed by the very string returned below.
          idTerms.put(test, value);
        }
        return test;
      case "<>":
      case "!=":
        return "(!" + test + ")";
      case ">=":
      case "<=":
        // The filter syntax has only >= and <=. A > or < falls through to the default and fails.
        return "(" + attribute + operator + escape(value) + ")";
      default:
        throw error("Expected a comparison near '" + operator + "'");
    }
  }

  /** RFC 4515: the characters that mean something in a filter become \hh. */
  static String escape(Object value) {
    StringBuilder escaped = new StringBuilder();
    for (char c : String.valueOf(value).toCharArray()) {
      // Each of \, *, (, ) and NUL becomes a backslash and two lower-case hex digits. For example,
      // a*(b)\ becomes a\2a\28b\29\5c. A null value becomes the text null.
      escaped.append("\\*()\0".indexOf(c) >= 0 ? String.format("\\%02x", (int) c) : String.valueOf(c));
    }
    return escaped.toString();
  }
}
