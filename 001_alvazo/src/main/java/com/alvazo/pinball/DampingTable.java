/*
 * Singleton Tween whose valueOf gives 0.05 for types 0 and 2, 0.3 for types 1, 3 and 4, and 0
 * otherwise.
 */
package com.alvazo.pinball;

import com.alvazo.Tween;

public final class DampingTable extends Tween
{
	private static DampingTable instance = new DampingTable ();

	protected final float valueOf (int type)
	{
		switch (type)
		{
			case 0:
			case 2:
				return 0.05f;

			case 1:
			case 3:
			case 4:
				return 0.3f;
		}

		return 0f;
	}

	public static final DampingTable getInstance ()
	{
		return instance;
	}

	private DampingTable ()
	{
	}

}
