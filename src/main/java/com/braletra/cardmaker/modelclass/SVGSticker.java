package com.braletra.cardmaker.modelclass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One SVG shape of the card: an SVG file in Full_Images, drawn with the fill colours of its paths.
 * Position and size are in background bitmap pixels in a template and in view pixels once
 * displayed; -500 as position means "centre it". The keys are the ones of offline_svg_icons.json.
 */
public class SVGSticker {

    @SerializedName("image")
    private String image;     //  file name in Full_Images
    @SerializedName("positionX")
    private Double positionX;
    @SerializedName("positionY")
    private Double positionY;
    @SerializedName("width")
    private Double width;
    @SerializedName("height")
    private Double height;
    @SerializedName("opacity")
    private Integer opacity;     //  0 to 100
    @SerializedName("rotation")
    private int rotation;
    @SerializedName("paths")
    private List<Path> paths = new ArrayList<>();
    @SerializedName("zindex")
    private int zindex;
    @SerializedName("invisibility")
    private boolean inVisibility;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Double getPositionX() {
        return positionX;
    }

    public void setPositionX(double positionX) {
        this.positionX = positionX;
    }

    public Double getPositionY() {
        return positionY;
    }

    public void setPositionY(double positionY) {
        this.positionY = positionY;
    }

    public Double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public Integer getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public List<Path> getPaths() {
        return paths;
    }

    public void setPaths(List<Path> paths) {
        this.paths = paths;
    }

    public int getZindex() {
        return zindex;
    }

    public void setZindex(int zindex) {
        this.zindex = zindex;
    }

    public boolean isInVisibility() {
        return inVisibility;
    }

    public void setInVisibility(boolean inVisibility) {
        this.inVisibility = inVisibility;
    }
}
