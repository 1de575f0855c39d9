/*
 * Read-only holder that pairs a color entry's name with its front and background color values, all
 * set once in the constructor.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.models;

public class ColorModel {

    public ColorModel(String colorName, int frontColor, int bgColor){
        this.bgColor = bgColor;
        this.frontColor = frontColor;
        this.colorName = colorName;
    }

    private int bgColor;
    private int frontColor;
    private String colorName;


    public int getBgColor() {
        return bgColor;
    }

    public int getFrontColor() {
        return frontColor;
    }

    public String getColorName() {
        return colorName;
    }
}
