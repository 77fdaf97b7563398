/*
 * Resolves protobuf enum numbers to PribelioDataReportNetworkStatus values through the EnumLiteMap
 * interface.
 */
package com.pribelio.common.userreport;

import com.google.protobuf.Internal;

final class NetworkStatusLiteMap implements Internal.EnumLiteMap {
   public Report.PribelioDataReportNetworkStatus findNetworkStatus(int number) {
      return Report.PribelioDataReportNetworkStatus.valueOf(number);
   }

   /**
    * Passes the number to the typed lookup so protobuf can call it without knowing the enum type.
    */
   @Override
   public Internal.EnumLite findValueByNumber(int number) {
      return this.findNetworkStatus(number);
   }
}
