// Stand-in for the game's command registry access (class_7157): handed on, never used.
package net.minecraft;

public interface class_7157 {
}
