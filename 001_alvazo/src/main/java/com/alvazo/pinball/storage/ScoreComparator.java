/*
 * Orders record-store records ascending by the int in each record's first four bytes, for the
 * enumeration in ScoreStore.loadScores; a negative value ranks after every non-negative one.
 */
package com.alvazo.pinball.storage;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordComparator;

final class ScoreComparator implements RecordComparator
{
    /**
     * Returns -1, 0 or 1, the RMS PRECEDES, EQUIVALENT and FOLLOWS values. Example: first ints 3
     * and -1 become 3 and Integer.MAX_VALUE, so the result is -1 and the first record comes first.
     */
    public final int compare(final byte[] o1, final byte[] o2)
    {
        try
        {
            final ByteArrayInputStream inStream = new ByteArrayInputStream(o1);
            final DataInputStream inDataStream = new DataInputStream(inStream);
            final int rank = inDataStream.readInt();
            final ByteArrayInputStream inStream2 = new ByteArrayInputStream(o2);
            final DataInputStream inDataStream2 = new DataInputStream(inStream2);
            final int rank2 = inDataStream2.readInt();
            // negative ranks mark empty entries and sort last
            int score1 = rank;
            if (rank < 0)
            {
                score1 = Integer.MAX_VALUE;
            }
            int score2 = rank2;
            if (rank2 < 0)
            {
                score2 = Integer.MAX_VALUE;
            }
            if (score1 >= score2)
            {
                if (score1 <= score2)
                {
                    return 0;
                }
                return 1;
            }
            else
            {
                return -1;
            }
        }
        catch (IOException ex)
        {
            // A record shorter than four bytes ends up here and counts as equal to the other.
            ex.printStackTrace();
            return 0;
        }
    }
    private ScoreComparator(final ScoreStore scoreStore)
    {
        super();
    }
    /**
     * Both arguments are ignored; the constructors keep no state.
     */
    ScoreComparator(final ScoreStore scoreStore, final AccessToken accessToken)
    {
        this(scoreStore);
    }
}
