/*
 * Carries one driver error record and converts other exceptions into records, reading an LDAP
 * result code from a NamingException's message. DriverSQLException collects the given record and
 * each CoreException cause beneath it into a list. It answers lookups on that list and reports the
 * records from the top down.
 */
package TelreVo;

import cdata.jdbc.activedirectory.IDriverExceptionVisitor;
import cdata.jdbc.activedirectory.IDriverSQLException;

import java.sql.SQLException;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.NamingException;

/**
 * One error record: source (LDAP, SQL or Driver), code, message, description and properties. The
 * causes give the further records.
 */
public class CoreException extends Exception {
  private static final Pattern LDAP_CODE = Pattern.compile("error code (\\d+)");
  public final String source;
  public final int code;
  public final String description;
  public final Map<String, String> properties;

  public CoreException(String source, int code, String message, String description, Map<String, String> properties, Throwable cause) {
    super(message, cause);
    this.source = source;
    this.code = code;
    this.description = description;
    this.properties = properties;
  }

  CoreException(String source, String message) {
    // Code 0, empty description, no properties and no cause.
    this(source, 0, message, "", Map.of(), null);
  }

  /** An LDAP result code is read from the message, e.g. "[LDAP: error code 49 - ...]". */
  static CoreException of(Exception e) {
    if (e instanceof CoreException) {
      return (CoreException) e;
    }
    if (!(e instanceof NamingException)) {
      // Any other exception becomes a Driver record with code 0 and its class name as the
      // description.
      return new CoreException("Driver", 0, String.valueOf(e.getMessage()), e.getClass().getSimpleName(), Map.of(), e);
    }
    NamingException ne = (NamingException) e;
    Matcher code = LDAP_CODE.matcher(String.valueOf(ne.getMessage()));
    // When the message has no code, the code is -1.
    return new CoreException("LDAP", code.find() ? Integer.parseInt(code.group(1)) : -1, ne.getExplanation(), ne.getClass().getSimpleName(),
        ne.getRemainingName() == null ? Map.of() : Map.of("DN", ne.getRemainingName().toString()), e);
  }

  public static class DriverSQLException extends SQLException implements IDriverSQLException {
    private final List<CoreException> records = new ArrayList<>();

    DriverSQLException(CoreException error) {
      super(error.getMessage(), error.source, error.code, error);
      // Walks the cause chain only while it is a CoreException; the first cause of another type
      // ends the list.
      for (Throwable t = error; t instanceof CoreException; t = t.getCause()) {
        records.add((CoreException) t);
      }
    }

    public boolean containsErrorSource(String errorSourceName) {
      return records.stream().anyMatch(r -> r.source.equalsIgnoreCase(errorSourceName));
    }

    public int getErrorCodeFromSource(String errorSourceName) {
      // Code of the first record with that source, or -1 when none has it.
      return records.stream().filter(r -> r.source.equalsIgnoreCase(errorSourceName)).mapToInt(r -> r.code).findFirst().orElse(-1);
    }

    public boolean containsErrorCode(int errorCode) {
      return records.stream().anyMatch(r -> r.code == errorCode);
    }

    public String findErrorProperty(String propertyName) {
      // The first record that has the property supplies it; null when none does.
      return records.stream().map(r -> r.properties.get(propertyName)).filter(Objects::nonNull).findFirst().orElse(null);
    }

    public String formatErrorRecords() {
      StringBuilder text = new StringBuilder();
      for (CoreException r : records) {
        // E.g. a line reads [LDAP 49] message (description) {DN=...}.
        text.append(String.format("[%s %d] %s (%s) %s%n", r.source, r.code, r.getMessage(), r.description, r.properties));
      }
      return text.toString();
    }

    /**
     * The visitor gets the formatted text first, then each record from the top.
     */
    public void visit(Object exceptionVisitor) throws Exception {
      ((IDriverExceptionVisitor) exceptionVisitor).exceptionInfo(formatErrorRecords());
      for (CoreException r : records) {
        ((IDriverExceptionVisitor) exceptionVisitor).nextRecordFromTop(r.source, r.code, r.getMessage(), r.description, r.properties);
      }
    }

    public CoreException unwrap() {
      // The top record; the list always holds at least the one passed to the constructor.
      return records.get(0);
    }
  }
}
