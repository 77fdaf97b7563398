/*
 * Resolves wire numbers to PribelioDataReportHotQuestionPageType values for protobuf's generic
 * EnumLiteMap lookup.
 */
package com.pribelio.common.userreport;

import com.google.protobuf.Internal;

final class HotQuestionPageTypeLiteMap implements Internal.EnumLiteMap {
   public Report.PribelioDataReportHotQuestionPageType findHotQuestionPageType(int number) {
      return Report.PribelioDataReportHotQuestionPageType.valueOf(number);
   }

   /**
    * Passes the number to findHotQuestionPageType and returns its result, widened to EnumLite for
    * the untyped protobuf interface.
    */
   @Override
   public Internal.EnumLite findValueByNumber(int number) {
      return this.findHotQuestionPageType(number);
   }
}
