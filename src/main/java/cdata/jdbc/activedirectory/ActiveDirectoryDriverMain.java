/*
 * Command-line entry point that parses the arguments once and acts on the first option found,
 * checking in this order: node id, product info, version, stdin command processing, report. Each
 * of these prints or processes and then returns. With no arguments it starts the default launcher
 * in English; otherwise it passes the parsed set to CommandLineOptions.execute with a new
 * DriverCommandHandler. Any exception prints its message and exits the process with status -1.
 */
package cdata.jdbc.activedirectory;

import TelreVo.CommandLineOptions;
import TelreVo.ProductInfo;
import TelreVo.DefaultLauncher;
import TelreVo.DriverCommandHandler;
import TelreVo.InputCommandProcessor;
import TelreVo.LicenseUtil;
import TelreVo.ParsedArguments;
import TelreVo.DriverReport;

import java.io.InputStreamReader;

//
//     The main class for running with java.
//
public class ActiveDirectoryDriverMain {
  public static void main(String[] args) {
    try {
      ParsedArguments      argSet = CommandLineOptions.parse(args);
      
      if (argSet.has(CommandLineOptions.NODE_ID)) {
        // Fallback used when getHostname throws; the node id is still computed from it, and the
        // error message is printed after the result line.
        String hostname = "00000000";
        Exception getHostnameException = null;

        try {
          hostname = LicenseUtil.getHostname();
        } catch (Exception e) {
          getHostnameException = e;
        }

        String nodeId = LicenseUtil.getNodeId(hostname);

        System.out.println("Hostname: " + hostname + "\tNodeId: " + nodeId);
        if (getHostnameException != null) {
          System.out.println("Error getting hostname: " + getHostnameException.getMessage());
        }
        return;
      }
      if (argSet.has(CommandLineOptions.PRODUCT_INFO)) {
        String helpUrl = ProductInfo.getValue("HelpURL");
        String sku = ProductInfo.getValue("SKU");
        System.out.println("9770\r\nSKU: " + sku + "\r\nHelp URL: " + helpUrl);
        return;
      }
      if (argSet.has(CommandLineOptions.VERSION)) {
        System.out.println("\r\nContoso JDBC Driver for Microsoft Active Directory 2026 (Build: 26.0.9770.0)\r\nCopyright (c) 2026 Contoso Ltd. - All rights reserved.");
        return;
      }
      // Commands are read from standard input and processed against the parsed arguments before
      // returning.
      if (argSet.has(CommandLineOptions.STDIN)) {
        InputCommandProcessor processor = new InputCommandProcessor();
        processor.setInput(new InputStreamReader(System.in));
        processor.process(argSet);
        return;
      }
      if (argSet.has(CommandLineOptions.REPORT)) {
        System.out.println(DriverReport.build());
        return;
      }
      // Reached only when none of the options above matched.
      if (args == null || args.length == 0) {
        DefaultLauncher launcher = new DefaultLauncher("en");
        launcher.launch();
        return;
      }
      
      CommandLineOptions.execute(new DriverCommandHandler(), argSet, "Contoso JDBC Driver For Microsoft Active Directory 2026");
    } catch (Exception e) {
      System.out.println("Error: " + e.getMessage());
      System.exit(-1);
    }
  }
}
