// Stand-in for the game's input keys (class_3675): a key from its translation key.
package net.minecraft;

public class class_3675 {
    private static final String KEYBOARD = "key.keyboard.";

    // A letter or digit key; its GLFW code is its upper-case character.
    public static class_306 method_15981(String translationKey) {
        if (translationKey.startsWith(KEYBOARD) && translationKey.length() == KEYBOARD.length() + 1) {
            return new class_306(class_307.field_1668, Character.toUpperCase(translationKey.charAt(KEYBOARD.length())));
        }
        throw new IllegalArgumentException("Unknown key name: " + translationKey);
    }

    public enum class_307 {
        field_1668, field_1671, field_1672
    }

    public record class_306(class_307 type, int code) {
        public class_307 method_1442() {
            return type;
        }

        public int method_1444() {
            return code;
        }
    }
}
