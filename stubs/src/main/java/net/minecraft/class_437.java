// Stand-in for the game's screen (class_437): only its presence counts.
package net.minecraft;

public class class_437 {
}
