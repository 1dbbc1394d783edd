/*
 * Stand-in for the maker's IM client (com.fs.smarte.im.IMSender): there is no IM service here, so
 * a sender counts as connected and prints each message it sends, with its sender and target, on
 * standard output.
 */
package com.fs.smarte.im;

public class IMSender {

	private String interfaceLink;
	private String user = null;
	private String target = null;

	public IMSender(String interfaceLink) {
		this.interfaceLink = interfaceLink;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public boolean isConnectIM() {
		return true;
	}

	public void send(String message) {
		System.out.println("IMSender[" + interfaceLink + "] " + user + " -> " + (target == null ? "" : target) + " : " + message);
	}
}
