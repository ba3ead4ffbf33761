package com.umeng.message.entity;

/**
 * Stand-in for the Umeng push SDK's message, which can't be had here: a notification title and
 * text, and the app's own "custom" payload. A message with neither title nor text counts as a
 * custom (silent) message when delivered through PushAgent.deliverMessage.
 */
public class UMessage {
	public String title = "";
	public String text = "";
	public String custom = "";

	public UMessage() {
	}

	public UMessage(String title, String text, String custom) {
		this.title = title;
		this.text = text;
		this.custom = custom;
	}
}
