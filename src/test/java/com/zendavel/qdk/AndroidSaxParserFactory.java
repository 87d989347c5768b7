package com.zendavel.qdk;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * The SAX parsers Android hands out: they report each element's local name (the JDK's report it only when
 * namespace-aware), which the SDK's XML handlers read. The station examples set it for their run with
 * {@link #use(boolean)}.
 */
public class AndroidSaxParserFactory extends SAXParserFactory {
    /**
     * newDefaultInstance takes the JDK's built-in factory and ignores the property set by use(),
     * so this class never wraps itself.
     */
    private final SAXParserFactory jdk = SAXParserFactory.newDefaultInstance();

    public AndroidSaxParserFactory() {
        // Namespace awareness makes the JDK parser report local names.
        jdk.setNamespaceAware(true);
    }

    /**
     * While on, SAXParserFactory.newInstance() returns this class. Call use(false) after the run
     * to restore the default lookup.
     */
    public static void use(boolean on) {
        if (on) {
            System.setProperty(SAXParserFactory.class.getName(), AndroidSaxParserFactory.class.getName());
        } else {
            System.clearProperty(SAXParserFactory.class.getName());
        }
    }

    @Override
    public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
        return jdk.newSAXParser();
    }

    @Override
    public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        jdk.setFeature(name, value);
    }

    @Override
    public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        return jdk.getFeature(name);
    }
}
