/*
 * Describes a call's parameters by passing the meta's parameter list, and the meta itself, to
 * ParameterMetaDataBase.
 */
package cdata.jdbc.activedirectory;

import TelreVo.CallableStatementMeta;
import TelreVo.ParameterMetaDataBase;

import java.sql.ParameterMetaData;

public class ActiveDirectoryCallableParameterMetaData extends ParameterMetaDataBase implements ParameterMetaData {
  public ActiveDirectoryCallableParameterMetaData(CallableStatementMeta meta) {
    super(meta.parameters, meta);
  }
}
