package com.lanvevan.android.parse;

import java.io.File;

/** An object that parses a JSON reply (or a saved one) into itself. */
public interface DefaultJSONData {
	Object parse(String response);

	Object parse(File file);
}
