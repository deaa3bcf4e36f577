package com.alvazo.pinball.resource;

import com.alvazo.ImageRegion;
import com.alvazo.resource.ResourceProvider;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * A <code>PlayfieldShapes</code> is a resource provider for rectangular
 * image regions cut from the game's lazily loaded images.
 */
public final class PlayfieldShapes extends ResourceProvider {
    /**
     * Builds keys for the regions of each image bank. The bank is
     * packed into the high-order 16 bits of the key and the region
     * index into the low-order 16 bits.
     */
    static final int keyForBank0(int index) { return bankBits0(index); }
    static final int keyForBank1(int index) { return bankBits1(index); }
    static final int keyForBank2(int index) { return bankBits2(index); }
    static final int keyForBank3(int index) { return bankBits3(index); }
    
    private static int indexOf(int key) { return key & 0xFFFF; }
    /**
     * Bit 31 is masked off, so a key's sign never affects the bank; for example, key 0x00030005
     * gives bank 3 and index 5.
     */
    private static int bankOf(int key)  { return (key & 0x7FFF0000) >> 16; }
    
    /**
     * The index must lie in 0..0xFFFF, or its upper bits would merge into the bank bits.
     */
    private static int bankBits0(int value) { return value | 0x00000000; }
    private static int bankBits1(int value) { return value | 0x00010000; }
    private static int bankBits2(int value) { return value | 0x00020000; }
    private static int bankBits3(int value) { return value | 0x00030000; }
    
    /** The image resources to lazily load. */
    private static final String[] imagePaths = { "/title.png",
            "/bonus_background.png", "/table_background.png",
            "/all.png" };

    /**
     * Region rows per bank (see parseIntArray): 4, then x, y, width and height in image pixels;
     * \u8000 (-1) means the whole image.
     */
    private static final String SHAPES = "\004\u8000\u8000\u8000\u8000\004\246\u01ce\012\012\004\160\u01ba\017\017\004\140\u01ba\020\020\004" +
        "\014\u01ce\004\014\004\000\u01ba\050\024\004\252\u0188\036\030\004\234\u01ce\012\012\004\126\u01ce" +
        "\012\012\004\102\u01ce\012\012\004\074\376\074\074\004\062\u01da\012\012\004\036\u01da\012\012\004" +
        "\316\u01ce\012\012\004\120\u01da\012\012\004\106\u01da\012\012\004\304\u01ce\012\012\004\334\u01ba" +
        "\014\014\004\074\u01da\012\012\004\210\u01ce\012\012\004\050\u01da\012\012\004\152\u01ce\012\012\004" +
        "\310\u0188\010\030\004\024\u01da\012\012\004\164\u01ce\012\012\004\176\u01ce\012\012\004\222\u01ce" +
        "\012\012\004\000\u01e4\360\004\004\036\u0188\036\036\004\020\u01ce\036\012\004\000\376\074\074\004" +
        "\012\u01da\012\012\004\000\u0161\310\047\004\000\u01a6\360\024\004\000\u0188\036\036\004\056\u01ce" +
        "\012\012\004\144\u0188\050\030\004\214\u01ba\120\014\004\000\u01da\012\012\004\000\000\350\376\004" +
        "\140\u01ce\012\012\004\070\u01ce\012\012\004\114\u01ce\012\012\004\050\u01ba\020\024\004\000\u012b" +
        "\170\074\004\074\u0188\050\030\004\206\u01ba\006\017\004\214\u0188\036\030\004\000\u01e8\360\004\004" +
        "\272\u01ce\012\012\004\000\000\360\u012b\004\226\376\036\074\004\000\u01ce\014\014\004\310\u0161\036" +
        "\036\004\000\u013a\310\047\004\260\u01ce\012\012\004\070\u01ba\050\020\004\132\u01da\012\012\004\342" +
        "\u01ce\012\012\004\177\u01ba\007\017\004\320\u0188\010\030\004\170\376\036\074\004\330\u01ce\012\012";

    private static final int[][][] shapeTable = {
        {
            parseIntArray(250, SHAPES), parseIntArray(220, SHAPES)
        },
        {
            parseIntArray(0, SHAPES)
        },
        {
            parseIntArray(0, SHAPES)
        },
        {
            parseIntArray(175, SHAPES), parseIntArray(205, SHAPES), parseIntArray(270, SHAPES), parseIntArray(160, SHAPES),
            parseIntArray(15, SHAPES), parseIntArray(215, SHAPES), parseIntArray(110, SHAPES), parseIntArray(300, SHAPES),
            parseIntArray(135, SHAPES), parseIntArray(230, SHAPES), parseIntArray(295, SHAPES), parseIntArray(240, SHAPES),
            parseIntArray(185, SHAPES), parseIntArray(85, SHAPES), parseIntArray(45, SHAPES), parseIntArray(210, SHAPES),
            parseIntArray(40, SHAPES), parseIntArray(200, SHAPES), parseIntArray(105, SHAPES), parseIntArray(120, SHAPES),
            parseIntArray(260, SHAPES), parseIntArray(125, SHAPES), parseIntArray(95, SHAPES), parseIntArray(20, SHAPES),
            parseIntArray(130, SHAPES), parseIntArray(35, SHAPES), parseIntArray(165, SHAPES), parseIntArray(235, SHAPES),
            parseIntArray(225, SHAPES), parseIntArray(30, SHAPES), parseIntArray(5, SHAPES), parseIntArray(275, SHAPES),
            parseIntArray(180, SHAPES), parseIntArray(195, SHAPES), parseIntArray(280, SHAPES), parseIntArray(265, SHAPES),
            parseIntArray(25, SHAPES), parseIntArray(170, SHAPES), parseIntArray(140, SHAPES), parseIntArray(305, SHAPES),
            parseIntArray(245, SHAPES), parseIntArray(80, SHAPES), parseIntArray(255, SHAPES), parseIntArray(150, SHAPES),
            parseIntArray(65, SHAPES), parseIntArray(310, SHAPES), parseIntArray(50, SHAPES), parseIntArray(10, SHAPES),
            parseIntArray(145, SHAPES), parseIntArray(290, SHAPES), parseIntArray(190, SHAPES), parseIntArray(155, SHAPES),
            parseIntArray(115, SHAPES), parseIntArray(60, SHAPES), parseIntArray(100, SHAPES), parseIntArray(55, SHAPES),
            parseIntArray(90, SHAPES), parseIntArray(75, SHAPES), parseIntArray(70, SHAPES), parseIntArray(285, SHAPES)
        }
    };


    /** The current loaded images. */
    private Image[] images;
    
    /** The generated image regions. */
    private ImageRegion[][] regions;
    
    /**
     * Constructs a new <code>PlayfieldShapes</code>.
     */
    public PlayfieldShapes() {
        images = new Image[imagePaths.length];
        // Every bank row gets room for the indices of all four banks, but lookups are bounded by
        // that bank's own shapeTable row.
        regions = new ImageRegion[imagePaths.length][
            shapeTable[0].length + shapeTable[1].length +
            shapeTable[2].length + shapeTable[3].length];
    }
    
    /**
     * Lazily loads an image.
     *
     * @param bank the bank whose image to load.
     */
    private Image loadImage(int bank) {
        if (images[bank] == null) {
            try {
                // If loading fails, the slot stays null and the next call tries again.
                images[bank] = Image.createImage(imagePaths[bank]);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        return images[bank];
    }
    
    /**
     * Releases every loaded image that no longer has any generated
     * region, making it available for collection.
     */
    public final void reset() {
        int i, j;
        for (i = 0; i < images.length; i++) {
            if (images[i] != null) {
                // The scan stops at the first cached region, so j reaches the row length only when
                // the bank has none cached.
                for (j = 0; j < regions[i].length; j++) {
                    if (regions[i][j] != null)
                        break;
                }
                
                if (j == regions[i].length)
                    images[i] = null;
            }
        }
    }
    
    /**
     * Provides the requested resource.
     *
     * @param key a constant provided by a <code>PlayfieldShapes</code>
     *        <code>keyFor</code> method representing the resource
     *        to provide.
     * @return the resource requested.
     */
    public final ImageRegion getResource(int key) {
        int index = indexOf(key), bank = bankOf(key);
        // A region is built once and then reused until release drops it.
        if (regions[bank][index] == null) {
            Image img = loadImage(bank);
            int x = shapeTable[bank][index][0];
            int y = shapeTable[bank][index][1];
            int width = shapeTable[bank][index][2];
            int height = shapeTable[bank][index][3];
            
            // A negative entry means the region covers the whole image.
            if (x < 0 || y < 0 || width < 0 || height < 0) {
                x = 0; y = 0; width = img.getWidth();
                height = img.getHeight();
            }

            regions[bank][index] = new ImageRegion(img, x, y,
                width, height);
        }                
        
        return regions[bank][index];
    }

    /**
     * Reads an <code>int[]</code> from a string: the char at the offset
     * holds the length, and each following char holds one value (above
     * 32767 meaning negative, so \u8000 gives -1).
     *
     * @param offset the numeric offset to start reading at.
     * @param s the string to read from.
     * @return the <code>int[]</code> read.
     */
    public static int[] parseIntArray(int offset, String s) {
        int[] value = new int[s.charAt(offset)];
        for (int i = 0; i < value.length; i++) {
            value[i] = s.charAt(i + offset + 1);
            if (value[i] > 32767)
                value[i] = 0x7fff - value[i];
        }

        return value;
    }

    /**
     * Drops the cached region for the given key.
     *
     * @param key a constant provided by a <code>PlayfieldShapes</code>
     *        <code>keyFor</code> method representing the region to drop.
     */
    public final void release(int key) {
        // The next getResource for this key rebuilds the region. Once a bank has no cached
        // regions, reset can release its image.
        regions[bankOf(key)][indexOf(key)] = null;
    }
}
