/*
 * Declares an empty final class with no members or behavior.
 */
package com.vs.vsplayer.andserver.plugin.generator;

public final class PluginGenerator {
}
