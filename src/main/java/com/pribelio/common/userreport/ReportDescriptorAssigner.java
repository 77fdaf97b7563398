/*
 * Receives the built protobuf file descriptor from the runtime during descriptor construction.
 */
package com.pribelio.common.userreport;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

final class ReportDescriptorAssigner implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
   @Override
   public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
      // Stores the root descriptor in Report.descriptor; returning null supplies no extension
      // registry.
      Report.descriptor = root;
      return null;
   }
}
