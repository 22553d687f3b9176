/*
 * Stand-in for com.pixplicity.sharp.Sharp (Sharp SVG library): loads an SVG file and draws it to
 * a Picture of the SVG's size, asking an OnSvgElementListener about each shape's fill first.
 * AndroidSVG (com.caverock.androidsvg) parses and draws the document. This class reads the shapes
 * (id and fill attribute) from the file itself, and writes a fill the listener changed into the
 * shape's fill attribute before AndroidSVG draws it, so the changed fill shows. Of the listener,
 * only onSvgElement is called: the app does nothing in the other callbacks.
 */
package com.pixplicity.sharp;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.caverock.androidsvg.RenderOptions;
import com.caverock.androidsvg.SVG;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class Sharp {

    public interface PictureCallback {
        void onPictureReady(SharpPicture picture);
    }

    // The elements the listener is asked about.
    private static final List<String> SHAPES = Arrays.asList("path", "rect", "circle", "ellipse", "line", "polyline", "polygon");

    private final File mFile;
    private OnSvgElementListener mOnElementListener;

    private Sharp(File file) {
        mFile = file;
    }

    // Nothing is read here: the file is read each time a picture is asked for.
    public static Sharp loadFile(File file) {
        return new Sharp(file);
    }

    public Sharp setOnElementListener(OnSvgElementListener onElementListener) {
        mOnElementListener = onElementListener;
        return this;
    }

    /**
     * The SVG is drawn later on the main thread's queue, after the caller's current work has run
     * (the library drew it in an AsyncTask), with the listener set at the time of this call; then
     * the callback gets the picture. A file that can't be read or parsed throws there.
     */
    public void getSharpPicture(final PictureCallback callback) {
        final OnSvgElementListener listener = mOnElementListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPictureReady(new SharpPicture(draw(listener)));
            }
        });
    }

    private Picture draw(OnSvgElementListener listener) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(mFile);
            SVG svg = SVG.getFromString(toText(document));

            // The size AndroidSVG would give the picture: width and height, else the viewBox,
            // else 512.
            float width = svg.getDocumentWidth();
            float height = svg.getDocumentHeight();
            if (width < 0 || height < 0) {
                RectF viewBox = svg.getDocumentViewBox();
                width = viewBox != null ? viewBox.width() : 512;
                height = viewBox != null ? viewBox.height() : 512;
            }
            RectF bounds = new RectF(0, 0, width, height);
            Picture picture = new Picture();
            Canvas canvas = picture.beginRecording((int) Math.ceil(width), (int) Math.ceil(height));

            boolean changed = false;
            NodeList elements = document.getElementsByTagName("*");
            for (int i = 0; i < elements.getLength(); i++) {
                Element element = (Element) elements.item(i);
                if (!SHAPES.contains(element.getTagName())) {
                    continue;
                }
                Integer fill = fillOf(element);
                Paint paint = null;
                if (fill != null) {
                    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(fill);
                }
                listener.onSvgElement(idOf(element), element, null, canvas, bounds, paint);
                if (paint != null && paint.getColor() != fill) {
                    element.setAttribute("fill", String.format("#%06X", 0xFFFFFF & paint.getColor()));
                    changed = true;
                }
            }
            if (changed) {
                svg = SVG.getFromString(toText(document));
            }
            svg.renderToCanvas(canvas, RenderOptions.create().viewPort(0, 0, width, height));
            picture.endRecording();
            return picture;
        } catch (Exception e) {
            throw new RuntimeException("Can't draw the SVG file " + mFile, e);
        }
    }

    private static String idOf(Element element) {
        return element.hasAttribute("id") ? element.getAttribute("id") : null;
    }

    /**
     * The shape's fill attribute as a colour, null for "none".
     */
    private static Integer fillOf(Element element) {
        String fill = element.getAttribute("fill").trim();
        if (fill.equals("none")) {
            return null;
        }
        try {
            return Color.parseColor(fill);
        } catch (RuntimeException ex) {
            // none (the SVG default is black) or not a plain colour
            return Color.BLACK;
        }
    }

    private static String toText(Document document) throws Exception {
        StringWriter writer = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(writer));
        return writer.toString();
    }
}
