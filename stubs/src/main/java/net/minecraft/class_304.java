// Stand-in for the game's key binding (class_304): the key it is bound to, and whether it is pressed.
package net.minecraft;

public class class_304 {
    private final String boundKey;
    private boolean pressed;

    public class_304(String boundKey) {
        this.boundKey = boundKey;
    }

    public String method_1428() {
        return boundKey;
    }

    public void method_23481(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean method_1434() {
        return pressed;
    }
}
