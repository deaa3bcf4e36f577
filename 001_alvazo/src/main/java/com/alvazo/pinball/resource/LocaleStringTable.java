/*
 * Fills a fixed table of 88 strings for the current locale. The constructor stores each key name
 * in its slot, and only when ResourceHolder reports enabled. isReady picks a locale, opens the
 * best matching text resource, decodes it as big-endian UTF-16 and parses KEY = "value" entries.
 * Each parsed value replaces the slot whose text equals its key. Keys missing from the file keep
 * their key name, so getString returns the key itself for an untranslated entry.
 */
package com.alvazo.pinball.resource;

import com.alvazo.pinball.GameMIDlet;
import com.alvazo.resource.ResourceHolder;
import com.alvazo.resource.StringResources;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LocaleStringTable extends StringResources {
    /**
     * Slot order is fixed by the constructor; a slot holds its key until isReady replaces it with
     * a translation.
     */
    public String[] strings = new String[88];

    /**
     * No range check; an index outside 0 to 87 throws ArrayIndexOutOfBoundsException.
     */
    public final String getString(int index) {
        return this.strings[index];
    }

    private String getForcedLocale() {
        String locale = GameMIDlet.getInstance().getProperty("Force-Locale");
        // A non-empty Force-Locale application property wins over the system's
        // microedition.locale; a null or empty one falls back to it.
        return locale != null && !locale.equals("") ? locale : System.getProperty("microedition.locale");
    }

    /**
     * Replaces every occurrence, searching again from the start of the rebuilt string after each
     * replacement; "a\\nb" becomes "a", a newline, "b".
     */
    private String replaceAll(String text, String pattern, String replacement) {
        while(true) {
            int found = text.indexOf(pattern);
            if (found < 0) {
                return text;
            }

            text = (new StringBuffer()).append(text.substring(0, found)).append(replacement).append(text.substring(found + pattern.length(), text.length())).toString();
        }
    }

    // falls back to the language-only file, then to English
    private InputStream openLocaleFile(String locale) {
        // For locale "en-us" the order tried is "/en-us.txt", then "/en.txt" from the first two
        // characters, then the fixed "/en.txt".
        InputStream stream = this.getClass().getResourceAsStream((new StringBuffer()).append("/").append(locale).append(".txt").toString());
        if (stream == null) {
            // The locale needs at least two characters here, or substring throws
            // StringIndexOutOfBoundsException.
            stream = this.getClass().getResourceAsStream((new StringBuffer()).append("/").append(locale.substring(0, 2)).append(".txt").toString());
            if (stream == null) {
                stream = this.getClass().getResourceAsStream("/en.txt");
            }
        }

        return stream;
    }

    /**
     * Always returns true: after a full parse, at each early exit and after a caught IOException.
     */
    public final boolean isReady() {
        try {
            String locale = this.getForcedLocale();
            // Lowercased before building resource names, so only lowercase file names are matched.
            locale = locale.toLowerCase();
            InputStream stream = this.openLocaleFile(locale);
            // The whole file, sized by available(), is read fully.
            int size = stream.available();
            byte[] bytes = new byte[size];
            new DataInputStream(stream).readFully(bytes);
            stream.close();
            // skip the two-byte byte order mark and decode big-endian UTF-16
            char[] chars = new char[(bytes.length - 2) / 2];

            int pos;
            int mark;
            for(pos = 0; pos < chars.length; ++pos) {
                // mark briefly holds the high byte here and serves as a scan index further down.
                mark = bytes[pos * 2 + 2];
                int low = bytes[pos * 2 + 2 + 1];
                if (mark < 0) {
                    mark += 256;
                }

                if (low < 0) {
                    low += 256;
                }

                // Signed bytes are first lifted to 0 to 255, so a byte read as -23 counts as 233;
                // the bytes 0x00 and 0x41 give 'A'.
                chars[pos] = (char)(mark << 8 | low);
            }

            // entries have the form KEY = "value"
            for(pos = 0; pos < chars.length; ++pos) {
                // The key runs from pos up to the first space, tab or '='.
                mark = pos;

                while(mark < chars.length - 1 && chars[mark] != ' ' && chars[mark] != '\t' && chars[mark] != '=') {
                    ++mark;
                }

                if (mark == chars.length) {
                    return true;
                }

                // For the line IDT_MENU_EXIT = "Exit", the key is "IDT_MENU_EXIT".
                String key = new String(chars, pos, mark - pos);

                // The opening quote is searched for starting from the key's first character.
                while(pos < chars.length - 1 && chars[pos] != '"') {
                    ++pos;
                }

                if (pos == chars.length) {
                    return true;
                }

                ++pos;
                int valueStart = pos;

                // The value ends at the next quote; quotes inside a value cannot be escaped.
                for(mark = pos; mark < chars.length - 1 && chars[mark] != '"'; ++mark) {
                }

                if (mark == chars.length) {
                    return true;
                }

                // With the closing quote at q, the loop's ++pos starts the next key at q + 3,
                // which is the next line's first character when lines end in "\r\n".
                pos = mark + 2;
                String value = new String(chars, valueStart, mark - valueStart);
                // The two-character sequence backslash-n in the file becomes a real newline.
                value = this.replaceAll(value, "\\n", "\n");

                // A linear search stops at the first slot whose current text equals the key; a key
                // matching no slot is dropped.
                for(int slot = 0; slot < 88; ++slot) {
                    if (this.strings[slot].equals(key)) {
                        this.strings[slot] = value;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            // The exception is printed and swallowed, and slots filled before the failure keep
            // their values.
            e.printStackTrace();
        }

        return true;
    }

    /**
     * When ResourceHolder is not enabled, every slot stays null.
     */
    public LocaleStringTable() {
        if (ResourceHolder.isEnabled()) {
            this.strings[0] = "IDT_MENU_START_GAME";
            this.strings[1] = "IDT_MENU_OPTIONS";
            this.strings[2] = "IDT_MENU_HELP";
            this.strings[3] = "IDT_MENU_BEST_SCORES";
            this.strings[4] = "IDT_MENU_EXIT";
            this.strings[5] = "IDT_MENU_CREDITS";
            this.strings[6] = "IDT_MENU_ABOUT";
            this.strings[7] = "IDT_MENU_LOCAL_SCORES";
            this.strings[8] = "IDT_MENU_WORLD_SCORES";
            this.strings[9] = "IDT_CREDITS";
            this.strings[10] = "IDT_ABOUT";
            this.strings[11] = "IDT_HELP";
            this.strings[12] = "IDT_MENU_BACK";
            this.strings[13] = "IDT_GAME_MAIN_SUCCEEDED";
            this.strings[14] = "IDT_GAME_MAIN_FAILED";
            this.strings[15] = "IDT_GAME_BONUS_SUCCEEDED";
            this.strings[16] = "IDT_GAME_BONUS_FAILED";
            this.strings[17] = "IDT_GAMARAMA_INTRO";
            this.strings[18] = "IDT_GAMARAMA_ERROR_USEREXIST";
            this.strings[19] = "IDT_GAMARAMA_ERROR_GENERIC";
            this.strings[20] = "IDT_GAMARAMA_CONNECT";
            this.strings[21] = "IDT_GAMARAMA_ERROR_NETWORK";
            this.strings[22] = "IDT_GAMARAMA_ERROR_UNKNOWN_SYSTEM";
            this.strings[23] = "IDT_GAMARAMA_ERROR_UNKNOWN_GAMARAMA";
            this.strings[24] = "IDT_SOFTBUTTON_OK";
            this.strings[25] = "IDT_SOFTBUTTON_INVISIBLE";
            this.strings[26] = "IDT_SOFTBUTTON_SELECT";
            this.strings[27] = "IDT_SOFTBUTTON_BACK";
            this.strings[28] = "IDT_SOFTBUTTON_CANCEL";
            this.strings[29] = "IDT_SOFTBUTTON_SYNC";
            this.strings[30] = "IDT_WORLDTABLE_NOENTRIES";
            this.strings[31] = "IDT_ENTERNAME";
            this.strings[32] = "IDT_GAME_BONUS1_SELECTED";
            this.strings[33] = "IDT_GAME_BONUS2_SELECTED";
            this.strings[34] = "IDT_GAME_BONUS3_SELECTED";
            this.strings[35] = "IDT_GAME_BONUS4_SELECTED";
            this.strings[36] = "IDT_GAME_BONUS5_SELECTED";
            this.strings[37] = "IDT_MUST_ENTER_NAME";
            this.strings[38] = "IDT_MENU_PAUSE_CONTINUE";
            this.strings[39] = "IDT_MENU_PAUSE_OPTIONS";
            this.strings[40] = "IDT_MENU_PAUSE_EXIT";
            this.strings[41] = "IDT_MISSION1_MAIN";
            this.strings[42] = "IDT_MISSION1_BONUS";
            this.strings[43] = "IDT_MISSION2_MAIN";
            this.strings[44] = "IDT_MISSION2_BONUS";
            this.strings[45] = "IDT_MISSION3_MAIN";
            this.strings[46] = "IDT_MISSION3_BONUS";
            this.strings[47] = "IDT_MISSION4_MAIN";
            this.strings[48] = "IDT_MISSION4_BONUS";
            this.strings[49] = "IDT_MISSION5_MAIN";
            this.strings[50] = "IDT_MISSION5_BONUS";
            this.strings[51] = "IDT_MISSION_OBJECTIVE_COMPLETED";
            this.strings[52] = "IDT_MISSION_BALL_LOST";
            this.strings[53] = "IDT_MISSION_TILT";
            this.strings[54] = "IDT_EMPTY";
            this.strings[55] = "IDT_BONUS_ADDED";
            this.strings[56] = "IDT_MISSION_BONUS_SUCCEEDED";
            this.strings[57] = "IDT_MISSION_BONUS_FAILED";
            this.strings[58] = "IDT_DEBUG_MENU_BONUS1";
            this.strings[59] = "IDT_DEBUG_MENU_BONUS2";
            this.strings[60] = "IDT_DEBUG_MENU_BONUS3";
            this.strings[61] = "IDT_DEBUG_MENU_BONUS4";
            this.strings[62] = "IDT_DEBUG_MENU_BONUS5";
            this.strings[63] = "IDT_DEBUG_MENU_GAME_TABLE";
            this.strings[64] = "IDT_MENU_SOUND_LOUD";
            this.strings[65] = "IDT_MENU_SOUND_NORMAL";
            this.strings[66] = "IDT_MENU_SOUND_QUIET";
            this.strings[67] = "IDT_MENU_SOUND_ON";
            this.strings[68] = "IDT_MENU_SOUND_OFF";
            this.strings[69] = "IDT_MENU_VIBRO_ON";
            this.strings[70] = "IDT_MENU_VIBRO_OFF";
            this.strings[71] = "IDT_MENU_SOUND";
            this.strings[72] = "IDT_GAME_TABLE_LOADING1";
            this.strings[73] = "IDT_GAME_TABLE_LOADING2";
            this.strings[74] = "IDT_GAME_TABLE_LOADING3";
            this.strings[75] = "IDT_MENU_INSTANT_GAME";
            this.strings[76] = "IDT_BONUS_COMPLETED";
            this.strings[77] = "IDT_MISSION_INSTANT";
            this.strings[78] = "IDT_EVEL_BONUS";
            this.strings[79] = "IDT_REBOUND_BONUS";
            this.strings[80] = "IDT_BUMPER_BONUS";
            this.strings[81] = "IDT_MENU_NORMAL_GAME";
            this.strings[82] = "IDT_BONUS_MESSAGE";
            this.strings[83] = "IDT_SOFTBUTTON_EXIT";
            this.strings[84] = "IDT_EXIT_GAME";
            this.strings[85] = "IDT_SOFTBUTTON_YES";
            this.strings[86] = "IDT_SOFTBUTTON_NO";
            this.strings[87] = "IDT_SOUND_ENABLE";
        }

    }
}
