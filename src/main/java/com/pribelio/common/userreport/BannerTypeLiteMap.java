/*
 * Maps protobuf enum numbers to PribelioDataReportBannerType values through the generic
 * EnumLiteMap lookup.
 */
package com.pribelio.common.userreport;

import com.google.protobuf.Internal;

final class BannerTypeLiteMap implements Internal.EnumLiteMap {
   public Report.PribelioDataReportBannerType findBannerType(int number) {
      return Report.PribelioDataReportBannerType.valueOf(number);
   }

   /**
    * Returns the typed result as EnumLite so protobuf code can look it up without knowing the enum
    * type.
    */
   @Override
   public Internal.EnumLite findValueByNumber(int number) {
      return this.findBannerType(number);
   }
}
