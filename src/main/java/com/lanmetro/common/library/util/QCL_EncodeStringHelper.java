/*
 * Percent-encodes strings in UTF-8 for use in URLs, with spaces written as %20.
 */
package com.lanmetro.common.library.util;

import com.lanmetro.debugtools.DebugLog;

import java.net.URLEncoder;

public class QCL_EncodeStringHelper {

      public static String replaceBlank(String str) {
              // URLEncoder turns a space into "+", and a literal plus into "%2B" first, so only
              // spaces change here: "a b" becomes "a+b", then "a%20b".
              if (str.contains("+")) {
                      str = str.replace("+", "%20");
              }
              return str;
      }
      
      public static String urlEncode(String data) {
          String result = "";
          try {
              result = replaceBlank(URLEncoder.encode(data, "UTF-8"));
          }catch (Exception e) {
              // On any exception the empty string is returned.
              DebugLog.log(e);
          }
          return result;
      }
      
}
