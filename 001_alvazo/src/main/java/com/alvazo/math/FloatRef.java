package com.alvazo.math;

/** A float passed by reference. */
public final class FloatRef {
	public float value;

	public FloatRef(float value) {
		this.value = value;
	}
}
