package com.selnenia.validator.main;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class XMLReader {

	/**
	 * Parses the file into a DOM Document; the encoding is taken from its byte-order mark and
	 * declaration, and the external DTD is not loaded since an exported folder does not hold it.
	 * Returns null when the file cannot be read.
	 */
	Document ReadXML(String filePath) {
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// The feature name is Apache-specific; a parser that does not know it makes setFeature
			// throw, and every file then comes back as null.
			dbFactory.setFeature(
					"http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			return dBuilder.parse(new File(filePath));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
