/* Stand-in for the phone's Wireless Messaging API (JSR-120), which no registry serves for Java SE:
   only the members that the sms package calls. */
package javax.wireless.messaging;

public interface TextMessage extends Message {

	public String getPayloadText();

	public void setPayloadText(String data);
}
