/*
 * Holds a fixed lookup from lowercase effect keys to the names shown for them, filled once when
 * the class loads.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation.datas;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Effects {

    /**
     * This map is read-only, and a key that is not listed, or that differs in case, makes get
     * return null.
     */
    public static final Map<String, String> marketMap;

    static {
        Map<String, String> tempMap = new HashMap<>();

        tempMap.put("bars", "Dash");
        tempMap.put("blink", "Blink");
        tempMap.put("cascade", "Point Blank");
        tempMap.put("cross", "Lines");
        tempMap.put("dandy", "Cast");
        tempMap.put("falling", "Trailer");
        tempMap.put("focus", "Focus");
        tempMap.put("framed", "Framed");
        tempMap.put("hatches", "Daring");
        tempMap.put("stopmo", "Stopmo");
        tempMap.put("initial", "Letter");
        tempMap.put("label", "Tag");
        tempMap.put("layered", "Joy");
        tempMap.put("masking", "Mask");
        tempMap.put("meme", "Meme");
        tempMap.put("mtv", "Trend");
        tempMap.put("number", "Number");
        tempMap.put("quote", "Quoted");
        tempMap.put("radical", "Display");
        tempMap.put("slicing", "Sliced");
        tempMap.put("spatter", "Splash");
        tempMap.put("whoosh", "In & Out");

        // Wrapping the temporary map makes put or remove on marketMap throw
        // UnsupportedOperationException, while reads still reach the filled map.
        marketMap = Collections.unmodifiableMap(tempMap);
    }
}
