/*
 * Maps protobuf enum numbers to PribelioDataReportUserBodyTypeCode values for the generic
 * EnumLiteMap lookup.
 */
package com.pribelio.common.userreport;

import com.google.protobuf.Internal;

final class UserBodyTypeCodeLiteMap implements Internal.EnumLiteMap {
   public Report.PribelioDataReportUserBodyTypeCode findUserBodyTypeCode(int number) {
      return Report.PribelioDataReportUserBodyTypeCode.valueOf(number);
   }

   /**
    * Passes the number to findUserBodyTypeCode and returns the result as EnumLite for untyped
    * protobuf callers.
    */
   @Override
   public Internal.EnumLite findValueByNumber(int number) {
      return this.findUserBodyTypeCode(number);
   }
}
