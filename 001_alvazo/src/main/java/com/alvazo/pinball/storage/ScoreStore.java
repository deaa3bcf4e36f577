/*
 * Keeps the player's persistent data: a local top-ten score table saved as one record in the
 * "LocalLeaderboard" record store, sound and music settings saved as one record in "Options", and
 * the player name, its lock flag and a per-run session id. Two further ten-slot lists are filled
 * by append calls and are not written to any store here. The single instance is made when the
 * class loads; the constructor only opens the stores and leaves the score slots null, so
 * loadScores or resetAll must run before addScore or getTopScore. Each save deletes the store's
 * records and then adds one new record.
 */
package com.alvazo.pinball.storage;

import com.alvazo.Digits;
import com.alvazo.pinball.proto.GameManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class ScoreStore
{
    /**
     * Starts true; resetAll clears it when a save fails, after which saveScores returns false
     * without writing and saveAll never reaches saveOptions.
     */
    private boolean              scoreSavingEnabled;
    /**
     * Opened with create enabled in the constructor; stays null if opening fails.
     */
    RecordStore scoreStore;

    RecordStore                 optionsStore;

    public String         playerName;

    public String         sessionId;

    /**
     * Table index of the slot filled by the latest addScore, or -1 when none was filled or after
     * resetAll.
     */
    public int            lastInsertIndex;

    /**
     * Ten slots, best first; an empty slot has rank -1, an empty name and 0 points.
     */
    public ScoreEntry[]   scores;

    public ScoreEntry[]   tertiaryScores;
    /**
     * Number of slots filled since the last resetTertiary, at most 10; the highlight is the slot
     * of the latest entry matching the locked player name, or -1. The secondary fields below
     * follow the same rules.
     */
    public int            tertiaryCount ;
    public int            tertiaryHighlight;
    public ScoreEntry[]   secondaryScores;
    public int            secondaryCount ;
    public int            secondaryHighlight;

    /**
     * Defaults to 4; the value 3 pauses the sound player in applySound. Persisted together with
     * musicSetting by saveOptions.
     */
    public int            soundSetting;
    public int            musicSetting;
    /**
     * True only after lockName; setPlayerName clears it, which stops name matching in addSecondary
     * and addTertiary.
     */
    public boolean        nameSet;

    /**
     * Set when addScore fills slot 0; cleared only by clearNewHighScore.
     */
    public boolean        newHighScore ;

    protected static ScoreStore instance;

    public static final ScoreStore getInstance()
    {
        return instance;
    }

    public final void clearNewHighScore()
    {
        newHighScore = false;
    }

    /**
     * Exceptions are swallowed, so if the game manager or its player is not available the setting
     * stays stored but is not applied.
     */
    private void applySound()
    {
        try
        {
            GameManager.getInstance().soundManager.player.setPaused(soundSetting == 3);
        }
        catch (Exception ex) { }
    }

    /**
     * Gives each of the first ten slots a fresh entry, so no entry object is shared between slots;
     * the array needs at least ten elements.
     */
    private void fillEmpty(final ScoreEntry[] list)
    {
        for (int i = 0; i < 10; ++i)
        {
            list[i] = new ScoreEntry(this, -1, "", 0);
        }
    }

    /**
     * Copies fields one slot down, from slot 9 back to index + 1, dropping the old slot 9; slot
     * index keeps its values until the caller overwrites them. A filled entry's rank becomes its
     * new position and an empty one stays -1. Example: with index 2, the entry in slot 2 (rank 3)
     * is copied into slot 3 with rank 4.
     */
    private void shiftDown(final ScoreEntry[] list, final int index)
    {
        for (int i = 9; i > index; --i)
        {
            list[i].rank = list[i - 1].rank;
            if (list[i].rank >= 0)
            {
                list[i].rank = i + 1;
            }
            list[i].name = list[i - 1].name;
            list[i].points = list[i - 1].points;
        }
    }

    /**
     * The && short-circuits, so options are written only when saveScores returns true, which needs
     * scoreSavingEnabled to be set.
     */
    public final boolean saveAll()
    {
        return this.saveScores() && this.saveOptions();
    }

    /**
     * Clears all three lists in memory, then reloads the table from the store before saving.
     */
    public final boolean resetAll()
    {
        lastInsertIndex = -1;
        fillEmpty(scores);
        fillEmpty(secondaryScores);
        fillEmpty(tertiaryScores);
        loadScores();
        // When saving fails, saving of scores is turned off, so the second saveAll returns false
        // at once and that false is what the caller gets.
        if (!saveAll())
        {
            scoreSavingEnabled = false;
        }
        return saveAll();
    }

    /**
     * This returns the best points value, not a rank.
     */
    public final int getTopScore()
    {
        // Needs the table filled by loadScores or resetAll first; an empty slot 0 gives 0.
        return scores[0].points;
    }

    /**
     * Stores and persists the setting first, then applies it to the running sound player.
     */
    public final void setSoundMode(final int setting)
    {
        setSoundSetting(setting);
        applySound();
    }

    /**
     * Persists both settings at once through saveOptions; unlike setSoundMode it leaves the player
     * unchanged.
     */
    public final void setSoundSetting(final int setting)
    {
        soundSetting = setting;
        saveOptions();
    }

    public final void setMusicSetting(final int setting)
    {
        musicSetting = setting;
        saveOptions();
    }

    /**
     * The new name stays unlocked, with nameSet false, until lockName runs.
     */
    public final void setPlayerName(final String name)
    {
        playerName = name;
        nameSet = false;
    }

    /**
     * Locks the current name for highlighting and saves both scores and options.
     */
    public final void lockName()
    {
        nameSet = true;
        saveAll();
    }

    /**
     * Only the counters reset; old entries stay in the array until addTertiary overwrites them.
     */
    public final void resetTertiary()
    {
        tertiaryHighlight = -1;
        tertiaryCount = 0;
    }

    /**
     * Same as resetTertiary, for the secondary list.
     */
    public final void resetSecondary()
    {
        secondaryHighlight = -1;
        secondaryCount = 0;
    }

    /**
     * The score slots are left null here; fillEmpty runs in loadScores and resetAll.
     */
    public ScoreStore()
    {
        playerName = "";
        sessionId = "";
        scores = new ScoreEntry[10];
        secondaryScores = new ScoreEntry[10];
        tertiaryScores = new ScoreEntry[10];
        lastInsertIndex = -1;
        scoreSavingEnabled = true;
        soundSetting = 4;
        musicSetting = 4;
        nameSet = false;
        newHighScore = false;
        tertiaryCount = 0;
        secondaryCount = 0;
        secondaryHighlight = -1;
        tertiaryHighlight = -1;
        // The id is the decimal text of the sum of free heap bytes and the current time in
        // milliseconds, added as a long.
        sessionId = new StringBuffer().append("").append(Runtime.getRuntime().freeMemory() + System.currentTimeMillis()).toString();
        try
        {
            // Both stores are created if absent. If the first open fails, the second is not
            // attempted and both fields stay null; the error is only printed.
            scoreStore = RecordStore.openRecordStore("LocalLeaderboard", true);
            optionsStore = RecordStore.openRecordStore("Options", true);
        }
        catch (RecordStoreException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes every record found by a non-updating enumeration. Errors are printed and swallowed,
     * so callers go on to add a record even after a failed clear.
     */
    private void clearStore(final RecordStore store)
    {
        try
        {
            final RecordEnumeration enumer = store.enumerateRecords(null, null, false);
            while (enumer.hasNextElement())
            {
                store.deleteRecord(enumer.nextRecordId());
            }
            enumer.destroy();
        }
        catch (RecordStoreNotOpenException ex)
        {
            ex.printStackTrace();
        }
        catch (InvalidRecordIDException ex2)
        {
            ex2.printStackTrace();
        }
        catch (RecordStoreException ex3)
        {
            ex3.printStackTrace();
        }
    }

    /**
     * Writes one record of two ints, sound then music. Returns false on any failure, by which time
     * the old record may already have been deleted.
     */
    private boolean saveOptions()
    {
        this.clearStore(optionsStore);
        try
        {
            final ByteArrayOutputStream outByteStream = new ByteArrayOutputStream();
            final DataOutputStream outDataStream = new DataOutputStream(outByteStream);
            outDataStream.writeInt(soundSetting);
            outDataStream.writeInt(musicSetting);
            final byte[] recordBytes = outByteStream.toByteArray();
            optionsStore.addRecord(recordBytes, 0, recordBytes.length);
            return true;
        }
        catch (IOException  ex)
        {
            ex.printStackTrace();
        }
        catch (RecordStoreNotOpenException ex2)
        {
            ex2.printStackTrace();
        }
        catch (RecordStoreFullException ex3)
        {
            ex3.printStackTrace();
        }
        catch (RecordStoreException  ex4)
        {
            ex4.printStackTrace();
        }
        return false;
    }

    /**
     * Record layout is ten entries, each an int rank, a UTF name and an int points value, in table
     * order. It returns false without touching the store when scoreSavingEnabled is clear.
     */
    private boolean saveScores()
    {
        if (scoreSavingEnabled)
        {
            // The old record is deleted before the new one is built, so a failed write leaves the
            // store without a table record.
            this.clearStore(scoreStore);
            try
            {
                final ByteArrayOutputStream outByteStream = new ByteArrayOutputStream();
                final DataOutputStream outDataStream = new DataOutputStream(outByteStream);
                for (int i = 0; i < 10; ++i)
                {
                    outDataStream.writeInt(scores[i].rank);
                    outDataStream.writeUTF(scores[i].name);
                    outDataStream.writeInt(scores[i].points);
                }
                final byte[] recordBytes = outByteStream.toByteArray();
                scoreStore.addRecord(recordBytes, 0, recordBytes.length);
                return true;
            }
            catch (RecordStoreNotOpenException ex)
            {
                ex.printStackTrace();
            }
            catch (RecordStoreFullException ex2)
            {
                ex2.printStackTrace();
            }
            catch (RecordStoreException ex3)
            {
                ex3.printStackTrace();
            }
            catch (IOException ex4)
            {
                ex4.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Reads only the first record. An empty store leaves the current settings as they are and
     * still returns true; nothing here calls applySound.
     */
    public final boolean loadOptions()
    {
        try
        {
            final RecordEnumeration enumer = optionsStore.enumerateRecords(null, null, false);
            if (enumer.hasNextElement())
            {
                final byte[] recordBytes = enumer.nextRecord();
                final ByteArrayInputStream inStream = new ByteArrayInputStream(recordBytes);
                final DataInputStream inDataStream = new DataInputStream(inStream);
                soundSetting = inDataStream.readInt();
                musicSetting = inDataStream.readInt();
            }
            enumer.destroy();
            return true;
        }
        catch (RecordStoreException ex)
        {
            ex.printStackTrace();
        }
        catch (IOException ex2)
        {
            ex2.printStackTrace();
        }
        return false;
    }

    /**
     * Resets the table to empty slots first, so slots the stored record does not cover stay empty.
     * Records come in ScoreComparator order, each read as ten rank, name, points triples in the
     * layout saveScores writes. Any store or read error returns false, possibly with part of the
     * table already replaced; on success the result is that of loadOptions.
     */
    public final boolean loadScores()
    {
        this.fillEmpty(scores);
        try
        {
            final RecordEnumeration enumer = scoreStore.enumerateRecords(null, new  ScoreComparator(this, null), false);
            int i = 0;
            while (enumer.hasNextElement())
            {
                final byte[] recordBytes = enumer.nextRecord();
                final ByteArrayInputStream inStream = new ByteArrayInputStream(recordBytes);
                final DataInputStream inDataStream = new DataInputStream(inStream);
                for (int j = 0; j < 10; ++j)
                {
                    final ScoreEntry entry = new ScoreEntry(this);
                    entry.rank = inDataStream.readInt();
                    entry.name = inDataStream.readUTF();
                    entry.points = inDataStream.readInt();
                    scores[i] = entry;
                    ++i;
                }
            }
            enumer.destroy();
        }
        catch (RecordStoreException ex)
        {
            ex.printStackTrace();
            return false;
        }
        catch (IOException ex2)
        {
            ex2.printStackTrace();
            return false;
        }
        return this.loadOptions();
    }

    /**
     * Returns the slot the score went into, or -1 when points is not positive or every slot holds
     * a higher or equal score.
     */
    public final int addScore(final int points)
    {
        lastInsertIndex = -1;
        if (points <= 0)
        {
            return -1;
        }
        for (int i = 0; i < 10; ++i)
        {
            // The first slot that is empty or holds strictly fewer points takes the score, so a
            // tie goes below the existing equal score. Example: with 500, 300, 300 and then empty
            // slots, addScore(300) skips slots 0 to 2 and lands in slot 3.
            if (this.scores[i].points < points || this.scores[i].rank < 0)
            {
                this.shiftDown(this.scores, i);
                this.scores[i].rank = i + 1;
                // Calendar.MONTH is zero-based, hence the + 1. Calendar.HOUR is the 12-hour clock
                // hour, so the label carries no AM/PM marker.
                final Calendar cal = Calendar.getInstance();
                // the entry is labelled with the date and time it was made
                this.scores[i].name = new StringBuffer().append(Digits.pad(cal.get(Calendar.DAY_OF_MONTH), 2)).append("/").append(Digits.pad(cal.get(Calendar.MONTH) + 1, 2)).append("/").append(Digits.pad(cal.get(Calendar.YEAR), 2)).append(" ").append(Digits.pad(cal.get(Calendar.HOUR), 2)).append(":").append(Digits.pad(cal.get(Calendar.MINUTE), 2)).toString();
                this.scores[i].points = points;
                if (i == 0)
                {
                    newHighScore = true;
                }
                // The save result is ignored; the insert stands in memory even if writing fails.
                this.saveAll();
                lastInsertIndex = i;
                return i;
            }
        }
        return -1;
    }

    /**
     * Appends in call order; calls after ten entries are ignored. When several names match the
     * locked player name, the last one holds the highlight.
     */
    public final void addTertiary(final int rank, final String name, final int points)
    {
        if (tertiaryCount < 10)
        {
            if (nameSet && playerName.equals(name))
            {
                tertiaryHighlight = tertiaryCount;
            }
            tertiaryScores[tertiaryCount] = new ScoreEntry(this, rank, name, points);
            ++tertiaryCount;
        }
    }

    /**
     * Same rules as addTertiary, for the secondary list.
     */
    public final void addSecondary(final int rank, final String name, final int points)
    {
        if (secondaryCount < 10)
        {
            if (nameSet && playerName.equals(name))
            {
                secondaryHighlight = secondaryCount;
            }
            secondaryScores[secondaryCount] = new ScoreEntry(this, rank, name, points);
            ++secondaryCount;
        }
    }

    /**
     * Creates the single instance when the class loads, which also opens both record stores.
     */
    static
    {
        instance = new ScoreStore();
    }
}
