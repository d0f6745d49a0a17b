/*
 * Holds one topicref target's href, ISH type, visited flag, doctype and title as package-visible,
 * mutable fields.
 */
package com.selnenia.validator.main;

public class HrefDetails
{
    public HrefDetails(String href, String type, boolean visited, String doctype, String filetitle)
    {
        Href = href;
        HrefType = type;
        HrefVisited = visited;
        Doctype = doctype;
        Filetitle = filetitle;
    }
	
	String Href;
    String HrefType;
    boolean HrefVisited;
    String Doctype;
	String Filetitle;
}
