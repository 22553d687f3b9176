package com.braletra.cardmaker.models;

/**
 * One card size of the new card screen, in pixels of a 1920x1080 based scale.
 */
public class ChooseSize {

    private String header;     //  name shown on the tile
    private int width;
    private int height;

    public ChooseSize(String header, int width, int height) {
        this.header = header;
        this.width = width;
        this.height = height;
    }

    public String getHeader() {
        return header;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
