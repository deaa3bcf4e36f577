package com.alvazo.pinball.logic;

/** Something a plunger can hold; none is ever attached. */
interface Attachment {
}
