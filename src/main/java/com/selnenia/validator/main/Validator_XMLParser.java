/*
 * Walks a DITA map named by the first argument, collecting each distinct topicref href reachable
 * through the maps and topics it references. It then reads each href's .met companion for its
 * ishtype and FTITLE field. Entries typed ISHLibrary also get their DOCTYPE name read from the
 * file itself and are copied into a second list. That list is written as "title - href,doctype"
 * lines to the file named by the second argument. Both lists live on one instance, and GetHrefList
 * must fill hreflist before main's loop reads it.
 */
package com.selnenia.validator.main;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Validator_XMLParser extends XMLReader {

	/**
	 * Distinct hrefs in discovery order; also the visited set that keeps GetHrefList from parsing
	 * a file twice, so maps that reference each other still terminate.
	 */
	List<HrefDetails> hreflist = new ArrayList<HrefDetails>();
	List<HrefDetails> libraryHrefList = new ArrayList<HrefDetails>();

	/**
	 * Depth-first: a new href is recorded before its file is parsed, so a self-reference is
	 * skipped. Every href is resolved against the root folderPath, not against the folder of the
	 * file that names it.
	 */
	void GetHrefList(final Document doc, String folderPath) {
		NodeList nodeList = doc.getElementsByTagName("topicref");
		// Now iterate the topicref
		for (int itr = 0; itr < nodeList.getLength(); itr++) {
			Node node = nodeList.item(itr);
			if (node.getNodeType() == Node.ELEMENT_NODE) {

				Element eElement = (Element) node;
				String href = eElement.getAttribute("href");

				// The match ignores case, so A.xml and a.xml count as one entry.
				boolean isExsists = false;
				for (HrefDetails hr : hreflist) {
					if (hr.Href.equalsIgnoreCase(href)) {
						isExsists = true;
						break;
					}
				}

				if (!isExsists) {

					HrefDetails hrefNew = new HrefDetails(href, "", false, "","");
					hreflist.add(hrefNew);
					// recursive call for the new href
					Document docNew = this.ReadXML(folderPath + href);
					this.GetHrefList(docNew, folderPath);

				}
			}
		}
	}

	// Get the ishtype
	String GetISHType(final Document doc) {
		// Returns the ishtype of the first ishobject element; null when there is none or when any
		// exception occurs, such as a null doc.
		try {
			NodeList nodeList = doc.getElementsByTagName("ishobject");
			for (int itr = 0; itr < nodeList.getLength(); itr++) {
				Node node = nodeList.item(itr);
				if (node.getNodeType() == Node.ELEMENT_NODE) {

					Element eElement = (Element) node;
					return eElement.getAttribute("ishtype");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	// Get the file title
	String GetFileTitle(final Document doc) {
		// The first ishfield named FTITLE wins and its full text content, nested text included, is
		// returned; null if absent or on an exception.
		try {
			NodeList nodeList = doc.getElementsByTagName("ishfield");
			for (int itr = 0; itr < nodeList.getLength(); itr++) {
				Node node = nodeList.item(itr);
				if (node.getNodeType() == Node.ELEMENT_NODE) {

					Element eElement = (Element) node;
					// Only the ishfield named FTITLE holds the title.
					if(eElement.getAttribute("name").equals("FTITLE")){
						return eElement.getTextContent();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Null when the file is missing, has no DOCTYPE line or fails to read. Bytes are decoded as
	 * UTF-16, with byte order taken from a BOM, else big-endian.
	 */
	String GETDoctypeForFile(String filePath) {
		String Doctype = null;
		File f = new File(filePath);
		if (f.exists()) {
			try (FileInputStream inputStream = new FileInputStream(filePath)) {
				BufferedReader br = new BufferedReader(
						new InputStreamReader(inputStream, "UTF-16"));
				String sCurrentLine;
				while ((sCurrentLine = br.readLine()) != null) {
					// Now find the DOCTYPE
					if (sCurrentLine.contains("<!DOCTYPE")) {
						// Cutting at the marker ignores anything earlier on the line; for
						// <!DOCTYPE concept PUBLIC "x"> the name taken below is concept.
						String tempLine = sCurrentLine.substring(sCurrentLine
								.indexOf("<!DOCTYPE"));
						// Offset 10 skips "<!DOCTYPE " (nine characters plus a space); the name
						// ends at the next space, '>' or '[', or at the end of that line.
						Doctype = tempLine.substring(10).split("[\\s>\\[]")[0];
						break;
					}

				}
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return Doctype;
	}

	void WriteLibraryListToOutputFile(String filepath) {
		File file = new File(filepath);
		try (FileWriter fw = new FileWriter(file.getAbsoluteFile())) {
			StringBuilder sb=new StringBuilder();
			
			BufferedWriter bw = new BufferedWriter(fw);
			for (HrefDetails href : libraryHrefList) {
				// A null title or doctype is written as the text null.
				String s=href.Filetitle+" - "+href.Href+","+href.Doctype+"\n";
				sb.append(s);
			}
			bw.write(sb.toString());
			
			System.out.println(sb.toString());
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * args[0] is the root map and args[1] the output file; a missing argument ends in the catch
	 * below.
	 */
	public static void main(String[] args) {
		try {
			
			// Keeps everything up to and including the last platform separator, so a path without
			// one gives an empty folder.
			String folderPath = args[0].substring(0, args[0].lastIndexOf(File.separator)+1);
			System.out.println("Input Folder "+folderPath);
			
			System.out.println("Input File "+args[0]);

			String filePath = args[0];
			Validator_XMLParser xml = new Validator_XMLParser();
			final Document doc = xml.ReadXML(filePath);
			xml.GetHrefList(doc, folderPath);

			for (HrefDetails href : xml.hreflist) {
				// read the met file
				String filePathMET = folderPath
						+ href.Href.replace(".ditamap", ".met").replace(".xml",
								".met");

				// filePathMET has each .ditamap or .xml occurrence in the href replaced by .met,
				// so topics/a.xml becomes topics/a.met.
				Document docMET = xml.ReadXML(filePathMET);
				href.HrefType = xml.GetISHType(docMET);
				href.Filetitle=xml.GetFileTitle(docMET);

				// For all file type ISHLibrary
				// get the Doctype of the file
				if ("ISHLibrary".equalsIgnoreCase(href.HrefType)) {
					// The type check above ignores case and is false for a null type.
					href.Doctype = xml.GETDoctypeForFile(folderPath + href.Href);
					

					// A separate copy goes to libraryHrefList, so later edits to the hreflist
					// entry don't reach the output.
					HrefDetails hr = new HrefDetails(href.Href, href.HrefType,
							false, href.Doctype,href.Filetitle);
					xml.libraryHrefList.add(hr);
				}
				System.out.println("----------------");
				System.out.println("Href: " + href.Href);
				System.out.println("HrefType: " + href.HrefType);
				System.out.println("DocType: " + href.Doctype);
				System.out.println("FileTitle: " + href.Filetitle);

			}

			// Write to file
			xml.WriteLibraryListToOutputFile(args[1]);

		} catch (Exception e) {

			System.err.println("Error in XML Parser");
			e.printStackTrace();
		}
	}

}
