/*
 * Wraps a TelreVo.ActiveDirectoryDriver engine as a java.sql.Driver and provides static helpers
 * around it. Loading the class registers a DriverProvider with ConnectionFactory, sets the
 * language to English and registers one instance with DriverManager, ignoring any exception from
 * that registration. The static registeredDriver field tracks that one instance, so register and
 * deregister act only when needed. The other static methods store a runtime key, register logger,
 * token store and OAuth refresh adapters, set a thread factory, report product and property
 * information, and read error details from the exception chained to a SQLException through
 * reflection.
 */
package cdata.jdbc.activedirectory;

import TelreVo.ConnectionFactory;
import TelreVo.PropertyDefinitionSet;
import TelreVo.ProductDefinitions;
import TelreVo.Localization;
import TelreVo.ProductInfo;
import TelreVo.DriverBase;
import TelreVo.ConnectionProperty;
import TelreVo.DriverProvider;
import TelreVo.ThreadManager;
import TelreVo.LicenseUtil;
import TelreVo.ExtensionRegistry;
import TelreVo.PropertyValues;
import TelreVo.OAuthTokenRefreshAdapter;
import TelreVo.TokenStoreFactoryAdapter;
import TelreVo.LoggerFactoryAdapter;

import java.lang.reflect.Method;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ThreadFactory;

public class ActiveDirectoryDriver extends DriverBase implements java.sql.Driver {
  /**
   * Holds the instance this class registered with DriverManager, or null when none is registered;
   * isRegistered looks only at this field.
   */
  private static java.sql.Driver registeredDriver = null;

  static {
    ConnectionFactory.registerProvider(
      new DriverProvider()
    );
    Localization.setLanguage("en");
    // An exception from register is discarded so that class initialization still finishes; the
    // driver is then missing from DriverManager until register is called again.
    try {
      register();
    } catch (Exception e) {
    }
  }
 
  public ActiveDirectoryDriver() throws SQLException {
    // Each instance gets its own new engine object, which is passed to DriverBase.
    super(new TelreVo.ActiveDirectoryDriver());
  }

  /**
   * Does nothing while an instance is recorded; otherwise it creates one and records it before
   * handing it to DriverManager.
   */
  public static void register() throws java.sql.SQLException {
    if (!isRegistered()) {
      registeredDriver = new ActiveDirectoryDriver();
      DriverManager.registerDriver(registeredDriver);
    }
  }

  /**
   * The field is cleared only after deregisterDriver returns, so if that call throws, the driver
   * stays recorded and a later call tries again.
   */
  public static void deregister() throws java.sql.SQLException {
    if (isRegistered()) {
      DriverManager.deregisterDriver(registeredDriver);
      registeredDriver = null;
    }
  }

  public static boolean isRegistered() {
    return registeredDriver != null;
  }

  public static void setRTK(String rtk) {
    TelreVo.ActiveDirectoryDriver.rtk = rtk;
  }

  /**
   * Uses the key set through setRTK if there is one; otherwise it reads one through LicenseUtil. A
   * new instance is built there only to get its class, which also constructs an engine. A key that
   * is still missing comes back as an empty string, never null.
   */
  public static String getRTK() throws Exception { 
    String rtk = TelreVo.ActiveDirectoryDriver.rtk;
    if (rtk == null) {
      rtk = LicenseUtil.readRuntimeKey(13, new ActiveDirectoryDriver().getClass(), new int[1]);
    }
    return rtk == null ? "" : rtk;
  }

  /**
   * The key counts as valid only when LicenseUtil.checkRuntimeKey returns zero; any other result
   * gives false.
   */
  public static boolean checkRTK(String keystr) {
    return LicenseUtil.checkRuntimeKey(13, null, keystr) == 0;
  }

  /**
   * Null is rejected with IllegalArgumentException, not SQLException; any exception while wrapping
   * or registering the adapter is converted by ConnectionFactory.toSQLException.
   * setTokenStoreFactory and setOAuthTokenRefresh follow the same pattern.
   */
  public static void setCustomizedLoggerFactory(Object loggerFactory) throws java.sql.SQLException {
    if(loggerFactory == null) {
      throw new IllegalArgumentException("Cannot assign null customized logger factory on connection");
    }
    
    try {
      ExtensionRegistry.register(new LoggerFactoryAdapter(loggerFactory));
    } catch (Exception e) {
      throw ConnectionFactory.toSQLException(e);
    }
  }
  
  public static void setTokenStoreFactory(Object tokenStoreFactory) throws java.sql.SQLException {
    if(tokenStoreFactory == null) {
      throw new IllegalArgumentException("Cannot assign null token store factory on connection");
    }
    
    try {
      ExtensionRegistry.register(new TokenStoreFactoryAdapter(tokenStoreFactory));
    } catch (Exception e) {
      throw ConnectionFactory.toSQLException(e);
    }
  }
  
  public static void setOAuthTokenRefresh(Object oAuthTokenRefresh) throws java.sql.SQLException {
    if(oAuthTokenRefresh == null) {
      throw new IllegalArgumentException("Cannot assign null OAuth refresher on connection");
    }
    
    try {
      ExtensionRegistry.register(new OAuthTokenRefreshAdapter(oAuthTokenRefresh));
    } catch (Exception e) {
    	throw ConnectionFactory.toSQLException(e);
    }
  }
  
  /**
   * Replaces the factory on the one static ThreadManager.instance rather than on a single
   * connection.
   */
  public static void setThreadFactory(ThreadFactory factory) {
    ThreadManager.instance.setThreadFactory(factory);
  }
  
/**
 * Overload that connects with an empty Properties object.
 */
public java.sql.Connection connect(String url) throws java.sql.SQLException {    
    return connect(url, new Properties());
  }
  /**
   * Builds a new table of ProductInfo values, and product adds extras, compared without regard to
   * case. "sync" adds the default PreferredCacheOptions and the two DataSync entries, while
   * License is added for any product except "cloudhub", "enterprisehub" and "sync". For example,
   * "Sync" gets the DataSync keys and no License, and null gets License only. Hashtable.put throws
   * NullPointerException for a null value.
   */
  public static Hashtable getInformation(String product) {
    Hashtable<String,String> info=new Hashtable<String,String>();
    info.put("Product", ProductInfo.getValue("Product"));
    info.put("Version", ProductInfo.getValue("Version"));
    info.put("Datasource", ProductInfo.getValue("Datasource"));
    info.put("NodeId", ProductInfo.getValue("NodeId"));
    info.put("HelpURL", ProductInfo.getValue("HelpURL"));
    info.put("SKU", ProductInfo.getValue("SKU"));
    info.put("Location", ProductInfo.getValue("Location"));
    info.put("Environment", ProductInfo.getValue("Environment"));
    info.put("EnterpriseHubVersion", ProductInfo.getValue("EnterpriseHubVersion"));
    info.put("AppCfg", ProductInfo.getValue("AppCfg"));
    info.put("MarketingCategory", ProductInfo.getValue("MarketingCategory"));
    info.put("RealDB", ProductInfo.getValue("RealDB"));
    if ("sync".equalsIgnoreCase(product)) {
      info.put(ConnectionProperty.PreferredCacheOptions.toString(), PropertyValues.defaults.get(ConnectionProperty.PreferredCacheOptions));
      info.put("DataSyncVersion", ProductInfo.getValue("DataSyncVersion"));
      info.put("DataSyncCategory", ProductInfo.getValue("DataSyncCategory"));
    }
    if (!"cloudhub".equalsIgnoreCase(product) & !"enterprisehub".equalsIgnoreCase(product) & !"sync".equalsIgnoreCase(product)) {
      info.put("License", ProductInfo.getValue("License"));
    }
    return info;
  }
  /**
   * Steps through the definition set with next() and copies columns 0 to 17 of each row into an
   * 18-element array. If required is true every row is kept; if false only rows for which isBasic
   * is true are kept.
   */
  public static List<String[]> getPropertyInfo(String product, boolean required) {
    List<String[]> info = new ArrayList<String[]>();
    PropertyDefinitionSet pd = ProductDefinitions.getPropertyDefinitions(product);
    while(pd.next()) {
      if (required || pd.isBasic()) {
        info.add(new String[] { pd.get(0),pd.get(1),pd.get(2),pd.get(3),pd.get(4),pd.get(5),pd.get(6),pd.get(7),pd.get(8),pd.get(9),pd.get(10),pd.get(11),pd.get(12),pd.get(13),pd.get(14),pd.get(15),pd.get(16),pd.get(17) });
      }
    }
    return info;
  }  

  /**
   * Looks up methodName, taking one parameterType argument, on the exception chained after ex (not
   * on ex itself) and invokes it. defaultReturn comes back when there is no chained exception or
   * when its class has no public method with that signature. Any exception from the invocation is
   * rethrown as RuntimeException. The cast to T is unchecked, so a different return type surfaces
   * at the caller.
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
 private static <T> T invokeErrorMethod(SQLException ex, T defaultReturn, String methodName, Class parameterType, Object parameterValue) {
	  java.sql.SQLException nextException = ex.getNextException();
	  if(nextException == null) {
		  return defaultReturn;
	  }
	  Method targetMethod;
	  try {
		  targetMethod = nextException.getClass().getMethod(methodName, parameterType);
	  } catch (SecurityException |NoSuchMethodException e) {
		  return defaultReturn;
	  }
	  try {
		  return (T)targetMethod.invoke(nextException, parameterValue);
	  } catch (Exception e) {
		   throw new RuntimeException("Unable to read information from error wrapper",e);
	  }
  }
  /**
   * Each wrapper passes its own fallback value (false, -1 or null), which is returned when the
   * chained exception is absent or lacks the method.
   */
  public static boolean containsErrorSource(SQLException ex, String code) {
	  return invokeErrorMethod(ex, false, "containsErrorSource", String.class,code);
  }
  public static int getErrorCodeFromSource(SQLException ex, String code) {
	  return invokeErrorMethod(ex, -1, "getErrorCodeFromSource", String.class,code);
  }
  /**
   * int.class must match the declared parameter exactly; getMethod does not find a method declared
   * with Integer.
   */
  public static boolean containsErrorCode(SQLException ex, int code) {
	  return invokeErrorMethod(ex, false, "containsErrorCode", int.class,code);
  }
  public static String findErrorProperty(SQLException ex, String property) {
	  return invokeErrorMethod(ex, null, "findErrorProperty", String.class,property);
  }
  public static void visitError(SQLException ex, Object visitor) {
	  // Object.class matches visit(Object); the return value is ignored.
	  invokeErrorMethod(ex, null, "visit", Object.class, visitor);
  }
  /**
   * Same lookup as invokeErrorMethod, but for the no-argument formatErrorRecords; it returns null
   * when there is no chained exception or no such method.
   */
  public static String formatErrorRecords(SQLException ex) {
	  java.sql.SQLException nextException = ex.getNextException();
	  if(nextException == null) {
		  return null;
	  }
	  Method targetMethod;
	  try {
		  targetMethod = nextException.getClass().getMethod("formatErrorRecords");
	  } catch (SecurityException |NoSuchMethodException e) {
		  return null;
	  }
	  try {
		  return (String)targetMethod.invoke(nextException);
	  } catch (Exception e) {
		   throw new RuntimeException("Unable to read information from error wrapper",e);
	  }
  }
}
