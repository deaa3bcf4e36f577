/*
 * Mutable RGB triple whose hash is its packed 24-bit value, so equal colours hash alike and can
 * serve as hash table keys.
 */
package com.alvazo.ui;

public final class RgbColor
{
    int red;
    int green;
    int blue;

    public final int toRgb()
    {
        // Packs the channels as 0xRRGGBB: (255, 128, 0) gives 0xFF8000; the channels are not
        // masked, so values above 255 spill into the next channel.
        return (this.red << 16) | this.green << 8 | this.blue << 0;
    }

    public final int hashCode()
    {
        return toRgb();
    }

    public final boolean equals(final Object o)
    {
        final RgbColor rgbColor = (RgbColor) o;
        return this.red == rgbColor.red && this.green == rgbColor.green && this.blue == rgbColor.blue;
    }

    public final void copyFrom(final RgbColor rgbColor)
    {
        this.red = rgbColor.red;
        this.green = rgbColor.green;
        this.blue = rgbColor.blue;
    }

    public RgbColor()
    {
        this.red = 0;
        this.green = 0;
        this.blue = 0;
    }

    public RgbColor(final int red, final int green, final int blue)
    {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
