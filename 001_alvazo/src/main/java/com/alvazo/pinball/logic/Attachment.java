package com.alvazo.pinball.logic;

/** The type of Flipper2's owner, which is never set. */
interface Attachment {
}
