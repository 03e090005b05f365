/*
 * A final class with no constants or other members.
 */
package com.beltarex.gsmfieldtestlib;

public final class AttrResources {
}
