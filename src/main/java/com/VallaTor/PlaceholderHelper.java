package com.VallaTor;

/**
 * Declares no members; package-private, so usable only inside com.VallaTor.
 */
class PlaceholderHelper {
}
