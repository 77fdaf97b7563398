/*
 * Resolves protobuf enum numbers to PribelioDataReportUserReportCode values through the
 * EnumLiteMap interface.
 */
package com.pribelio.common.userreport;

import com.google.protobuf.Internal;

final class UserReportCodeLiteMap implements Internal.EnumLiteMap {
   public Report.PribelioDataReportUserReportCode findUserReportCode(int number) {
      return Report.PribelioDataReportUserReportCode.valueOf(number);
   }

   /**
    * Passes the number to the typed lookup and widens the result to EnumLite for protobuf.
    */
   @Override
   public Internal.EnumLite findValueByNumber(int number) {
      return this.findUserReportCode(number);
   }
}
