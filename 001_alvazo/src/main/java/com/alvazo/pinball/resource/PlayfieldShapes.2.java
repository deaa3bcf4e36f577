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
        int exp_index = indexOf(key), exp_bank = bankOf(key);
        // A region is built once and then reused until load drops it.
        if (regions[exp_bank][exp_index] == null) {
            Image img = loadImage(exp_bank);
            int x = shapeTable[exp_bank][exp_index][0];
            int y = shapeTable[exp_bank][exp_index][1];
            int width = shapeTable[exp_bank][exp_index][2];
            int height = shapeTable[exp_bank][exp_index][3];
            
            // A negative entry means the region covers the whole image.
            if (x < 0 || y < 0 || width < 0 || height < 0) {
                x = 0; y = 0; width = img.getWidth();
                height = img.getHeight();
            }

            regions[exp_bank][exp_index] = new ImageRegion(img, x, y,
                width, height);
        }                
        
        return regions[exp_bank][exp_index];
    }

    /**
     * Reads an <code>int[]</code> from a string: the char at the offset
     * holds the length, and each following char holds one value.
     *
     * @param offset the numeric offset to start reading at.
     * @param s the string to read from.
     * @return the <code>int[]</code> read.
     */
    public static int[] readIntArray(int offset, String s) {
        int[] value = new int[s.charAt(offset)];
        for (int i = 0; i < value.length; i++)
            value[i] = s.charAt(i + offset + 1);

        return value;
    }

    /**
     * Drops the cached region for the given key.
     *
     * @param key a constant provided by a <code>PlayfieldShapes</code>
     *        <code>keyFor</code> method representing the region to drop.
     */
    public final void load(int key) {
        // The next getResource for this key rebuilds the region. Once a bank has no cached
        // regions, reset can release its image.
        regions[bankOf(key)][indexOf(key)] = null;
    }
}
