/*
 * A final class with no members.
 */
package com.evdavan.sdktv;

public final class Manifest {
}
