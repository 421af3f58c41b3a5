/*
 * Turns a Groovy compiler Message into a source name, line number and message text by writing the
 * message to a string and splitting it at its first two colons. Instances come only from parse,
 * since the constructor is private, and all three fields are final. When the text lacks the
 * expected shape, sourceName stays null or lineNumber stays 0, and text falls back to the whole
 * written message.
 */
package com.elsanex.designer.builder;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.codehaus.groovy.control.messages.Message;

/**
 * Information about a message extracted from a Message object in Groovy.
 */
final class ParsedMessage {
    public final String sourceName;
    public final int lineNumber;
    public final String text;
    
    private ParsedMessage(String sourceName, int lineNumber, String text) {
        this.sourceName = sourceName;
        this.lineNumber = lineNumber;
        this.text = text;
    }
    
    public static ParsedMessage parse(Message groovyMessage) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        groovyMessage.write(printWriter);
        printWriter.close();
        String message = writer.toString();
        String sourceName = null;
        int lineNumber = 0;
        String errorMessage = message;
        // Expected format: <source name>: <line number>: <text> @ line <n>, column <m>.
        int sourceNameEnd = message.indexOf(':');
        // With no colon at all, sourceName stays null and the full written message is kept as the
        // text.
        if (sourceNameEnd != -1) {
            sourceName = message.substring(0, sourceNameEnd).trim();
            int lineNumberEnd = message.indexOf(':', sourceNameEnd + 1);
            if (lineNumberEnd != -1) {
                String lineNumberString = message.substring(sourceNameEnd + 1, lineNumberEnd).trim();
                try {
                    // If the part between the two colons is not an integer, lineNumber stays 0 and
                    // the text stays the full message, though sourceName is already set.
                    lineNumber = Integer.parseInt(lineNumberString);
                    String textWithTrailer = message.substring(lineNumberEnd + 1).trim();
                    if (textWithTrailer.startsWith(";")) {
                        textWithTrailer = textWithTrailer.substring(1).trim();
                    }
                    // Example line pointer error message: "@ line 13, column 80."
                    int trailerStart = textWithTrailer.lastIndexOf('@');
                    if (trailerStart != -1) {
                        errorMessage = textWithTrailer.substring(0, trailerStart).trim();
                    } else {
                        errorMessage = textWithTrailer;
                    }
                } catch (NumberFormatException e) {
                    // Do nothing.
                }
            }
        }
        return new ParsedMessage(sourceName, lineNumber, errorMessage);
    }
}
