package org.newdawn.spodsquad;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;

import java.io.IOException;

import org.newdawn.gdx.Properties;
import org.newdawn.gdx.internal.Files;

/**
 * Replaces XML attribute values with strings from a per-language properties file; for English the
 * XML is left as it is.
 */
public class TranslationService {
	/** The language to be translated to */
	private static String lang = "en";
	
	/**
	 * Set the language to translate to
	 * 
	 * @param l The short code for the language
	 */
	public static void setLang(String l) {
		lang = l;
	}
	
	/**
	 * Translate a file from the properties represented by the language and the given path
	 * 
	 * @param src The sourec file 
	 * @param root The XML converted to translate
	 * @throws IOException Indicates a failure to access the source or translation file
	 */
	public static void translate(String src, XmlReader.Element root) throws IOException {
		// "en" is the source language, so no properties file is read.
		if (!lang.equals("en")) {
			// Every file shares one strings.properties per language; keys are kept apart by a
			// prefix of the source file name.
			String target = "translations/"+lang+"/strings.properties";
			Properties props = new Properties("=");
			props.load(Files.get(target).read());
			
			translate(src, props, root);
		}
	}
	
	/**
	 * Recursively translate the current node
	 * 
	 * @param src The source file name
	 * @param props The properties for translating from the source
	 * @param target The target XML node to translate
	 */
	private static void translate(String src, Properties props, XmlReader.Element target) {
		// Only the part after the last '/' is used. For "data/intro.xml", attribute "text" on the
		// second child <line> of root <dialog> has the key "intro.xml.dialog[0].line[1].text".
		if ((src.lastIndexOf("/")) >= 0) {
			src = src.substring(src.lastIndexOf("/")+1);
		}
		
		ObjectMap<String, String> attrs = target.getAttributes();
		if (attrs != null) {
			ObjectMap.Keys<String> keys = attrs.keys();
			if (keys != null) {
				while (keys.hasNext()) {
					String key = keys.next();
					String value = target.getAttribute(key);
					
					String path = getPath(target)+"."+key;
					path = src+"."+path;
					
					String translated = props.getProperty(path);
					// Attributes with no matching key keep their original value.
					if (translated != null) {
						target.setAttribute(key, translated);
					}
				}
			}
		}
		
		for (int i=0;i<target.getChildCount();i++) {
			translate(src, props, target.getChild(i));
		}
	}
	
	/**
	 * Find the index of a child in a given parent
	 * 
	 * @param parent The parent node
	 * @param target The child to be searched for
	 * @return The index of the child in the parent otherwise -1
	 */
	private static int indexOf(XmlReader.Element parent, XmlReader.Element target) {
		if (parent != null) {
			for (int i=0;i<parent.getChildCount();i++) {
				if (parent.getChild(i) == target) {
					return i;
				}
			}
			return -1;
		}
		// A node with no parent counts as index 0, matching the "0" getPath uses for the root.
		return 0;
	}
	
	/**
	 * Get a unique path to a given node
	 * 
	 * @param node The node we want the path to
	 * @return The path to that node
	 */
	private static String getPath(XmlReader.Element node) {
		if (node == null) {
			return "";
		}
		
		String prefix = getPath(node.getParent());
		String pathElement = node.getName();
		String id = node.getAttribute("id", "");
		// An empty id or name is treated as absent.
		if (id.equals("")) {
			id = null;
		}
		String name = node.getAttribute("name", "");
		if (name.equals("")) {
			name = null;
		}
		String index = "0";
		if (node.getParent() != null) {
			index = "" + indexOf(node.getParent(), node);
		}

		// id takes precedence over name, then child index. A keyed element such as "item[sword]"
		// keeps its key when its siblings are reordered.
		if (id != null) {
			pathElement += "["+id+"]";
		} else if (name != null) {
			pathElement += "["+name+"]";
		} else {
			pathElement += "["+index+"]";
		}
		
		if (node.getParent() != null) {
			pathElement = prefix + "."+pathElement;
		}
		return pathElement;
	}
}
