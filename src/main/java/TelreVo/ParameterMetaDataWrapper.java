/*
 * Wraps ParameterMetaData; Lombok generates every interface method as a pass-through to the inner
 * object.
 */
package TelreVo;

import java.sql.ParameterMetaData;

import lombok.experimental.Delegate;

public class ParameterMetaDataWrapper implements ParameterMetaData {
  @Delegate(types = ParameterMetaData.class)
  private final ParameterMetaData inner;

  public ParameterMetaDataWrapper(ParameterMetaData inner) {
    this.inner = inner;
  }
}
