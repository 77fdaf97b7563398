/*
 * Defers sending one packet: run builds a header from the command id, flags, payload length and
 * extra data, then hands header, extra data, payload and tracker to the processor's sendData.
 */
package com.pribelio.common.protocol;

class SendPacketRunnable implements Runnable {

     final int commandId;
     final int flags;
     final byte[] payload;
     final byte[] extraData;
     final TransactionProcessor.RequestTracker tracker;
     final TransactionProcessor processor;

   SendPacketRunnable(TransactionProcessor aProcessor, int aCommandId, int aFlags, byte[] aPayload,
			byte[] aExtraData, TransactionProcessor.RequestTracker aTracker) {
		 this.processor = aProcessor;
		 this.commandId = aCommandId;
		 this.flags = aFlags;
		 this.payload = aPayload;
		 this.extraData = aExtraData;
		 this.tracker = aTracker;
	}



	@Override
	public void run() {
		
		
		// payload must be non-null, because its length goes into the header.
		CMHeader header = processor.createPacketHeader(commandId, flags, payload.length,extraData);
		
		processor.sendData(true,header,extraData,payload,tracker);
	}
}
