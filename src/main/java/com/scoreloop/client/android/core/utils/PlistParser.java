/*
 * Reads an XML property list into plain Java values. A dict becomes a HashMap, an array an
 * ArrayList, a key or string a String, and an integer an Integer. Parsing goes through
 * a(InputStream) and c(Node), which recurse through a(Node) and the text helpers. The public
 * static b, c, d and a(Object) methods then let callers cast parts of the result, throwing
 * IllegalArgumentException on a mismatch.
 */
package com.scoreloop.client.android.core.utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// Data structures
// Map<String,Object>
// List<Object>
public class PlistParser {
	/**
	 * Parses an inputstream containing a XML PList file
	 * 
	 * @param stream
	 *            containing the plist file
	 * @return the parsed root value, or null if parsing failed
	 */

	public final Object a(InputStream stream) {

		// Stays null when anything below throws, because every exception is caught and printed, so
		// callers must test the result for null.
		Object result = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setIgnoringComments(true);
			// Keep external entities and DTDs from being resolved; parsers
			// that do not know a feature are left as they are
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			} catch (ParserConfigurationException ignored) {
			}
			try {
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
			}
			try {
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (ParserConfigurationException ignored) {
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(stream);
			// A document with no plist element makes root null, and the next line then throws,
			// which also yields null.
			NodeList rootnodes = doc.getElementsByTagName("plist");
			Node root = rootnodes.item(0);
			// The first child is often whitespace text; c(Node) skips past non-element siblings to
			// the first element.
			Node node = root.getFirstChild();

			result = c(node);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Collects each element child of an array element in document order, skipping text between
	 * elements; an empty array gives an empty list.
	 */
	private List a(Node node) {
		List array = new ArrayList();
		for (Node curr = node.getFirstChild(); curr != null; curr = curr
				.getNextSibling()) {

			if (curr.getNodeType() == Node.ELEMENT_NODE) {
				Object nodeValue = c(curr);

				array.add(nodeValue);
			}
		}
		return array;
	}

	/**
	 * Walks from node over its following siblings, converts only the first element found and
	 * ignores the rest. Any element name other than the five handled, such as real or true, throws
	 * and aborts the whole parse.
	 */
	private Object c(Node node) {

		Object result = null;

		for (; node != null; node = node.getNextSibling()) {

			if (node.getNodeType() != Node.ELEMENT_NODE)
				continue;

			String name = node.getNodeName();

			if (name.equalsIgnoreCase("dict")) {

				Map subResult = new HashMap();

				// Insert into subresult
				Node valueNode = null;
				// Each pass reads one key and one value and then continues after the value node;
				// if no value element follows a key, valueNode is null and the loop ends.
				for (Node dictKeys = node.getFirstChild(); dictKeys != null; dictKeys = valueNode == null ? null
						: valueNode.getNextSibling()) {

					String key = null;
					Object value = null;

					// Get Key
					Node keyNode;
					for (keyNode = dictKeys; keyNode != null; keyNode = keyNode
							.getNextSibling()) {

						if (keyNode.getNodeType() == Node.ELEMENT_NODE) {
							// c returns the key element's text, and d(Object) then insists that it
							// is a String.
							key = d(c(keyNode));
							break;
						}
					}

					// No further element means the dict is exhausted; an empty dict thus gives an
					// empty map.
					if (keyNode == null) {
						break;
					}
					// Get Value
					for (valueNode = keyNode.getNextSibling(); valueNode != null; valueNode = valueNode
							.getNextSibling()) {

						if (valueNode.getNodeType() == Node.ELEMENT_NODE) {
							value = c(valueNode);
							break;
						}
					}

					// A key with no value element is stored with a null value, and a repeated key
					// replaces the earlier entry. Example: a dict holding key n and integer 3
					// becomes {n=3}.
					subResult.put(key, value);

				}
				result = subResult;

			} else if (name.equalsIgnoreCase("array")) {
				result = a(node);
			} else if (name.equalsIgnoreCase("key")) {
				result = d(node);
			} else if (name.equalsIgnoreCase("string")) {
				result = d(node);
			} else if (name.equalsIgnoreCase("integer")) {
				result = b(node);
			} else {
				throw new IllegalStateException("unknown node name: " + name);
			}
			break;
		}

		return result;
	}

	/**
	 * Returns only the first direct child of type TEXT_NODE, so an empty element yields null.
	 */
	private static String d(Node node) {

		for (Node curr = node.getFirstChild(); curr != null; curr = curr
				.getNextSibling()) {

			if (curr.getNodeType() == Node.TEXT_NODE) {
				return curr.getNodeValue();
			}
		}
		return null;
	}

	private static Integer b(Node node) {
		String text = d(node);
		// Text that is null, padded with spaces or not decimal throws NumberFormatException, which
		// aborts the parse. For example, 42 becomes 42.
		Integer value = Integer.valueOf(text);
		return value;
	}

	/** Assuming object is list and casts to list */
	public static List b(Object o) {
		// Null also fails the instanceof test and throws.
		if (o instanceof List) {
			List list = (List) o;
			return list;
		} else {
			throw new IllegalArgumentException();
		}
	}

	/** Assuming object is map and casts to map */
	public static Map c(Object o) {
		if (o instanceof Map) {
			Map map = (Map) o;
			return map;
		} else {
			throw new IllegalArgumentException();
		}
	}

	public static String d(Object o) {
		if (o instanceof String) {
			String s = (String) o;
			return s;
		} else {
			throw new IllegalArgumentException();
		}
	}

	/** Assuming object is integer */
	public static Integer a(Object o) {
		if (o instanceof Integer) {
			Integer i = (Integer) o;
			return i;
		} else {
			throw new IllegalArgumentException();
		}
	}
}
