package com.braletra.cardmaker.modelclass;

import com.google.gson.annotations.SerializedName;

/**
 * One image sticker of the card: an image file in Full_Images placed on the background. Position
 * and size are in background bitmap pixels in a template and in view pixels once displayed; -500
 * as position means "centre it".
 */
public class Imagesticker {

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
