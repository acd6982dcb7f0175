/* Stand-in for a text message of the phone's Wireless Messaging API (JSR-120): see Connection. */
package org.microemu.cldc.sms;

import javax.wireless.messaging.TextMessage;

class SmsMessage implements TextMessage {

	private String address;
	private String text;

	SmsMessage(String address, String text) {
		this.address = address;
		this.text = text;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String addr) {
		address = addr;
	}

	public String getPayloadText() {
		return text;
	}

	public void setPayloadText(String data) {
		text = data;
	}
}
