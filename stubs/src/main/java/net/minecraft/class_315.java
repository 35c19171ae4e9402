// Stand-in for the game's options (class_315): the four movement bindings on W, A, S and D.
package net.minecraft;

import java.util.List;

public class class_315 {
    public final class_304 field_1894 = new class_304("key.keyboard.w");
    public final class_304 field_1913 = new class_304("key.keyboard.a");
    public final class_304 field_1881 = new class_304("key.keyboard.s");
    public final class_304 field_1849 = new class_304("key.keyboard.d");
    public final List<class_304> bindings = List.of(field_1894, field_1913, field_1881, field_1849);
}
