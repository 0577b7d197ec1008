/*
 * Declares the methods that ActiveDirectoryDriver's static helpers find by name and parameter type
 * through reflection; visit takes Object to match the Object.class lookup.
 */
package cdata.jdbc.activedirectory;

import TelreVo.CoreException;

public interface IDriverSQLException {
	boolean containsErrorSource(String errorSourceName);
	int getErrorCodeFromSource(String errorSourceName);
	boolean containsErrorCode(int errorCode);
	String findErrorProperty(String propertyName);
	String formatErrorRecords();
	void visit(Object exceptionVisitor) throws Exception;
	CoreException unwrap();
}
