package com.lanvevan.android.parse;

public interface ParserFactoryInterface {
	ParserInterface createParser(int type);
}
