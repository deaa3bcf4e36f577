package com.alvazo.pinball.logic;

/** The type of PlungerRod's owner, which is never set. */
interface Attachment {
}
