// Stand-in for the game's entity (class_1297): a position on x and z.
package net.minecraft;

public class class_1297 {
    public double x;
    public double z;

    public double method_23317() {
        return x;
    }

    public double method_23321() {
        return z;
    }
}
