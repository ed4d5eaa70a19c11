/*
 * Loads predefined events for the country stored in preferences. It picks a bundled asset XML,
 * parses it into a DOM, reads the name, date and description of each <event> element, and inserts
 * them through the app's database helper. Any failure while opening, parsing or inserting is
 * printed and rethrown as a RuntimeException, and the finally block logs completion either way.
 */
package com.solvimex.util;

import android.content.Context;

import com.solvimex.SolviMexApp;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlParserUtil {

    public static void parse(Context context) {

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            String location = null;
            // 0 = India, 1 = US (default), 2 = UK
            int selcountry = Preference.getInstance().getPreferenceData("SELECTED_COUNTRY", 1);

            if (selcountry == 0) {
                location = "indian_events.xml";
            } else if (selcountry == 1) {
                location = "us_events_new.xml";
            } else if (selcountry == 2) {
                location = "uk_events_new.xml";
            }

            InputStream is = context.getApplicationContext().getAssets().open(location);
            Document dom = builder.parse(is);
            is.close();
            Element root = dom.getDocumentElement();
            // getElementsByTagName searches all descendants in document order, so <event> elements
            // at any depth are included, not only direct children of the root.
            NodeList eventCategory = root.getElementsByTagName("event");
            for (int i = 0; i < eventCategory.getLength(); i++) {
                Node event = eventCategory.item(i);
                if (event.getNodeType() == Node.ELEMENT_NODE) {
                    Element eventElement = (Element) event;

                    String eventName = getValue("name", eventElement);
                    String eventDate = getValue("date", eventElement);
                    String eventDesc = getValue("description", eventElement);

                    // One insert per event; a missing tag passes an empty string rather than
                    // skipping the event.
                    SolviMexApp.getInstance().getDatabaseHelper()
                            .insertPredefinedEvents(eventName, eventDate, eventDesc);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            System.out.println("XML parsing done..");
        }
    }

    /**
     * Returns "" when the tag is absent or empty. Otherwise only the first matching descendant's
     * first child node value is used.
     */
    private static String getValue(String tag, Element element) {
        String value = "";
        if (element.getElementsByTagName(tag).getLength() > 0) {
            // Takes the first child of the first match. For <name>Holi</name> that child is the
            // text node "Holi". If the child is an element instead, its node value is null, so
            // null is returned.
            NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
            Node node = nodes.item(0);
            if (node != null) {
                value = node.getNodeValue();
            }
        }
        return value;
    }
}
