package org.newdawn.gdx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * A simple replacement for Java properties file
 */
public class Properties {
	/** The hasmap of values loaded */
	private HashMap<String, String> values = new HashMap<String, String>();
	/** The separator between name and values */
	private String sep;
	
	/**
	 * Create a properties object that will use the given separator 
	 * 
	 * @param sep The separator between name/value pairs
	 */
	public Properties(String sep) {
		this.sep = sep;
	}
	
	/**
	 * Create a properties object that will use a space as a separator
	 */
	public Properties() {
		this(" ");
	}
	
	/**
	 * Load a set of properties from an input stream
	 * 
	 * @param in The input stream to the properties
	 * @throws IOException Indicates a failure to read from the stream
	 */
	public void load(InputStream in) throws IOException {
		// Closing this reader at the end also closes the stream the caller passed in.
		BufferedReader bin = new BufferedReader(new InputStreamReader(in));
		boolean done = false;
		while (!done) {
			String line = bin.readLine();
			if (line == null) {
				break;
			}
			// Lines starting with # are skipped as comments.
			if (!line.startsWith("#")) {
				// sep is used as a regex by split, so separators with regex meaning need escaping.
				String[] parts = line.split(sep);
				// A line needs text after the separator to count. "key" alone, or "key " with
				// nothing after it, is skipped, because split drops trailing empty strings.
				if (parts.length > 1) {
					String value = line.substring(parts[0].length() + 1);
					// The value is everything after the key plus one character, so further
					// separators stay in it. "title Hello World" maps title to "Hello World". This
					// only lines up for one-character separators, and a repeated key keeps its
					// last value. Escapes in the value are undone.
					values.put(parts[0], unescapeJava(value));
				}
			}
		}
		bin.close();
	}

	/**
	 * Get a property from the set loaded
	 * 
	 * @param key The key of the property
	 * @return The property read or null is nothing was read for the given 
	 * key
	 */
	public String getProperty(String key) {
		return values.get(key);
	}

	/**
	 * Get a property from the set loaded
	 * 
	 * @param key The key of the property
	 * @param def The default value to return if no name/value pair is stored
	 * for the key
	 * @return The property read or the value given in def 
	 */
	public String getProperty(String key, String def) {
		String value = values.get(key);
		// def is returned only when the key is absent, never for an empty stored value.
		return value != null ? value : def;
	}
	
    /**
     * Undoes any character escaping that has been applied to the input String.
     * 
     * @param str the String to check, may be null
     * @return a new unescaped String, <code>null</code> if null String input
     */
    public static String unescapeJava(String str) {
   	 // A null input returns null, not this empty string.
   	 String result = "";
        if (str != null) {
            int sz = str.length();
            StringBuffer unicode = new StringBuffer(4);
            boolean hadSlash = false;
            boolean inUnicode = false;
            for (int i = 0; i < sz; i++) {
                char ch = str.charAt(i);
                if (inUnicode) {
                    // if in unicode, then we're reading unicode
                    // values in somehow
                    unicode.append(ch);
                    if (unicode.length() == 4) {
                        // unicode now contains the four hex digits
                        // which represents our unicode character
                        try {
                            int value = Integer.parseInt(unicode.toString(), 16);
                            result += ((char) value);
                            unicode.setLength(0);
                            inUnicode = false;
                            hadSlash = false;
                        } catch (NumberFormatException nfe) {
                            throw new RuntimeException("Unable to parse unicode value: " + unicode, nfe);
                        }
                    }
                    continue;
                }
                if (hadSlash) {
                    hadSlash = false;
                    switch (ch) {
                    case '\\':
                    	result += "\\";
                        break;
                    case '\'':
                    	result += "\'";
                        break;
                    case '\"':
                    	result += '"';
                        break;
                    case 'r':
                    	result += '\r';
                        break;
                    case 'f':
                    	result += '\f';
                        break;
                    case 't':
                    	result += '\t';
                        break;
                    case 'n':
                    	result += '\n';
                        break;
                    case 'b':
                    	result += '\b';
                        break;
                    case 'u':
                    	{
                    		// uh-oh, we're in unicode country....
                    		inUnicode = true;
                    		break;
                    	}
                    // An unknown escape keeps only the character, so "\x" yields "x".
                    default :
                    	result += ch;
                        break;
                    }
                    continue;
                } else if (ch == '\\') {
                    hadSlash = true;
                    continue;
                }
                result += ch;
            }
            if (hadSlash) {
                // then we're in the weird case of a \ at the end of the
                // string, let's output it anyway.
                result += '\\';
            }
            return result;
        } else {
            return null;
        }
    }	
}
