package com.pribelio.usereasyhin.utils;

final class SendVoiceTask implements Runnable {

	private final ConsultMessageHelper.VoiceSendParams params;
	/**
	 * Receives the sheet id from sendVoiceAsync and passes it through as sendVoice's second argument.
	 */
	private final long consultId;

	private SendVoiceTask(ConsultMessageHelper.VoiceSendParams params, long consultId) {
		this.params = params;
		this.consultId = consultId;
	}

	public static Runnable create(ConsultMessageHelper.VoiceSendParams params, long consultId) {
		return new SendVoiceTask(params, consultId);
	}

	@Override
	public void run() {
		ConsultMessageHelper.sendVoice(params, consultId);
	}
}
