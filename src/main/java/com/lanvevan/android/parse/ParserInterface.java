package com.lanvevan.android.parse;

/** Turns a server reply into an object; null when the reply cannot be parsed. */
public interface ParserInterface {
	Object parse(String response, Object arg);
}
