/*
 * Exercises Validator_XMLParser end to end: each test writes small DITA maps, topics and .met
 * metadata files into a temporary folder, then runs main with a root map path and an output path
 * and checks the lines written. Every file is UTF-16 with a byte-order mark, and the helper's
 * DOCTYPE names a DTD that is never created, so reading must succeed without it. A last test calls
 * GETDoctypeForFile directly.
 */
package com.selnenia.validator.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Validator_XMLParserTest {

	/**
	 * JUnit injects a fresh directory for each test, so file names never collide between tests.
	 */
	@TempDir
	Path dir;

	// Writes a UTF-16 file (with byte-order mark) whose DOCTYPE names a DTD that is not there.
	void WriteXML(String name, String root, String body) throws IOException {
		Files.writeString(dir.resolve(name), "<?xml version=\"1.0\" encoding=\"UTF-16\"?>\n"
				+ "<!DOCTYPE " + root + " PUBLIC \"-//OASIS//DTD DITA " + root + "//EN\" \"" + root
				+ ".dtd\">\n<" + root + ">" + body + "</" + root + ">", StandardCharsets.UTF_16);
	}

	/**
	 * FAUTHOR comes before FTITLE, so a title taken from the first field would not match the
	 * expected lines.
	 */
	void WriteMET(String name, String type, String title) throws IOException {
		Files.writeString(dir.resolve(name), "<?xml version=\"1.0\" encoding=\"UTF-16\"?>\n"
				+ "<ishobject ishtype=\"" + type + "\"><ishfields>"
				+ "<ishfield name=\"FAUTHOR\" level=\"lng\">author</ishfield>"
				+ "<ishfield name=\"FTITLE\" level=\"logical\">" + title + "</ishfield>"
				+ "</ishfields></ishobject>", StandardCharsets.UTF_16);
	}

	@Test
	void writesEachLibraryOnceInWalkOrder() throws IOException {
		// lib1 holds sub.ditamap, which points back at root.ditamap and at LIB1.XML, so the walk
		// meets a cycle and a case-changed duplicate.
		WriteXML("root.ditamap", "map", "<topicref href=\"lib1.xml\"><topicref href=\"sub.ditamap\"/>"
				+ "</topicref><topicref href=\"topic.xml\"/><topicref href=\"lib2.xml\"/>");
		WriteXML("sub.ditamap", "map", "<topicref href=\"root.ditamap\"/><topicref href=\"LIB1.XML\"/>");
		WriteXML("topic.xml", "topic", "<title>Topic</title>");
		WriteXML("lib1.xml", "reference", "<title>One</title>");
		WriteXML("lib2.xml", "topic", "<title>Two</title>");
		WriteMET("root.met", "ISHMasterDoc", "Root");
		WriteMET("sub.met", "ISHMasterDoc", "Sub");
		// A .met with no ishobject gives no type; the files after it are still read.
		Files.writeString(dir.resolve("topic.met"), "<?xml version=\"1.0\" encoding=\"UTF-16\"?>\n<ishfields/>",
				StandardCharsets.UTF_16);
		WriteMET("lib1.met", "ISHLibrary", "Library one");
		WriteMET("lib2.met", "ISHLibrary", "Library two");
		Path out = dir.resolve("out.txt");

		Validator_XMLParser.main(new String[] { dir.resolve("root.ditamap").toString(), out.toString() });

		// Each line is FTITLE, " - ", file name, comma, root element; lib1 appears once despite
		// its second reference, and topic.xml, whose .met has no type, is absent.
		assertEquals(List.of("Library one - lib1.xml,reference", "Library two - lib2.xml,topic"),
				Files.readAllLines(out));
	}

	@Test
	void mapPointingAtMissingFileWritesNoOutput() throws IOException {
		WriteXML("root.ditamap", "map", "<topicref href=\"missing.xml\"/>");
		Path out = dir.resolve("out.txt");

		Validator_XMLParser.main(new String[] { dir.resolve("root.ditamap").toString(), out.toString() });

		// A broken reference leaves no output file at all, not even an empty one.
		assertFalse(Files.exists(out));
	}

	@Test
	void doctypeEndsAtBracketAndIsNullForMissingFileAndFileWithoutDoctype() throws IOException {
		Files.writeString(dir.resolve("plain.xml"), "<?xml version=\"1.0\" encoding=\"UTF-16\"?>\n<topic/>",
				StandardCharsets.UTF_16);
		// No XML declaration and no PUBLIC identifier, so the name ends at the closing bracket.
		Files.writeString(dir.resolve("short.xml"), "<!DOCTYPE topic>\n<topic/>", StandardCharsets.UTF_16);
		Validator_XMLParser xml = new Validator_XMLParser();

		assertEquals("topic", xml.GETDoctypeForFile(dir.resolve("short.xml").toString()));

		assertNull(xml.GETDoctypeForFile(dir.resolve("missing.xml").toString()));
		assertNull(xml.GETDoctypeForFile(dir.resolve("plain.xml").toString()));
	}
}
