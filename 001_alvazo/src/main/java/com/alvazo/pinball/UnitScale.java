/*
 * Singleton Tween whose valueOf returns 1.0 for type 0 and 0 for any other type.
 */
package com.alvazo.pinball;

import com.alvazo.Tween;

public final class UnitScale extends Tween
{
	private static UnitScale instance = new UnitScale ();

	public static final UnitScale getInstance ()
	{
		return instance;
	}

	private UnitScale ()
	{
	}

	protected final float valueOf (int type)
	{
		switch (type)
		{
			case 0:
				return 1.0f;
		}

		return 0f;
	}

}
