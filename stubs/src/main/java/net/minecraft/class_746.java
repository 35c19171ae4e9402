// Stand-in for the game's client player (class_746): moves with the bindings and sends its position.
package net.minecraft;

public class class_746 extends class_1297 {
    private static final double STEP = 0.2;

    private int field_3923;
    private double lastX;
    private double lastZ;
    public int packets;

    public void method_5773() {
        class_315 options = class_310.method_1551().field_1690;
        x += STEP * (pressed(options.field_1849) - pressed(options.field_1913));
        z += STEP * (pressed(options.field_1894) - pressed(options.field_1881));
        method_3136();
    }

    private static int pressed(class_304 binding) {
        return binding.method_1434() ? 1 : 0;
    }

    // A position packet when the player moved more than the game's threshold since the last one, or
    // on the 20th tick without one.
    public void method_3136() {
        double dx = x - lastX;
        double dz = z - lastZ;
        field_3923++;
        if (dx * dx + dz * dz > 2.0E-4 || field_3923 >= 20) {
            System.out.printf("Position packet x=%.4f z=%.4f%n", x, z);
            lastX = x;
            lastZ = z;
            field_3923 = 0;
            packets++;
        }
    }

    public void method_3137() {
        class_310.method_1551().field_1755 = null;
    }
}
