/*
 * Declares an empty final class that defines no command codes at all.
 */
package com.borland.cylavan.impl._private_.vts.commands;

public final class ObsoleteCommands {
}
