package com.braletra.cardmaker.modelclass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The card as stored in jsonformate.json: its background, the name of the composed image and the
 * three sticker lists. Gson keeps the field defaults for keys a file leaves out, so the lists are
 * never null and lastmodified is "" for a card that was never saved.
 */
public class Poster {

    @SerializedName("bgimage")
    private String bgimage;     //  background file name in Full_Images
    @SerializedName("orignalimage")
    private String orignalimage;     //  file name of the composed card in Full_Images
    @SerializedName("lastmodified")
    private String lastmodified = "";     //  folder name the card was last saved under
    @SerializedName("textstickerjson")
    private List<Textstickerjson> textstickerjson = new ArrayList<>();
    @SerializedName("imagesticker")
    private List<Imagesticker> imagesticker = new ArrayList<>();
    @SerializedName("SVGSticker")
    private List<SVGSticker> sVGSticker = new ArrayList<>();

    public String getBgimage() {
        return bgimage;
    }

    public void setBgimage(String bgimage) {
        this.bgimage = bgimage;
    }

    public String getOrignalimage() {
        return orignalimage;
    }

    public String getLastmodified() {
        return lastmodified;
    }

    public void setLastmodified(String lastmodified) {
        this.lastmodified = lastmodified;
    }

    public List<Textstickerjson> getTextstickerjson() {
        return textstickerjson;
    }

    public List<Imagesticker> getImagesticker() {
        return imagesticker;
    }

    public List<SVGSticker> getSVGSticker() {
        return sVGSticker;
    }
}
