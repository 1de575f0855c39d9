/*
 * Output formats, each holding the extension, dot included, that AppUtil appends to a file name.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.utils;

public enum VideoEncode {
    MP4(".mp4");

    private final String extension;

    VideoEncode(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }
}
