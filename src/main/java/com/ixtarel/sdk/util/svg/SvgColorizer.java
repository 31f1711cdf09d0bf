/*
 * Parses a vector drawable's XML once, in the constructor, into an ordered map of name to path and
 * colour. It then paints every path onto a bitmap sized from the viewport times the screen density
 * and sets that bitmap on the ImageView. An Element from selectElement is tied to this colorizer,
 * so any colour or opacity change on it repaints the whole picture.
 */
package com.ixtarel.sdk.util.svg;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Recolours the named paths of a vector drawable and shows the result in an ImageView. The
 * drawable's XML is read for each path's name, pathData and fillColor; every change redraws the
 * picture. A name the drawable lacks gives an element that is not drawn.
 */
public class SvgColorizer {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final ImageView view;
    private final float density;
    /**
     * Insertion order follows the XML, and it is also the paint order, so later paths cover
     * earlier ones. A repeated name replaces the value but keeps its first position.
     */
    private final Map<String, Element> elements = new LinkedHashMap<>();
    /**
     * 1 is the fallback when the vector tag or its viewport attributes are missing, so the scale
     * in render is never divided by an unset size.
     */
    private float viewportWidth = 1;
    private float viewportHeight = 1;

    public SvgColorizer(Context context, int drawableRes, ImageView view) {
        this.view = view;
        this.density = context.getResources().getDisplayMetrics().density;
        // Any failure while reading is rethrown as IllegalArgumentException with the cause,
        // including one thrown by parsePath.
        try (XmlResourceParser parser = context.getResources().getXml(drawableRes)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("vector".equals(parser.getName())) {
                    viewportWidth = parser.getAttributeFloatValue(ANDROID_NS, "viewportWidth", 1);
                    viewportHeight = parser.getAttributeFloatValue(ANDROID_NS, "viewportHeight", 1);
                } else if ("path".equals(parser.getName())) {
                    Element element = new Element(parsePath(parser.getAttributeValue(ANDROID_NS, "pathData")),
                            parser.getAttributeIntValue(ANDROID_NS, "fillColor", Color.BLACK));
                    String name = parser.getAttributeValue(ANDROID_NS, "name");
                    elements.put(name != null ? name : "path_" + elements.size(), element);
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Not a vector drawable: " + drawableRes, e);
        }
        render();
    }

    /**
     * An unknown name gets a detached Element with a null path. Its setters store their values,
     * but changed() skips rendering, so nothing is shown and nothing throws.
     */
    public Element selectElement(String name) {
        Element element = elements.get(name);
        return element != null ? element : new Element(null, Color.TRANSPARENT);
    }

    private void render() {
        // The viewport is converted to pixels, with at least 1x1. For example, a 24x24 viewport at
        // density 2.75 gives 66 pixels per side.
        int width = Math.max(1, Math.round(viewportWidth * density));
        int height = Math.max(1, Math.round(viewportHeight * density));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(width / viewportWidth, height / viewportHeight);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (Element element : elements.values()) {
            paint.setColor(element.color);
            // Replaces only the colour's alpha, by that alpha times opacity. For example, alpha
            // 255 at opacity 0.5 gives round(127.5) = 128.
            paint.setAlpha(Math.round(Color.alpha(element.color) * element.opacity));
            canvas.drawPath(element.path, paint);
        }
        view.setImageBitmap(bitmap);
    }

    /**
     * Reads SVG path data with the commands M, L, H, V, C, Q and Z, in absolute and relative form.
     */
    static Path parsePath(String data) {
        Path path = new Path();
        List<Object> tokens = new ArrayList<>();
        // Finds the command letters and the numbers (with optional sign, decimals and exponent)
        // and skips everything else. For example, "M10,20l5-3z" gives M, 10, 20, l, 5, -3, z.
        // Letters are kept as Character and numbers as Float.
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("[MmLlHhVvCcQqZz]|[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?").matcher(data);
        while (m.find()) {
            String t = m.group();
            tokens.add(Character.isLetter(t.charAt(0)) ? (Object) t.charAt(0) : (Object) Float.parseFloat(t));
        }
        float x = 0, y = 0, startX = 0, startY = 0;
        char command = 'M';
        int i = 0;
        while (i < tokens.size()) {
            // A number with no letter before it repeats the current command, as SVG allows for
            // repeated coordinate groups.
            if (tokens.get(i) instanceof Character) {
                command = (Character) tokens.get(i++);
                if (command == 'Z' || command == 'z') {
                    path.close();
                    // Closing puts the pen back at the last moveTo point, so a following relative
                    // command starts from there.
                    x = startX;
                    y = startY;
                    continue;
                }
            }
            boolean rel = Character.isLowerCase(command);
            float ox = rel ? x : 0, oy = rel ? y : 0;
            switch (Character.toUpperCase(command)) {
                case 'M':
                    x = ox + (Float) tokens.get(i++);
                    y = oy + (Float) tokens.get(i++);
                    path.moveTo(x, y);
                    startX = x;
                    startY = y;
                    // Coordinates after a move are implicit line-tos in the move's mode. For
                    // example, "m1 1 2 2" moves to (1,1) and then draws a line to (3,3).
                    command = rel ? 'l' : 'L';
                    break;
                case 'L':
                    x = ox + (Float) tokens.get(i++);
                    y = oy + (Float) tokens.get(i++);
                    path.lineTo(x, y);
                    break;
                case 'H':
                    x = ox + (Float) tokens.get(i++);
                    path.lineTo(x, y);
                    break;
                case 'V':
                    y = oy + (Float) tokens.get(i++);
                    path.lineTo(x, y);
                    break;
                case 'C':
                    // All control points use the origin taken when the command started. The
                    // assignments inside the call make the end point the new current point.
                    path.cubicTo(ox + (Float) tokens.get(i), oy + (Float) tokens.get(i + 1),
                            ox + (Float) tokens.get(i + 2), oy + (Float) tokens.get(i + 3),
                            x = ox + (Float) tokens.get(i + 4), y = oy + (Float) tokens.get(i + 5));
                    i += 6;
                    break;
                case 'Q':
                    path.quadTo(ox + (Float) tokens.get(i), oy + (Float) tokens.get(i + 1),
                            x = ox + (Float) tokens.get(i + 2), y = oy + (Float) tokens.get(i + 3));
                    i += 4;
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported path command " + command);
            }
        }
        return path;
    }

    /**
     * One named part of the picture.
     */
    public class Element {

        private final Path path;
        /**
         * Colour and opacity are read again on every render, while the path is fixed when the
         * drawable is parsed.
         */
        private int color;
        private float opacity = 1f;

        Element(Path path, int color) {
            this.path = path;
            this.color = color;
        }

        public void setColor(int color) {
            this.color = color;
            changed();
        }

        public void setOpacity(float opacity) {
            this.opacity = opacity;
            changed();
        }

        public void setTextColor(int color) {
            setColor(color);
        }

        /**
         * Repaints every element, not just this one.
         */
        private void changed() {
            if (path != null) {
                render();
            }
        }
    }
}
