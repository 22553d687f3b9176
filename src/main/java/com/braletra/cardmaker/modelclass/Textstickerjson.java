/*
 * Gson model for one text sticker, where each field is bound to its JSON key by @SerializedName,
 * so keys such as alinment must keep their spelling for saved cards to load. Position, width,
 * height and size are boxed and stay null when a key is missing, so callers that unbox them would
 * throw; the primitive fields fall back to 0 or false instead. The setters for the boxed fields
 * take primitives, so none of them can put a null back.
 */
package com.braletra.cardmaker.modelclass;

import com.google.gson.annotations.SerializedName;

/**
 * One text sticker of the card. Position, size and font size are in background bitmap pixels in a
 * template and in view pixels once the editor has displayed the card; -500 as position means
 * "centre it". Width, height and size are kept as whole pixels, so the setters that take a double
 * drop the fraction.
 */
public class Textstickerjson {

    @SerializedName("text")
    private String text;
    /**
     * Boxed, unlike rotation and zindex, so a file without xposition reads as null rather than 0.
     */
    @SerializedName("xposition")
    private Double xposition;
    @SerializedName("yposition")
    private Double yposition;
    /**
     * Width and height are Integer here but Double in the image and SVG sticker models, so values
     * copied over through setWidth lose their fraction.
     */
    @SerializedName("width")
    private Integer width;
    @SerializedName("height")
    private Integer height;
    @SerializedName("size")
    private Integer size;     //  font size
    @SerializedName("typeface")
    private String typeface;     //  font file name, "" for the default font
    @SerializedName("color")
    private String color;     //  "#RRGGBB"
    @SerializedName("color2")
    private String color2;     //  second gradient colour, "" for a single colour
    @SerializedName("capital")
    private int capital;     //  1 shows the text in capitals
    /**
     * The key keeps the spelling alinment; a file that writes alignment instead leaves this field
     * at 0, the centre value.
     */
    @SerializedName("alinment")
    private int alinment;     //  -1 normal, 0 centre, 1 opposite
    @SerializedName("bold")
    private boolean bold;
    @SerializedName("italic")
    private boolean italic;
    /**
     * Primitive, so a file without opacity gives 0 here rather than a missing value.
     */
    @SerializedName("opacity")
    private int opacity;     //  0 to 100
    @SerializedName("lineSpacing")
    private int lineSpacing;
    @SerializedName("letterSpacing")
    private int letterSpacing;     //  in hundredths
    @SerializedName("shadowX")
    private int shadowX;     //  22 and 22 mean no shadow
    @SerializedName("shadowY")
    private int shadowY;
    @SerializedName("shadowcolor")
    private String shadowcolor;
    /**
     * Defaults to 0 when the key is absent, so several stickers loaded without it share the same
     * zindex.
     */
    @SerializedName("zindex")
    private int zindex;
    @SerializedName("rotation")
    private int rotation;
    /**
     * The JSON key is invisibility while the Java field is inVisibility; the getter isInVisibility
     * follows the field name.
     */
    @SerializedName("invisibility")
    private boolean inVisibility;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Double getXposition() {
        return xposition;
    }

    public void setXposition(double xposition) {
        this.xposition = xposition;
    }

    public Double getYposition() {
        return yposition;
    }

    public void setYposition(double yposition) {
        this.yposition = yposition;
    }

    public Integer getWidth() {
        return width;
    }

    /**
     * The cast truncates toward zero: 120.9 becomes 120 and -3.7 becomes -3; NaN becomes 0 and
     * values above Integer.MAX_VALUE clamp to it.
     */
    public void setWidth(double width) {
        this.width = (int) width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = (int) height;
    }

    /**
     * Returns the boxed value as stored, null when the key was missing from the JSON.
     */
    public Integer getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getTypeface() {
        return typeface;
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor2() {
        return color2;
    }

    public void setColor2(String color2) {
        this.color2 = color2;
    }

    public int getCapital() {
        return capital;
    }

    public void setCapital(int capital) {
        this.capital = capital;
    }

    public int getAlinment() {
        return alinment;
    }

    public void setAlinment(int alinment) {
        this.alinment = alinment;
    }

    /**
     * Named getBold rather than isBold; Gson reads the field directly, so the getter name has no
     * effect on the JSON.
     */
    public boolean getBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean getItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public int getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(int letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public int getShadowX() {
        return shadowX;
    }

    public void setShadowX(int shadowX) {
        this.shadowX = shadowX;
    }

    public int getShadowY() {
        return shadowY;
    }

    public void setShadowY(int shadowY) {
        this.shadowY = shadowY;
    }

    public String getShadowcolor() {
        return shadowcolor;
    }

    public void setShadowcolor(String shadowcolor) {
        this.shadowcolor = shadowcolor;
    }

    public int getZindex() {
        return zindex;
    }

    public void setZindex(int zindex) {
        this.zindex = zindex;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public boolean isInVisibility() {
        return inVisibility;
    }

    public void setInVisibility(boolean inVisibility) {
        this.inVisibility = inVisibility;
    }
}
