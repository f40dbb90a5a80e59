/*
 * Opens a named file as a stream; failures surface as IOException.
 */
package com.zalbenix.api;

import java.io.IOException;
import java.io.InputStream;

public interface FileIO {
	
	public InputStream open(String fileName) throws IOException;

}
