/*
 * Reads a level file with an XmlPullParser, keeping the names of the currently open elements in a
 * set and turning each Item element into either a SlopeTexture or a SlopeData. A start tag opens a
 * name and picks the item kind from the first attribute. Text events fill the current item's
 * position, texture path, outline points and surface type, and the matching end tag files the item
 * into textures or paths. getTextures and getPaths hold results only after parse has run; they
 * return the lists themselves, which grow again if parse is called a second time.
 */
package garralin.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class LevelXmlHandler extends DefaultHandler {

    /**
     * Each tag set lists two accepted element names, and either one matches.
     */
    public static final String[] ITEM_TAGS = new String[]{"Item", "z2"};
    public static final String[] POSITION_TAGS = new String[]{"Position", "z1"};
    public static final String[] TEXTURE_TAGS = new String[]{"texture_filename", "z3"};
    public static final String[] WORLD_TAGS = new String[]{"WorldPoints", "z5"};
    public static final String[] VECTOR_TAGS = new String[]{"Vector2", "z4"};

    PointF current;
    /**
     * Because this is a set, a closing tag removes its name even when an outer element of the same
     * name is still open.
     */
    private final Set openTags = new HashSet();
    ArrayList textures = new ArrayList();
    ArrayList paths = new ArrayList();

    private boolean inTexture, inPath;
    /**
     * Holds a Vector2 X until its Y arrives, so each point needs its X text before its Y text.
     */
    float lastX;

    private static boolean matchesAny(final Set openTags, final String[] strings) {
        return openTags.contains(strings[0]) || openTags.contains(strings[1]);
    }

    public final ArrayList getTextures() {
        return textures;
    }

    public final ArrayList getPaths() {
        return paths;
    }

    public final void parse(final InputStream in) throws IOException, XmlPullParserException {
        final XmlPullParserFactory xmlFac = XmlPullParserFactory.newInstance();
        XmlPullParser newPullParser;

        xmlFac.setNamespaceAware(true);
        newPullParser = xmlFac.newPullParser();
        newPullParser.setInput(new InputStreamReader(in));

        int eventType = newPullParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.END_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    final String elementName = newPullParser.getName();

                    openTags.add(elementName);
                    final boolean startItem = matchesTag(newPullParser.getName(), ITEM_TAGS);
                    if (startItem) {
                        // Only the first attribute is examined. An Item whose first attribute is
                        // neither value leaves current and both flags as they were.
                        if (newPullParser.getAttributeValue(0) != null) {
                            if (newPullParser.getAttributeValue(0).equalsIgnoreCase("TextureItem")) {
                                current = new SlopeTexture();
                                inTexture = true;
                            }
                            if (newPullParser.getAttributeValue(0).equalsIgnoreCase("PathItem")) {
                                current = new SlopeData();
                                inPath = true;
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    final String elementName2 = newPullParser.getName();

                    openTags.remove(elementName2);
                    // An item that was not recognised at its start tag closes without being
                    // stored.
                    if (matchesTag(elementName2, ITEM_TAGS) && inTexture) {
                        textures.add((SlopeTexture) current);
                        current = null;
                        inTexture = false;
                    }
                    if (matchesTag(elementName2, ITEM_TAGS) && inPath) {
                        paths.add((SlopeData) current);
                        current = null;
                        inPath = false;
                    }
                    break;
                case XmlPullParser.TEXT:
                    final String currentText = newPullParser.getText();

                    // Position text must be an integer and is scaled by 650/480, so 480 becomes
                    // 650.0 and 96 becomes 130.0. Non-integer text throws NumberFormatException.
                    if (openTags.contains("X") && matchesAny(openTags, POSITION_TAGS) && (inTexture || inPath))
                        current.x = Integer.parseInt(currentText) * 650.0F / 480.0F;
                    if (openTags.contains("Y") && matchesAny(openTags, POSITION_TAGS) && (inTexture || inPath))
                        current.y = Integer.parseInt(currentText) * 650.0F / 480.0F;
                    if (inTexture && matchesAny(openTags, TEXTURE_TAGS))
                        ((SlopeTexture) current).filePath = currentText;
                    // World points accept decimals and get the same 650/480 scaling. The Point2 is
                    // added only when the Y text arrives, paired with the last X seen.
                    if (inPath && matchesAny(openTags, WORLD_TAGS) && matchesAny(openTags, VECTOR_TAGS)) {
                        if (openTags.contains("X"))
                            lastX = Float.parseFloat(currentText);
                        if (openTags.contains("Y"))
                            ((SlopeData) current).points.add
                                    (new Point2(lastX * 650.0F / 480.0F,
                                            Float.parseFloat(currentText) * 650.0F / 480.0F));
                    }
                    // Any string property value other than the three known ones aborts the whole
                    // parse with a RuntimeException.
                    if (inPath && openTags.contains("CustomProperties") && openTags.contains("Property") && openTags.contains("string")) {
                        if (currentText.equals("ice"))
                            ((SlopeData) current).type = SlopeType.ICE;
                        else if (currentText.equals("pebbles"))
                            ((SlopeData) current).type = SlopeType.PEBBLES;
                        else if (currentText.equals("blockingline"))
                            ((SlopeData) current).type = SlopeType.BLOCKINGLINE;
                        else throw new RuntimeException("Error parsing xml. Unrecognized string property value: " +
                                    currentText);
                    }
                    if (inPath && openTags.contains("IsPolygon")) {
                        boolean snow = Boolean.parseBoolean(currentText);

                        SlopeData path = ((SlopeData) current);
                        // IsPolygon only fills a type that is still unset, so a custom property
                        // seen earlier wins. True gives ICE and anything else gives PEBBLES, since
                        // parseBoolean returns false for any text other than a case-insensitive
                        // "true".
                        if (path.type == null) {
                            if (snow) path.type = SlopeType.ICE;
                            else path.type = SlopeType.PEBBLES;
                        }
                    }
                    break;
                default:
                    break;
            }
            eventType = newPullParser.next();
        }

    }

    private static boolean matchesTag(final String name, final String[] tags) {
        return name.equals(tags[0]) || name.equals(tags[1]);
    }

}
