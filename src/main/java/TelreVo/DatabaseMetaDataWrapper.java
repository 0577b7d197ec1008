/*
 * Wraps DatabaseMetaData; Lombok generates every interface method as a pass-through to the inner
 * object.
 */
package TelreVo;

import java.sql.DatabaseMetaData;

import lombok.experimental.Delegate;

public class DatabaseMetaDataWrapper implements DatabaseMetaData {
  @Delegate(types = DatabaseMetaData.class)
  private final DatabaseMetaData inner;

  public DatabaseMetaDataWrapper(DatabaseMetaData inner) {
    this.inner = inner;
  }
}
